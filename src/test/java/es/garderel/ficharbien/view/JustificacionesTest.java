/*
 * Runs Principal through each justification: morning delay, afternoon delay, clocking in out of
 * hours, leaving between shifts, and overtime. Each test seeds employee 7's settings and today's
 * schedule on the replacement server, then opens Principal as Login does. It checks the warning
 * text, checks that a short reason is refused without sending an event, and checks that a full
 * reason posts the event, opens Registro and, where expected, puts the e-mail in the outbox. Every
 * test relies on the zone that mediodia pins and zona restores.
 */
package es.garderel.ficharbien.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import es.garderel.ficharbien.Entorno;
import es.garderel.ficharbien.R;
import es.garderel.ficharbien.provider.DbHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.Map;
import java.util.TimeZone;

import servidor.ServidorFichajes;

/**
 * The justifications, against schedules set so that "now" falls in the window under test: the
 * JVM's zone is pinned so that local time is between 12:00 and 13:00 whatever this machine's hour.
 */
@RunWith(RobolectricTestRunner.class)
public class JustificacionesTest {
    /**
     * The zone is captured when the test instance is created, before mediodia changes it, so zona
     * can put it back after each test.
     */
    private final TimeZone zona = TimeZone.getDefault();
    private ServidorFichajes servidor;

    @Before
    public void mediodia() throws Exception {
        servidor = Entorno.servidor();
        // The offset is 12 minus the current UTC hour, and the minutes are left as they are. At
        // 09:40 UTC the zone becomes +3, so local time is 12:40. At 20:40 UTC it becomes -8, which
        // also gives 12:40. The range -11 to +12 fits within what ZoneOffset accepts.
        pasarHoras(12 - LocalTime.now(ZoneOffset.UTC).getHour());
    }

    private static void pasarHoras(int horasSobreUtc) {
        // The default TimeZone also backs ZoneId.systemDefault. As a result, LocalDate.now and
        // LocalTime.now in the app and in these tests all follow the pinned hour.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(horasSobreUtc)));
    }

    @After
    public void zona() {
        TimeZone.setDefault(zona);
    }

    /** Ana's settings and today's schedule on the server. */
    private void ana(String estado, String mi, String mf, String ti, String tf, String... ajustes) {
        // empleado returns the server's own record, so these puts change what the server will
        // answer. Entorno.servidor reloads the seed data for the next test.
        Map<String, String> ana = servidor.empleado("7");
        ana.put("autestado", estado);
        // ajustes is read as key/value pairs. An odd count makes ajustes[i + 1] go out of bounds.
        for (int i = 0; i < ajustes.length; i += 2) {
            ana.put(ajustes[i], ajustes[i + 1]);
        }
        // LocalDate.now runs under the pinned zone, so "dia" matches the date the app asks for.
        servidor.horarios.add(Map.of("empleadocod", "7", "dia", LocalDate.now().toString(),
                "horMI", mi, "horMF", mf, "horTI", ti, "horTF", tf));
    }

    private static String texto(Principal principal, int id) {
        return ((TextView) principal.findViewById(id)).getText().toString();
    }

    /** A reason under 5 characters is refused with that message, and nothing is sent. */
    private void motivoCorto(Principal principal, int boton, int mensaje) {
        // The event count is taken before the click, so an equal count afterwards shows that
        // nothing was posted.
        int eventos = servidor.eventos.size();
        ((TextView) principal.findViewById(R.id.tiet_motivo)).setText(" abc ");
        // " abc " is five characters including its spaces. The refusal expected here shows the
        // length is counted without the spaces at the ends.
        principal.findViewById(boton).performClick();
        // The message may appear only after the main looper runs, so the test waits for it instead
        // of reading it at once.
        Entorno.esperar(() -> texto(principal, R.id.tv_motivo_cierre).equals(principal.getString(mensaje)));
        assertEquals(eventos, servidor.eventos.size());
    }

