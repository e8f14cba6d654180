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

import androidx.annotation.NonNull;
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

/**
 * Main screen. The fields hold the session data used to build event requests and the extras passed
 * to Registro.
 */
public class Principal extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {

    sharedPreferences sharedPreferencesManager = new sharedPreferences();
    private ActivityPrincipalBinding binding;
    private static final String TAG = Principal.class.getSimpleName(); // Variable TAG
    
    String nombre;
    String apellidos;
    String autuser;
    int empresacod;
    String url;
    int empleadocod;
    int clientecod;
    int estado;
    int auttipocuenta;
    StringBuffer finalIP;
    int ubicod;
    String timezone;
    String fecha;
    String fechaGMT;
    String eventoTipo;
    String otros;
    String obtenerMetodo;

    /**
     * Records that the employee ended the day without clocking between the morning and afternoon
     * shifts. With a connection, the LOGOUT event is posted and the screen moves to Registro only
     * after the server confirms. Without one, the event is stored in SQLite and the screen moves
     * on at once. Either way estado becomes 10.
     */
    private void insertarEventoSeAcaboEntreTurnos(VolleyCallBack callBack) {
        binding.progressBarPrincipal.setVisibility(View.VISIBLE);
        // Resets the trace string on every call. The error handlers append to it, so it has to be
        // set before the request is queued.
        obtenerMetodo = Thread.currentThread().getStackTrace()[2].getMethodName();
        eventoTipo = "LOGOUT";
        // The typed reason is appended as it is, so an empty field leaves the detail ending in
        // "Motivo: ".
        otros = "No ha fichado entre turno de mañana y tarde. Motivo: " + binding.tietMotivo.getText();

        // Obteno ubicacion y fecha actual
        ubicod = sharedPreferencesManager.getUbicacionCod(this);
        // Local wall-clock time and UTC time use the same format. At UTC+2, 10:15:00 local is sent
        // as fecha "... 10:15:00" and fechaGMT "... 08:15:00". They come from two now() calls, so
        // at a second boundary they can differ by one more second than the offset.
        fecha = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(LocalDateTime.now());
        fechaGMT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(LocalDateTime.now(ZoneOffset.UTC));
        Log.i(TAG, "Fecha 'insertarEventoSeAcaboEntreTurnos': " + fecha);
        Log.i(TAG, "Fecha GMT 'insertarEventoSeAcaboEntreTurnos': " + fechaGMT);

        if (checkNetworkConnection(this)) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.fichaje-servidor.example/appMovilProd/insertarEvento2.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Only this exact text counts as success. Any other body, including a
                            // server error message or this text with extra whitespace, takes the
                            // error branch.
                            if (response.equals("Evento insertado correctamente")) {
                                Log.i(TAG, "Respuesta insertarEventoSeAcaboEntreTurnos: " + response);

                                // Estado 10 goes with acaboLog and the "acabo" extra, and 20 goes
                                // with trabajoLog and "trabajar". Change the number, the log call
                                // and the extra together.
                                sharedPreferencesManager.setEstado(Principal.this, 10); // Cambia el estado en SP
                                acaboLog();

                                Intent intent = new Intent(getApplicationContext(), Registro.class);

                                intent.putExtra("nombre", nombre);
                                intent.putExtra("apellidos", apellidos);
                                intent.putExtra("url", url);
                                intent.putExtra("empleadocod", empleadocod);
                                intent.putExtra("clientecod", clientecod);
                                intent.putExtra("auttipocuenta", auttipocuenta);
                                estado = 10;
                                intent.putExtra("estado", "acabo");
                                startActivity(intent);
                                // finish() only marks the activity to close, so the lines after it
                                // still run and actualizarEstado and the callback happen after
                                // Registro has been started.
                                finish();

                                actualizarEstado();

                                Log.i(TAG, "Campo otros SeAcabo: " + otros);
                                Log.i(TAG, "Estado cambiado a: " + estado + ", Evento tipo: " + eventoTipo);

                                callBack.onSuccess();

                            } else {
                                // Re-enables the button so the user can try again, and shows the
                                // error message in bold red.
                                binding.btnTrabajarSeAcabo.setEnabled(true);
                                binding.tvMotivoCierre.setVisibility(View.VISIBLE);
                                binding.tvMotivoCierre.setTextColor(Color.parseColor("#FF0000"));
                                binding.tvMotivoCierre.setTypeface(null, Typeface.BOLD);
                                binding.tvMotivoCierre.setText(R.string.error_contact_administrator);

                                // Buscamos el nombre del metodo en el que se ha producido el error e imprimimos en el Log con el error
                                StackTraceElement[] methodName = Thread.currentThread().getStackTrace();
                                // Extends the trace started at method entry with another frame
                                // name, giving text of the form "a->b" that obtenerErroresString
                                // receives along with the response.
                                obtenerMetodo += "->" + methodName[2].getMethodName();
                                Log.e(TAG, "Respuesta insertarEventoSeAcaboEntreTurnos: " + response);

                                // Obtenemos el error
                                obtenerErroresString(response, obtenerMetodo);
                                // Envíamos el registro de errores
                                enviarRegistroErrores();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(@NonNull VolleyError error) {
                    // Reached once the retry policy gives up on a network, timeout or HTTP error.
                    // This path shows a toast but does not write the event to SQLite; that happens
                    // only when checkNetworkConnection reports no connection.
                    Toast.makeText(Principal.this, R.string.error_insert_event, Toast.LENGTH_LONG).show();
                    binding.progressBarPrincipal.setVisibility(View.GONE);

                    StackTraceElement[] methodName = Thread.currentThread().getStackTrace();
                    obtenerMetodo += "->" + methodName[2].getMethodName();
                    Log.e(TAG, "onErrorResponse insertarEventoSeAcaboEntreTurnos: " + error, error);

                    // Obtenemos el tipo de error producido por Volley
                    tipoErrorVolley(error);
                    // Obtenemos la respuesta del error que manda Volley
                    respuestaErrorVolley(error);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Volley calls getParams when it builds the body after queue.add, so each
                    // value is read from the fields at that moment. Starting a second event before
                    // this one is sent can overwrite eventoTipo, otros, fecha and fechaGMT.
                    Map<String, String> params = new HashMap<>();
                    params.put("autapiuser", autuser);
                    params.put("empleadocod", String.valueOf(empleadocod));
                    params.put("empresacod", String.valueOf(empresacod));
                    params.put("eventotipo", eventoTipo);
                    // These keys and values match the offline row written below, so keep both in
                    // step when changing a field.
                    params.put("eventoorigen", String.valueOf(50));
                    params.put("eventodetalle", otros);
                    params.put("eventotimestamp", fecha);
                    params.put("eventogmt", fechaGMT);
                    params.put("timezone", timezone);
                    params.put("eventoestado", String.valueOf(10));
                    params.put("ubicacioncod", String.valueOf(ubicod));
                    params.put("SO", "Adnroid");
                    // String.valueOf turns a null finalIP into the text "null" instead of
                    // throwing.
                    params.put("IP", String.valueOf(finalIP));
                    Log.i(TAG, "Insertar evento params: " + params);

                    return params;
                }
            };

            RequestQueue queue = Volley.newRequestQueue(this);
            // The retry policy is applied before the request is queued, so it covers the first
            // attempt too.
            politicaReintentos(stringRequest);
            queue.add(stringRequest);

        } else {
            // Without a connection, the codes and time zone are reloaded from shared preferences
            // instead of taken from the fields the online request uses.
            empleadocod = sharedPreferencesManager.getEmpleadoCod(getApplicationContext());
            empresacod = sharedPreferencesManager.getEmpresa(getApplicationContext());
            timezone = sharedPreferencesManager.getTimeZone(getApplicationContext());

            SQLiteDatabase dbEventos = new DbHelper(this).getWritableDatabase();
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
            // "local" stands where the online request sends finalIP, and this row carries no
            // autapiuser value.
            values.put("IP", "local");
            dbEventos.insert("eventos", null, values);
            Log.i(TAG, "Insertar evento sin conexión: " + values);
            dbEventos.close();

            // Each offline event also stores its local timestamp as this employee's last sync
            // date, adding one new row per event.
            SQLiteDatabase dbFecha = new DbHelper(this).getWritableDatabase();
            ContentValues valuesFecha = new ContentValues();
            valuesFecha.put("empleadocod", empleadocod);
            valuesFecha.put("aut_fecha_ult_sinc", fecha);
            dbFecha.insert("fecha_ult_sinc", null, valuesFecha);
            Log.i(TAG, "Insertar fecha ult sinc sin conexión: " + valuesFecha);
            dbFecha.close();

            sharedPreferencesManager.setEstado(Principal.this, 10); // Cambia el estado en SP
            acaboLog();

            Intent intent = new Intent(getApplicationContext(), Registro.class);

            // The names are reread from shared preferences here, while the online success path
            // passes the fields as they are.
            nombre = sharedPreferencesManager.getNombre(this);
            apellidos = sharedPreferencesManager.getApellidos(this);
            empleadocod = sharedPreferencesManager.getEmpleadoCod(this);

            intent.putExtra("nombre", nombre);
            intent.putExtra("apellidos", apellidos);
            intent.putExtra("url", url);
            intent.putExtra("empleadocod", empleadocod);
            intent.putExtra("clientecod", clientecod);
            intent.putExtra("auttipocuenta", auttipocuenta);
            estado = 10;
            intent.putExtra("estado", "acabo");
            startActivity(intent);
            finish();

            actualizarEstado();
            callBack.onSuccess();
        }
    }

    /**
     * Same flow for starting the day outside the scheduled hours, but with a LOGIN event, estado
     * 20, trabajoLog and the "trabajar" extra.
     */
    private void insertarEventoTurnoCambiado(VolleyCallBack callBack) {
        binding.progressBarPrincipal.setVisibility(View.VISIBLE);
        obtenerMetodo = Thread.currentThread().getStackTrace()[2].getMethodName();
        eventoTipo = "LOGIN";
        otros = "Inicio jornada fuera de horario. Motivo: " + binding.tietMotivo.getText();

        // Obteno ubicacion y fecha actual
        ubicod = sharedPreferencesManager.getUbicacionCod(this);
        fecha = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(LocalDateTime.now());
        fechaGMT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(LocalDateTime.now(ZoneOffset.UTC));
        Log.i(TAG, "Fecha 'insertarEventoTurnoCambiado': " + fecha);
        Log.i(TAG, "Fecha GMT 'insertarEventoTurnoCambiado': " + fechaGMT);

        if (checkNetworkConnection(this)) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.fichaje-servidor.example/appMovilProd/insertarEvento2.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (response.equals("Evento insertado correctamente")) {
                                Log.i(TAG, "Respuesta insertarEventoTurnoCambiado: " + response);

                                sharedPreferencesManager.setEstado(Principal.this, 20); // Cambia el estado en SP
                                trabajoLog();

                                Intent intent = new Intent(getApplicationContext(), Registro.class);

                                intent.putExtra("nombre", nombre);
                                intent.putExtra("apellidos", apellidos);
                                intent.putExtra("url", url);
                                intent.putExtra("empleadocod", empleadocod);
                                intent.putExtra("clientecod", clientecod);
                                intent.putExtra("auttipocuenta", auttipocuenta);
                                estado = 20;
                                intent.putExtra("estado", "trabajar");
                                startActivity(intent);
                                finish();

                                actualizarEstado();

                                Log.i(TAG, "Campo otros fuera de horario: " + otros);
                                Log.i(TAG, "Estado cambiado a: " + estado + ", Evento tipo: " + eventoTipo);

                                callBack.onSuccess();

                            } else {
                                binding.btnTrabajarSeAcabo.setEnabled(true);
                                binding.tvMotivoCierre.setVisibility(View.VISIBLE);
                                binding.tvMotivoCierre.setTextColor(Color.parseColor("#FF0000"));
                                binding.tvMotivoCierre.setTypeface(null, Typeface.BOLD);
                                binding.tvMotivoCierre.setText(R.string.error_contact_administrator);

                                // Buscamos el nombre del metodo en el que se ha producido el error e imprimimos en el Log con el error
                                StackTraceElement[] methodName = Thread.currentThread().getStackTrace();
                                obtenerMetodo += "->" + methodName[2].getMethodName();
                                Log.e(TAG, "Respuesta insertarEventoTurnoCambiado: " + response);

                                // Obtenemos el error
                                obtenerErroresString(response, obtenerMetodo);
                                // Envíamos el registro de errores
                                enviarRegistroErrores();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(@NonNull VolleyError error) {
                    Toast.makeText(Principal.this, R.string.error_insert_event, Toast.LENGTH_LONG).show();
                    binding.progressBarPrincipal.setVisibility(View.GONE);

                    StackTraceElement[] methodName = Thread.currentThread().getStackTrace();
                    obtenerMetodo += "->" + methodName[2].getMethodName();
                    Log.e(TAG, "onErrorResponse insertarEventoTurnoCambiado: " + error, error);

                    // Obtenemos el tipo de error producido por Volley
                    tipoErrorVolley(error);
                    // Obtenemos la respuesta del error que manda Volley
                    respuestaErrorVolley(error);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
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
                    params.put("IP", String.valueOf(finalIP));

                    return params;
                }
            };

            RequestQueue queue = Volley.newRequestQueue(this);
            politicaReintentos(stringRequest);
            queue.add(stringRequest);

        } else {
            empleadocod = sharedPreferencesManager.getEmpleadoCod(getApplicationContext());
            empresacod = sharedPreferencesManager.getEmpresa(getApplicationContext());
            timezone = sharedPreferencesManager.getTimeZone(getApplicationContext());

            SQLiteDatabase dbEventos = new DbHelper(this).getWritableDatabase();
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
            values.put("IP", "local");
            dbEventos.insert("eventos", null, values);
            Log.i(TAG, "Insertar evento sin conexión: " + values);
            dbEventos.close();

            SQLiteDatabase dbFecha = new DbHelper(this).getWritableDatabase();
            ContentValues valuesFecha = new ContentValues();
            valuesFecha.put("empleadocod", empleadocod);
            valuesFecha.put("aut_fecha_ult_sinc", fecha);
            dbFecha.insert("fecha_ult_sinc", null, valuesFecha);
            Log.i(TAG, "Insertar fecha ult sinc sin conexión: " + valuesFecha);
            dbFecha.close();

            sharedPreferencesManager.setEstado(Principal.this, 20);
            trabajoLog();

            Intent intent = new Intent(getApplicationContext(), Registro.class);

            nombre = sharedPreferencesManager.getNombre(this);
            apellidos = sharedPreferencesManager.getApellidos(this);
            empleadocod = sharedPreferencesManager.getEmpleadoCod(this);

            intent.putExtra("nombre", nombre);
            intent.putExtra("apellidos", apellidos);
            intent.putExtra("url", url);
            intent.putExtra("empleadocod", empleadocod);
            intent.putExtra("clientecod", clientecod);
            intent.putExtra("auttipocuenta", auttipocuenta);
            estado = 20;
            intent.putExtra("estado", "trabajar");
            startActivity(intent);
            finish();

            actualizarEstado();
            callBack.onSuccess();
        }
    }
}
