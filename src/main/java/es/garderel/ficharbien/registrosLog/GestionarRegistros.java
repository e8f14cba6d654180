package es.garderel.ficharbien.registrosLog;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.android.volley.VolleyError;

import es.garderel.ficharbien.provider.DbHelper;
import es.garderel.ficharbien.shared.sharedPreferences;
import es.garderel.ficharbien.shared.sharedRegistros;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.json.JSONException;

/**
 * Keeps one running text log per employee in column radetalle of table registro_actividad. The
 * actualizar methods share three cases: the text is not empty, so append; a row exists but its
 * text is empty, so build the first entry; no row exists, so insert one and then build the first
 * entry.
 */
public class GestionarRegistros {
    private static final String TAG = "GestionarRegistros";
    private String detalle;
    private int clientecod;
    private int empleadocod;
    private Context context;
    SQLiteDatabase db, db2;
    sharedRegistros  sharedPreferencesRegistros;
    sharedPreferences sharedPreferencesManager;
    DbHelper database, database2;
    /**
     * Only crearRegistro reads these fields. The log text starts empty here.
     */
    public GestionarRegistros(Context context, int clientecod, int empleadocod){
        this.context = context;
        this.clientecod = clientecod;
        this.empleadocod = empleadocod;
        detalle = "";
        sharedPreferencesRegistros = new sharedRegistros();
        sharedPreferencesManager = new sharedPreferences();
    }

    /**
     * Leaves context null, so crearRegistro cannot work after this constructor. The actualizar
     * methods take their own Context and do not need these fields.
     */
    public GestionarRegistros(){}

    /**
     * Inserts a new row without checking for an existing one, so calling it twice gives the same
     * employee two rows. racodpadre and ubicacioncod are always 0 here.
     */
    public void crearRegistro(){
        database = new DbHelper(context);
        db = database.getWritableDatabase();
        // The pattern gives a four-digit year, two-digit month and two-digit day joined by dashes,
        // with no time part.
        String fecha = DateTimeFormatter.ofPattern("yyyy-MM-dd").format(LocalDateTime.now());
        ContentValues values = new ContentValues();

        // Valores convertidos a Integer
        values.put("racodpadre", 0);
        values.put("clientecod", clientecod);
        values.put("empleadocod", empleadocod);
        values.put("ubicacioncod", 0);

        // Fecha y detalles como String
        values.put("rafecha", fecha);
        values.put("radetalle", detalle);


        // The insert result is ignored. On failure SQLiteDatabase.insert returns -1 and nothing
        // here reacts to it.
        db.insert("registro_actividad", null, values);
        Log.i(TAG, "Registro: " + values);
        db.close();
    }


