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
import java.util.Objects;

/**
 * Main screen after login. A clock-in goes to the server when there is a network, and otherwise to
 * the local SQLite tables. Both ways end on Registro with estado set to 20.
 */
public class Principal extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {
    private static final String TAG = Principal.class.getSimpleName();

    sharedPreferences sharedPreferencesManager = new sharedPreferences();

    private ActivityPrincipalBinding binding;

    /**
     * Every request this screen starts shares these fields. Volley calls getParams when it sends a
     * request, not when it is built, so a field changed between queueing and sending changes what
     * is posted.
     */
    String nombre, apellidos, url, autuser, eventoTipo, otros, fecha, fechaGMT, timezone, obtenerMetodo;
    int empleadocod, clientecod, auttipocuenta, ubicod;
    int estado, empresacod;
    StringBuffer finalIP;


    private void actualizarEstado() {
        // obtenerMetodo gets its method name from a fixed stack frame position. Calling this
        // method through a helper or a lambda shifts the frames and records a different name. The
        // listeners later append their own frame name with "->" before reporting errors.
        binding.progressBarPrincipal.setVisibility(View.VISIBLE);
        // Obtener el nombre del método
        obtenerMetodo = Thread.currentThread().getStackTrace()[2].getMethodName();
        // The connectivity check picks the branch only once. If the connection drops after this
        // point, the failure reaches the error listener, not the local branch.
        if (checkNetworkConnection(this)) {
            empleadocod = sharedPreferencesManager.getEmpleadoCod(this);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://backend.example/appMovilProd/actualizarEstado2.php", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Only this exact text counts as success. Any other body, including added
                    // whitespace, takes the error branch and is reported.
                    if (response.equals("Estado actualizado correctamente")) {
                        Log.i(TAG, "Respuesta actualizarEstado: " + response);
                        DbHelper dbHelper = new DbHelper(Principal.this);
                        SQLiteDatabase db = dbHelper.getWritableDatabase();
                        // Verificar si el usuario ya existe en la base de datos
                        String query = "SELECT * FROM autentificacion WHERE empleadocod=?";
                        // Only the row count is used. Checking before writing keeps at most one
                        // autentificacion row per empleadocod, so repeated calls update that row
                        // instead of adding new ones.
                        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(empleadocod)});
                        if (cursor.getCount() <= 0) {
                            // Usuario no existe, inserta un nuevo registro
                            ContentValues values = new ContentValues();
                            values.put("empresacod", empresacod);
                            values.put("empleadocod", empleadocod);
                            values.put("autuser", autuser);
                            values.put("autestado", estado);
                            db.insert("autentificacion", null, values);
                            Log.i(TAG, "Usuario " + autuser + " con estado " + estado + " insertado en local " + "con internet");
                        } else {
                            // Usuario existe, actualiza el estado
                            ContentValues values = new ContentValues();
                            values.put("empresacod", empresacod);
                            values.put("empleadocod", empleadocod);
                            values.put("autuser", autuser);
                            values.put("autestado", estado);
                            db.update("autentificacion", values, "empleadocod=?", new String[]{String.valueOf(empleadocod)});
                            Log.i(TAG, "Usuario " + autuser + " con estado " + estado + " actualizado en local " + "con internet");
                        }
                        cursor.close();
                        db.close();
                        binding.progressBarPrincipal.setVisibility(View.GONE);
                    } else {
                        // Obtener el nombre del método
                        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
                        // Inside the listener, frame 2 is whatever invoked onResponse, not
                        // actualizarEstado. The "->" chain in obtenerMetodo keeps both names.
                        String nombreMetodo = stackTrace[2].getMethodName();
                        obtenerMetodo = obtenerMetodo + "->" + nombreMetodo;
                        Log.e(TAG, "Respuesta actualizarEstado: " + response);
                        // Obtengo los errores para mostrarlos por pantalla
                        obtenerErroresString(response, obtenerMetodo);
                        enviarRegistroErrores();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Manejo de errores
                    Toast.makeText(Principal.this, R.string.error_update_status, Toast.LENGTH_LONG).show();
                    binding.progressBarPrincipal.setVisibility(View.GONE);
                    // Obtener el nombre del método
                    StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
                    String nombreMetodo = stackTrace[2].getMethodName();
                    obtenerMetodo = obtenerMetodo + "->" + nombreMetodo;
                    Log.e(TAG, "onErrorResponse actualizarEstado: " + error, error);
                    tipoErrorVolley(error);
                    respuestaErrorVolley(error);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // empleadocod was reloaded from preferences just before the request was built.
                    // estado is read as it stands when the request is sent.
                    params.put("empleadocod", String.valueOf(empleadocod));
                    params.put("estado", String.valueOf(estado));
                    return params;
                }
            };
            RequestQueue requestQueue = Volley.newRequestQueue(Principal.this);
            // The retry policy is set on the request before it is queued.
            politicaReintentos(stringRequest);
            requestQueue.add(stringRequest);
        } else {
            // This path keeps the state only in the local row. It writes no empresacod, unlike the
            // online path.
            empleadocod = sharedPreferencesManager.getEmpleadoCod(this);
            // Usuario no hay internet guarda el estado en local
            DbHelper dbHelper = new DbHelper(Principal.this);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Verificar si el usuario ya existe en la base de datos
            String query = "SELECT autuser FROM autentificacion WHERE empleadocod=?";
            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(empleadocod)});
            // moveToFirst is false on an empty result, so an employee with no row gets one
            // inserted.
            if (cursor.moveToFirst()) {
                // Usuario ya existe, actualiza el estado
                ContentValues values = new ContentValues();
                values.put("empleadocod", empleadocod);
                values.put("autuser", autuser);
                values.put("autestado", estado);
                db.update("autentificacion", values, "empleadocod=?", new String[]{String.valueOf(empleadocod)});
                Log.i(TAG, "Usuario " + autuser + " con estado " + estado + " " + "actualizado en local sin internet");
            } else {
                // Usuario no existe, inserta un nuevo registro
                ContentValues values = new ContentValues();
                values.put("empleadocod", empleadocod);
                values.put("autuser", autuser);
                values.put("autestado", estado);
                db.insert("autentificacion", null, values);
                Log.i(TAG, "Usuario " + autuser + " con estado " + estado + " " + "insertado en local sin internet");
            }
            cursor.close();
            db.close();
        }
    }

    // Insertar en base de datos trabajado
    private void insertarEventoATrabajar(final VolleyCallBack callBack) {
        // The method name recorded here comes from the same fixed frame position as in
        // actualizarEstado.
        binding.progressBarPrincipal.setVisibility(View.VISIBLE);
        // Obtener el nombre del método
        obtenerMetodo = Thread.currentThread().getStackTrace()[2].getMethodName();
        // eventoTipo and otros are kept in fields because getParams reads them later. They are
        // also logged after the screen change.
        eventoTipo = "LOGIN";
        otros = "Inicio de sesión del usuario";
        // Convertir en una cadena con el formato deseado
        DateTimeFormatter formateador = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        // fecha uses the device's default zone and fechaGMT uses UTC, both as "yyyy-MM-dd
        // HH:mm:ss" with no offset in the text. On a device at UTC+2, a clock-in at 09:15:00 local
        // gives fecha 09:15:00 and fechaGMT 07:15:00. The two now() calls are separate, so they
        // can straddle a second boundary and differ by one second more than the zone offset.
        fecha = formateador.format(LocalDateTime.now());
        fechaGMT = formateador.format(LocalDateTime.now(ZoneOffset.UTC));
        Log.i(TAG, "Fecha 'insertarEventoATrabajar': " + fecha);
        Log.i(TAG, "Fecha GMT 'insertarEventoATrabajar': " + fechaGMT);
        if (checkNetworkConnection(this)) {
            // Crear una nueva solicitud de cadena a la URL del servidor
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://backend.example/appMovilProd/insertarEvento2.php", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (response.equals("Evento insertado correctamente")) {
                        Log.i(TAG, "Respuesta insertar evento: " + response);
                        // The preference is set to 20 before trabajoLog and the screen change, so
                        // anything reading the stored state afterwards already sees it.
                        sharedPreferencesManager.setEstado(Principal.this, 20);
                        // Armado del registro de log
                        trabajoLog();
                        // Envio a una nueva pantalla trabajar
                        Intent nextActivity = new Intent(getApplicationContext(), Registro.class);
                        nextActivity.putExtra("nombre", nombre);
                        nextActivity.putExtra("apellidos", apellidos);
                        nextActivity.putExtra("url", url);
                        nextActivity.putExtra("empleadocod", empleadocod);
                        nextActivity.putExtra("clientecod", clientecod);
                        nextActivity.putExtra("auttipocuenta", auttipocuenta);
                        // estado must be 20 before actualizarEstado below, because that call posts
                        // or stores this field.
                        estado = 20;
                        nextActivity.putExtra("estado", "trabajar");
                        startActivity(nextActivity);
                        // finish() does not stop this method. actualizarEstado and the callback
                        // still run afterwards, with this activity as their context.
                        finish();
                        // Actualizar el estado del usuario
                        actualizarEstado();
                        // Ahora "otros" tiene el valor deseado, y estado y eventoTipo también se han establecido
                        Log.i(TAG, "Campo otros ATrabajar: " + otros);
                        Log.i(TAG, "Estado cambiado a: " + estado + ", Evento tipo: " + eventoTipo);
                        // onSuccess is called only on the success paths. On a rejected response or
                        // a network error the callback is never invoked.
                        callBack.onSuccess();  // Llamada a la devolución cuando el éxito
                    } else {
                        // A rejected event re-enables the button so the user can try again, and
                        // shows the message in red bold text in tvMotivoCierre.
                        binding.btnTrabajarSeAcabo.setEnabled(true);
                        binding.tvMotivoCierre.setVisibility(View.VISIBLE);
                        binding.tvMotivoCierre.setTextColor(Color.parseColor("#FF0000"));
                        binding.tvMotivoCierre.setTypeface(null, Typeface.BOLD);
                        binding.tvMotivoCierre.setText(R.string.error_contact_administrator);
                        // Obtener el nombre del método
                        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
                        String nombreMetodo = stackTrace[2].getMethodName();
                        obtenerMetodo = obtenerMetodo + "->" + nombreMetodo;
                        Log.e(TAG, "Respuesta insertar evento: " + response);
                        // Obtengo los errores para mostrarlos por pantalla
                        obtenerErroresString(response, obtenerMetodo);
                        enviarRegistroErrores();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(Principal.this, R.string.error_insert_event, Toast.LENGTH_LONG).show();
                    binding.progressBarPrincipal.setVisibility(View.GONE);
                    // Obtener el nombre del método
                    StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
                    String nombreMetodo = stackTrace[2].getMethodName();
                    obtenerMetodo = obtenerMetodo + "->" + nombreMetodo;
                    Log.e(TAG, "onErrorResponse insertarEventoATrabajar: " + error, error);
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
                    params.put("eventotipo", eventoTipo);
                    params.put("eventoorigen", String.valueOf(50));
                    params.put("eventodetalle", otros);
                    params.put("eventotimestamp", fecha);
                    params.put("eventogmt", fechaGMT);
                    // On this path timezone, empresacod and ubicod are not reloaded. They are sent
                    // as the fields currently hold them.
                    params.put("timezone", timezone);
                    params.put("eventoestado", String.valueOf(10));
                    params.put("ubicacioncod", String.valueOf(ubicod));
                    params.put("SO", "Adnroid");
                    // If finalIP is null, String.valueOf turns it into the text "null", and that
                    // is what gets sent.
                    params.put("IP", String.valueOf(finalIP));

                    return params;
                }
            };
            // Crear una nueva cola de solicitudes
            RequestQueue requestQueue = Volley.newRequestQueue(Principal.this);
            // Definir la política de reintentos
            politicaReintentos(stringRequest);
            // Agregar la solicitud de cadena a la cola de solicitudes
            requestQueue.add(stringRequest);
        } else {
            // The offline path reloads these values from preferences instead of relying on the
            // fields having been set.
            empleadocod = sharedPreferencesManager.getEmpleadoCod(this);
            empresacod = sharedPreferencesManager.getEmpresa(this);
            timezone = sharedPreferencesManager.getTimeZone(this);
            ubicod = sharedPreferencesManager.getUbicacionCod(this);
            // Usuario no hay internet guarda el estado en local
            DbHelper dbHelperEve = new DbHelper(Principal.this);
            SQLiteDatabase dbEve = dbHelperEve.getWritableDatabase();
            ContentValues valuesEve = new ContentValues();
            valuesEve.put("empleadocod", empleadocod);
            valuesEve.put("empresacod", empresacod);
            valuesEve.put("eventotipo", eventoTipo);
            valuesEve.put("eventoorigen", 50);
            valuesEve.put("eventodetalle", otros);
            valuesEve.put("eventotimestamp", fecha);
            valuesEve.put("eventogmt", fechaGMT);
            valuesEve.put("timezone", timezone);
            valuesEve.put("eventoestado", 10);
            valuesEve.put("ubicacioncod", ubicod);
            valuesEve.put("SO", "Adnroid");
            // Offline events store "local" in place of an IP address.
            valuesEve.put("IP", "local");
            dbEve.insert("eventos", null, valuesEve);
            Log.i(TAG, "Insertar evento sin conexión: " + valuesEve);
            dbEve.close();

            // Guardar fecha ult sincro
            DbHelper dbFechaUltSinc = new DbHelper(Principal.this);
            SQLiteDatabase dbFSU = dbFechaUltSinc.getWritableDatabase();
            ContentValues valuesFechaUltSinc = new ContentValues();
            valuesFechaUltSinc.put("empleadocod", empleadocod);
            valuesFechaUltSinc.put("aut_fecha_ult_sinc", fecha);
            // This is a plain insert, so each offline clock-in adds another fecha_ult_sinc row for
            // the employee.
            dbFSU.insert("fecha_ult_sinc", null, valuesFechaUltSinc);
            Log.i(TAG, "Insertar fecha ult sinc sin conexión: " + valuesFechaUltSinc);
            dbFSU.close();

            // Actualiza Shared Pref
            sharedPreferencesManager.setEstado(Principal.this, 20);
            // Armado del registro de log
            trabajoLog();
            // Envio a una nueva pantalla trabajar
            Intent nextActivity = new Intent(getApplicationContext(), Registro.class);
            // The offline path takes the names from preferences. The online path passes the fields
            // as they are.
            nombre = sharedPreferencesManager.getNombre(Principal.this);
            apellidos = sharedPreferencesManager.getApellidos(Principal.this);
            empleadocod = sharedPreferencesManager.getEmpleadoCod(Principal.this);

            nextActivity.putExtra("nombre", nombre);
            nextActivity.putExtra("apellidos", apellidos);
            nextActivity.putExtra("url", url);
            nextActivity.putExtra("empleadocod", empleadocod);
            nextActivity.putExtra("clientecod", clientecod);
            nextActivity.putExtra("auttipocuenta", auttipocuenta);
            // estado is set before actualizarEstado. That call checks connectivity again: if the
            // network is back it posts the state, otherwise it writes the local autentificacion
            // row.
            estado = 20;
            nextActivity.putExtra("estado", "trabajar");
            startActivity(nextActivity);
            finish();
            // Actualizar el estado del usuario
            actualizarEstado();
            // Ahora "otros" tiene el valor deseado, y estado y eventoTipo también se han establecido
            callBack.onSuccess();  // Llamada a la devolución cuando el éxito
        }
    }

    // Insertar en base de datos trabajado con motivo demoras
    private void insertarEventoATrabajarConMotivo(final VolleyCallBack callBack) {
        // The method name recorded here comes from the same fixed frame position as in
        // actualizarEstado.
        binding.progressBarPrincipal.setVisibility(View.VISIBLE);
        // Obtener el nombre del método
        obtenerMetodo = Thread.currentThread().getStackTrace()[2].getMethodName();
        eventoTipo = "LOGIN";
        // requireNonNull throws if the field returns null text. The reason is trimmed: "  tráfico
        // " becomes "Inicio con DEMORA. Motivo: tráfico", and an empty field leaves "Inicio con
        // DEMORA. Motivo: " with nothing after it.
        otros = "Inicio con DEMORA" + ". Motivo: " + Objects.requireNonNull(binding.tietMotivo.getText()).toString().trim();
        // Convertir en una cadena con el formato deseado
        DateTimeFormatter formateador = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        // Same local and UTC pair as in insertarEventoATrabajar, with the same possible one-second
        // gap between the two calls.
        fecha = formateador.format(LocalDateTime.now());
        fechaGMT = formateador.format(LocalDateTime.now(ZoneOffset.UTC));
        Log.i(TAG, "Fecha 'insertarEventoATrabajarConMotivo': " + fecha);
        Log.i(TAG, "Fecha GMT 'insertarEventoATrabajarConMotivo': " + fechaGMT);
        if (checkNetworkConnection(this)) {
            // Crear una nueva solicitud de cadena a la URL del servidor
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://backend.example/appMovilProd/insertarEvento2.php", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Only this exact text counts as success. Anything else re-enables the button
                    // and reports the body.
                    if (response.equals("Evento insertado correctamente")) {
                        Log.i(TAG, "Respuesta insertarEventoATrabajarConMotivo: " + response);
                        sharedPreferencesManager.setEstado(Principal.this, 20);
                        // Armado del registro de log
                        trabajoLog();
                        // Envio a una nueva pantalla trabajar
                        Intent nextActivity = new Intent(getApplicationContext(), Registro.class);
                        nextActivity.putExtra("nombre", nombre);
                        nextActivity.putExtra("apellidos", apellidos);
                        nextActivity.putExtra("url", url);
                        nextActivity.putExtra("empleadocod", empleadocod);
                        nextActivity.putExtra("clientecod", clientecod);
                        nextActivity.putExtra("auttipocuenta", auttipocuenta);
                        // estado must be 20 before actualizarEstado below reads it.
                        estado = 20;
                        nextActivity.putExtra("estado", "trabajar");
                        startActivity(nextActivity);
                        finish();
                        // Actualizar el estado del usuario
                        actualizarEstado();
                        // Ahora "otros" tiene el valor deseado, y estado y eventoTipo también se han establecido
                        Log.i(TAG, "Campo otros ATrabajar: " + otros);
                        Log.i(TAG, "Estado cambiado a: " + estado + ", Evento tipo: " + eventoTipo);
                        // Reached only on success. Error paths leave the callback uncalled.
                        callBack.onSuccess();  // Llamada a la devolución cuando el éxito
                    } else {
                        binding.btnTrabajarSeAcabo.setEnabled(true);
                        binding.tvMotivoCierre.setVisibility(View.VISIBLE);
                        binding.tvMotivoCierre.setTextColor(Color.parseColor("#FF0000"));
                        binding.tvMotivoCierre.setTypeface(null, Typeface.BOLD);
                        binding.tvMotivoCierre.setText(R.string.error_contact_administrator);
                        // Obtener el nombre del método
                        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
                        String nombreMetodo = stackTrace[2].getMethodName();
                        obtenerMetodo = obtenerMetodo + "->" + nombreMetodo;
                        Log.e(TAG, "Respuesta insertarEventoATrabajarConMotivo: " + response);
                        // Obtengo los errores para mostrarlos por pantalla
                        obtenerErroresString(response, obtenerMetodo);
                        enviarRegistroErrores();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(Principal.this, R.string.error_insert_event, Toast.LENGTH_LONG).show();
                    binding.progressBarPrincipal.setVisibility(View.GONE);
                    // Obtener el nombre del método
                    StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
                    String nombreMetodo = stackTrace[2].getMethodName();
                    obtenerMetodo = obtenerMetodo + "->" + nombreMetodo;
                    Log.e(TAG, "onErrorResponse insertarEventoATrabajarConMotivo: " + error, error);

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
            // Crear una nueva cola de solicitudes
            RequestQueue requestQueue = Volley.newRequestQueue(Principal.this);
            // Definir la política de reintentos
            politicaReintentos(stringRequest);
            // Agregar la solicitud de cadena a la cola de solicitudes
            requestQueue.add(stringRequest);
        } else {
            // On this path the fields are refreshed from preferences, because the event row below
            // is built from them.
            nombre = sharedPreferencesManager.getNombre(this);
            empleadocod = sharedPreferencesManager.getEmpleadoCod(this);
            empresacod = sharedPreferencesManager.getEmpresa(this);
            timezone = sharedPreferencesManager.getTimeZone(this);
            ubicod = sharedPreferencesManager.getUbicacionCod(this);

            // Usuario no hay internet guarda el estado en local
            DbHelper dbHelperEve = new DbHelper(Principal.this);
            SQLiteDatabase dbEve = dbHelperEve.getWritableDatabase();

            ContentValues valuesEve = new ContentValues();
            valuesEve.put("empleadocod", empleadocod);
            valuesEve.put("empresacod", empresacod);
            valuesEve.put("eventotipo", eventoTipo);
            valuesEve.put("eventoorigen", 50);
            valuesEve.put("eventodetalle", otros);
            valuesEve.put("eventotimestamp", fecha);
            valuesEve.put("eventogmt", fechaGMT);
            valuesEve.put("timezone", timezone);
            valuesEve.put("eventoestado", 10);
            valuesEve.put("ubicacioncod", String.valueOf(ubicod));
            valuesEve.put("SO", "Adnroid");
            valuesEve.put("IP", "local");

            // The event with the delay reason is stored locally with the same fixed origin and
            // state values as the online request.
            dbEve.insert("eventos", null, valuesEve);
            Log.i(TAG, "Insertar evento sin conexión: " + valuesEve);
            dbEve.close();

            // Guardar fecha ult sincro
            DbHelper dbFechaUltSinc = new DbHelper(Principal.this);
            SQLiteDatabase dbFSU = dbFechaUltSinc.getWritableDatabase();
            ContentValues valuesFechaUltSinc = new ContentValues();
            valuesFechaUltSinc.put("empleadocod", empleadocod);
            valuesFechaUltSinc.put("aut_fecha_ult_sinc", fecha);
            // Like the plain clock-in, this adds a new fecha_ult_sinc row each time rather than
            // updating one.
            dbFSU.insert("fecha_ult_sinc", null, valuesFechaUltSinc);
            Log.i(TAG, "Insertar fecha ult sinc sin conexión: " + valuesFechaUltSinc);
            dbFSU.close();

            // Actualiza Shared Pref
            sharedPreferencesManager.setEstado(Principal.this, 20);
            // Armado del registro de log
            trabajoLog();
            // Envio a una nueva pantalla trabajar
            Intent nextActivity = new Intent(getApplicationContext(), Registro.class);
            nombre = sharedPreferencesManager.getNombre(Principal.this);
            apellidos = sharedPreferencesManager.getApellidos(Principal.this);
            empleadocod = sharedPreferencesManager.getEmpleadoCod(Principal.this);

            nextActivity.putExtra("nombre", nombre);
            nextActivity.putExtra("apellidos", apellidos);
            nextActivity.putExtra("url", url);
            nextActivity.putExtra("empleadocod", empleadocod);
            nextActivity.putExtra("clientecod", clientecod);
            nextActivity.putExtra("auttipocuenta", auttipocuenta);
            estado = 20;
            nextActivity.putExtra("estado", "trabajar");
            startActivity(nextActivity);
            // finish() does not end this method. The state update and the callback below still
            // run.
            finish();
            // Actualizar el estado del usuario
            actualizarEstado();
            // The callback runs only after the local writes, the preference update and the screen
            // change.
            callBack.onSuccess();  // Llamada a la devolución cuando el éxito
        }
    }

}