    /** With a reason the event goes to the server, Registro opens and the e-mail reaches the outbox. */
    private Map<String, String> motivo(Principal principal, int boton, String tipo, String detalle, String email) {
        ((TextView) principal.findViewById(R.id.tiet_motivo)).setText("Atasco en la A-6");
        principal.findViewById(boton).performClick();
        // Waits for Registro to start. This is the sign that the event has been sent and answered,
        // so the last entry in eventos is this one.
        Entorno.siguiente(principal);
        Map<String, String> evento = servidor.eventos.get(servidor.eventos.size() - 1);
        assertEquals(tipo, evento.get("eventotipo"));
        // The detail is the fixed prefix for that justification followed by the typed reason.
        assertEquals(detalle + "Atasco en la A-6", evento.get("eventodetalle"));
        // A null email means this justification sends no e-mail, so the outbox is not checked.
        if (email == null) {
            return null;
        }
        // The e-mail request comes after Registro opens, so the outbox is polled rather than read
        // at once.
        Entorno.esperar(() -> !servidor.outbox.isEmpty());
        Map<String, String> enviado = servidor.outbox.get(0);
        assertEquals(email, enviado.get("endpoint"));
        assertEquals("Atasco en la A-6", enviado.get("motivo"));
        assertEquals("avisos@garderel.example", enviado.get("para"));
        return enviado;
    }

    private static boolean hayMarca(Principal principal, String tabla) {
        // The try-with-resources closes the cursor. Any row in the table counts as the marker.
        try (Cursor c = new DbHelper(principal).getReadableDatabase().rawQuery("SELECT * FROM " + tabla, null)) {
            return c.getCount() > 0;
        }
    }

    @Test
    public void retrasoDeManana() {
        // Morning shift 10:00–15:00 with 10 grace minutes. At 12:mm the entry is about two hours
        // late, so the delay warning shows.
        ana("10", "10:00", "15:00", "false", "false", "empleadominretraso", "10");
        Principal principal = Entorno.principal();
        assertEquals(principal.getString(R.string.reason_delay), texto(principal, R.id.tv_aviso_justifica));
        motivoCorto(principal, R.id.btn_trabajar_se_acabo, R.string.reason_for_delay);

        Map<String, String> email = motivo(principal, R.id.btn_trabajar_se_acabo, "LOGIN", "Inicio con DEMORA. Motivo: ",
                "enviarEmailRetraso2.php");
        // horarioentrada carries the morning start with seconds added: 10:00 becomes 10:00:00.
        assertEquals("10:00:00", email.get("horarioentrada"));
        assertTrue(hayMarca(principal, "eventos_retraso_man"));

        // Puts autestado back to 10 and reopens Principal. The stored eventos_retraso_man row is
        // what the hidden warning is expected to follow from.
        servidor.empleado("7").put("autestado", "10");
        Principal despues = Entorno.principal();
        assertEquals(View.GONE, despues.findViewById(R.id.tv_aviso_justifica).getVisibility());
    }

    @Test
    public void retrasoDeTarde() {
        // Only an afternoon half, 10:00–15:00, with its own grace setting. The delay is the same
        // as in the morning case, but the marker goes to eventos_retraso_tar.
        ana("10", "false", "false", "10:00", "15:00", "empleadominretrasotarde", "10");
        Principal principal = Entorno.principal();
        assertEquals(principal.getString(R.string.reason_delay), texto(principal, R.id.tv_aviso_justifica));
        motivoCorto(principal, R.id.btn_trabajar_se_acabo, R.string.reason_for_delay);

        Map<String, String> email = motivo(principal, R.id.btn_trabajar_se_acabo, "LOGIN", "Inicio con DEMORA. Motivo: ",
                "enviarEmailRetraso2.php");
        assertEquals("10:00:00", email.get("horarioentrada"));
        assertTrue(hayMarca(principal, "eventos_retraso_tar"));
    }

    @Test
    public void entradaDeTardeATiempoNoPideRetrasoDespues() {
        // The afternoon starts at 12:00 with 60 grace minutes, so clocking in at 12:mm is on time
        // and sends the plain login detail.
        ana("10", "false", "false", "12:00", "16:00", "empleadominretrasotarde", "60");
        Principal principal = Entorno.principal();
        principal.findViewById(R.id.btn_trabajar_se_acabo).performClick();
        Entorno.siguiente(principal);
        assertEquals("Inicio de sesión del usuario", servidor.eventos.get(0).get("eventodetalle"));

        // An hour later, past the grace minutes, after clocking out: no delay is asked for.
        pasarHoras(13 - LocalTime.now(ZoneOffset.UTC).getHour());
        // The test resets the state and reopens Principal at 13:mm, after the hour change above.
        servidor.empleado("7").put("autestado", "10");
        Principal despues = Entorno.principal();
        assertEquals(View.GONE, despues.findViewById(R.id.tv_aviso_justifica).getVisibility());
    }