    /**
     * tipo is used only when the employee's text is already non-empty. Otherwise tipo2 picks which
     * CrearAccion builder makes the text, and the other arguments are only forwarded to it.
     */
    public void actualizarDetalle(String tipo, Context context, int empleado, int cliente, String tipo2, int ubicacion, String programacion, String origen, String uri) {
        database2 = new DbHelper(context);
        db2 = database2.getWritableDatabase();
        CrearAccion crearAccion = new CrearAccion(context);
        String final_detalle;

        // Consulta para obtener el `radetalle` del empleado
        Cursor cursor = db2.rawQuery(
                "SELECT radetalle FROM registro_actividad WHERE empleadocod = ?",
                new String[]{String.valueOf(empleado)}
        );

        // moveToFirst must come before getString. When there are no rows it returns false, and the
        // getCount check below keeps getString from running.
        cursor.moveToFirst();
        // getCount is tested first so that the short-circuit never reads a row that does not
        // exist. With existing text, tipo is appended exactly as given.
        if (cursor.getCount() != 0 && !cursor.getString(0).equals("")) {
            cursor.moveToFirst();
            String data = cursor.getString(0);
            cursor.close();
            // Concatenar con `tipo`
            final_detalle = data + tipo;

            // Actualizar los datos en la base de datos
            ContentValues values = new ContentValues();
            values.put("radetalle", final_detalle);

            // Actualizar el registro en la base de datos usando el empleado como referencia
            db2.update(
                    "registro_actividad",
                    values,
                    "empleadocod=?",
                    new String[]{String.valueOf(empleado)}
            );

            // The database is closed in every branch. The next call opens a new DbHelper and
            // reassigns db2.
            db2.close();

        } else if(cursor.getCount() != 0 && cursor.getString(0).equals("")){
            // Each branch must assign final_detalle. An unknown tipo2 leaves it null, and string
            // concatenation then appends the four characters "null".
            switch (tipo2){
                case "login":
                    final_detalle = crearAccion.crearLogin2(programacion, cliente, empleado, ubicacion, origen, uri);
                    break;
                case "trabajar":
                    final_detalle =  crearAccion.crearTrabajar2(programacion, cliente, empleado, ubicacion, origen, uri);
                    break;
                case "pausa":
                    final_detalle =  crearAccion.crearPausa2(programacion, cliente, empleado, ubicacion, origen, uri);
                    break;
                case "continuar":
                    final_detalle =  crearAccion.crearContinuar2(programacion, cliente, empleado, ubicacion, origen, uri);
                    break;
                case "acabo":
                    final_detalle =  crearAccion.crearAcabo2(programacion, cliente, empleado, ubicacion, origen, uri);
                    break;
                case "salir":
                    final_detalle =  crearAccion.crearSalir2(programacion, cliente, empleado, ubicacion, origen, uri);
                    break;
                case "aceptar":
                    final_detalle =  crearAccion.crearAceptar2(programacion, cliente, empleado, ubicacion, origen, uri);
                    break;
                default:
                    final_detalle = null;
            }

            // Tomar los valores que ya hay en `detalle` correspondientes al empleado
            cursor.moveToFirst();
            String data = cursor.getString(0);
            cursor.close();

            // Concatenar con lo veniente de crear_accion
            final_detalle = data + final_detalle;

            // Actualizar los datos en la base de datos
            ContentValues values = new ContentValues();
            values.put("radetalle", final_detalle);

            // Actualizar el registro en la base de datos usando el empleado como referencia
            db2.update(
                    "registro_actividad",
                    values,
                    "empleadocod=?",
                    new String[]{String.valueOf(empleado)}
            );

            db2.close();

        } else {
            cursor.close();
            // Same yyyy-MM-dd format as in crearRegistro.
            String fecha = DateTimeFormatter.ofPattern("yyyy-MM-dd").format(LocalDateTime.now());

            ContentValues values = new ContentValues();

            values.put("racodpadre", 0);
            values.put("clientecod", cliente);
            values.put("empleadocod", empleado);
            // The new row gets location 0. The ubicacion argument reaches only the builder, not
            // this column.
            values.put("ubicacioncod", 0);
            values.put("rafecha", fecha);
            // An empty text makes the next call with this employee take the build branch, not the
            // append branch.
            values.put("radetalle", "");

            db2.insert("registro_actividad", null, values);

            // Consulta para obtener el radetalle del empleado
            Cursor cursor2 =  db2.rawQuery(
                    "SELECT radetalle FROM registro_actividad WHERE empleadocod = ?",
                    new String[]{String.valueOf(empleado)}
            );

            switch (tipo2){
                case "login":
                    final_detalle = crearAccion.crearLogin2(programacion, cliente, empleado, ubicacion, origen, uri);
                    break;
                case "trabajar":
                    final_detalle =  crearAccion.crearTrabajar2(programacion, cliente, empleado, ubicacion, origen, uri);
                    break;
                case "pausa":
                    final_detalle =  crearAccion.crearPausa2(programacion, cliente, empleado, ubicacion, origen, uri);
                    break;
                case "continuar":
                    final_detalle =  crearAccion.crearContinuar2(programacion, cliente, empleado, ubicacion, origen, uri);
                    break;
                case "acabo":
                    final_detalle =  crearAccion.crearAcabo2(programacion, cliente, empleado, ubicacion, origen, uri);
                    break;
                case "salir":
                    final_detalle =  crearAccion.crearSalir2(programacion, cliente, empleado, ubicacion, origen, uri);
                    break;
                case "aceptar":
                    final_detalle =  crearAccion.crearAceptar2(programacion, cliente, empleado, ubicacion, origen, uri);
                    break;
                default:
                    final_detalle = null;
            }

            // Tomar los valores que ya hay en `detalle` correspondientes al empleado
            cursor2.moveToFirst();
            String data2 = cursor2.getString(0);
            cursor2.close();

            // Concatenar con lo veniente de crear_accion
            final_detalle = data2 + final_detalle;

            // Actualizar los datos en la base de datos
            ContentValues values2 = new ContentValues();
            values2.put("radetalle", final_detalle);

            // Actualizar el registro en la base de datos usando el empleado como referencia
            db2.update(
                    "registro_actividad",
                    values2,
                    "empleadocod=?",
                    new String[]{String.valueOf(empleado)}
            );

            db2.close();

        }

    }



