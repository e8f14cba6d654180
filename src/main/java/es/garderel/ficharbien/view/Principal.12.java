package es.garderel.ficharbien.view;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.PopupMenu;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import es.garderel.ficharbien.databinding.ActivityPrincipalBinding;
import es.garderel.ficharbien.provider.DbHelper;
import es.garderel.ficharbien.registrosLog.CrearAccion;
import es.garderel.ficharbien.registrosLog.GestionarRegistros;
import es.garderel.ficharbien.registrosLog.SincronizarRegistros;
import es.garderel.ficharbien.shared.sharedPreferences;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import org.json.JSONException;

/**
 * Gestiona todas las acciones de la aplicación
 */
public class Principal extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {
    private static final String TAG = Principal.class.getSimpleName();
    sharedPreferences sharedPreferencesManager = new sharedPreferences();
    int estado;
    private ActivityPrincipalBinding binding;
    String autuser;
    String obtenerMetodo;
    int empleadocod, clientecod;
    int empleadominretraso, empleadominretrasotarde;
    String nombre, apellidos, empresanombre,
            horarioMI, horarioTI,
            empresaemailnotif;

    /**
     *
     * Se envía el formulario para notificar por email al empresario del retraso en la entrada a trabajar del trabajador,
     * se hacen comprobaciones y dependiendo del resultado se notifica.
     *
     */
    public void enviarEmailRetrasoManana() {
        // Obtener el nombre del método actual
        obtenerMetodo = Thread.currentThread().getStackTrace()[2]
                .getMethodName();
        // Without a connection nothing is queued or logged, and the text typed in tietMotivo is
        // not kept for a later send.
        if (checkNetworkConnection(this)) {
            //Formatea la fecha y hora para añadirla al body del email
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
            LocalDateTime now = LocalDateTime.now();

            String fecha = formatter.format(now);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.fichaje.example/appMovilProd/enviarEmailRetraso2.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Only this exact body counts as success. Any other text, including
                            // extra whitespace, is stored as an error and triggers an upload of
                            // the log.
                            if (response.equals("Mensaje enviado correctamente")) {
                                Log.i(TAG, "Respuesta 'enviarEmailRetrasoMañana': " + response);
                            } else {
                                // Obtener el nombre del método current
                                StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
                                // This stack trace belongs to the thread delivering the Volley
                                // callback, not the thread that built the request. Index 2
                                // therefore names a frame of the delivery chain, and it is
                                // appended to the method name saved at send time.
                                String callingMethod = stackTraceElements[2].getMethodName();
                                // obtenerMetodo is a field shared by all four senders, and each
                                // failure appends another "->" segment to it. The name that gets
                                // recorded is whatever the latest sender and failure left there.
                                obtenerMetodo = obtenerMetodo + "->" + callingMethod;
                                Log.e(TAG, "Respuesta 'enviarEmailRetrasoMañana': " + response);
                                // The error is stored locally first and the upload runs
                                // afterwards, so the upload includes this entry.
                                obtenerErroresString(response,obtenerMetodo);
                                enviarRegistroErrores();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Obtener el nombre del método current
                            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
                            String callingMethod = stackTraceElements[2].getMethodName();
                            obtenerMetodo = obtenerMetodo + "->" + callingMethod;
                            Log.e(TAG, "onErrorResponse enviarEmailRetrasoMañana: " + error, error);
                            // This call only writes to the log. The stored record comes from
                            // respuestaErrorVolley below.
                            tipoErrorVolley(error);
                            respuestaErrorVolley(error);
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("empleadonombre", nombre);
                    params.put("empleadoapellidos", apellidos);
                    params.put("dni", autuser);
                    params.put("empresanombre", empresanombre);
                    params.put("empresaemailnotif", empresaemailnotif);
                    // fecha is captured once when the method runs, so every retry sends the same
                    // time in "yyyy-MM-dd HH:mm:ss" format, wrapped in square brackets.
                    params.put("fecha", "["+fecha+"]");
                    params.put("empleadominretraso", String.valueOf(empleadominretraso));
                    // ":00" adds seconds to the schedule value, so horarioMI is expected as hours
                    // and minutes: "08:30" is sent as "08:30:00". A null value would be sent as
                    // "null:00".
                    params.put("horarioentrada", horarioMI+":00");
                    // getParams is called when Volley builds the body, so the reason is read then,
                    // not when this method runs. A null getText() throws here instead of sending
                    // an empty reason.
                    params.put("motivo", Objects.requireNonNull(binding.tietMotivo.getText()).toString());
                    return params;
                }
            };
            // Añadir la solicitud a la cola de solicitudes de Volley
            RequestQueue queue = Volley.newRequestQueue(this);
            // The retry policy is set before add so the dispatcher uses it from the first attempt.
            politicaReintentos(stringRequest    );
            queue.add(stringRequest);
        }
    }

    /**
     * Se envía el formulario para notificar por email al empresario del retraso en la hora/s de comida del trabajador.
     */
    public void enviarEmailRetrasoTarde() {
        // Index 2 of the current thread's stack trace is saved as the method name. The index
        // depends on how many frames the runtime places above this method, so wrapping this line
        // in another call would change the name.
        obtenerMetodo = Thread.currentThread().getStackTrace()[2]
                .getMethodName();
        if (checkNetworkConnection(this)) {
            //Formatea la fecha para añadirla al body del email
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
            LocalDateTime now = LocalDateTime.now();

            String fecha = formatter.format(now);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.fichaje.example/appMovilProd/enviarEmailRetraso2.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (response.equals("Mensaje enviado correctamente")) {
                                Log.i(TAG, "Respuesta 'enviarEmailRetrasoTarde': " + response);
                            } else {
                                // Obtener el nombre del método current
                                StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
                                String callingMethod = stackTraceElements[2].getMethodName();
                                obtenerMetodo = obtenerMetodo + "->" + callingMethod;
                                Log.e(TAG, "Respuesta 'enviarEmailRetrasoTarde': " + response);
                                obtenerErroresString(response,obtenerMetodo);
                                enviarRegistroErrores();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Obtener el nombre del método current
                            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
                            String callingMethod = stackTraceElements[2].getMethodName();
                            obtenerMetodo = obtenerMetodo + "->" + callingMethod;
                            Log.e(TAG, "onErrorResponse enviarEmailRetrasoTarde: " + error, error);
                            tipoErrorVolley(error);
                            respuestaErrorVolley(error);
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("empleadonombre", nombre);
                    params.put("empleadoapellidos", apellidos);
                    params.put("dni", autuser);
                    params.put("empresanombre", empresanombre);
                    // Unlike the morning form, this request carries no empresaemailnotif
                    // parameter.
                    params.put("fecha", "["+fecha+"]");
                    // The afternoon delay goes to the same endpoint under the same key as the
                    // morning one. Only the values of empleadominretraso and horarioentrada
                    // differ.
                    params.put("empleadominretraso", String.valueOf(empleadominretrasotarde));
                    params.put("horarioentrada", horarioTI+":00");
                    params.put("motivo", Objects.requireNonNull(binding.tietMotivo.getText()).toString());
                    return params;
                }
            };
            // Añadir la solicitud a la cola de solicitudes de Volley
            RequestQueue queue = Volley.newRequestQueue(this);
            // The retry policy is set before add, as in the morning form.
            politicaReintentos(stringRequest    );
            queue.add(stringRequest);
        }
    }

    /**
     * Se envía el formulario para notificar por email al empresario el motivo indicado por el trabajador entre turnos.
     */
    public void enviarEmailEntreTurnos() {
        obtenerMetodo = Thread.currentThread().getStackTrace()[2]
                .getMethodName();
        if (checkNetworkConnection(this)) {
            // This request has no date or schedule fields. The server receives only the employee,
            // the company and the reason.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.fichaje.example/appMovilProd/enviarEmailTurnos2.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (response.equals("Mensaje enviado correctamente")) {
                                Log.i(TAG, "Respuesta 'enviarEmailEntreTurnos': " + response);
                            } else {
                                // Obtener el nombre del método current
                                StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
                                String callingMethod = stackTraceElements[2].getMethodName();
                                obtenerMetodo = obtenerMetodo + "->" + callingMethod;
                                Log.e(TAG, "Respuesta 'enviarEmailEntreTurnos': " + response);
                                obtenerErroresString(response,obtenerMetodo);
                                enviarRegistroErrores();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Obtener el nombre del método current
                            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
                            String callingMethod = stackTraceElements[2].getMethodName();
                            obtenerMetodo = obtenerMetodo + "->" + callingMethod;
                            // Maneja errores aquí
                            Log.e(TAG, "onErrorResponse enviarEmailEntreTurnos: " + error, error);
                            tipoErrorVolley(error);
                            respuestaErrorVolley(error);
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("empleadonombre", nombre);
                    params.put("empleadoapellidos", apellidos);
                    params.put("dni", autuser);
                    params.put("empresanombre", empresanombre);
                    // Obtén el motivo de la vista
                    params.put("motivo", Objects.requireNonNull(binding.tietMotivo.getText()).toString());
                    return params;
                }
            };
            // Agrega la solicitud a la cola de solicitudes de Volley
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            politicaReintentos(stringRequest    );
            requestQueue.add(stringRequest);
        }
    }

    /**
     * Se envía el formulario para notificar por email al empresario la justificación de las horas extra del trabajador.
     */
    public void enviarEmailJustificaHorasExtra() {
        obtenerMetodo = Thread.currentThread().getStackTrace()[2]
                .getMethodName();
        if (checkNetworkConnection(this)) {
            // Same shape as enviarEmailEntreTurnos, sent to the overtime justification endpoint.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.fichaje.example/appMovilProd/enviarEmailJustificaHorasExtra2.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (response.equals("Mensaje enviado correctamente")) {
                                Log.i(TAG, "Respuesta 'enviarEmailJustificaHorasExtra': " + response);
                            } else {
                                // Obtener el nombre del método current
                                StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
                                String callingMethod = stackTraceElements[2].getMethodName();
                                obtenerMetodo = obtenerMetodo + "->" + callingMethod;
                                Log.e(TAG, "Respuesta 'enviarEmailJustificaHorasExtra': " + response);
                                obtenerErroresString(response,obtenerMetodo);
                                enviarRegistroErrores();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Obtener el nombre del método current
                            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
                            String callingMethod = stackTraceElements[2].getMethodName();
                            obtenerMetodo = obtenerMetodo + "->" + callingMethod;
                            // Maneja errores aquí
                            Log.e(TAG, "onErrorResponse enviarEmailJustificaHorasExtra: " + error, error);
                            tipoErrorVolley(error);
                            respuestaErrorVolley(error);
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("empleadonombre", nombre);
                    params.put("empleadoapellidos", apellidos);
                    params.put("dni", autuser);
                    params.put("empresanombre", empresanombre);
                    // Obtén el motivo de la vista
                    params.put("motivo", Objects.requireNonNull(binding.tietMotivo.getText()).toString());
                    return params;
                }
            };
            // Agrega la solicitud a la cola de solicitudes de Volley
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            politicaReintentos(stringRequest    );
            requestQueue.add(stringRequest);
        }
    }

    /**
     *
     * @param e VolleyError
     *  Registra en el log el tipo de error de Volley recogido.
     */
    private void tipoErrorVolley(VolleyError e) {
        // Volley's NoConnectionError is a subclass of NetworkError, so it has to be tested before
        // the NetworkError branch or it would be logged under the wider name. Subclasses not
        // listed here fall through without a log line, although respuestaErrorVolley still records
        // them.
        if (e instanceof TimeoutError) {
            Log.e(TAG, "TimeoutError: " + e, e);
        } else if (e instanceof NoConnectionError) {
            Log.e(TAG, "NoConnectionError: " + e, e);
        } else if (e instanceof AuthFailureError) {
            Log.e(TAG, "AuthFailureError: " + e, e);
        } else if (e instanceof ServerError) {
            Log.e(TAG, "ServerError: " + e, e);
        } else if (e instanceof NetworkError) {
            Log.e(TAG, "NetworkError: " + e, e);
        } else if (e instanceof ParseError) {
            Log.e(TAG, "ParseError: " + e, e);
        }
    }

    /**
     * Manejo de errores volley, obtenemos y procesamos la información recogida a la espera de ser guardada.
     * @param error VolleyError
     */
    private void respuestaErrorVolley(VolleyError error) {
        if (error.networkResponse != null) {
            // Aquí puedes acceder al código de estado
            int statusCode = error.networkResponse.statusCode;
            Log.i(TAG, "statusCode: " + statusCode);
            // The error is stored with the status code and then the stored records are sent, in
            // that order.
            obtenerErroresVolley(error, obtenerMetodo, statusCode, error.getCause(), error.getMessage());
            enviarRegistroErrores();
        } else {
            // Sin respuesta de red se registra como tiempo de espera agotado
            int statusCode = 408;
            obtenerErroresVolley(error, obtenerMetodo, statusCode, error.getCause(), error.getMessage());
            enviarRegistroErrores();
        }
    }

    private void obtenerErroresCatch(JSONException JSONe, String obtenerMetodo) {
        CrearAccion crearAccion = new CrearAccion(getApplicationContext());
        GestionarRegistros gestionarRegistros = new GestionarRegistros();

        // The identity and state are read again from preferences on every error, overwriting the
        // activity's fields, so the record matches what is currently saved.
        this.clientecod = sharedPreferencesManager.getClientecod(getApplicationContext());
        this.empleadocod = sharedPreferencesManager.getEmpleadoCod(getApplicationContext());
        //Recoge el autuser del sharedPreferencesManager.
        this.autuser = sharedPreferencesManager.getUsername(getApplicationContext());
        //Recoge el estado del sharedPreferencesManager.
        this.estado = sharedPreferencesManager.getEstado(getApplicationContext());

        // The url built by CrearAccion must exist before GestionarRegistros stores the detail,
        // because it is passed into that call.
        String url = crearAccion.error(this.autuser, this.clientecod, this.empleadocod, this.estado, JSONe, TAG, obtenerMetodo);

        gestionarRegistros.actualizarDetalleErrorCatch(url,getApplicationContext(), this.empleadocod, this.clientecod, this.estado, this.autuser, JSONe, TAG, obtenerMetodo);
    }

    /**
     * Same flow as obtenerErroresCatch, but also carries the HTTP status, cause and message of the
     * Volley error.
     */
    private void obtenerErroresVolley(VolleyError error, String obtenerMetodo, int statusCode, Throwable cause, String errorMsgVolley) {
        CrearAccion crearAccion = new CrearAccion(getApplicationContext());
        GestionarRegistros gestionarRegistros = new GestionarRegistros();

        this.clientecod = sharedPreferencesManager.getClientecod(getApplicationContext());
        this.empleadocod = sharedPreferencesManager.getEmpleadoCod(getApplicationContext());
        //Recoge el autuser del sharedPreferencesManager.
        this.autuser = sharedPreferencesManager.getUsername(getApplicationContext());
        //Recoge el estado del sharedPreferencesManager.
        this.estado = sharedPreferencesManager.getEstado(getApplicationContext());

        String url = crearAccion.errorVolley(this.autuser, this.clientecod, this.empleadocod, this.estado, error, TAG, obtenerMetodo, statusCode, cause, errorMsgVolley);

        gestionarRegistros.actualizarDetalleErrorVolley(url,getApplicationContext(), this.empleadocod, this.clientecod, this.estado, this.autuser, error, TAG, obtenerMetodo, statusCode, cause, errorMsgVolley);
    }

    /**
     * Same flow as obtenerErroresCatch, for a server reply that is not the expected success text.
     */
    private void obtenerErroresString(String error, String obtenerMetodo) {
        CrearAccion crearAccion = new CrearAccion(getApplicationContext());
        GestionarRegistros gestionarRegistros = new GestionarRegistros();

        this.clientecod = sharedPreferencesManager.getClientecod(getApplicationContext());
        this.empleadocod = sharedPreferencesManager.getEmpleadoCod(getApplicationContext());
        //Recoge el autuser del sharedPreferencesManager.
        this.autuser = sharedPreferencesManager.getUsername(getApplicationContext());
        //Recoge el estado del sharedPreferencesManager.
        this.estado = sharedPreferencesManager.getEstado(getApplicationContext());

        String url = crearAccion.errorString(this.autuser, this.clientecod, this.empleadocod, this.estado, error, TAG, obtenerMetodo);

        gestionarRegistros.actualizarDetalleErrorString(url,getApplicationContext(), this.empleadocod, this.clientecod, this.estado, this.autuser, error, TAG, obtenerMetodo);
    }

    /**
     * Función que se encarga de enviar los registros de actividad del usuario al servidor y borrarlos de la base de datos local
     */
    private void enviarRegistroErrores() {
        // Without a connection the records stay in registro_actividad and are sent on a later
        // call.
        if (Principal.checkNetworkConnection(getApplicationContext())){
            // Abre la base de datos SQLite y obtén los registros
            this.empleadocod =  sharedPreferencesManager.getEmpleadoCod(this);

            SQLiteDatabase db = new DbHelper(getApplicationContext()).getWritableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM registro_actividad WHERE empleadocod=?", new String[]{String.valueOf(empleadocod)});
            // The sync and delete run only if at least one row exists for this employee.
            if (cursor.getCount() >= 1) {
                SincronizarRegistros sincronizarRegistros = new SincronizarRegistros();
                sincronizarRegistros.actualizarRegistros(getApplicationContext(), String.valueOf(empleadocod));

                // The local rows for this employee are deleted as soon as actualizarRegistros
                // returns. That call must already have taken what it needs from
                // registro_actividad, or those entries are lost.
                db.delete("registro_actividad", "empleadocod=?", new String[]{String.valueOf(empleadocod)});

                Log.i(TAG, "Registros enviados correctamente");
            } else {
                Log.i(TAG, "No hay registros para enviar");
            }
            // The cursor and database are closed on both paths.
            cursor.close();
            db.close();
        }
    }

}
