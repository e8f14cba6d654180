package es.garderel.ficharbien.view;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.util.Log;
import android.view.View;
import android.widget.PopupMenu;

import androidx.appcompat.app.AppCompatActivity;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import es.garderel.ficharbien.R;
import es.garderel.ficharbien.databinding.ActivityPrincipalBinding;
import es.garderel.ficharbien.generadorIdLog.ActualizacionTiempo;
import es.garderel.ficharbien.provider.DbHelper;
import es.garderel.ficharbien.registrosLog.CrearAccion;
import es.garderel.ficharbien.registrosLog.CrearRegistro;
import es.garderel.ficharbien.registrosLog.GestionarRegistros;
import es.garderel.ficharbien.registrosLog.SincronizarRegistros;
import es.garderel.ficharbien.shared.sharedPreferences;
import es.garderel.ficharbien.volley.VolleyCallBack;
import es.garderel.ficharbien.volley.VolleyCallBack2;
import es.garderel.ficharbien.volley.VolleyCallBackHorarios;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main screen. It runs the sync chain in syncALL and logs work, pause, continue and finish actions
 * for the employee stored in preferences.
 */
public class Principal extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {
    //Creamos las preferencias compartidas
    sharedPreferences sharedPreferencesManager = new sharedPreferences();

    //Inicializamos las variables diseñadas para el envio de errores
    private static final String TAG = Principal.class.getSimpleName();
    /**
     * Shared by all methods: each entry point overwrites it, and error listeners append to the
     * value it has when they fire.
     */
    String obtenerMetodo;

    //Inicializamos las variables
    private ActivityPrincipalBinding binding;
    int estado;
    int empleadocod;
    int clientecod;
    String autuser;
    String url;
    String fecha;
    /**
     * Set only inside the obt.get callback in syncALL, and null until then.
     */
    String horarioMI, horarioMF, horarioTI, horarioTF;
    //Inicializamos ObtenerHorarios para obtener los horarios del empleado
    ObtenerHorarios obt = new ObtenerHorarios();

    /**
     * Starts as true until checkConnectivity or comprobandoConexion sets it.
     */
    boolean isConnected = true;
    private boolean monitoringConnectivity = false;


