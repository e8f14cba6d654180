/*
 * Drives the popup menus of Principal, Pasarela and Registro. It covers the language choice,
 * export and import of saved credentials, the setting that hides those two items, and exit. menu
 * presses the screen's button and takes the popup Robolectric recorded last. elegir calls the item
 * listener directly, so no popup has to be shown.
 */
package es.garderel.ficharbien.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.Menu;
import android.widget.PopupMenu;
import android.widget.TextView;

import es.garderel.ficharbien.Entorno;
import es.garderel.ficharbien.R;
import es.garderel.ficharbien.provider.DbHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import servidor.ServidorFichajes;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    private ServidorFichajes servidor;

    @Before
    public void servidor() throws Exception {
        servidor = Entorno.servidor();
    }

    /** Opens the screen's menu with its button and returns it. */
    private static PopupMenu menu(Activity activity, int boton) {
        activity.findViewById(boton).performClick();
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    private static void elegir(PopupMenu menu, int item) {
        // findItem looks the item up by id in the popup's menu, and the listener gets it just as a
        // tap would deliver it.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    @Test
    public void elInglesSeAplicaYSeGuarda() {
        Principal principal = Entorno.principal();
        elegir(menu(principal, R.id.ib_menu), R.id.idiomas);
        // The dialog is shown through the main looper, so the looper is idled before the dialog is
        // fetched.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
        // The second entry is picked. The test then expects English texts.
        shadowOf(dialogo).clickOnItem(1);
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Accepting starts Principal again, and the test builds it from that started intent.
        Principal reiniciada = Entorno.principal(shadowOf(principal).getNextStartedActivity());
        assertEquals("To work", ((TextView) reiniciada.findViewById(R.id.btn_trabajar_se_acabo)).getText().toString());
        // A fresh Login also shows English, so the choice is stored and not only applied to the
        // running screen.
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        assertEquals("Log in", ((TextView) login.findViewById(R.id.btn_acceder)).getText().toString());
    }

    /** Picks that file in the import's chooser. */
    private static void importar(Principal principal, File csv) {
        elegir(menu(principal, R.id.ib_menu), R.id.importar);
        // Import opens a chooser for a result. receiveResult hands back the file's Uri as if the
        // user had picked it.
        Intent selector = shadowOf(principal).getNextStartedActivityForResult().intent;
        shadowOf(principal).receiveResult(selector, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(csv)));
    }

    @Test
    public void exportarEImportarLosAccesosGuardados() throws Exception {
        // luis logs in first with "remember me", then ana, so the table holds two rows in that
        // order.
        Entorno.siguiente(Entorno.acceder("luis", "luis1234", true));
        Principal principal = Entorno.principal(Entorno.siguiente(Entorno.acceder("ana", "ana1234", true)));

        elegir(menu(principal, R.id.ib_menu), R.id.exportar);
        // The passwords go to the app's own folder, not to the public one that other apps read.
        assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "usuarios.csv").exists());
        File csv = new File(principal.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "usuarios.csv");
        // Each field is quoted, with a header row first, and the rows follow the order of
        // insertion: luis, then ana.
        assertEquals(List.of("\"Usuario\",\"Contrasena\"", "\"luis\",\"luis1234\"", "\"ana\",\"ana1234\""),
                Files.readAllLines(csv.toPath()));

        // Emptying the table first means the "2 registros" count can only come from the file.
        new DbHelper(principal).getWritableDatabase().delete("autentificacion_apilr", null, null);
        importar(principal, csv);
        assertEquals("Se importaron 2 registros", ShadowToast.getTextOfLatestToast());

        // A file with a short row is refused whole: the credentials imported before stay.
        File corto = new File(csv.getParentFile(), "corto.csv");
        // The third row, "solo", has a single field, which makes the whole file be refused.
        Files.write(corto.toPath(), List.of("Usuario,Contrasena", "pepe,pepe1234", "solo"));
        importar(principal, corto);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error al importar datos"));
        try (Cursor c = new DbHelper(principal).getReadableDatabase()
                .rawQuery("SELECT autapiuser, autapipass FROM autentificacion_apilr ORDER BY autapiuser", null)) {
            // Still two rows, and ordered by name: ana keeps her password and luis remains. So
            // pepe's valid row was not added either.
            assertEquals(2, c.getCount());
            c.moveToFirst();
            assertEquals("ana1234", c.getString(1));
            c.moveToNext();
            assertEquals("luis", c.getString(0));
        }
    }

    @Test
    public void sinPermisoNoHayExportarNiImportar() {
        // With puedevolcarpassword set to "0" for ana, export and import leave the menu while exit
        // stays.
        servidor.empleado("7").put("puedevolcarpassword", "0");
        Menu menu = menu(Entorno.principal(), R.id.ib_menu).getMenu();
        assertNull(menu.findItem(R.id.exportar));
        assertNull(menu.findItem(R.id.importar));
        assertNotNull(menu.findItem(R.id.exit));
    }

    /** The screen's exit item starts Login. */
    private static void salir(Activity activity, int boton) {
        elegir(menu(activity, boton), R.id.exit);
        assertEquals(Login.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Exit also finishes the screen, so going back does not return to it.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void salirVuelveALogin() {
        Principal principal = Entorno.principal();
        // registroActividad returns a string that grows after exit, which shows exit writes to the
        // activity log.
        String registro = PrincipalTest.registroActividad(principal);
        salir(principal, R.id.ib_menu);
        assertTrue(PrincipalTest.registroActividad(principal).length() > registro.length());

        // luis's login leads to the intent used here for Pasarela, which has its own exit button.
        Pasarela pasarela = Robolectric.buildActivity(Pasarela.class, Entorno.siguiente(Entorno.acceder("luis", "luis1234", false)))
                .setup().get();
        salir(pasarela, R.id.btn_salir_pasarela);

        Principal otra = Entorno.principal();
        otra.findViewById(R.id.btn_trabajar_se_acabo).performClick();
        // Registro is built from the intent Principal started after clocking in, since its
        // fragment reads that intent's extras.
        Registro confirmacion = Robolectric.buildActivity(Registro.class, Entorno.siguiente(otra)).setup().get();
        salir(confirmacion, R.id.btn_salir_registro);
    }
}
