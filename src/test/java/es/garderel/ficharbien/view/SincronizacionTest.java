/*
 * Robolectric tests of how clock data reach the server. An event made offline is kept in local
 * tables and sent once the network returns. The activity log is uploaded when the Registro screen
 * pauses; a successful upload removes only the sender's rows, and a failed one keeps them. Each
 * test inspects both the device's SQLite tables through DbHelper and the in-process server's
 * lists.
 */
package es.garderel.ficharbien.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import es.garderel.ficharbien.Entorno;
import es.garderel.ficharbien.R;
import es.garderel.ficharbien.provider.DbHelper;
import es.garderel.ficharbien.shared.sharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;

import servidor.ServidorFichajes;

@RunWith(RobolectricTestRunner.class)
public class SincronizacionTest {
    private ServidorFichajes servidor;

    @Before
    public void servidor() throws Exception {
        servidor = Entorno.servidor();
    }

    private static int filas(Context context, String tabla) {
        // The table name is joined into the SQL, so only the fixed names used in these tests go
        // here; a row count stands for what is still waiting to be sent.
        try (Cursor c = new DbHelper(context).getReadableDatabase().rawQuery("SELECT * FROM " + tabla, null)) {
            return c.getCount();
        }
    }

    @Test
    public void fichajeSinRedSeEnviaAlVolverLaRed() {
        // Loaded once online, so the employee's data are kept on the device; then the network goes.
        Entorno.principal();
        Entorno.sinRed();
        // Built without an intent while offline, so it must work from the data kept on the device.
        Principal principal = Robolectric.buildActivity(Principal.class).setup().get();
        principal.findViewById(R.id.btn_trabajar_se_acabo).performClick();

        Intent registro = Entorno.siguiente(principal);
        // Offline, the press still opens Registro and leaves one event, one last-sync date and at
        // least one access record waiting, with state 20 stored both in preferences and in the
        // autentificacion table.
        assertEquals("trabajar", registro.getStringExtra("estado"));
        assertEquals(1, filas(principal, "eventos"));
        assertEquals(1, filas(principal, "fecha_ult_sinc"));
        assertTrue(filas(principal, "accesos_ip") > 0);
        assertEquals(20, new sharedPreferences().getEstado(principal));
        try (Cursor c = new DbHelper(principal).getReadableDatabase().rawQuery("SELECT autestado FROM autentificacion", null)) {
            assertTrue(c.moveToFirst());
            assertEquals(20, c.getInt(0));
        }
        // The server still holds the old state "10" and no events, which shows that nothing was
        // sent while offline.
        assertEquals("10", servidor.empleado("7").get("autestado"));
        assertTrue(servidor.eventos.isEmpty());

        Entorno.hayRed();
        // All three tables are empty once each upload has been answered; the server must then have
        // state "20" and a LOGIN event delivered through syncEventos2.php.
        Entorno.esperar(() -> filas(principal, "eventos") == 0 && filas(principal, "fecha_ult_sinc") == 0
                && filas(principal, "accesos_ip") == 0);
        assertEquals("20", servidor.empleado("7").get("autestado"));
        assertEquals("LOGIN", servidor.eventos.get(0).get("eventotipo"));
        assertEquals("syncEventos2", servidor.eventos.get(0).get("via"));
        assertTrue(servidor.empleado("7").containsKey("aut_fecha_ult_sinc"));
        // The access record made offline is expected to arrive with "local" as its remote address.
        assertTrue(servidor.accesos.stream().anyMatch(a -> "local".equals(a.get("aipremoteaddr"))));
    }

    @Test
    public void elRegistroDeActividadLlegaAlServidor() {
        Principal principal = Entorno.principal();
        principal.findViewById(R.id.btn_trabajar_se_acabo).performClick();
        Intent intent = Entorno.siguiente(principal);
        String registro = PrincipalTest.registroActividad(principal);
        // Another employee's log, not yet sent, waits on the same device.
        ContentValues otro = new ContentValues();
        // Employee 8's row stands for another person's log that must outlive employee 7's upload.
        otro.put("empleadocod", 8);
        otro.put("radetalle", "sin enviar");
        new DbHelper(principal).getWritableDatabase().insert("registro_actividad", null, otro);

        // Pausing Registro is what starts the log upload.
        Robolectric.buildActivity(Registro.class, intent).setup().pause();
        Entorno.esperar(() -> !servidor.registros.isEmpty());
        assertEquals("7", servidor.registros.get(0).get("empleadocod"));
        // The sent detail must begin with what was on the device when the log was read after the
        // press.
        assertTrue(servidor.registros.get(0).get("radetalle").startsWith(registro));
        Entorno.esperar(() -> filas(principal, "registro_actividad") == 1);
        // The answer to employee 7's upload leaves the other log for its own.
        Entorno.esperar(() -> servidor.ultimaPeticion < System.nanoTime() - 500_000_000L);
        assertEquals(1, filas(principal, "registro_actividad"));
    }

    @Test
    public void siLaSubidaFallaElRegistroSeQueda() throws Exception {
        Principal principal = Entorno.principal();
        principal.findViewById(R.id.btn_trabajar_se_acabo).performClick();
        ActivityController<Registro> registro = Robolectric.buildActivity(Registro.class, Entorno.siguiente(principal)).setup();
        // Waits for 0.3 s without requests, so that the loading traffic is over before the server
        // stops.
        Entorno.esperar(() -> servidor.ultimaPeticion < System.nanoTime() - 300_000_000L);
        String pendiente = PrincipalTest.registroActividad(principal);

        // With the server stopped, the upload on pause fails and the app must show its sync error
        // toast.
        servidor.parar();
        try {
            registro.pause();
            Entorno.esperar(() -> principal.getString(R.string.error_sync_log_activity).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Restarts on the port named by the ficharbien.servidor property, inside finally, so
            // that a failed wait still leaves the server running for later tests.
            servidor.arrancar(URI.create(System.getProperty("ficharbien.servidor")).getPort());
        }
        // The log must still begin with what was waiting before the failed upload.
        assertTrue(PrincipalTest.registroActividad(principal).startsWith(pendiente));
    }
}
