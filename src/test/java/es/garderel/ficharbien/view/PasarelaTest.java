/*
 * Robolectric tests of the company-choice screen that a user with two companies reaches after
 * logging in against the in-process server. The shared helper waits until Pasarela shows the name
 * and the server has recorded the visit. It then presses one company's button and follows the
 * stored employee code through the device's activity-log table into the Principal screen.
 */
package es.garderel.ficharbien.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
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

import servidor.ServidorFichajes;

@RunWith(RobolectricTestRunner.class)
public class PasarelaTest {

    private ServidorFichajes servidor;

    @Before
    public void servidor() throws Exception {
        // Keeps the server from Entorno so the helper can read its accesos list and see the
        // recorded "pasarela" visit.
        servidor = Entorno.servidor();
    }

    /**
     * The two-company user reaches Pasarela, which shows the name; the button stores its employee
     * code, ensures its activity-log row and opens Principal, which loads that employee (the
     * locations are those of the employee's company).
     */
    private void elegir(int boton, int empleadocod, String ubicacion) {
        Intent intent = Entorno.siguiente(Entorno.acceder("luis", "luis1234", false));
        assertEquals(Pasarela.class.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its loading has begun
        // before the wait below.
        Pasarela pasarela = Robolectric.buildActivity(Pasarela.class, intent).setup().get();
        TextView nombre = pasarela.findViewById(R.id.tv_usuario_pasarela);
        // Loaded: the name is shown and, once the state has come, the visit is recorded.
        Entorno.esperar(() -> nombre.getText().toString().equals("Luis Martín Gil")
                && servidor.accesos.stream().anyMatch(a -> "pasarela".equals(a.get("aipnombrepagina"))));

        pasarela.findViewById(boton).performClick();
        Intent siguiente = Entorno.siguiente(pasarela);
        assertEquals(Principal.class.getName(), siguiente.getComponent().getClassName());
        assertEquals(empleadocod, new sharedPreferences().getEmpleadoCod(pasarela));
        // Both employee codes, 8 and 9, are expected under clientecod 1, so the two companies
        // share one client.
        try (Cursor c = new DbHelper(pasarela).getReadableDatabase()
                .rawQuery("SELECT clientecod FROM registro_actividad WHERE empleadocod = ?", new String[]{String.valueOf(empleadocod)})) {
            assertTrue(c.moveToFirst());
            assertEquals(1, c.getInt(0));
        }

        // The first location in the spinner identifies the chosen company, for example "Oficina
        // central" for employee 8 and "Tienda" for employee 9.
        Principal principal = Entorno.principal(siguiente);
        Spinner ubicaciones = principal.findViewById(R.id.spinner_ubicacion);
        assertEquals(ubicacion, ubicaciones.getAdapter().getItem(0).toString());
        assertEquals(empleadocod, new sharedPreferences().getEmpleadoCod(principal));
    }

    @Test
    public void primeraEmpresa() {
        elegir(R.id.btn_garderel_pasarela, 8, "Oficina central");
    }

    @Test
    public void segundaEmpresa() {
        elegir(R.id.btn_letsgo_pasarela, 9, "Tienda");
    }
}