    public void syncServidorFechaUltSinc(VolleyCallBack callBack, String json) {
        // The index counts frames from the top of the stack, so moving this call into a helper
        // method changes which method name gets recorded.
        obtenerMetodo = Thread.currentThread().getStackTrace()[2].getMethodName();//Obtenemos el nombre del método
        if (checkNetworkConnection(this)) {
            StringRequest request;
            //Envía el json al servidor
            request = new StringRequest(Request.Method.POST, "https://sync.example/appMovilProd/syncFechaUlt2.php", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i(TAG, "Última fecha sincronizada");
                    //Borramos de la BD de la App
                    DbHelper helper = new DbHelper(Principal.this);
                    SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
                    empleadocod = sharedPreferencesManager.getEmpleadoCod(Principal.this);
                    // Any successful response deletes the employee's rows, whatever the body says.
                    // Rows are removed only after the server has answered.
                    sqLiteDatabase.delete("fecha_ult_sinc", "empleadocod=?", new String[]{String.valueOf(empleadocod)});
                    sqLiteDatabase.close();
                    callBack.onSuccess();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    //En caso de fallo al enviar el json al servidor
                    StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
                    // The frame is taken inside the Volley error callback, so the appended name
                    // comes from the delivery path, not from syncServidorFechaUltSinc.
                    obtenerMetodo = obtenerMetodo + "->" + stackTrace[2].getMethodName();//Obtenemos el nombre del método
                    Log.e(TAG, "onErrorResponse syncServidorFechaUltSinc: " + error, error);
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
            RequestQueue requestQueue;
            requestQueue = Volley.newRequestQueue(this);
            // Only this request gets the custom retry policy; syncServidorAccesosIP keeps Volley's
            // default.
            politicaReintentos(request);
            requestQueue.add(request);
        } else {
            // Without a network the callback still fires so the calling chain keeps going. The
            // local fecha_ult_sinc rows are kept for a later sync.
            callBack.onSuccess();
        }
    }


    public void sincronizarAccesosIP() throws JSONException {
        obtenerMetodo = Thread.currentThread().getStackTrace()[2].getMethodName();//Obtenemos el nombre del método
        empleadocod = sharedPreferencesManager.getEmpleadoCod(this);
        //Obtenemos los datos de la BD de la App
        DbHelper helper = new DbHelper(getApplicationContext());
        SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT clientecod, empresacod, empleadocod, auttipocuenta, aipremoteaddr, " +
                " aipso, aipfecha, aipnombrepagina, aiptipo, aiptiempocarga, aipappandroid, aipestado" +
                " FROM accesos_ip " +
                "WHERE empleadocod=?", new String[]{String.valueOf(empleadocod)});
        // An empty accesos_ip table sends nothing and no callback runs.
        if (cursor.moveToFirst()) {
            //Modificar el string de salida
            JSONObject jsonRootObject = new JSONObject();
            JSONArray jsonArrayAccesoIP = new JSONArray();
            do {
                JSONObject jsonDataAccesoIP = new JSONObject();
                //DATOS VALIDOS PASADOS A JSON
                String clienteCod = cursor.getString(0);
                String empresaCod = cursor.getString(1);
                String autTipo = cursor.getString(3);
                String aipRemoteaddr = cursor.getString(4);
                String aipSo = cursor.getString(5);
                String aipFecha = cursor.getString(6);
                String aipNombrePagina = cursor.getString(7);
                String aipTipo = cursor.getString(8);
                String aipTiempoCarga = cursor.getString(9);
                String aipAppAndroid = cursor.getString(10);
                String aipEstado = cursor.getString(11);
                //Añadimos la información de los accesos IP a json
                jsonDataAccesoIP.put("clientecod", clienteCod);
                jsonDataAccesoIP.put("empresacod", empresaCod);
                // The value comes from preferences, not from column 2. It matches that column
                // because the WHERE clause filters on it.
                jsonDataAccesoIP.put("empleadocod", empleadocod);
                jsonDataAccesoIP.put("auttipocuenta", autTipo);
                jsonDataAccesoIP.put("aipremoteaddr", aipRemoteaddr);
                jsonDataAccesoIP.put("aipso", aipSo);
                jsonDataAccesoIP.put("aipfecha", aipFecha);
                jsonDataAccesoIP.put("aipnombrepagina", aipNombrePagina);
                jsonDataAccesoIP.put("aiptipo", aipTipo);
                jsonDataAccesoIP.put("aiptiempocarga", aipTiempoCarga);
                jsonDataAccesoIP.put("aipappandroid", aipAppAndroid);
                jsonDataAccesoIP.put("aipestado", aipEstado);
                //Añadimos jsonDataAccesoIP al array jsonArrayAccesoIP
                jsonArrayAccesoIP.put(jsonDataAccesoIP);
                // The same array object is put under the same key on every pass, so the root ends
                // up holding every row.
                try {
                    //Ponemos jsonArrayAccesoIP en el jsonRootObject
                    jsonRootObject.put("syncAccesosIP", jsonArrayAccesoIP);
                } catch (JSONException e) {
                    Log.e(TAG, "catch sincronizarAccesosIP: " + e, e);
                    obtenerErroresCatch(e, obtenerMetodo);
                    enviarRegistroErrores();
                }
            } while (cursor.moveToNext());
            //Convertir el json en String
            String jsonString = jsonRootObject.toString();
            Log.i(TAG, "JSON String sincAccesosIP: " + jsonString);
            // Success deletes the rows in the response listener, so nothing else is needed here.
            syncServidorAccesosIP(new VolleyCallBack() {
                @Override
                public void onSuccess() {
                }
            }, jsonString);
        }
        cursor.close();
        // The response listener opens its own helper, so closing here does not affect the later
        // delete.
        sqLiteDatabase.close();
    }

