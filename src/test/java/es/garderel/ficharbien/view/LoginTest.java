/*
 * Runs Login against the replacement server. The cases are empty fields, no network and then a
 * server failure, a valid one-company login that opens Principal and stores the employee, a wrong
 * password, and "remember me" storing credentials and filling them back. Each test reloads the
 * seed data first.
 */
package es.garderel.ficharbien.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.widget.TextView;

import es.garderel.ficharbien.Entorno;
import es.garderel.ficharbien.R;
import es.garderel.ficharbien.provider.DbHelper;
import es.garderel.ficharbien.shared.sharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import servidor.ServidorFichajes;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private ServidorFichajes servidor;

    @Before
    public void servidor() throws Exception {
        // Reloading here undoes changes an earlier test made, such as a removed autpass.
        servidor = Entorno.servidor();
    }

    @Test
    public void accederSinUsuarioLoPide() {
        // The network is cut before acceder, so Login's check already sees it gone when the button
        // is pressed.
        Entorno.sinRed();
        // Offline, saveCode hands straight on to login(), which checks the fields.
        Login login = Entorno.acceder("", "", false);

        // getError returns a CharSequence, and String.valueOf lets it compare with the resource
        // string.
        assertEquals(login.getString(R.string.user_cant_empty),
                String.valueOf(((TextView) login.findViewById(R.id.edit_text_usuario)).getError()));
    }

    @Test
    public void trasUnFalloSePuedeVolverAAcceder() {
        // Without a network it says so, and the button stays usable for when the network returns.
        Entorno.sinRed();
        Login login = Entorno.acceder("ana", "ana1234", false);
        assertEquals(login.getString(R.string.error_no_internet),
                ((TextView) login.findViewById(R.id.tv_error_login)).getText().toString());
        // The button stays enabled after the no-network error, so a later press can retry.
        assertTrue(login.findViewById(R.id.btn_acceder).isEnabled());

        // The server fails on the login itself (the user's record has lost its password).
        Entorno.hayRed();
        servidor.empleado("7").remove("autpass");
        login.findViewById(R.id.btn_acceder).performClick();
        // The server's answer arrives asynchronously, so the test polls until the latest toast
        // shows the connection error.
        Entorno.esperar(() -> login.getString(R.string.error_connect_db).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(login.findViewById(R.id.btn_acceder).isEnabled());
    }

    @Test
    public void usuarioDeUnaEmpresaEntraEnPrincipal() {
        Login login = Entorno.acceder("ana", "ana1234", false);

        assertEquals(Principal.class.getName(), Entorno.siguiente(login).getComponent().getClassName());
        // In the seed data, the user ana is employee code 7, the same code the other tests use.
        assertEquals(7, new sharedPreferences().getEmpleadoCod(login));
        assertEquals("ana", new sharedPreferences().getUsername(login));
    }

    @Test
    public void passwordIncorrectaLoDice() {
        Login login = Entorno.acceder("ana", "otra", false);

        TextView error = login.findViewById(R.id.tv_error_login);
        Entorno.esperar(() -> error.getText().toString().equals(login.getString(R.string.user_pass_incorrect)));
        // No started activity means the wrong password kept the user on Login.
        assertTrue(shadowOf(login).getNextStartedActivity() == null);
    }

    @Test
    public void recordarmeGuardaElAccesoYLoRellena() {
        Login login = Entorno.acceder("ana", "ana1234", true);
        Entorno.siguiente(login);
        // The try block closes the cursor. The first row must hold the name and password just
        // used.
        try (Cursor c = new DbHelper(login).getReadableDatabase()
                .rawQuery("SELECT autapiuser, autapipass FROM autentificacion_apilr", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("ana", c.getString(0));
            assertEquals("ana1234", c.getString(1));
        }

        // A new Login with only the user name typed should get the saved password filled in from
        // that table.
        Login otra = Robolectric.buildActivity(Login.class).setup().get();
        ((TextView) otra.findViewById(R.id.edit_text_usuario)).setText("ana");
        assertEquals("ana1234", ((TextView) otra.findViewById(R.id.edit_text_password)).getText().toString());
    }
}
