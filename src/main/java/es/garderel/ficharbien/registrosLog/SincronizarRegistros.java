/*
 * Uploads the locally stored activity-log rows of one employee and removes them once the server
 * accepts them. actualizarRegistros reads every registro_actividad row for the employee, packs
 * them into a JSON object under "registros" and passes its text to syncRegistros. syncRegistros
 * posts that text as a form field on a fresh Volley queue with a retry policy. On success it
 * deletes the rows matching what was sent; on failure the rows stay for the next call.
 */
package es.garderel.ficharbien.registrosLog;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import es.garderel.ficharbien.R;
import es.garderel.ficharbien.provider.DbHelper;
import es.garderel.ficharbien.utils.Constantes;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SincronizarRegistros {

    /**
     * Log tag shared by both listeners.
     */
    private static final String TAG = "SincronizarRegistros";

    //Envía al servidor los registros de actividad del empleado
    public void actualizarRegistros(Context context, String empleadocod){

        SQLiteDatabase sqLiteDatabase;
        DbHelper dbHelper;
        Cursor c = null;

        // The database is opened per call and closed at the end of the method, even when no rows
        // are found.
        dbHelper = new DbHelper(context);
        sqLiteDatabase = dbHelper.getWritableDatabase();

        // No ORDER BY, so rows are sent in whatever order SQLite returns them.
        c = sqLiteDatabase.rawQuery("SELECT racodpadre, clientecod, empleadocod, ubicacioncod, rafecha, radetalle FROM registro_actividad " +
                "WHERE empleadocod=?", new String[]{String.valueOf(empleadocod)});

        // With no rows for the employee nothing is sent and the method only closes the cursor and
        // database.
        if (c.moveToFirst()){

            //Construction of a JSONObject
            JSONObject jR = new JSONObject();
            // Rows accumulate in ja, which jR wraps, giving text such as
            // {"registros":[{"racodpadre":1,"clientecod":2,...}]}.
            JSONArray ja = new JSONArray();

            do {

                // Columns are read by position, so they must stay in the order of the SELECT
                // above.
                int racodpadre = c.getInt(0);
                int clientecod = c.getInt(1);
                int empleadocodRegistro = c.getInt(2);
                int ubicacioncod = c.getInt(3);
                String rafecha = c.getString(4);
                String radetalle = c.getString(5);

                JSONObject jo = new JSONObject();
                try {
                    jo.put("racodpadre", racodpadre);
                    jo.put("clientecod", clientecod);
                    jo.put("empleadocod", empleadocodRegistro);
                    jo.put("ubicacioncod", ubicacioncod);
                    jo.put("rafecha", rafecha);
                    jo.put("radetalle", radetalle);

                    ja.put(jo);
                    try {
                        // Putting the same array again on each row only overwrites the key with
                        // the same reference, so jR ends up holding every row.
                        jR.put("registros",ja);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            } while (c.moveToNext());

            // The send starts only after the whole cursor is read; the cursor and database are
            // closed right after, before any response, so the response handler opens its own
            // connection.
            syncRegistros(jR.toString(), context);

        }
        c.close();
        sqLiteDatabase.close();

    }

    public void syncRegistros(final String json, final Context context){

        RequestQueue requestQueue;
        StringRequest stringRequest;
        // A new queue is created on every call and stopped by whichever listener runs.
        requestQueue =  Volley.newRequestQueue(context);

        stringRequest = new StringRequest(Request.Method.POST, Constantes.INSERTAR_REGISTRO_URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.i(TAG, "Registros sincronizados");
                // Deletes only the rows just sent, as they were sent: other employees' rows and
                // text logged while the request was under way stay for the next call.
                SQLiteDatabase db = new DbHelper(context).getWritableDatabase();
                try {
                    // The sent JSON is parsed again to know which rows to delete.
                    JSONArray enviados = new JSONObject(json).getJSONArray("registros");
                    for (int i = 0; i < enviados.length(); i++) {
                        JSONObject fila = enviados.getJSONObject(i);
                        // Rows are matched on empleadocod, rafecha and radetalle only, so every
                        // stored row with those three values is deleted, duplicates included.
                        db.delete("registro_actividad", "empleadocod=? AND rafecha=? AND radetalle=?", new String[]{
                                fila.getString("empleadocod"), fila.getString("rafecha"), fila.getString("radetalle")});
                    }
                } catch (JSONException e) {
                    // If parsing fails partway, the rows not yet deleted stay and are sent again
                    // next time.
                    e.printStackTrace();
                }
                db.close();
                requestQueue.stop();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Nothing is deleted on error, so the same rows are retried on the next call.
                Toast.makeText(context, R.string.error_sync_log_activity, Toast.LENGTH_LONG).show();
                Log.e(TAG, "Error sincRegistros: " + error);
                requestQueue.stop();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("json", json);
                return params;
            }
        };

        // The policy must be set before add, since the queue may start the request at once.
        politicaReintentos(stringRequest);
        requestQueue.add(stringRequest);
    }

    //--------------------------------------------------------------------------------------------------|
    //---------------------------POLITICA REINTENTOS VOLLEY----------------------------------------------|
    //--------------------------------------------------------------------------------------------------|
    public void politicaReintentos(StringRequest stringRequest){
        // 5000 ms first timeout, 2 retries and multiplier 1, so up to three attempts with timeouts
        // of 5000, 10000 and 20000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

    }

}
