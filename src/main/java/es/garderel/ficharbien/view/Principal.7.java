package es.garderel.ficharbien.view;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import es.garderel.ficharbien.R;
import es.garderel.ficharbien.databinding.ActivityPrincipalBinding;
import es.garderel.ficharbien.provider.DbHelper;
import es.garderel.ficharbien.shared.sharedPreferences;
import es.garderel.ficharbien.volley.VolleyCallBack;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main screen: starts and ends user pauses online or offline, and sends locally stored state,
 * events and sync dates to the server.
 */
public class Principal extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener  {

    private static final String TAG;
    private ActivityPrincipalBinding binding;
    sharedPreferences sharedPreferencesManager = new sharedPreferences();
    /**
     * These fields are shared between methods and request callbacks; each method refreshes the
     * ones it relies on.
     */
    int estado, empleadocod, empresacod, auttipocuenta, clientecod, ubicod;
    String fecha, fechaGMT, timezone, otros, eventoTipo, nombre, apellidos, autuser, obtenerMetodo, url;
    StringBuffer finalIP;

    ////////////////////////////// INSERTAR EVENTO Y PAUSA ////////////////////////////////////////////
    public void insertarEventoPausaContinuar(final VolleyCallBack callBack) {
        binding.progressBarPrincipal.setVisibility(View.VISIBLE);
        // obtenerMetodo is a field shared by every method here and is reset on each entry. A later
        // call made before this request's response arrives changes the prefix that the callbacks
        // append to with "->".
        obtenerMetodo = Thread.currentThread().getStackTrace()[2].getMethodName();

        estado = sharedPreferencesManager.getEstado(Principal.this);
        // The state comes from preferences, not the field. 20 is moved to 30 and opens Registro
        // with "pausa"; 30 is moved to 20 and opens it with "finPausa". For any other value otros
        // keeps its previous content, no Registro is opened, and the activity still finishes.
        if (estado == 20) {
            // Position 0 uses a fixed text and position 1 uses the free-text field. Other
            // positions leave otros as it was.
            if (binding.spinnerDescanso.getSelectedItemPosition() == 0) {
                otros = "Inicio de pausa del usuario. Pausa para comida.";
            } else if (binding.spinnerDescanso.getSelectedItemPosition() == 1) {
                otros = "Inicio de pausa del usuario. Motivo: " + binding.tietOtrosDescanso.getText();
            }
        } else if (estado == 30) {
            otros = "Fin de pausa del usuario.";
        }
        eventoTipo = "FIN PAUSA";
        ubicod = sharedPreferencesManager.getUbicacionCod(Principal.this);
        DateTimeFormatter formatterLoading = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        // Both stamps use the same pattern. fecha is local wall-clock time and fechaGMT is UTC;
        // for example, 14:30:00 in a zone at UTC+2 gives 12:30:00. The two now() calls are
        // separate, so the seconds can differ by one at a boundary.
        fecha = formatterLoading.format(LocalDateTime.now());
        fechaGMT = formatterLoading.format(LocalDateTime.now(ZoneOffset.UTC));

        Log.i(TAG, "Fecha 'insertarEventoPausaContinuar': " + fecha);
        Log.i(TAG, "Fecha GMT 'insertarEventoPausaContinuar': " + fechaGMT);

        // Offline, the event is stored locally and the same state change is applied without any
        // server confirmation. The stored rows are what sincronizarEventos and fechaUltSinc send
        // later.
        if (checkNetworkConnection(Principal.this)) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    "https://www.servidor.example/appMovilProd/insertarEvento2.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Only this exact body counts as success. Any other text, even with
                            // extra whitespace, goes to the error branch, which re-enables the
                            // button and leaves the stored state unchanged.
                            if (response.equals("Evento insertado correctamente")) {
                                Log.i(TAG, "Respuesta insertar evento: " + response);
                                if (estado == 20) {
                                    sharedPreferencesManager.setEstado(Principal.this, 30);
                                    pausaLog();
                                    Intent intent = new Intent(getApplicationContext(), Registro.class);
                                    intent.putExtra("nombre", nombre);
                                    intent.putExtra("apellidos", apellidos);
                                    intent.putExtra("url", url);
                                    intent.putExtra("empleadocod", empleadocod);
                                    intent.putExtra("clientecod", clientecod);
                                    intent.putExtra("auttipocuenta", auttipocuenta);
                                    // The field is updated as well as the preference, so the log
                                    // and actualizarEstado below use the new value.
                                    estado = 30;
                                    intent.putExtra("estado", "pausa");
                                    startActivity(intent);
                                } else if (estado == 30) {
                                    sharedPreferencesManager.setEstado(Principal.this, 20);
                                    continuarLog();
                                    Intent intent = new Intent(getApplicationContext(), Registro.class);
                                    intent.putExtra("nombre", nombre);
                                    intent.putExtra("apellidos", apellidos);
                                    intent.putExtra("url", url);
                                    intent.putExtra("empleadocod", empleadocod);
                                    intent.putExtra("clientecod", clientecod);
                                    intent.putExtra("auttipocuenta", auttipocuenta);
                                    estado = 20;
                                    intent.putExtra("estado", "finPausa");
                                    startActivity(intent);
                                }
                                // finish() only schedules the activity to close; the rest of this
                                // callback still runs. actualizarEstado and the logs below
                                // therefore see the updated estado.
                                finish();

                                actualizarEstado();

                                Log.i(TAG, "Campo otros pausa: " + otros);
                                Log.i(TAG, "Estado cambiado a: "+ estado + ", " +
                                        "Evento tipo: " + eventoTipo);

                                callBack.onSuccess();

                            } else {
                                binding.btnPausaContinuar.setEnabled(true);
                                binding.tvMotivoPausa.setVisibility(View.VISIBLE);
                                binding.tvMotivoPausa.setTextColor(Color.parseColor("#FF0000"));
                                binding.tvMotivoPausa.setTypeface(null, Typeface.BOLD);
                                binding.tvMotivoPausa.setText(R.string.error_try_again);
                                final StackTraceElement[] index = Thread.currentThread().getStackTrace();
                                obtenerMetodo += "->" + index[2].getMethodName();
                                Log.e(TAG, "Respuesta insertar evento: " + response);
                                obtenerErroresString(response, obtenerMetodo);
                                enviarRegistroErrores();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(Principal.this, R.string.error_insert_event, Toast.LENGTH_LONG).show();
                    binding.progressBarPrincipal.setVisibility(View.GONE);
                    final StackTraceElement[] index = Thread.currentThread().getStackTrace();
                    obtenerMetodo += "->" + index[2].getMethodName();
                    Log.e(TAG, "onErrorResponse insertarEventoPausaContinuar: " + error, error);
                    tipoErrorVolley(error);
                    respuestaErrorVolley(error);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Volley calls getParams when it builds the body, not when the request is
                    // created. The fields below are therefore read at send time, so a change to
                    // otros, eventoTipo or fecha before dispatch is what gets posted.
                    Map<String, String> params = new HashMap<>();
                    params.put("autapiuser", autuser);
                    params.put("empleadocod", String.valueOf(empleadocod));
                    params.put("empresacod", String.valueOf(empresacod));
                    params.put("eventotipo", eventoTipo);
                    params.put("eventoorigen", String.valueOf(50));
                    params.put("eventodetalle", otros);
                    params.put("eventotimestamp", fecha);
                    params.put("eventogmt", fechaGMT);
                    params.put("timezone", timezone);
                    params.put("eventoestado", String.valueOf(10));
                    params.put("ubicacioncod", String.valueOf(ubicod));
                    params.put("SO", "Adnroid");
                    // String.valueOf on a null StringBuffer yields the text "null", so an unset
                    // finalIP is sent as that literal rather than omitted.
                    params.put("IP", String.valueOf(finalIP));

                    return params;
                }
            };
            // A new request queue is created for every call.
            RequestQueue requestQueue = Volley.newRequestQueue(Principal.this);

