/*
 * Robolectric tests of Principal's clock buttons for employee 7 against the in-process server. The
 * fichar helper seeds the state on the server, opens Principal and presses the button. It then
 * checks the new event, the state on the server and in preferences, a longer activity log and the
 * Registro screen that follows. The four tests cover the transitions 10→20, 20→30, 30→20 and
 * 20→10. A last test checks that a too-short free-text pause reason is refused before anything is
 * sent.
 */
package es.garderel.ficharbien.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.Spinner;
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
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import servidor.ServidorFichajes;

@RunWith(RobolectricTestRunner.class)
public class PrincipalTest {
    private ServidorFichajes servidor;

    @Before
    public void servidor() throws Exception {
        servidor = Entorno.servidor();
    }

    /** The employee's activity log as kept on the device. */
    static String registroActividad(Context context) {
        // Reads only employee 7's row and gives the empty string when there is none, so the length
        // comparison in fichar also works before the first log is written.
        try (Cursor c = new DbHelper(context).getReadableDatabase()
                .rawQuery("SELECT radetalle FROM registro_actividad WHERE empleadocod = 7", null)) {
            return c.moveToFirst() ? c.getString(0) : "";
        }
    }

    /**
     * Opens Principal with the server holding that state, checks that it shows the name and the
     * state's button, presses it and checks what each clock event must leave: the event on the server, the new state there and on the device, a
     * longer activity log and the Registro screen with the event's message.
     */
    private Principal fichar(String estado, int boton, String nuevoEstado, String tipo, String detalle, int mensaje) {
        // The state is put on the server before Principal is built, so the screen starts from it;
        // the server stores codes as text, for example "10" before clocking in.
        servidor.empleado("7").put("autestado", estado);
        Principal principal = Entorno.principal();
        assertEquals("Ana García Pérez", ((TextView) principal.findViewById(R.id.tv_usuario)).getText().toString());
        assertEquals(View.VISIBLE, principal.findViewById(boton).getVisibility());
        // Taken before the press, because the log must grow with the event and not merely exist.
        String registroAntes = registroActividad(principal);
        principal.findViewById(boton).performClick();

        Intent intent = Entorno.siguiente(principal);
        assertEquals(Registro.class.getName(), intent.getComponent().getClassName());
        // The state reaches the server asynchronously, so this polls; only after it has changed is
        // the newest entry in eventos taken to be the one from this press.
        Entorno.esperar(() -> nuevoEstado.equals(servidor.empleado("7").get("autestado")));
        Map<String, String> evento = servidor.eventos.get(servidor.eventos.size() - 1);
        assertEquals(tipo, evento.get("eventotipo"));
        assertEquals(detalle, evento.get("eventodetalle"));
        // The same state is text on the server and an int on the device, for example "20" and 20.
        assertEquals(Integer.parseInt(nuevoEstado), new sharedPreferences().getEstado(principal));
        assertTrue(registroActividad(principal).length() > registroAntes.length());

        // Turned, the screen is built again and still shows the event's message; it can be left.
        ActivityController<Registro> pantalla = Robolectric.buildActivity(Registro.class, intent).setup().recreate();
        Registro registro = pantalla.get();
        assertEquals(registro.getString(mensaje), ((TextView) registro.findViewById(R.id.tv_registro)).getText().toString());
        // The screen is paused before the accept button is pressed; the press must then start
        // Login.
        pantalla.pause();
        registro.findViewById(R.id.btn_aceptar_trabajo).performClick();
        assertEquals(Login.class.getName(), shadowOf(registro).getNextStartedActivity().getComponent().getClassName());
        return principal;
    }

    @Test
    public void ficharEntrada() {
        fichar("10", R.id.btn_trabajar_se_acabo, "20", "LOGIN", "Inicio de sesión del usuario", R.string.registration_work);
    }

    @Test
    public void pausaConMotivo() {
        // The spinner is left untouched here, and the event's detail is expected to carry the
        // reason "Pausa para comida".
        fichar("20", R.id.btn_pausa_continuar, "30", "INICIO PAUSA", "Inicio de pausa del usuario. Pausa para comida.",
                R.string.registration_pause);
    }

    @Test
    public void continuar() {
        fichar("30", R.id.btn_pausa_continuar, "20", "FIN PAUSA", "Fin de pausa del usuario.", R.string.registration_end_pause);
    }

    @Test
    public void ficharSalida() {
        fichar("20", R.id.btn_trabajar_se_acabo, "10", "LOGOUT", "Cierre de sesión del usuario. Fin de jornada.",
                R.string.registration_finish);
    }

    @Test
    public void otroMotivoDePausaCortoSeRechaza() {
        // A pause is possible only from state 20, so the button offers pausing rather than
        // continuing.
        servidor.empleado("7").put("autestado", "20");
        Principal principal = Entorno.principal();
        ((Spinner) principal.findViewById(R.id.spinner_descanso)).setSelection(1);
        ((TextView) principal.findViewById(R.id.tiet_otros_descanso)).setText("  ab  ");
        principal.findViewById(R.id.btn_pausa_continuar).performClick();

        TextView aviso = principal.findViewById(R.id.tv_motivo_pausa);
        assertEquals(View.VISIBLE, aviso.getVisibility());
        assertEquals(principal.getString(R.string.pause_reason), aviso.getText().toString());
        // Refusal means no screen is started and no event reaches the server.
        assertNull(shadowOf(principal).getNextStartedActivity());
        assertTrue(servidor.eventos.isEmpty());
    }
}
