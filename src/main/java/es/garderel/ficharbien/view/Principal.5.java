package es.garderel.ficharbien.view;

import android.content.ContentValues;
import android.content.Intent;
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

public class Principal extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {
    private static final String TAG;
    private ActivityPrincipalBinding binding;
    sharedPreferences sharedPreferencesManager = new sharedPreferences();
    String obtenerMetodo;
    StringBuffer finalIP;
    String nombre, apellidos, fecha, fechaGMT, eventoTipo, timezone, url, otros, autuser;
    int empleadocod, ubicod, empresacod, estado, auttipocuenta, clientecod;


    //Insertar evento SeAcabo
    private void insertarEventoSeAcabo(final VolleyCallBack callBack) {
        binding.progressBarPrincipal.setVisibility(View.VISIBLE);
        // Records the name found at stack index 2 as the start of the error trail. Which method
        // sits at that index depends on how many frames the runtime puts above the caller. The
        // error handlers later append to this string with "->".
        obtenerMetodo = Thread.currentThread().getStackTrace()[2].getMethodName();
        //Seleccionar método de finalizar jornada laboral si Se acabo o Otros motivos
        if (binding.spinnerFinJornada.getSelectedItemPosition() == 0 ) {
            otros = "Cierre de sesión del usuario. Fin de jornada.";
        } else if (binding.spinnerFinJornada.getSelectedItemPosition() == 1) {
            otros = "Cierre de sesión del usuario. Otros: " + binding.tietOtrosSeacabo.getText();
        }
        // fecha is device-local time and fechaGMT is UTC, and each comes from its own now() call.
        // At 10:15:30 in a UTC+2 zone they read "... 10:15:30" and "... 08:15:30". A call that
        // straddles a second boundary can leave them one second out of step.
        fecha = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(LocalDateTime.now());
        fechaGMT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(LocalDateTime.now(ZoneOffset.UTC));
        Log.i(TAG, "Fecha 'insertarEventoSeAcabo': " + fecha);
        Log.i(TAG, "Fecha GMT 'insertarEventoSeAcabo': " + fechaGMT);
        empleadocod = sharedPreferencesManager.getEmpleadoCod(Principal.this);
        eventoTipo = "LOGOUT";
        ubicod = sharedPreferencesManager.getUbicacionCod(Principal.this);
        Log.i(TAG, "insertarEventoSeAcabo ubicod: " + ubicod);
        // These date-only and HH:mm values go only to the eventos_seacabo row. They come from
        // further now() calls, so near midnight they can fall on a different day than fecha.
        final String eventotimestamp = DateTimeFormatter.ofPattern("yyyy-MM-dd").format(LocalDateTime.now());
        final String time = DateTimeFormatter.ofPattern("HH:mm").format(LocalDateTime.now());
        Log.i(TAG, "empleadocod: " + empleadocod + ", eventotipo: " + eventoTipo + ", eventotimestamp: " + eventotimestamp + ", time: " + time);

        // With a connection the event is posted and nothing is written to "eventos". Without one
        // it is queued locally in "eventos" instead, and the user moves on to Registro either way.
        if (checkNetworkConnection(Principal.this)) {
            StringRequest registrarEventoRequest = new StringRequest(Request.Method.POST, "https://www.fichaje.example/appMovilProd/insertarEvento2.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Success is an exact string match. Any other body, even the same text
                            // with extra whitespace, takes the failure branch.
                            if (response.equals("Evento insertado correctamente")) {
                                Log.i(TAG, "Respuesta insertar evento: " + response);

                                //Base de datos local
                                DbHelper dbHelper1 = new DbHelper(Principal.this);
                                SQLiteDatabase db1 = dbHelper1.getWritableDatabase();
                                ContentValues registrofecha = new ContentValues();
                                registrofecha.put("empleadocod", empleadocod);
                                registrofecha.put("eventotipo", eventoTipo);
                                registrofecha.put("eventotimestamp", eventotimestamp);
                                registrofecha.put("time", time);
                                db1.insert("eventos_seacabo", null, registrofecha);
                                db1.close();

                                // Persists estado 10, the same value sent as eventoestado, before
                                // leaving the screen.
                                sharedPreferencesManager.setEstado(Principal.this, 10);
                                acaboLog();
                                Intent segunda = new Intent(getApplicationContext(), Registro.class);
                                segunda.putExtra("nombre", nombre);
                                segunda.putExtra("apellidos", apellidos);
                                segunda.putExtra("url", url);
                                segunda.putExtra("empleadocod", empleadocod);
                                segunda.putExtra("clientecod", clientecod);
                                segunda.putExtra("auttipocuenta", auttipocuenta);
                                estado = 10;
                                segunda.putExtra("estado", "acabo");
                                startActivity(segunda);
                                // finish() does not stop this method. actualizarEstado() and the
                                // callback below still run.
                                finish();
                                actualizarEstado();
                                Log.i(TAG, "Campo otros SeAcabo: " + otros);
                                Log.i(TAG, "Estado cambiado a: " + estado + ", Evento tipo: " + eventoTipo);
                                // The callback fires only on acceptance. A rejected body or a
                                // Volley error never calls it.
                                callBack.onSuccess();
                            } else {
                                // Re-enables the finish button so the user can retry after the
                                // server rejects the event.
                                binding.btnTrabajarSeAcabo.setEnabled(true);
                                binding.tvMotivoCierre.setVisibility(View.VISIBLE);
                                binding.tvMotivoCierre.setTextColor(Color.parseColor("#FF0000"));
                                binding.tvMotivoCierre.setTypeface(null, Typeface.BOLD);
                                binding.tvMotivoCierre.setText(R.string.error_contact_administrator);
                                StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
                                // Appends the listener's method name so the logged trail shows
                                // both the request origin and the callback.
                                obtenerMetodo = obtenerMetodo + "->" + stackTraceElements[2].getMethodName();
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
                    // Index 2 here depends on the frames Volley's delivery thread places above
                    // this method.
                    StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
                    obtenerMetodo = obtenerMetodo + "->" + stackTraceElements[2].getMethodName();
                    Log.e(TAG, "onErrorResponse insertarEventoSeAcabo: " + error, error);
                    tipoErrorVolley(error);
                    respuestaErrorVolley(error);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("autapiuser", autuser);
                    params.put("empleadocod", String.valueOf(empleadocod));
                    params.put("empresacod", String.valueOf(empresacod));
                    params.put("eventotipo", eventoTipo); //LOGOUT
                    // The online and offline paths both send eventoorigen 50 and eventoestado 10.
                    // Keep them in step with each other.
                    params.put("eventoorigen", String.valueOf(50));
                    params.put("eventodetalle", otros);
                    params.put("eventotimestamp", fecha);
                    params.put("eventogmt", fechaGMT);
                    params.put("timezone", timezone);
                    params.put("eventoestado", String.valueOf(10));
                    params.put("ubicacioncod", String.valueOf(ubicod));
                    params.put("SO", "Adnroid");
                    params.put("IP", String.valueOf(finalIP));
                    Log.i(TAG, "Insertar evento params: "  + params);
                    return params;
                }

            };
            // Builds a new queue for each call. The retry policy is applied before the request is
            // queued so that the first attempt already uses it.
            RequestQueue requestQueue1 = Volley.newRequestQueue(Principal.this);
            politicaReintentos(registrarEventoRequest);
            requestQueue1.add(registrarEventoRequest);
        } else {
            //Variables para insertar el evento en la base de datos local
            empleadocod = sharedPreferencesManager.getEmpleadoCod(Principal.this);
            empresacod = sharedPreferencesManager.getEmpresa(Principal.this);
            timezone = sharedPreferencesManager.getTimeZone(Principal.this);

            //Insertar evento en base de datos local
            DbHelper dbHelper2 = new DbHelper(Principal.this);
            SQLiteDatabase db2 = dbHelper2.getWritableDatabase();
            ContentValues insertarEvento = new ContentValues();
            insertarEvento.put("empleadocod", empleadocod);
            insertarEvento.put("empresacod", empresacod);
            insertarEvento.put("eventotipo", eventoTipo);
            insertarEvento.put("eventoorigen", 50);
            insertarEvento.put("eventodetalle", otros);
            insertarEvento.put("eventotimestamp", fecha);
            insertarEvento.put("eventogmt", fechaGMT);
            insertarEvento.put("timezone", timezone);
            insertarEvento.put("eventoestado", 10);
            insertarEvento.put("ubicacioncod", ubicod);
            insertarEvento.put("SO", "Adnroid");
            // Offline rows carry "local" instead of the device address.
            insertarEvento.put("IP", "local");
            db2.insert("eventos", null, insertarEvento);
            Log.i(TAG, "Insertar evento sin conexión: " + insertarEvento);
            db2.close();

            // Offline logouts also record the event time as the last sync date for this employee.
            DbHelper dbHelper3 = new DbHelper(Principal.this);
            SQLiteDatabase db3 = dbHelper3.getWritableDatabase();
            //Insertar fecha de última sincronización en base de datos local
            ContentValues registrofecha = new ContentValues();
            registrofecha.put("empleadocod", empleadocod);
            registrofecha.put("aut_fecha_ult_sinc", fecha);
            db3.insert("fecha_ult_sinc", null, registrofecha);
            Log.i(TAG, "Insertar fecha ult sinc sin conexión: " + registrofecha);
            db3.close();

            sharedPreferencesManager.setEstado(Principal.this, 10);
            acaboLog();
            Intent segunda = new Intent(getApplicationContext(), Registro.class);
            // Name fields are reloaded from preferences here. The online path passes the fields as
            // they already stand.
            nombre = sharedPreferencesManager.getNombre(Principal.this);
            apellidos = sharedPreferencesManager.getApellidos(Principal.this);
            empleadocod = sharedPreferencesManager.getEmpleadoCod(Principal.this);
            segunda.putExtra("nombre", nombre);
            segunda.putExtra("apellidos", apellidos);
            segunda.putExtra("url", url);
            segunda.putExtra("empleadocod", empleadocod);
            segunda.putExtra("clientecod", clientecod);
            segunda.putExtra("auttipocuenta", auttipocuenta);
            estado = 10;
            segunda.putExtra("estado", "acabo");
            startActivity(segunda);
            finish();
            actualizarEstado();
            callBack.onSuccess();
        }
    }

