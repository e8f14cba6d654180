package es.garderel.ficharbien.view;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.PopupMenu;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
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
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Main screen. It holds the employee and company codes, the shift bounds and the chain of method
 * names used in error reports. It writes the local delay markers to SQLite and runs the server
 * checks for late arrival, between-turns and overtime justification.
 */
public class Principal extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener{
    private static final String TAG = Principal.class.getName();
    private ActivityPrincipalBinding binding;
    int empleadocod;
    int empresacod;
    int empleadohoras;
    /**
     * Method names joined by "->" and passed to obtenerErroresString when a server answer is not
     * recognised. avisoHorasExtra and justificarHorasExtra start a new chain; the response
     * handlers append to whatever is already there.
     */
    String obtenerMetodo;
    sharedPreferences sharedPreferencesManager = new sharedPreferences();
    /**
     * The four shift bounds are read with LocalTime.parse, so they must be ISO times such as
     * "14:00". The literal "false" means the schedule was not obtained, and avisoEntreTurnos then
     * does nothing.
     */
    String horarioMI;
    String horarioMF;
    String horarioTI;
    String horarioTF;
    /**
     * Flag used by avisoEntreTurnos. It is reset to 0 before the rows are read and set to 1 when
     * any local clock-in falls inside the between-turns window.
     */
    int contador;
    /**
     * Stores the local marker for a justified morning delay. It re-reads empleadocod from
     * preferences, which also refreshes the field used by later requests.
     */
    public void realizarFichajeManana() {
        // obtener el código del empleado
        empleadocod = sharedPreferencesManager.getEmpleadoCod(this);

        // Abrir la base de datos en modo escritura
        SQLiteDatabase db = new DbHelper(Principal.this).getWritableDatabase();

        // Buscar un registro en la tabla eventos_retraso_man con el código de empleado
        String selection = "empleadocod = ?";
        String[] selectionArgs = {String.valueOf(empleadocod)};
        // The lookup has no date condition. Once any row exists for this employee nothing more is
        // inserted here, whichever day it is.
        Cursor cursor = db.rawQuery("SELECT empleadocod, eventotipo, eventotimestamp FROM eventos_retraso_man WHERE " + selection, selectionArgs);

        // Verificar si se encontró algún registro
        if (cursor.getCount() == 0) {
            String eventoTipo = "LOGIN";

            // Obtener la fecha y hora actual del sistema
            LocalDateTime dateTime = LocalDateTime.now();

            // Formatear la fecha y hora como una cadena de texto
            String eventoTimestamp = DateTimeFormatter.ofPattern("yyyy-MM-dd").format(dateTime);

            // Crear una nueva instancia de ContentValues
            Log.i(TAG, "empleadocod: " + empleadocod + ", eventotipo: " + eventoTipo + ", eventotimestamp: " + eventoTimestamp);
            // The stored timestamp is the date only, in yyyy-MM-dd form, with no time of day.
            ContentValues values = new ContentValues();
            values.put("empleadocod", empleadocod);
            values.put("eventotipo", eventoTipo);
            values.put("eventotimestamp", eventoTimestamp);

            // Insertar los datos en la tabla "eventos_retraso_man"
            db.insert("eventos_retraso_man", null, values);
            Log.i(TAG, "realizarFichajeManana: " + values);
        }

        // Cerrar el cursor y la base de datos
        cursor.close();
        db.close();
    }

