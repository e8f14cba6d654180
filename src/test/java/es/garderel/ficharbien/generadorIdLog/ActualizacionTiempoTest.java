/*
 * Checks when the activity log of employee 7 counts as due to be sent. One row is written with a
 * given date, and the seven-day boundary is tested from both sides, along with the empty table.
 */
package es.garderel.ficharbien.generadorIdLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import es.garderel.ficharbien.provider.DbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class ActualizacionTiempoTest {

    /**
     * Whether the activity log of employee 7, dated rafecha (null: none), is due to be sent; the
     * check leaves its database closed either way.
     */
    private static boolean toca(LocalDate rafecha) {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = new DbHelper(context).getWritableDatabase();
        // The table is emptied before each case, so comparaFechas sees only the row written here,
        // or none at all.
        db.delete("registro_actividad", null, null);
        if (rafecha != null) {
            ContentValues fila = new ContentValues();
            fila.put("empleadocod", 7);
            // LocalDate.toString gives ISO yyyy-MM-dd, so the date is stored in that form.
            fila.put("rafecha", rafecha.toString());
            db.insert("registro_actividad", null, fila);
        }
        ActualizacionTiempo actualizacionTiempo = new ActualizacionTiempo();
        boolean toca = actualizacionTiempo.comparaFechas(context, 7);
        assertFalse(actualizacionTiempo.db.isOpen());
        return toca;
    }

    @Test
    public void seEnviaConSieteDiasOMas() {
        LocalDate hoy = LocalDate.now();
        // No row and a date of today both give false. Exactly seven days ago already gives true,
        // so the boundary is inclusive. A year ago gives true as well.
        assertEquals(false, toca(null));
        assertEquals(false, toca(hoy));
        assertEquals(true, toca(hoy.minusDays(7)));
        assertEquals(true, toca(hoy.minusYears(1)));
    }
}