    /**
     * Same three cases as actualizarDetalle, but every first entry comes from error2 with the JSON
     * exception, whatever tipo2 is.
     */
    public void actualizarDetalleErrorCatch(String tipo, Context context, int empleado, int cliente, int ubicacion, String tipo2, JSONException e, String programacion, String uri) {
        database2 = new DbHelper(context);
        db2 = database2.getWritableDatabase();
        CrearAccion crearAccion = new CrearAccion(context);
        String final_detalle;

        // Consulta para obtener el `radetalle` del empleado
        Cursor cursor = db2.rawQuery(
                "SELECT radetalle FROM registro_actividad WHERE empleadocod = ?",
                new String[]{String.valueOf(empleado)}
        );

        cursor.moveToFirst();
        if (cursor.getCount() != 0 && !cursor.getString(0).equals("")) {
            cursor.moveToFirst();
            String data = cursor.getString(0);
            cursor.close();

            // Concatenar con `tipo`
            final_detalle = data + tipo;

            // Actualizar los datos en la base de datos
            ContentValues values = new ContentValues();
            values.put("radetalle", final_detalle);

            // Actualizar el registro en la base de datos usando el empleado como referencia
            db2.update(
                    "registro_actividad",
                    values,
                    "empleadocod=?",
                    new String[]{String.valueOf(empleado)}
            );

            db2.close();

        } else if(cursor.getCount() != 0 && cursor.getString(0).equals("")){
            // The builder runs while the cursor is still open. The cursor is read and closed only
            // after it returns.
            final_detalle = crearAccion.error2(tipo2, cliente, empleado, ubicacion, e, programacion, uri);

            // Tomar los valores que ya hay en `detalle` correspondientes al empleado
            cursor.moveToFirst();
            String data = cursor.getString(0);
            cursor.close();

            // Concatenar con lo veniente de crear_accion
            final_detalle = data + final_detalle;

            // Actualizar los datos en la base de datos
            ContentValues values = new ContentValues();
            values.put("radetalle", final_detalle);

            // Actualizar el registro en la base de datos usando el empleado como referencia
            db2.update(
                    "registro_actividad",
                    values,
                    "empleadocod=?",
                    new String[]{String.valueOf(empleado)}
            );

            db2.close();

        } else {
            cursor.close();
            String fecha = DateTimeFormatter.ofPattern("yyyy-MM-dd").format(LocalDateTime.now());

            ContentValues values = new ContentValues();

            values.put("racodpadre", 0);
            values.put("clientecod", cliente);
            values.put("empleadocod", empleado);
            values.put("ubicacioncod", 0);
            values.put("rafecha", fecha);
            values.put("radetalle", "");

            db2.insert("registro_actividad", null, values);

            // Consulta para obtener el radetalle del empleado
            Cursor cursor2 =  db2.rawQuery(
                    "SELECT radetalle FROM registro_actividad WHERE empleadocod = ?",
                    new String[]{String.valueOf(empleado)}
            );

            // The row was inserted with "", so this output becomes the whole stored text.
            final_detalle = crearAccion.error2(tipo2, cliente, empleado, ubicacion, e, programacion, uri);

            // Tomar los valores que ya hay en `detalle` correspondientes al empleado
            cursor2.moveToFirst();
            String data2 = cursor2.getString(0);
            cursor2.close();

            // Concatenar con lo veniente de crear_accion
            final_detalle = data2 + final_detalle;

            // Actualizar los datos en la base de datos
            ContentValues values2 = new ContentValues();
            values2.put("radetalle", final_detalle);

            // Actualizar el registro en la base de datos usando el empleado como referencia
            db2.update(
                    "registro_actividad",
                    values2,
                    "empleadocod=?",
                    new String[]{String.valueOf(empleado)}
            );

            db2.close();

        }

    }