            // Establecemos política de reintentos.
            politicaReintentos(stringRequest);

            requestQueue.add(stringRequest);

        } else {
            // The offline row is built from the stored preference values, not from whatever the
            // fields last held.
            nombre = sharedPreferencesManager.getNombre(getApplicationContext());
            empleadocod = sharedPreferencesManager.getEmpleadoCod(getApplicationContext());
            empresacod = sharedPreferencesManager.getEmpresa(getApplicationContext());
            timezone = sharedPreferencesManager.getTimeZone(getApplicationContext());

            SQLiteDatabase db = new DbHelper(Principal.this).getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("empleadocod", empleadocod);
            values.put("empresacod", empresacod);
            values.put("eventotipo", eventoTipo);
            values.put("eventoorigen", 50);
            values.put("eventodetalle", otros);
            values.put("eventotimestamp", fecha);
            values.put("eventogmt", fechaGMT);
            values.put("timezone", timezone);
            values.put("eventoestado", 10);
            values.put("ubicacioncod", ubicod);
            values.put("SO", "Adnroid");
            // Offline rows carry "local" as the IP, since no finalIP is used here.
            values.put("IP", "local");
            db.insert("eventos", null, values);

            Log.i(TAG, "Insertar evento sin conexión: " + values);

            db.close();

            // Each offline event also adds a row to fecha_ult_sinc, so several offline events
            // leave several rows for fechaUltSinc to send.
            db = new DbHelper(Principal.this).getWritableDatabase();
            values = new ContentValues();
            values.put("empleadocod", empleadocod);
            values.put("aut_fecha_ult_sinc", fecha);
            db.insert("fecha_ult_sinc", null, values);

            Log.i(TAG, "Insertar fecha ult sinc sin conexión: " + values);

            db.close();

            if (estado == 20) {
                sharedPreferencesManager.setEstado(Principal.this, 30);
                pausaLog();
                Intent intent = new Intent(getApplicationContext(), Registro.class);
                intent.putExtra("nombre", nombre);
                intent.putExtra("apellidos", apellidos);
                intent.putExtra("url", url);
                intent.putExtra("empleadocod", empleadocod);
                intent.putExtra("clientecod", clientecod);
                intent.putExtra("auttipocuenta", auttipocuenta);
                estado = 30;
                intent.putExtra("estado", "pausa");
                startActivity(intent);
            } else if (estado == 30) {
                sharedPreferencesManager.setEstado(Principal.this, 20);
                continuarLog();
                Intent intent = new Intent(getApplicationContext(), Registro.class);
                intent.putExtra("nombre", nombre);
                intent.putExtra("apellidos", apellidos);
                intent.putExtra("url", url);
                intent.putExtra("empleadocod", empleadocod);
                intent.putExtra("clientecod", clientecod);
                intent.putExtra("auttipocuenta", auttipocuenta);
                estado = 20;
                intent.putExtra("estado", "finPausa");
                startActivity(intent);
            }
            finish();
            actualizarEstado();

            callBack.onSuccess();
        }
    }

    ////////////////////////////// SINCRONIZAR ////////////////////////////////////////////////////
    // Obtiene el estado de la tabla 'autentificacion' y lo envía al servidor
    public void sincronizarEstado() {
        obtenerMetodo = Thread.currentThread().getStackTrace()[2].getMethodName();

        empleadocod = sharedPreferencesManager.getEmpleadoCod(Principal.this);

        // Solo se sincroniza el estado si hay eventos pendientes
        SQLiteDatabase db = new DbHelper(Principal.this).getWritableDatabase();
        Cursor cursorEvento = db.rawQuery(" SELECT eventotimestamp FROM eventos " +
                "WHERE empleadocod = ?", new String[]{String.valueOf(empleadocod)});

        // The state is sent only when the employee has pending local events. It is taken from the
        // first autentificacion row; with no row, nothing is sent.
        if (cursorEvento.getCount() > 0) {
            SQLiteDatabase dbAutentificacion = new DbHelper(Principal.this).getWritableDatabase();
            Cursor cursorAutentificacion = dbAutentificacion.rawQuery(" SELECT autestado FROM autentificacion " +
                    "WHERE empleadocod = ?", new String[]{String.valueOf(empleadocod)});

            if (cursorAutentificacion.getCount() > 0) {
                if (cursorAutentificacion.moveToFirst()) {
                    Log.i(TAG, "Estado 'sincEstado': " +
                            cursorAutentificacion.getString(0));
                    estado = cursorAutentificacion.getInt(0);
                }
                cursorAutentificacion.close();

                JSONArray syncEstado = new JSONArray();
                JSONObject registroEstado = new JSONObject();

                // If a put fails, the error is reported and the possibly incomplete object is
                // still added and sent.
                try {
                    registroEstado.put("empleadocod", empleadocod);
                    registroEstado.put("autestado", estado);

                } catch (JSONException e) {
                    Log.e(TAG, "catch sincronizarEstado: " + e, e);
                    obtenerErroresCatch(e, obtenerMetodo);
                    enviarRegistroErrores();
                }

                syncEstado.put(registroEstado);

                JSONObject syncEstadoJSONObject = new JSONObject();

                try {
                    syncEstadoJSONObject.put("syncEstado", syncEstado);
                } catch (JSONException e) {
                    Log.e(TAG, "catch sincronizarEstado: " + e, e);
                    obtenerErroresCatch(e, obtenerMetodo);
                    enviarRegistroErrores();
                }

                String syncEstadoString = syncEstadoJSONObject.toString();

                // The callback is empty, so nothing waits for this request. Its order relative to
                // the event sync is not fixed.
                syncServidorEstado(new VolleyCallBack() {
                    @Override
                    public void onSuccess() {

                    }
                }, syncEstadoString);

            }
            // This second connection is opened and closed only when events exist; the outer one is
            // always closed below.
            dbAutentificacion.close();
        }
        cursorEvento.close();
        db.close();
    }
    // Envía el estado al servidor
    public void syncServidorEstado(final VolleyCallBack callback, final String json) {
        obtenerMetodo = Thread.currentThread().getStackTrace()[2].getMethodName();

        if (checkNetworkConnection(Principal.this)) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    "https://www.servidor.example/appMovilProd/syncEstado2.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.i(TAG, "Estado sincronizado antes de actualizar... ");
                            callback.onSuccess();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(Principal.this, R.string.error_synchronizing_data, Toast.LENGTH_LONG).show();
                    final StackTraceElement[] index = Thread.currentThread().getStackTrace();
                    obtenerMetodo += "->" + index[2].getMethodName();
                    Log.e(TAG, "onErrorResponse syncServidorEstado: " + error, error);
                    tipoErrorVolley(error);
                    binding.tvCargandoPrincipal.setText(R.string.error_loading);
                    binding.btnActualizarPrincipal.setVisibility(View.VISIBLE);
                    respuestaErrorVolley(error);
                }
            }) {

                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<>();
                    params.put("json", json);

                    return params;
                }
            };
            RequestQueue requestQueue = Volley.newRequestQueue(Principal.this);

            // Establecemos política de reintentos.
            politicaReintentos(stringRequest);

            requestQueue.add(stringRequest);
        } else {
            // Without a network the callback is still called. No data is touched, so it stays in
            // the tables for a later attempt.
            callback.onSuccess();
        }
    }
    // Obtiene los eventos de la tabla 'eventos' y los envía al servidor
    public void sincronizarEventos() {
        obtenerMetodo = Thread.currentThread().getStackTrace()[2].getMethodName();
        
        empleadocod = sharedPreferencesManager.getEmpleadoCod(Principal.this);

        // The progress bar is shown here but not hidden in this method.
        binding.progressBarPrincipal.setVisibility(View.VISIBLE);

        SQLiteDatabase db = new DbHelper(Principal.this).getWritableDatabase();

        String query = "SELECT empresacod, eventotipo, eventoorigen, eventodetalle, " +
                "eventotimestamp, eventogmt, timezone, eventoestado, eventogeopos, " +
                "so, ip FROM eventos WHERE empleadocod=?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(empleadocod)});
        
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                String timestampEvento, gmtEvento, geopos, ip;
                JSONObject jsonParamSync = new JSONObject();
                JSONArray syncEvento = new JSONArray();

                do {
                    // These indexes follow the column order of the SELECT above: 1 eventotipo, 3
                    // eventodetalle, 4 timestamp, 5 gmt, 8 geopos, 10 ip. Reordering the query
                    // changes what is read. empresacod and timezone come from the fields, not the
                    // row.
                    eventoTipo = cursor.getString(1);
                    otros = cursor.getString(3);
                    timestampEvento = cursor.getString(4);
                    gmtEvento = cursor.getString(5);
                    geopos = cursor.getString(8);
                    ip = cursor.getString(10);

                    JSONObject registro = new JSONObject();

                    try {
                        registro.put("empleadocod", empleadocod);
                        registro.put("empresacod", empresacod);
                        registro.put("eventotipo", eventoTipo);
                        // Origin and estado are sent as the same fixed constants used when the row
                        // was written, not the stored columns.
                        registro.put("eventoorigen", 50);
                        registro.put("eventodetalle", otros);
                        registro.put("eventotimestamp", timestampEvento);
                        registro.put("eventogmt", gmtEvento);
                        registro.put("timezone", timezone);
                        registro.put("eventoestado", 10);
                        registro.put("eventogeopos", geopos);
                        registro.put("SO", "Adnroid");
                        registro.put("IP", ip);

                        syncEvento.put(registro);

                        try {
                            // put replaces the key with the same growing array on every pass. With
                            // three rows the result is {"syncEventos":[r1,r2,r3]}.
                            jsonParamSync.put("syncEventos", syncEvento);
                        } catch (JSONException e) {
                            Log.e(TAG, "catch sincronizarEventos: " + e, e);
                            obtenerErroresCatch(e, obtenerMetodo);
                            enviarRegistroErrores();
                        }

                    } catch (JSONException e) {
                        Log.e(TAG, "catch sincronizarEventos: " + e, e);
                        obtenerErroresCatch(e, obtenerMetodo);
                        enviarRegistroErrores();
                    }

                } while (cursor.moveToNext());

                // All pending events for the employee go in a single request.
                final String syncEventoString = jsonParamSync.toString();

                Log.i(TAG, "JSON String sincEvento: " + syncEventoString);

                syncServidorEvento(new VolleyCallBack() {
                    @Override
                    public void onSuccess() {

                    }
                }, syncEventoString);
            }
        }
        cursor.close();
        db.close();
    }
    // Envía los eventos al servidor
    public void syncServidorEvento(final VolleyCallBack callback, final String json) {
        obtenerMetodo = Thread.currentThread().getStackTrace()[2].getMethodName();

        if (checkNetworkConnection(Principal.this)) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    "https://www.servidor.example/appMovilProd/syncEventos2.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Any response body is taken as success. The delete removes every row
                            // for the employee present at response time, not only the rows that
                            // were in the sent JSON.
                            Log.i(TAG, "Eventos sincronizados");
                            // Una vez sincronizados, se borran los eventos del empleado de la tabla 'eventos'
                            SQLiteDatabase db = new DbHelper(Principal.this).getWritableDatabase();

                            // The employee code is read again from preferences, so the delete uses
                            // the current value, not the one used when building the JSON.
                            empleadocod = sharedPreferencesManager.getEmpleadoCod(Principal.this);

                            db.delete("eventos", "empleadocod=?",
                                    new String[]{String.valueOf(empleadocod)});
                            Log.i(TAG, "Borrando tabla eventos");

                            db.close();

                            callback.onSuccess();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(Principal.this, R.string.error_synchronizing_data, Toast.LENGTH_LONG).show();
                    final StackTraceElement[] index = Thread.currentThread().getStackTrace();
                    obtenerMetodo += "->" + index[2].getMethodName();
                    Log.e(TAG, "onErrorResponse syncServidorEvento: " + error, error);
                    tipoErrorVolley(error);
                    binding.tvCargandoPrincipal.setText(R.string.error_loading);
                    binding.btnActualizarPrincipal.setVisibility(View.VISIBLE);
                    respuestaErrorVolley(error);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("json", json);

                    return params;
                }
            };
            RequestQueue requestQueue = Volley.newRequestQueue(Principal.this);

            // Establecemos política de reintentos.
            politicaReintentos(stringRequest);

            requestQueue.add(stringRequest);
        } else {
            // Offline, the callback runs and the events stay in the table.
            callback.onSuccess();
        }
    }
    // Obtiene la ultima fecha de sincronización de la tabla 'fecha_ult_sinc' y la envía al servidor
    public void fechaUltSinc() throws JSONException {
        obtenerMetodo = Thread.currentThread().getStackTrace()[2].getMethodName();

        empleadocod = sharedPreferencesManager.getEmpleadoCod(Principal.this);

        SQLiteDatabase db = new DbHelper(Principal.this).getWritableDatabase();
        Cursor cursorFechaUltSinc = db.rawQuery(" SELECT aut_fecha_ult_sinc FROM fecha_ult_sinc" +
                " WHERE empleadocod=?", new String[]{String.valueOf(empleadocod)});

        // With no rows for the employee, nothing is built or sent.
        if (cursorFechaUltSinc.moveToFirst()) {
            JSONArray syncFechaUltSinc = new JSONArray();
            JSONObject jsonParamSync = new JSONObject();

            do {
                JSONObject registroFechaUltSinc = new JSONObject();
                String autFechaUltSinc = cursorFechaUltSinc.getString(0);

                registroFechaUltSinc.put("empleadocod", empleadocod);
                registroFechaUltSinc.put("aut_fecha_ult_sinc", autFechaUltSinc);

                syncFechaUltSinc.put(registroFechaUltSinc);

                try {
                    // As in sincronizarEventos, the key is overwritten each pass with the same
                    // array, which ends up holding one record per row.
                    jsonParamSync.put("syncFechaUltSinc", syncFechaUltSinc);
                } catch (JSONException e) {
                    Log.e(TAG, "catch fechaUltSinc: " + e, e);
                    obtenerErroresCatch(e, obtenerMetodo);
                    enviarRegistroErrores();
                }

            } while (cursorFechaUltSinc.moveToNext());

            String syncFechaUltSincJson = jsonParamSync.toString();

            Log.i(TAG, "JSON String sincFechaUltSin: " + syncFechaUltSincJson);

            // The callback is empty; nothing here depends on the send finishing.
            syncServidorFechaUltSinc(new VolleyCallBack() {
                @Override
                public void onSuccess() {
                }
            }, syncFechaUltSincJson);

        }
        cursorFechaUltSinc.close();
        db.close();
    }

}