    /**
     * Afternoon version of realizarFichajeManana. It writes to eventos_retraso_tar with the same
     * rule of at most one row per employee.
     */
    public void realizarFichajeTarde() {
        // obtener el código del empleado
        empleadocod = sharedPreferencesManager.getEmpleadoCod(this);

        // Abrir la base de datos en modo escritura
        SQLiteDatabase db = new DbHelper(Principal.this).getWritableDatabase();

        // Buscar un registro en la tabla eventos_retraso_tar con el código de empleado
        String selection = "empleadocod = ?";
        String[] selectionArgs = {String.valueOf(empleadocod)};
        Cursor cursor = db.rawQuery("SELECT empleadocod, eventotipo, eventotimestamp FROM eventos_retraso_tar WHERE " + selection, selectionArgs);
        // Verificar si se encontró algún registro
        if (cursor.getCount() == 0) {
            String eventoTipo = "LOGIN";
            // Obtener la fecha y hora actual del sistema
            LocalDateTime dateTime = LocalDateTime.now();

            // Formatear la fecha y hora como una cadena de texto
            String eventoTimestamp = DateTimeFormatter.ofPattern("yyyy-MM-dd").format(dateTime);

            // Crear una nueva instancia de ContentValues
            Log.i(TAG, "empleadocod: " + empleadocod + ", eventotipo: " + eventoTipo + ", eventotimestamp: " + eventoTimestamp);
            ContentValues values = new ContentValues();
            values.put("empleadocod", empleadocod);
            values.put("eventotipo", eventoTipo);
            values.put("eventotimestamp", eventoTimestamp);

            // Insertar los datos en la tabla "eventos_retraso_tar"
            db.insert("eventos_retraso_tar", null, values);
        }
        // Cerrar el cursor y la base de datos
        cursor.close();
        db.close();
    }
    /**
     * Shows the delay warning when tietOtrosSeacabo holds fewer than 5 characters after trimming;
     * with 5 or more it changes nothing. It re-enables btnTrabajarSeAcabo so the user can submit
     * again.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void avisoRetraso() {
        // Recuperar el valor escrito en el campo tietOtrosSeacabo
        String motivoSeAcaboTiempo = Objects.requireNonNull(binding.tietOtrosSeacabo.getText()).toString().trim();
        if(motivoSeAcaboTiempo.length() < 5){
            binding.btnTrabajarSeAcabo.setEnabled(true);
            binding.tilOtrosSeacabo.setVisibility(View.GONE);
            binding.tietOtrosSeacabo.setVisibility(View.GONE);
            binding.tilMotivo.setVisibility(View.VISIBLE);
            binding.tietMotivo.setVisibility(View.VISIBLE);
            binding.tvAvisoJustifica.setVisibility(View.VISIBLE);
            binding.tvAvisoJustifica.setTextColor(Color.parseColor("#FF0000"));
            binding.tvAvisoJustifica.setTypeface(null, Typeface.BOLD);
            binding.tvAvisoJustifica.setText(R.string.reason_delay);
            // Poner en rojo el borde del campo de motivo
            binding.tilMotivo.setBoxStrokeColor(ContextCompat.getColor(this, R.color.red));
        }
    }
    /**
     * Once the lunch window has passed, checks whether a between-turns clock-in exists and, if
     * not, switches the screen to ask for a reason. It uses the current empleadocod field without
     * re-reading preferences.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void avisoEntreTurnos () {

        // Obteniendo la hora actual del sistema
        LocalTime ahora = LocalTime.now();
        Log.i(TAG, "LocalTime.now: " + ahora);
        // Verificamos que se haya obtenido correctamente el horario
        if ((!horarioMI.equals("false") && !horarioMF.equals("false")) && !horarioTI
                .equals("false") && !horarioTF.equals("false")) {
            // Calcular la hora de fin de entre turnos
            LocalTime localTime = LocalTime.parse(horarioTI);
            // The window ends 60 minutes after the afternoon start; horarioTI "15:00" gives 16:00.
            // Before that time nothing is checked.
            LocalTime finEntreTurnos = localTime.plusMinutes(60);
            if (ahora.isAfter(finEntreTurnos)) {
                Log.i(TAG, "comprobar que hay un fichaje entre turnos");
                // Comprobar en la base de datos si hay un fichaje entre turnos
                // Abrir la base de datos en modo escritura
                SQLiteDatabase db = new DbHelper(Principal.this).getWritableDatabase();
                // Buscar un registro en la tabla eventos_seacabo con el código de empleado
                String selection = "empleadocod = ?";
                String[] selectionArgs = {String.valueOf(empleadocod)};
                // Column 3 is "time". It is parsed below with the pattern HH:mm, so stored values
                // need two-digit hours and minutes or parsing throws.
                Cursor cursor = db.rawQuery("SELECT empleadocod, eventotipo, eventotimestamp, time FROM eventos_seacabo WHERE " + selection, selectionArgs);
                // Verificar si se encontró algún registro
                contador = 0;
                // The do-while is entered only when there is at least one row, so moveToFirst
                // always lands on a record.
                if (cursor.getCount() > 0) {
                    // Mover el cursor al primer registro
                    cursor.moveToFirst();
                    // Bucle para recorrer todos los registros encontrados
                    do {
                        // Obtener la hora en formato de cadena de texto
                        String horaCadena = cursor.getString(3);
                        // Convertir la hora en formato de cadena de texto a objeto LocalTime
                        LocalTime hora = LocalTime.parse(horaCadena, DateTimeFormatter.ofPattern("HH:mm"));
                        // Calcular la hora de inicio de entre turnos
                        LocalTime finMañana = LocalTime.parse(horarioMF);
                        // The window opens 60 minutes before the morning end; horarioMF "14:00"
                        // gives 13:00. With horarioTI "15:00", only times strictly between 13:00
                        // and 16:00 count, so a clock-in at exactly 13:00 or 16:00 does not.
                        LocalTime inicioEntreTurnos = finMañana.minusMinutes(60);
                        // Comprobar si la hora del fichaje es posterior a la hora de inicio de entre turnos y anterior a la hora de fin de entre turnos
                        if (hora.isAfter(inicioEntreTurnos) && hora.isBefore(finEntreTurnos)) {
                            Log.i(TAG, "el fichaje es entre turnos: " + horaCadena);
                            contador = 1;
                        } else {
                            Log.i(TAG, "el fichaje no es entre turnos: " + horaCadena);
                        }
                    } while (cursor.moveToNext());
                    // One matching row is enough. The warning appears only if none of the rows
                    // fell inside the window.
                    if (contador == 0) {
                        avisoEntreTurnosCampos();
                    }
                } else { // no se encontró ningún registro
                    // Comprobar si hay conexión a internet
                    if (checkNetworkConnection(getApplicationContext())) {
                        // Si hay conexión a internet, verificar en la BD del servidor si hay un fichaje entre turnos
                        avisoEntreTurnosConConexion(new VolleyCallBack() {
                            // The callback is empty here, because the server handler updates the
                            // screen itself.
                            @Override
                            public void onSuccess() {
                            }
                        });
                    } else {
                        // Offline with no local rows, no clock-in is assumed and the warning is
                        // shown directly.
                        Log.i(TAG, "no hay un fichaje entre turnos");
                        // No hay conexión a internet se muestra el aviso de fuera de tiempo de entre turnos
                        avisoEntreTurnosCampos();
                    }
                }
                cursor.close();
                db.close();
            }
        }
    }
    // Método para mostrar el aviso de fuera de tiempo de fichaje entre turnos
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void avisoEntreTurnosCampos() {
        // Replaces the normal close button and spinners with btnSeAcaboEntreTurnos and
        // spinnerFinJornadaET, and shows the reason field with a red border.
        binding.btnTrabajarSeAcabo.setVisibility(View.GONE);
        binding.btnSeAcaboEntreTurnos.setVisibility(View.VISIBLE);
        binding.spinnerUbicacion.setVisibility(View.GONE);
        binding.spinnerFinJornada.setVisibility(View.GONE);
        binding.spinnerFinJornadaHE.setVisibility(View.GONE);
        binding.spinnerFinJornadaET.setVisibility(View.VISIBLE);
        binding.tilOtrosSeacabo.setVisibility(View.GONE);
        binding.tietOtrosSeacabo.setVisibility(View.GONE);
        binding.tilMotivo.setVisibility(View.VISIBLE);
        binding.tietMotivo.setVisibility(View.VISIBLE);
        binding.tvAvisoJustifica.setVisibility(View.VISIBLE);
        binding.tvAvisoJustifica.setTextColor(Color.parseColor("#FF0000"));
        binding.tvAvisoJustifica.setTypeface(null, Typeface.BOLD);
        binding.tvAvisoJustifica.setText(R.string.signing_between_turns);
        // Poner en rojo el borde del campo de motivo
        binding.tilMotivo.setBoxStrokeColor(ContextCompat.getColor(this, R.color.red));
    }

    // Método para comprobar si hay un fichaje entre turnos y mostrar el aviso de fuera de tiempo de fichaje entre turnos
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void avisoEntreTurnosConConexion(final VolleyCallBack callBack) {
        // Hacer una solicitud al servidor para verificar si hay que justificar el fichaje entre turnos
        String url = "https://servidor.example/appMovilProd/justificarEntreTurnos2.php";
        // Asks the server whether the between-turns clock-in must be justified. Only the three
        // answers below are recognised. The comparison is exact, so text differing in case or
        // spacing goes to the error branch.
        final StringRequest[] stringRequest = new StringRequest[]{new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Verificar la respuesta del servidor
                if (response.equals("Debe justificar")) {
                    // Si el servidor responde que debe justificar, mostrar el aviso de fuera de tiempo de fichaje entre turnos
                    avisoEntreTurnosCampos();
                    // The callback runs only for recognised answers. After an unrecognised answer
                    // or a network error it is never called.
                    callBack.onSuccess();
                } else if (response.equals("No necesita justificar") || response.equals("No tiene horario de mañana o tarde") ) {
                    // Si el servidor responde que no necesita justificar, no se muestra el aviso
                    Log.i(TAG, "Respuesta avisoEntreTurnosConConexion: " + response);
                    callBack.onSuccess();
                } else {
                    StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
                    // Appends the method name from stack frame 2 to the existing chain rather than
                    // starting a new one.
                    obtenerMetodo += "->" + stackTraceElements[2].getMethodName();
                    // Si el servidor devuelve un error, mostrar un mensaje de error
                    Log.e(TAG, "Respuesta 'avisoEntreTurnosConConexion': " + response);
                    binding.tvCargandoPrincipal.setText(R.string.error_loading);
                    binding.btnActualizarPrincipal.setVisibility(View.VISIBLE);
                    obtenerErroresString(response, obtenerMetodo);
                    enviarRegistroErrores();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
                obtenerMetodo += "->" + stackTraceElements[2].getMethodName();
                // Si hay un error de conexión, mostrar un mensaje de error
                Log.e(TAG, "onErrorResponse avisoEntreTurnosConConexion: " + error, error);
                // The network error is handed to tipoErrorVolley and respuestaErrorVolley. The
                // refresh button is shown so the user can retry.
                tipoErrorVolley(error);
                binding.tvCargandoPrincipal.setText(R.string.error_loading);
                binding.btnActualizarPrincipal.setVisibility(View.VISIBLE);
                respuestaErrorVolley(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Sent as a form field holding the code in decimal text.
                params.put("empleadocod", String.valueOf(empleadocod));
                return params;
            }
        }};
        // Configurar el objeto RequestQueue de Volley
        RequestQueue requestQueue = Volley.newRequestQueue(this);

        // Llamar al método politicaReintentos para configurar la política de reintentos para el objeto StringRequest
        politicaReintentos(stringRequest[0]);
        // Enviar la petición utilizando el objeto RequestQueue con la nueva política de reintentos
        requestQueue.add(stringRequest[0]);
    }
    /**
     * Records the morning delay only when tietMotivo holds at least 5 characters after trimming.
     * Otherwise it highlights the reason field and re-enables btnTrabajarSeAcabo.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void justificaRetrasoManana() {
        // Recuperar el valor escrito en el campo tietMotivo
        String motivoSeAcaboTiempo = Objects.requireNonNull(binding.tietMotivo.getText()).toString().trim();
        if (motivoSeAcaboTiempo.length() < 5) {
            binding.btnTrabajarSeAcabo.setEnabled(true);
            binding.tilOtrosSeacabo.setVisibility(View.GONE);
            binding.tietOtrosSeacabo.setVisibility(View.GONE);
            binding.tilMotivo.setVisibility(View.VISIBLE);
            binding.tietMotivo.setVisibility(View.VISIBLE);
            binding.tvMotivoCierre.setVisibility(View.VISIBLE);
            binding.tvMotivoCierre.setTextColor(Color.parseColor("#FF0000"));
            binding.tvMotivoCierre.setTypeface(null, Typeface.BOLD);
            binding.tvMotivoCierre.setText(R.string.reason_for_delay);
            // Poner en rojo el borde del campo de motivo
            binding.tilMotivo.setBoxStrokeColor(ContextCompat.getColor(this, R.color.red));
        } else {
            // Disabled before the insert starts. In this method it is re-enabled only by the
            // short-reason branch.
            binding.btnTrabajarSeAcabo.setEnabled(false);
            insertarEventoATrabajarConMotivo(new VolleyCallBack() {
                @Override
                public void onSuccess() {
                    // The local marker and the email run only from the insert's onSuccess. They
                    // follow the insert and do not happen if it never calls back.
                    realizarFichajeManana();
                    enviarEmailRetrasoManana();
                }
            });
        }
    }
    /**
     * Same rule as justificaRetrasoManana, but it stores the afternoon marker and sends the
     * afternoon email.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void justificaRetrasoTarde () {
        String motivoSeAcaboTiempo = Objects.requireNonNull(binding.tietMotivo.getText()).toString().trim();
        if(motivoSeAcaboTiempo.length() < 5){
            binding.btnTrabajarSeAcabo.setEnabled(true);
            binding.tilOtrosSeacabo.setVisibility(View.GONE);
            binding.tietOtrosSeacabo.setVisibility(View.GONE);
            binding.tilMotivo.setVisibility(View.VISIBLE);
            binding.tietMotivo.setVisibility(View.VISIBLE);
            binding.tvMotivoCierre.setVisibility(View.VISIBLE);
            binding.tvMotivoCierre.setTextColor(Color.parseColor("#FF0000"));
            binding.tvMotivoCierre.setTypeface(null, Typeface.BOLD);
            binding.tvMotivoCierre.setText(R.string.reason_for_delay);
            // Poner en rojo el borde del campo de motivo
            binding.tilMotivo.setBoxStrokeColor(ContextCompat.getColor(this, R.color.red));
        } else {
            binding.btnTrabajarSeAcabo.setEnabled(false);
            insertarEventoATrabajarConMotivo(new VolleyCallBack() {
                @Override
                public void onSuccess() {
                    realizarFichajeTarde();
                    enviarEmailRetrasoTarde();
                }
            });
        }
    }
    /**
     * Submits the between-turns reason once tietMotivo holds at least 5 characters after trimming.
     * The email is sent only from the insert's onSuccess.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void justificarFichajeEntreTurnos() {
        // Obtener el texto introducido en el campo tietMotivo
        String motivoSeAcaboTiempo = Objects.requireNonNull(binding.tietMotivo.getText()).toString().trim();
        // Si el texto tiene menos de 5 caracteres, mostrar un mensaje de error
        if (motivoSeAcaboTiempo.length() < 5) {
            binding.spinnerFinJornadaET.setVisibility(View.VISIBLE);
            binding.tilMotivo.setVisibility(View.VISIBLE);
            binding.tietMotivo.setVisibility(View.VISIBLE);
            binding.tvMotivoCierre.setVisibility(View.VISIBLE);
            binding.tvMotivoCierre.setTextColor(Color.parseColor("#FF0000"));
            binding.tvMotivoCierre.setTypeface(null, Typeface.BOLD);
            binding.tvMotivoCierre.setText(R.string.justify_between_turns);
            // Poner en rojo el borde del campo de motivo
            binding.tilMotivo.setBoxStrokeColor(ContextCompat.getColor(this, R.color.red));
        } else {
            binding.btnTrabajarSeAcabo.setEnabled(true);
            // Insertar el evento de salida entre turnos con su motivo
            insertarEventoSeAcaboEntreTurnos(new VolleyCallBack() {
                @Override
                public void onSuccess() {
                    enviarEmailEntreTurnos();
                }
            });
        }
    }

    /**
     * Asks the server whether overtime must be justified, sending empleadocod, empresacod and
     * empleadohoras. If so, it swaps in btnSeAcaboHE, spinnerFinJornadaHE and the red reason
     * field. Offline it skips the check and calls the callback at once. It starts a new
     * obtenerMetodo chain.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void avisoHorasExtra(final VolleyCallBack callBack) {
        // Obtenemos nombre de método
        StackTraceElement[] stackTraceElements =
                Thread.currentThread().getStackTrace();
        obtenerMetodo = stackTraceElements[2].getMethodName();
        // Comprobar que existe conexión
        if (checkNetworkConnection(this)) {
            // Hacer una solicitud al servidor para verificar si necesita justificar las horas extras
            String url = "https://servidor.example/appMovilProd/justificarHorasExtra2.php";
            final StringRequest[] stringRequest = new StringRequest[]{new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Verificar la respuesta del servidor
                    if (response.equals("Debe justificar")) {
                        // Si el servidor responde que hay que justificar, mostrar el aviso de horas extras
                        Log.i(TAG, "Respuesta horasExtra: " + response);
                        binding.btnTrabajarSeAcabo.setVisibility(View.GONE);
                        binding.btnSeAcaboEntreTurnos.setVisibility(View.GONE);
                        binding.spinnerUbicacion.setVisibility(View.GONE);
                        binding.spinnerFinJornada.setVisibility(View.GONE);
                        binding.spinnerFinJornadaET.setVisibility(View.GONE);
                        binding.tilOtrosSeacabo.setVisibility(View.GONE);
                        binding.tietOtrosSeacabo.setVisibility(View.GONE);
                        binding.btnSeAcaboHE.setVisibility(View.VISIBLE);
                        binding.spinnerFinJornadaHE.setVisibility(View.VISIBLE);
                        binding.tilMotivo.setVisibility(View.VISIBLE);
                        binding.tietMotivo.setVisibility(View.VISIBLE);
                        binding.tvAvisoJustifica.setVisibility(View.VISIBLE);
                        binding.tvAvisoJustifica.setTextColor(Color.parseColor("#FF0000"));
                        binding.tvAvisoJustifica.setTypeface(null, Typeface.BOLD);
                        binding.tvAvisoJustifica.setText(R.string.exceeded_working_day);
                        // Poner en rojo el borde del campo de motivo
                        binding.tilMotivo.setBoxStrokeColor(ContextCompat.getColor(Principal.this, R.color.red));
                        // The callback runs after the overtime fields are shown. After an
                        // unrecognised answer or a network error it is not called.
                        callBack.onSuccess();
                    } else if (response.equals("No necesita justificar")) {
                        // Si el servidor responde que no se necesita justificar, continuar sin aviso
                        Log.i(TAG, "Respuesta horasExtra: " + response);
                        callBack.onSuccess();
                    } else {
                        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
                        obtenerMetodo += "->" + stackTraceElements[2].getMethodName();
                        // Si el servidor devuelve un error, mostrar un mensaje de error
                        Log.e(TAG, "Respuesta 'horasExtra': " + response);
                        binding.tvCargandoPrincipal.setText(R.string.error_loading);
                        binding.btnActualizarPrincipal.setVisibility(View.VISIBLE);
                        obtenerErroresString(response, obtenerMetodo);
                        enviarRegistroErrores();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
                    obtenerMetodo += "->" + stackTraceElements[2].getMethodName();
                    // Si hay un error de conexión, mostrar un mensaje de error
                    Log.e(TAG, "onErrorResponse horasExtra: " + error, error);
                    tipoErrorVolley(error);
                    binding.tvCargandoPrincipal.setText(R.string.error_loading);
                    binding.btnActualizarPrincipal.setVisibility(View.VISIBLE);
                    respuestaErrorVolley(error);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("empleadocod", String.valueOf(empleadocod));
                    params.put("empresacod", String.valueOf(empresacod));
                    params.put("empleadohoras", String.valueOf(empleadohoras));
                    return params;
                }
            }};

            // Configurar el objeto RequestQueue de Volley
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            // Llamar al método politicaReintentos para configurar la política de reintentos para el objeto StringRequest
            politicaReintentos(stringRequest[0]);
            // Enviar la petición utilizando el objeto RequestQueue con la nueva política de reintentos
            requestQueue.add(stringRequest[0]);
        } else {
            // No hay conexión a internet, continuar con el siguiente paso
            callBack.onSuccess();
        }
    }
    // Función para justificar las horas extras
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void justificarHorasExtra(final VolleyCallBack callBack) {
        // Obtenemos nombre de método
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        // Closes the working day. Online, the server answer chooses between the overtime close,
        // which needs a reason of at least 5 characters, and the normal close. Offline, the
        // overtime close event is inserted with no server check and no reason length check.
        obtenerMetodo = stackTraceElements[2].getMethodName();
        // Verificar si hay conexión a internet
        if (checkNetworkConnection(this)) {
            // Hidden again at the end of onResponse, whichever answer came back.
            binding.progressBarFichar.setVisibility(View.VISIBLE);
            // Hacer una solicitud al servidor para verificar si necesita justificar las horas extras
            String url = "https://servidor.example/appMovilProd/justificarHorasExtra2.php";
            final StringRequest[] stringRequest = new StringRequest[]{new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Verificar la respuesta del servidor
                    if (response.equals("Debe justificar")) {
                        // With a short reason the fields are only shown for the user to fill in,
                        // and nothing is inserted yet.
                        if (Objects.requireNonNull(binding.tietMotivo.getText()).toString().trim().length() < 5) {
                            // Mostrar los campos para justificar las horas extras
                            Log.i(TAG, "Respuesta justificarHorasExtra: " + response);
                            binding.btnSeAcaboHE.setEnabled(true);
                            // Configurar las vistas correspondientes para justificar las horas extras
                            binding.btnTrabajarSeAcabo.setVisibility(View.GONE);
                            binding.btnSeAcaboHE.setVisibility(View.VISIBLE);
                            binding.spinnerUbicacion.setVisibility(View.GONE);
                            binding.spinnerFinJornada.setVisibility(View.GONE);
                            binding.spinnerFinJornadaHE.setVisibility(View.VISIBLE);
                            binding.tilOtrosSeacabo.setVisibility(View.GONE);
                            binding.tietOtrosSeacabo.setVisibility(View.GONE);
                            binding.tilMotivo.setVisibility(View.VISIBLE);
                            binding.tietMotivo.setVisibility(View.VISIBLE);
                            binding.tvMotivoCierre.setVisibility(View.VISIBLE);
                            binding.tvMotivoCierre.setTextColor(Color.parseColor("#FF0000"));
                            binding.tvMotivoCierre.setTypeface(null, Typeface.BOLD);
                            binding.tvMotivoCierre.setText(R.string.justify_overtime);
                            // Poner en rojo el borde del campo de motivo
                            binding.tilMotivo.setBoxStrokeColor(ContextCompat.getColor(Principal.this, R.color.red));
                        } else {
                            // Disabled before the overtime insert starts. The email is sent only
                            // from that insert's onSuccess.
                            binding.btnTrabajarSeAcabo.setEnabled(false);
                            Log.i(TAG, "Respuesta justificarHorasExtra: " + response);
                            // Continuar con el siguiente paso
                            insertarEventoSeAcaboHorasExtra (new VolleyCallBack() {
                                @Override
                                public void onSuccess() {
                                    // Cuando finaliza la inserción, se envía el correo
                                    enviarEmailJustificaHorasExtra();
                                }
                            });
                        }
                        // Runs straight after starting the insert without waiting for it. It also
                        // runs when the reason was too short and nothing was inserted.
                        callBack.onSuccess();
                    } else if (response.equals("No necesita justificar")) {
                        // No es necesario justificar las horas extras, continuar con el siguiente paso
                        Log.i(TAG, "Respuesta justificarHorasExtra: " + response);
                        // With no overtime to justify, the normal close event is recorded, and its
                        // completion is ignored.
                        insertarEventoSeAcabo (new VolleyCallBack() {
                            @Override
                            public void onSuccess() {
                            }
                        });
                        callBack.onSuccess();
                    } else {
                        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
                        obtenerMetodo += "->" + stackTraceElements[2].getMethodName();
                        // Mostrar mensaje de error al usuario
                        Log.e(TAG, "Respuesta 'justificarHorasExtra': " + response);
                        binding.tvCargandoPrincipal.setText(R.string.error_loading);
                        binding.btnActualizarPrincipal.setVisibility(View.VISIBLE);
                        obtenerErroresString(response, obtenerMetodo);
                        enviarRegistroErrores();
                    }
                    binding.progressBarFichar.setVisibility(View.GONE);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
                    obtenerMetodo += "->" + stackTraceElements[2].getMethodName();
                    // Si hay un error de conexión, mostrar un mensaje de error
                    Log.e(TAG, "onErrorResponse justificarHorasExtra: " + error, error);
                    tipoErrorVolley(error);
                    binding.tvCargandoPrincipal.setText(R.string.error_loading);
                    binding.btnActualizarPrincipal.setVisibility(View.VISIBLE);
                    respuestaErrorVolley(error);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("empleadocod", String.valueOf(empleadocod));
                    params.put("empresacod", String.valueOf(empresacod));
                    params.put("empleadohoras", String.valueOf(empleadohoras));
                    return params;
                }
            }};

            // Configurar el objeto RequestQueue de Volley
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            // Llamar al método politicaReintentos para configurar la política de reintentos para el objeto StringRequest
            politicaReintentos(stringRequest[0]);
            // Enviar la petición utilizando el objeto RequestQueue con la nueva política de reintentos
            requestQueue.add(stringRequest[0]);
        } else {
            // No hay conexión a internet, continuar con el siguiente paso
            insertarEventoSeAcaboHorasExtra (new VolleyCallBack() {
                @Override
                public void onSuccess() {
                }
            });
            // Called at once, not after the offline insert finishes.
            callBack.onSuccess();
        }
    }
}