    /**
     * Same three cases, with first entries from errorVolley2. The Volley error, origen, retry
     * count and throwable are only forwarded to it.
     */
    public void actualizarDetalleErrorVolley(String tipo, Context context, int empleado, int cliente, int ubicacion, String tipo2, VolleyError e, String programacion, String origen, int reintentos, Throwable t, String uri) {
        database2 = new DbHelper(context);
        db2 = database2.getWritableDatabase();
        CrearAccion crearAccion = new CrearAccion(context);
        String final_detalle;

        // Consulta para obtener el `radetalle` del empleado
        Cursor cursor = db2.rawQuery(
                "SELECT radetalle FROM registro_actividad WHERE empleadocod = ?",
                new String[]{String.valueOf(empleado)}
        );

        cursor.moveToFirst();
        if (cursor.getCount() != 0 && !cursor.getString(0).equals("")) {
            cursor.moveToFirst();
            String data = cursor.getString(0);
            cursor.close();

            // Concatenar con `tipo`
            final_detalle = data + tipo;

            // Actualizar los datos en la base de datos
            ContentValues values = new ContentValues();
            values.put("radetalle", final_detalle);

            // Actualizar el registro en la base de datos usando el empleado como referencia
            db2.update(
                    "registro_actividad",
                    values,
                    "empleadocod=?",
                    new String[]{String.valueOf(empleado)}
            );

            db2.close();

        } else if(cursor.getCount() != 0 && cursor.getString(0).equals("")){
            // data is "" here, so the result is the errorVolley2 output alone.
            final_detalle = crearAccion.errorVolley2(tipo2, cliente, empleado, ubicacion, e, programacion, origen, reintentos, t, uri);

            // Tomar los valores que ya hay en `detalle` correspondientes al empleado
            cursor.moveToFirst();
            String data = cursor.getString(0);
            cursor.close();

            // Concatenar con lo veniente de crear_accion
            final_detalle = data + final_detalle;

            // Actualizar los datos en la base de datos
            ContentValues values = new ContentValues();
            values.put("radetalle", final_detalle);

            // Actualizar el registro en la base de datos usando el empleado como referencia
            db2.update(
                    "registro_actividad",
                    values,
                    "empleadocod=?",
                    new String[]{String.valueOf(empleado)}
            );

            db2.close();

        } else {
            cursor.close();
            String fecha = DateTimeFormatter.ofPattern("yyyy-MM-dd").format(LocalDateTime.now());

            ContentValues values = new ContentValues();

            values.put("racodpadre", 0);
            values.put("clientecod", cliente);
            values.put("empleadocod", empleado);
            values.put("ubicacioncod", 0);
            values.put("rafecha", fecha);
            values.put("radetalle", "");

            db2.insert("registro_actividad", null, values);

            // Consulta para obtener el radetalle del empleado
            Cursor cursor2 =  db2.rawQuery(
                    "SELECT radetalle FROM registro_actividad WHERE empleadocod = ?",
                    new String[]{String.valueOf(empleado)}
            );

            // Built after the insert and re-query. data2 is "" and the stored text equals this
            // output.
            final_detalle = crearAccion.errorVolley2(tipo2, cliente, empleado, ubicacion, e, programacion, origen, reintentos, t, uri);

            // Tomar los valores que ya hay en `detalle` correspondientes al empleado
            cursor2.moveToFirst();
            String data2 = cursor2.getString(0);
            cursor2.close();

            // Concatenar con lo veniente de crear_accion
            final_detalle = data2 + final_detalle;

            // Actualizar los datos en la base de datos
            ContentValues values2 = new ContentValues();
            values2.put("radetalle", final_detalle);

            // Actualizar el registro en la base de datos usando el empleado como referencia
            db2.update(
                    "registro_actividad",
                    values2,
                    "empleadocod=?",
                    new String[]{String.valueOf(empleado)}
            );

            db2.close();

        }

    }