    public void syncServidorAccesosIP(VolleyCallBack callBack, String json) {
        obtenerMetodo = Thread.currentThread().getStackTrace()[2].getMethodName();//Obtenemos el nombre del método
        if (checkNetworkConnection(getApplicationContext())) {
            StringRequest request;
            request = new StringRequest(Request.Method.POST, "https://sync.example/appMovilProd/syncAccesosIP2.php", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i(TAG, "syncServidorAccesosIP: " + response);
                    //Borramos de la BD de la App
                    DbHelper helper = new DbHelper(getApplicationContext());
                    SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
                    empleadocod = sharedPreferencesManager.getEmpleadoCod(getApplicationContext());
                    sqLiteDatabase.delete("accesos_ip", "empleadocod=?", new String[]{String.valueOf(empleadocod)});
                    sqLiteDatabase.close();
                    callBack.onSuccess();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
                    obtenerMetodo = obtenerMetodo + "->" + stackTrace[2].getMethodName();//Obtenemos el nombre del método
                    Log.e(TAG, "onErrorResponse syncServidorAccesosIP: " + error, error);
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
            RequestQueue requestQueue;
            requestQueue = Volley.newRequestQueue(getApplicationContext());
            requestQueue.add(request);
        } else {
            callBack.onSuccess();
        }
    }

    /**
     * Volley grows the timeout by timeout times the multiplier on each retry, so 1f doubles it: 5
     * s, then 10 s, then 20 s. That is up to three attempts and about 35 s before onErrorResponse
     * fires.
     */
    public void politicaReintentos(StringRequest request) {
        //Politica de reintentos, en 5 segundos que espere comprobar la respuesta.
        int socketTimeout = 5000;
        //En la respuesta que reintente 2 veces
        int maxRetries = 2;
        //Multiplicador para espere más tiempo
        float backoffMultiplier = 1f;

        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, maxRetries, backoffMultiplier);
        request.setRetryPolicy(policy);
    }