    //Insertar evento SeAcabo por horas extra
    private void insertarEventoSeAcaboHorasExtra(final VolleyCallBack callBack) {
        binding.progressBarPrincipal.setVisibility(View.VISIBLE);
        // Same flow as insertarEventoSeAcabo, but the detail text comes from tietMotivo instead of
        // the spinner, and no eventos_seacabo row is written.
        obtenerMetodo = Thread.currentThread().getStackTrace()[2].getMethodName();
        eventoTipo = "LOGOUT";
        ubicod = sharedPreferencesManager.getUbicacionCod(Principal.this);
        // An empty reason field still produces "Motivo: " followed by nothing. The text is
        // captured now, before the request is sent.
        otros = "Estás realizando horas extra. Motivo: " +  binding.tietMotivo.getText();
        fecha = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(LocalDateTime.now());
        fechaGMT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(LocalDateTime.now(ZoneOffset.UTC));
        Log.i(TAG, "Fecha 'insertarEventoSeAcaboHorasExtra': " + fecha);
        Log.i(TAG, "Fecha GMT 'insertarEventoSeAcaboHorasExtra': " + fechaGMT);

        if (checkNetworkConnection(Principal.this)) {
            StringRequest registrarEventoRequest2 = new StringRequest(Request.Method.POST, "https://www.fichaje.example/appMovilProd/insertarEvento2.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (response.equals("Evento insertado correctamente")) {
                                Log.i(TAG, "Respuesta insertarEventoSeAcaboHorasExtra: " + response);
                                sharedPreferencesManager.setEstado(Principal.this, 10);
                                acaboLog();
                                Intent segunda = new Intent(getApplicationContext(), Registro.class);
                                segunda.putExtra("nombre", nombre);
                                segunda.putExtra("apellidos", apellidos);
                                segunda.putExtra("url", url);
                                // empleadocod is not refreshed on this path and is passed as the
                                // field currently holds it.
                                segunda.putExtra("empleadocod", empleadocod);
                                segunda.putExtra("clientecod", clientecod);
                                segunda.putExtra("auttipocuenta", auttipocuenta);
                                estado = 10;
                                segunda.putExtra("estado", "acabo");
                                startActivity(segunda);
                                finish();
                                actualizarEstado();
                                Log.i(TAG, "Campo otros SeAcabo: " + otros);
                                Log.i(TAG, "Estado cambiado a: " + estado + ", Evento tipo: " + eventoTipo);
                                callBack.onSuccess();
                            } else {
                                binding.btnTrabajarSeAcabo.setEnabled(true);
                                binding.tvMotivoCierre.setVisibility(View.VISIBLE);
                                binding.tvMotivoCierre.setTextColor(Color.parseColor("#FF0000"));
                                binding.tvMotivoCierre.setTypeface(null, Typeface.BOLD);
                                binding.tvMotivoCierre.setText(R.string.error_contact_administrator);
                                StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
                                obtenerMetodo = obtenerMetodo + "->" + stackTraceElements[2].getMethodName();
                                Log.e(TAG, "Respuesta insertarEventoSeAcaboHorasExtra: " + response);
                                obtenerErroresString(response, obtenerMetodo);
                                enviarRegistroErrores();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(Principal.this, R.string.error_insert_event, Toast.LENGTH_LONG).show();
                    binding.progressBarPrincipal.setVisibility(View.GONE);
                    StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
                    obtenerMetodo = obtenerMetodo + "->" + stackTraceElements[2].getMethodName();
                    Log.e(TAG, "onErrorResponse insertarEventoSeAcaboHorasExtra: " + error, error);
                    tipoErrorVolley(error);
                    respuestaErrorVolley(error);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("autapiuser", autuser);
                    params.put("empleadocod", String.valueOf(empleadocod));
                    params.put("empresacod", String.valueOf(empresacod));
                    params.put("eventotipo", eventoTipo); //LOGOUT
                    params.put("eventoorigen", String.valueOf(50));
                    params.put("eventodetalle", otros);
                    params.put("eventotimestamp", fecha);
                    params.put("eventogmt", fechaGMT);
                    params.put("timezone", timezone);
                    params.put("eventoestado", String.valueOf(10));
                    params.put("ubicacioncod", String.valueOf(ubicod));
                    params.put("SO", "Adnroid");
                    params.put("IP", String.valueOf(finalIP));
                    return params;
                }
            };
            RequestQueue requestQueue2 = Volley.newRequestQueue(Principal.this);
            politicaReintentos(registrarEventoRequest2);
            requestQueue2.add(registrarEventoRequest2);
        } else {
            //Variables para insertar el evento en la base de datos local
            empleadocod = sharedPreferencesManager.getEmpleadoCod(getApplicationContext());
            empresacod = sharedPreferencesManager.getEmpresa(getApplicationContext());
            timezone = sharedPreferencesManager.getTimeZone(getApplicationContext());

            //Insertar evento en base de datos local
            DbHelper dbHelper2 = new DbHelper(Principal.this);
            SQLiteDatabase db2 = dbHelper2.getWritableDatabase();
            ContentValues insertarEvento = new ContentValues();
            insertarEvento.put("empleadocod", empleadocod);
            insertarEvento.put("empresacod", empresacod);
            insertarEvento.put("eventotipo", eventoTipo);
            insertarEvento.put("eventoorigen", 50);
            insertarEvento.put("eventodetalle", otros);
            insertarEvento.put("eventotimestamp", fecha);
            insertarEvento.put("eventogmt", fechaGMT);
            insertarEvento.put("timezone", timezone);
            insertarEvento.put("eventoestado", 10);
            insertarEvento.put("ubicacioncod", ubicod);
            insertarEvento.put("SO", "Adnroid");
            insertarEvento.put("IP", "local");
            db2.insert("eventos", null, insertarEvento);
            Log.i(TAG, "Insertar evento sin conexión: " + insertarEvento);
            db2.close();

            DbHelper dbHelper3 = new DbHelper(Principal.this);
            SQLiteDatabase db3 = dbHelper3.getWritableDatabase();
            //Insertar fecha de última sincronización en base de datos local
            ContentValues registrofecha = new ContentValues();
            registrofecha.put("empleadocod", empleadocod);
            registrofecha.put("aut_fecha_ult_sinc", fecha);
            db3.insert("fecha_ult_sinc", null, registrofecha);
            Log.i(TAG, "Insertar fecha ult sinc sin conexión: " + registrofecha);
            db3.close();

            sharedPreferencesManager.setEstado(Principal.this, 10);
            acaboLog();
            Intent segunda = new Intent(getApplicationContext(), Registro.class);
            nombre = sharedPreferencesManager.getNombre(Principal.this);
            apellidos = sharedPreferencesManager.getApellidos(Principal.this);
            empleadocod = sharedPreferencesManager.getEmpleadoCod(Principal.this);
            segunda.putExtra("nombre", nombre);
            segunda.putExtra("apellidos", apellidos);
            segunda.putExtra("url", url);
            segunda.putExtra("empleadocod", empleadocod);
            segunda.putExtra("clientecod", clientecod);
            segunda.putExtra("auttipocuenta", auttipocuenta);
            estado = 10;
            segunda.putExtra("estado", "acabo");
            startActivity(segunda);
            finish();
            actualizarEstado();
            callBack.onSuccess();
        }
    } //Acaba insertarEventoSeAcaboHorasExtra

} //Acaba clase Principal