    /**
     * Same three cases, with first entries from errorString2. posicion is only forwarded to it.
     */
    public void actualizarDetalleErrorString(String tipo, Context context, int empleado, int cliente, int ubicacion, String tipo2, String programacion, String posicion, String uri) {
        database2 = new DbHelper(context);
        db2 = database2.getWritableDatabase();
        CrearAccion crearAccion = new CrearAccion(context);
        String final_detalle;
        // Consulta para obtener el `radetalle` del empleado
        Cursor cursor = db2.rawQuery(
            "SELECT radetalle FROM registro_actividad WHERE empleadocod = ?",
            new String[]{String.valueOf(empleado)}
        );
        // On an empty result this returns false, and getCount below then stops getString from
        // running.
        cursor.moveToFirst();
        if (cursor.getCount() != 0 && !cursor.getString(0).equals("")) {
            cursor.moveToFirst();
            String data = cursor.getString(0);
            cursor.close();
            // Concatenar con `tipo`
            final_detalle = data + tipo;
            // Actualizar los datos en la base de datos
            ContentValues values = new ContentValues();
            values.put("radetalle", final_detalle);
            // Actualizar el registro en la base de datos usando el empleado como referencia
            db2.update(
                "registro_actividad",
                values,
                "empleadocod=?",
                new String[]{String.valueOf(empleado)}
            );

            db2.close();

        } else if(cursor.getCount() != 0 && cursor.getString(0).equals("")){
            // data is "" in this branch, so the stored text equals this output.
            final_detalle = crearAccion.errorString2(tipo2, cliente, empleado, ubicacion, programacion, posicion, uri);
            // Tomar los valores que ya hay en `detalle` correspondientes al empleado
            cursor.moveToFirst();
            String data = cursor.getString(0);
            cursor.close();

            // Concatenar con lo veniente de crear_accion
            final_detalle = data + final_detalle;

            // Actualizar los datos en la base de datos
            ContentValues values = new ContentValues();
            values.put("radetalle", final_detalle);

            // Actualizar el registro en la base de datos usando el empleado como referencia
            db2.update(
                    "registro_actividad",
                    values,
                    "empleadocod=?",
                    new String[]{String.valueOf(empleado)}
            );

            db2.close();

        } else {
            cursor.close();
            String fecha = DateTimeFormatter.ofPattern("yyyy-MM-dd").format(LocalDateTime.now());

            ContentValues values = new ContentValues();

            values.put("racodpadre", 0);
            values.put("clientecod", cliente);
            values.put("empleadocod", empleado);
            values.put("ubicacioncod", 0);
            values.put("rafecha", fecha);
            values.put("radetalle", "");

            // The inserted row starts empty, so the following read returns "".
            db2.insert("registro_actividad", null, values);

            // Consulta para obtener el radetalle del empleado
            Cursor cursor2 =  db2.rawQuery(
                    "SELECT radetalle FROM registro_actividad WHERE empleadocod = ?",
                    new String[]{String.valueOf(empleado)}
            );

            // Only the first row read back is used, and the update then writes this text to every
            // row of the employee.
            final_detalle = crearAccion.errorString2(tipo2, cliente, empleado, ubicacion, programacion, posicion, uri);

            // Tomar los valores que ya hay en `detalle` correspondientes al empleado
            cursor2.moveToFirst();
            String data2 = cursor2.getString(0);
            cursor2.close();

            // Concatenar con lo veniente de crear_accion
            final_detalle = data2 + final_detalle;

            // Actualizar los datos en la base de datos
            ContentValues values2 = new ContentValues();
            values2.put("radetalle", final_detalle);

            // Actualizar el registro en la base de datos usando el empleado como referencia
            db2.update(
                    "registro_actividad",
                    values2,
                    "empleadocod=?",
                    new String[]{String.valueOf(empleado)}
            );

            db2.close();
        }
    }
}