    /**
     * This is true while the network is still connecting too, so a request can still fail and
     * reach the error listener.
     */
    public static boolean checkNetworkConnection(Context context) {
        //Verificamos si tenemos Internet
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo;
        networkInfo = connectivityManager.getActiveNetworkInfo();

        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * Returns the stored password only when PASSWORD_KEY exists in the preferences, otherwise
     * null. The key is checked separately from how getPassword reads the value.
     */
    public String cargarDatos(String PASSWORD_KEY) {
        //Cargamos los datos guardados en shared preferences
        String psw = sharedPreferencesManager.getPassword(this);
        SharedPreferences sharedPreferences = sharedPreferencesManager.getSharedPreferences(this);
        if (sharedPreferences.contains(PASSWORD_KEY)) {
            return psw;
        }
        return null;
    }

    /**
     * Both runnables are queued on the UI thread in order, so the buttons are hidden before
     * syncALL starts.
     */
    private void comprobandoConexion() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //Se esconden los botones
                binding.btnTrabajarSeAcabo.setVisibility(View.GONE);
                binding.btnPausaContinuar.setVisibility(View.GONE);
            }
        });
        isConnected = true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //Llamamos al método syncALL
                syncALL();
            }
        });
    }

    /**
     * connectivityCallback is registered in both branches. Only the offline branch starts syncALL
     * and sets monitoringConnectivity.
     */
    private void checkConnectivity() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        if (!isConnected) {
            Log.i(TAG, "SIN NETWORK!");
            NetworkRequest networkRequest = new NetworkRequest.Builder()
                    .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .build();
            connectivityManager.registerNetworkCallback(networkRequest, connectivityCallback);
            // Runs even without a network; the shown sync methods call onSuccess at once when
            // offline, so the chain proceeds on local data.
            syncALL();
            monitoringConnectivity = true;
        } else {
            Log.i(TAG, "CON NETWORK!");
            NetworkRequest networkRequest = new NetworkRequest.Builder()
                    .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .build();
            connectivityManager.registerNetworkCallback(networkRequest, connectivityCallback);
            monitoringConnectivity = false;
        }
    }

    /**
     * Preferences are re-read on each call, so values changed elsewhere are used. The caller's
     * method name travels with the action into the log.
     */
    public void pausaLog() {
        CrearAccion cAccion = new CrearAccion(this);
        GestionarRegistros gAccion = new GestionarRegistros();
        //Obtenemos las variables de las shared preferences
        clientecod = sharedPreferencesManager.getClientecod(this);
        empleadocod = sharedPreferencesManager.getEmpleadoCod(this);
        autuser = sharedPreferencesManager.getUsername(this);
        estado = sharedPreferencesManager.getEstado(this);

        obtenerMetodo = Thread.currentThread().getStackTrace()[2].getMethodName();//Obtenemos el nombre del método
        //Creamos una matriz de datos para saber en la BD que acción concreta se está realizando
        String aEjecutar = cAccion.crearPausa(autuser, clientecod, empleadocod, estado, TAG, obtenerMetodo);
        // "pausa" is the label stored with the detail; the four log methods differ only in this
        // label and the CrearAccion method used.
        gAccion.actualizarDetalle(aEjecutar, this, empleadocod, clientecod, "pausa", estado, autuser, TAG, obtenerMetodo);
    }

    public void continuarLog() {
        CrearAccion cAccion = new CrearAccion(this);
        GestionarRegistros gAccion = new GestionarRegistros();
        //Obtenemos las variables de las shared preferences
        clientecod = sharedPreferencesManager.getClientecod(this);
        empleadocod = sharedPreferencesManager.getEmpleadoCod(this);
        autuser = sharedPreferencesManager.getUsername(this);
        estado = sharedPreferencesManager.getEstado(this);

        obtenerMetodo = Thread.currentThread().getStackTrace()[2].getMethodName();//Obtenemos el nombre del método
        //Creamos una matriz de datos para saber en la BD que acción concreta se está realizando
        String aEjecutar = cAccion.crearContinuar(autuser, clientecod, empleadocod, estado, TAG, obtenerMetodo);
        // Same flow as pausaLog with the "continuar" label.
        gAccion.actualizarDetalle(aEjecutar, this, empleadocod, clientecod, "continuar", estado, autuser, TAG, obtenerMetodo);
    }

    public void acaboLog() {
        CrearAccion cAccion = new CrearAccion(this);
        GestionarRegistros gAccion = new GestionarRegistros();
        //Obtenemos las variables de las shared preferences
        clientecod = sharedPreferencesManager.getClientecod(this);
        empleadocod = sharedPreferencesManager.getEmpleadoCod(this);
        autuser = sharedPreferencesManager.getUsername(this);
        estado = sharedPreferencesManager.getEstado(this);

        obtenerMetodo = Thread.currentThread().getStackTrace()[2].getMethodName();//Obtenemos el nombre del método
        //Creamos una matriz de datos para saber en la BD que acción concreta se está realizando
        String aEjecutar = cAccion.crearAcabo(autuser, clientecod, empleadocod, estado, TAG, obtenerMetodo);
        // Same flow as pausaLog with the "acabo" label.
        gAccion.actualizarDetalle(aEjecutar, this, empleadocod, clientecod, "acabo", estado, autuser, TAG, obtenerMetodo);
    }

    public void trabajoLog() {
        CrearAccion cAccion = new CrearAccion(this);
        GestionarRegistros gAccion = new GestionarRegistros();
        //Obtenemos las variables de las shared preferences
        clientecod = sharedPreferencesManager.getClientecod(this);
        empleadocod = sharedPreferencesManager.getEmpleadoCod(this);
        autuser = sharedPreferencesManager.getUsername(this);
        estado = sharedPreferencesManager.getEstado(this);

        obtenerMetodo = Thread.currentThread().getStackTrace()[2].getMethodName();//Obtenemos el nombre del método
        //Creamos una matriz de datos para saber en la BD que acción concreta se está realizando
        String aEjecutar = cAccion.crearTrabajar(autuser, clientecod, empleadocod, estado, TAG, obtenerMetodo);
        // Same flow as pausaLog with the "trabajar" label.
        gAccion.actualizarDetalle(aEjecutar, this, empleadocod, clientecod, "trabajar", estado, autuser, TAG, obtenerMetodo);
    }

    /**
     * Syncs only when comparaFechas allows it and a network is present.
     */
    public void syncRegistros() {
        empleadocod = sharedPreferencesManager.getEmpleadoCod(this);
        ActualizacionTiempo actualizacionTiempo = new ActualizacionTiempo();
        if (actualizacionTiempo.comparaFechas(this, empleadocod)) {
            if (checkNetworkConnection(this)) {
                new SincronizarRegistros().actualizarRegistros(this, String.valueOf(empleadocod));
                //Borramos de la BD de la App
                DbHelper helper = new DbHelper(this);
                SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
                // The local activity rows are deleted straight after actualizarRegistros returns,
                // then crearR starts a new record for this employee.
                sqLiteDatabase.delete("registro_actividad", "empleadocod=?", new String[]{String.valueOf(empleadocod)});
                sqLiteDatabase.close();
                clientecod = sharedPreferencesManager.getClientecod(this);
                CrearRegistro cRegistro = new CrearRegistro();
                cRegistro.crearR(this, clientecod, empleadocod);
            }

        }
    }

    /**
     * This does blocking network I/O, so it must be called off the main thread, or Android throws
     * NetworkOnMainThreadException.
     */
    public void obtenerIp(VolleyCallBack2 callBack2, boolean GET_AND_POST) {
        String GET_URL = "https://ipinfo.io/ip";
        URL obj;
        try {
            obj = new URL(GET_URL);
            HttpURLConnection con = (HttpURLConnection) obj.openConnection();
            con.setRequestMethod("GET");
            // The flag only decides whether the status code is read and printed; getInputStream
            // below sends the request in either case.
            if (GET_AND_POST) {
                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + obj);
                System.out.println("Response Code : " + responseCode);
            }

            StringBuilder response = new StringBuilder();
            BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
            String inputLine;
            // A multi-line reply becomes one string.
            while ((inputLine = in.readLine()) != null) {
                response.append(inputLine);
            }
            in.close();
            // Lines are joined with no separator. On IOException the callback is never called.
            callBack2.onSuccess(response.toString());
        } catch (IOException e) {
            Log.e(TAG, "catch obtenerIp: ", e);
        }
    }

    /**
     * Each step starts only inside the previous step's onSuccess. If any step never calls its
     * callback, nothing after it runs and the schedule fields stay unset.
     */
    private void syncALL() {
        saveCode(new VolleyCallBack() {
            @Override
            public void onSuccess() {
                syncRegistros();
                mostrarNombre(new VolleyCallBack() {
                    @Override
                    public void onSuccess() {
                        obtenerUbicacion(new VolleyCallBack() {
                            @Override
                            public void onSuccess() {
                                mostrarFoto(new VolleyCallBack() {
                                    @Override
                                    public void onSuccess() {
                                        // fecha is read when this call is made, not when the
                                        // schedule arrives.
                                        obt.get(new VolleyCallBackHorarios() {
                                            @Override
                                            public void onSuccess(String horMI, String horMF, String horTI, String horTF) {
                                                horarioMI = horMI;
                                                horarioMF = horMF;
                                                horarioTI = horTI;
                                                horarioTF = horTF;
                                                Log.i(TAG, "horMI: " + horarioMI + ", horMF: " + horarioMF + ", horTI: " + horarioTI + ", horTF: " + horarioTF);
                                                //Sincronizamos el estado del dispositivo
                                                sincronizarEstado();
                                                //Sincronizamos los eventos del dispositivo
                                                sincronizarEventos();
                                                obtenerIdTerminal();
                                                registrarTerminal();
                                                // fechaUltSinc and sincronizarAccesosIP run only
                                                // when online, but obtenerEstado and then accesosIP
                                                // run either way.
                                                try {
                                                    if (checkNetworkConnection(Principal.this)) {
                                                        fechaUltSinc();
                                                        sincronizarAccesosIP();
                                                    }
                                                    obtenerEstado(new VolleyCallBack() {
                                                        @Override
                                                        public void onSuccess() {
                                                            accesosIP();
                                                        }
                                                    });
                                                } catch (JSONException e) {
                                                    StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
                                                    // The JSONException can come from
                                                    // sincronizarAccesosIP or fechaUltSinc, and the
                                                    // recorded name is whatever frame sits at index 2
                                                    // here.
                                                    obtenerMetodo = stackTrace[2].getMethodName();//Obtenemos el nombre del método
                                                    Log.e(TAG, "catch syncAll: " + e, e);
                                                    obtenerErroresCatch(e, obtenerMetodo);
                                                    enviarRegistroErrores();
                                                }
                                            }
                                        }, Principal.this, fecha);
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * This does blocking network I/O. It returns null on IOException, and decodeStream also gives
     * null for data it cannot decode, so callers must handle null in both cases.
     */
    private Bitmap getImage(String imgUrl) {
        Bitmap imgBit;
        try {
            URL imgUrlNuevo = new URL(imgUrl);
            InputStream input = imgUrlNuevo.openConnection().getInputStream();
            imgBit = BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            Log.e(TAG, "catch getImage: " + e, e);
            return null;
        }
        return imgBit;
    }

    /**
     * Puts the screen in its loading state: every input and notice is hidden and only the progress
     * bars show.
     */
    public void ocultarInterfaz() {
        binding.layoutCabecera.setVisibility(View.GONE);
        binding.fechaYHora.setVisibility(View.GONE);
        binding.vSeparator.setVisibility(View.GONE);
        binding.btnSeAcaboEntreTurnos.setVisibility(View.GONE);
        binding.btnSeAcaboHE.setVisibility(View.GONE);
        binding.btnTrabajarSeAcabo.setVisibility(View.GONE);
        binding.spinnerUbicacion.setVisibility(View.GONE);
        binding.spinnerFinJornada.setVisibility(View.GONE);
        binding.spinnerFinJornadaHE.setVisibility(View.GONE);
        binding.spinnerFinJornadaET.setVisibility(View.GONE);
        binding.spinnerDescanso.setVisibility(View.GONE);
        binding.internet.setVisibility(View.GONE);
        binding.tilOtrosSeacabo.setVisibility(View.GONE);
        binding.tilOtrosDescanso.setVisibility(View.GONE);
        binding.tilMotivo.setVisibility(View.GONE);
        binding.tvMotivoCierre.setVisibility(View.GONE);
        binding.tvMotivoPausa.setVisibility(View.GONE);
        binding.tvAvisoJustifica.setVisibility(View.GONE);
        binding.tvAvisoEntreTurnos.setVisibility(View.GONE);
        binding.ubicacion.setVisibility(View.GONE);
        binding.modoAvion.setVisibility(View.GONE);
        binding.ivModoAvion.setVisibility(View.GONE);
        binding.cargandoProgressBarPrincipal.setVisibility(View.VISIBLE);
        binding.progressBarPrincipal.setVisibility(View.VISIBLE);
        Log.i(TAG, "Ocultada la interfaz");
    }
}