    @Test
    public void entradaEntreMananaYTardeAbreRegistroUnaVez() {
        // Now, at 12:mm, falls between the 11:00 end of the morning and the 15:00 start of the
        // afternoon.
        ana("10", "08:00", "11:00", "15:00", "18:00");
        Principal principal = Entorno.principal();
        principal.findViewById(R.id.btn_trabajar_se_acabo).performClick();
        Entorno.siguiente(principal);

        // Every answer has landed once the server has been quiet for half a second.
        Entorno.esperar(() -> System.nanoTime() - servidor.ultimaPeticion > 500_000_000L);
        // No further activity was queued after the first Registro, so the late answers did not
        // open it a second time.
        assertNull(shadowOf(principal).getNextStartedActivity());
    }

    @Test
    public void entradaSinHorarioDeTurnos() {
        // Every half is "false", and the schedule-type and changed-shift settings are the ones
        // this warning needs.
        ana("10", "false", "false", "false", "false", "empleadotipohorario", "20", "justificaturnocambiado", "10");
        Principal principal = Entorno.principal();
        assertEquals(principal.getString(R.string.logout_out_of_hours), texto(principal, R.id.tv_aviso_justifica));
        motivoCorto(principal, R.id.btn_trabajar_se_acabo, R.string.clocking_out_of_hours);

        motivo(principal, R.id.btn_trabajar_se_acabo, "LOGIN", "Inicio jornada fuera de horario. Motivo: ", null);
    }

    @Test
    public void salidaEntreTurnos() {
        ana("20", "07:00", "08:00", "09:00", "16:00", "vigilasifichaentreturnos", "10");
        Principal principal = Entorno.principal();
        // The between-shifts button appears only after the loads finish, so the test waits for it.
        Entorno.esperar(() -> principal.findViewById(R.id.btn_se_acabo_entre_turnos).getVisibility() == View.VISIBLE);
        assertEquals(principal.getString(R.string.signing_between_turns), texto(principal, R.id.tv_aviso_justifica));
        motivoCorto(principal, R.id.btn_se_acabo_entre_turnos, R.string.justify_between_turns);
        // The end-of-day spinner shows together with that button.
        assertEquals(View.VISIBLE, principal.findViewById(R.id.spinner_fin_jornada_e_t).getVisibility());

        motivo(principal, R.id.btn_se_acabo_entre_turnos, "LOGOUT", "No ha fichado entre turno de mañana y tarde. Motivo: ",
                "enviarEmailTurnos2.php");
    }

    @Test
    public void horasExtra() {
        ana("20", "false", "false", "false", "false", "empleadominextrajustifica", "10", "empleadohoras", "1");
        // A LOGIN at 08:00 today puts about four hours of work before 12:mm, against empleadohoras
        // 1, so the overtime warning is expected.
        servidor.eventos.add(Map.of("empleadocod", "7", "eventotipo", "LOGIN", "eventodetalle", "Inicio de sesión del usuario",
                "eventotimestamp", LocalDate.now() + " 08:00:00"));
        Principal principal = Entorno.principal();
        Entorno.esperar(() -> principal.findViewById(R.id.btn_se_acabo_h_e).getVisibility() == View.VISIBLE);
        assertEquals(principal.getString(R.string.exceeded_working_day), texto(principal, R.id.tv_aviso_justifica));
        assertEquals(View.VISIBLE, principal.findViewById(R.id.spinner_fin_jornada_h_e).getVisibility());
        motivoCorto(principal, R.id.btn_se_acabo_h_e, R.string.justify_overtime);

        motivo(principal, R.id.btn_se_acabo_h_e, "LOGOUT", "Estás realizando horas extra. Motivo: ",
                "enviarEmailJustificaHorasExtra2.php");
    }
}
