package es.garderel.ficharbien.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;

import es.garderel.ficharbien.R;
import es.garderel.ficharbien.databinding.ActivityPasarelaBinding;
import es.garderel.ficharbien.provider.DbHelper;
import es.garderel.ficharbien.registrosLog.CrearAccion;
import es.garderel.ficharbien.registrosLog.CrearRegistro;
import es.garderel.ficharbien.registrosLog.GestionarRegistros;
import es.garderel.ficharbien.registrosLog.SincronizarRegistros;
import es.garderel.ficharbien.shared.sharedPreferences;
import es.garderel.ficharbien.shared.sharedRegistros;
import es.garderel.ficharbien.utils.Constantes;
import es.garderel.ficharbien.volley.VolleyCallBack;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen shown after login. It shows the date, version, the employee's name and photo, and two
 * buttons, each storing a different employee code before opening Principal. The exit menu logs the
 * action and returns to Login.
 */
public class Pasarela extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {
    private ActivityPasarelaBinding binding;
    private static final String TAG = "Pasarela";
    /**
     * These fields are shared by all requests and callbacks on this screen. Each response and
     * error handler overwrites them.
     */
    sharedPreferences sharedPreferencesManager = new sharedPreferences();
    sharedRegistros sharedPreferencesRegistros = new sharedRegistros();
    String nombre, apellidos, empleadoemail, obtenerMetodo, urlFoto, url, autuser;
    int empleadocod, clientecod, empresacod, estado, auttipocuenta;
    long tiempoCarga, tiempoCargaInicio, tiempoCargaFin;
    String versionName;

    //region Activity Android
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Aplica el idioma seleccionado.
        LanguageManager languageManager = new LanguageManager(this);
        String idioma = languageManager.getLang();
        languageManager.updateResource(idioma);

        binding = ActivityPasarelaBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        tiempoCargaInicio = System.currentTimeMillis();

        final String cod1 = sharedPreferencesManager.getEmpleadoCod1(this);
        final String cod2 = sharedPreferencesManager.getEmpleadoCod2(this);
        versionName = "v1.0.1";
        Log.i(TAG, "VersionName: " + versionName);
        binding.tvVersionPasarela.setText(versionName);

        //region Fecha Principal
        Calendar c = Calendar.getInstance();
        Date datefecha = c.getTime();
        @SuppressLint("SimpleDateFormat") DateFormat df = DateFormat.getDateInstance(DateFormat.FULL);
        String fecha = df.format(datefecha);
        // Only the first character of the locale's full date is upper case; the rest is
        // lower-cased.
        fecha = MessageFormat.format("{0}{1}", fecha.substring(0, 1).toUpperCase(), fecha.substring(1).toLowerCase());
        binding.tvFecha.setText(fecha);
        //endregion

        //region Mostrar datos cuando es Login
        Intent intent = getIntent();
        String nombrePasarela = intent.getStringExtra("nombre");
        String apellidosPasarela = intent.getStringExtra("apellidos");
        String urlPasarela = intent.getStringExtra("url");
        String empleadocodPasarela = intent.getStringExtra("empleadocod");
        // The name from the intent is used only when both parts are present. Otherwise it is
        // fetched online or from the local store.
        if ((nombrePasarela == null) || (apellidosPasarela == null)) {
            mostrarNombre();
        } else {
            String nombre = nombrePasarela + " " + apellidosPasarela;
            binding.tvUsuarioPasarela.setText(nombre);
        }
        // onSuccess is called after an online status response parses and is saved, or offline
        // once the stored estado is read, so accesosIP records the visit either way.
        obtenerEstado(new VolleyCallBack() {
            @Override
            public void onSuccess() {
                accesosIP();
            }
        });
        // Likewise, the photo is fetched unless both the URL and the employee code arrived in the
        // intent.
        if ((urlPasarela == null) || (empleadocodPasarela == null)) {
            mostrarFoto();
        } else {
            establecerImagen(urlPasarela, empleadocodPasarela);
        }
        //endregion

        //region Botón empresa 1
        binding.btnGarderelPasarela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharedPreferencesManager.setEmpleadoCod(Pasarela.this, Integer.parseInt(cod1));
                // The activity record is ensured before Principal starts, so the next screen finds
                // one for this employee.
                comprobarRegistros(cod1);
                Intent intent = new Intent(getApplicationContext(), Principal.class);
                intent.putExtra("login", "login");
                startActivity(intent);
                // finish removes this screen from the back stack, so Back from Principal does not
                // return here.
                finish();
            }
        });
        //endregion

        //region Botón empresa 2
        binding.btnLetsgoPasarela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharedPreferencesManager.setEmpleadoCod(Pasarela.this, Integer.parseInt(cod2));
                comprobarRegistros(cod2);
                Intent intent = new Intent(getApplicationContext(), Principal.class);
                intent.putExtra("login", "login");
                startActivity(intent);
                finish();
            }
        });
        //endregion

        //region Botón Salir
        binding.btnSalirPasarela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(Pasarela.this, v);
                popupMenu.setOnMenuItemClickListener(Pasarela.this);
                popupMenu.getMenuInflater().inflate(R.menu.menu_main, popupMenu.getMenu());
                popupMenu.show();
            }
        });
        //endregion
    }

    /**
     * Metodo onMenuItemClick que corresponde a los items del menu
     * @param item item pulsado
     * @return true si el item ha sido gestionado
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.exit) {
            salir();
            return true;
        }
        return false;
    }
    //endregion

    //region Mostrar nombre y apellidos
    private void mostrarNombre() {
        // Index 2 of the trace is taken as the name of the running method. The error handlers then
        // append "->" and the callback's name, giving a path such as mostrarNombre->onResponse.
        obtenerMetodo = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (Principal.checkNetworkConnection(this)) {
            // se declara la request con el método POST al webservice obtenerNombre2.php
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Constantes.OBTENER_NOMBRE_URL, new Response.Listener<String>() {

                // Respuesta de la request
                @Override
                public void onResponse(String response) {
                    Log.i(TAG, "Respuesta 'mostrarNombre': " + response);
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        // Only the last array element is kept. On an empty array the fields keep
                        // their earlier values (zero or null at first), and those values are still
                        // written to the preferences below.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            empleadocod = jsonObject.getInt("empleadocod");
                            empresacod = jsonObject.getInt("empresacod");
                            nombre = jsonObject.getString("empleadonombre");
                            apellidos = jsonObject.getString("empleadoapellidos");
                            empleadoemail = jsonObject.getString("empleadoemail");
                            binding.tvUsuarioPasarela.setText(MessageFormat.format("{0} {1}", nombre, apellidos));
                        }
                        // Preferences are written once, after the loop, with the last values seen.
                        sharedPreferencesManager.setEmpleadoCod(Pasarela.this, empleadocod); //Guarda el código de empleado en una SharedPreferences
                        sharedPreferencesManager.setEmpresa(Pasarela.this, empresacod); //Guarda el código de empresa en una SharedPreferences
                        sharedPreferencesManager.setNombre(Pasarela.this, nombre); //Guarda el nombre del usuario en una SharedPreferences
                        sharedPreferencesManager.setApellidos(Pasarela.this, apellidos); //Guarda los apellidos del usuario en una SharedPreferences
                        sharedPreferencesManager.setEmpleadoEmail(Pasarela.this, empleadoemail); //Guarda el email del empleado en una SharedPreferences
                    } catch (JSONException e) {
                        Log.e(TAG, "onResponse: " + e, e);
                        StackTraceElement[] nuevaLinea = Thread.currentThread().getStackTrace();
                        obtenerMetodo = obtenerMetodo + "->" + nuevaLinea[2].getMethodName();
                        obtenerErroresCatch(e, obtenerMetodo);
                        enviarRegistroErrores();
                    }
                }
            }, new Response.ErrorListener() { // en caso de error personalizar el mensaje
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e(TAG, "Error mostrar nombre: " + error, error);
                    StackTraceElement[] nuevaLinea = Thread.currentThread().getStackTrace();
                    obtenerMetodo = obtenerMetodo + "->" + nuevaLinea[2].getMethodName();
                    // A null networkResponse means no HTTP reply arrived, for example on a timeout
                    // or with no route. Such cases are recorded with code 408.
                    if (error.networkResponse != null) {
                        int statuscode = error.networkResponse.statusCode;
                        Log.i(TAG, "statusCode: " + statuscode);
                        Toast.makeText(Pasarela.this, R.string.error_showing_name, Toast.LENGTH_LONG).show();
                        obtenerErroresVolley(error, obtenerMetodo, statuscode, error.getCause(), error.getMessage());
                        enviarRegistroErrores();
                    } else {
                        obtenerErroresVolley(error, obtenerMetodo, 408, error.getCause(), error.getMessage());
                        enviarRegistroErrores();
                    }
                }
            }) {
                // creamos la función getParams que nos permitirá enviar parametros desde la app android hasta un webservice por POST
                @Override
                protected Map<String, String> getParams() {
                    // The code read from preferences replaces the field here, at send time rather
                    // than when the request was built.
                    empleadocod = sharedPreferencesManager.getEmpleadoCod(Pasarela.this);
                    Map<String, String> params = new HashMap<>();
                    // se indica la clave de la variable que utilizara el webservice por POST y a continuacion el valor que tomara
                    params.put("empleadocod", String.valueOf(empleadocod));
                    return params;
                }
            };
            // se declara el REQUEST QUEUE que realiza la función en el objeto stringRequest
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            politicaReintentos(stringRequest);
            requestQueue.add(stringRequest);
        }
        // Si no podemos acceder a internet obtener datos desde la base de datos del teléfono
        else {
            // The offline name comes first from the empleados table, then from the saved
            // preferences.
            empleadocod = sharedPreferencesManager.getEmpleadoCod(this);
            SQLiteDatabase db = new DbHelper(this).getWritableDatabase();
            String nombreRecuperado = "SELECT empleadonombre, empleadoapellidos FROM empleados WHERE empleadocod=?";
            @SuppressLint("Recycle") Cursor cursor = db.rawQuery(nombreRecuperado, new String[]{String.valueOf(empleadocod)});

            if (cursor.moveToFirst()) {
                binding.tvUsuarioPasarela.setText(MessageFormat.format("{0} {1}", cursor.getString(0), cursor.getString(1)));
            } else {
                nombre = sharedPreferencesManager.getNombre(this);
                apellidos = sharedPreferencesManager.getApellidos(this);
                binding.tvUsuarioPasarela.setText(MessageFormat.format("{0} {1}", nombre, apellidos));
            }
            Log.i(TAG, "Nombre sin conexión: " + binding.tvUsuarioPasarela.getText().toString());
            cursor.close();
            db.close();
        }
    }
    //endregion

    //region Obtener estado
    private void obtenerEstado(VolleyCallBack volleyCallBack) {
        // obtenerMetodo is one field shared by every request started in onCreate. A callback
        // appends to whatever value the last of these methods stored, not necessarily this one's.
        obtenerMetodo = Thread.currentThread().getStackTrace()[2].getMethodName();
        // Si tiene conexión a internet
        if (Principal.checkNetworkConnection(this)) {
            // se declara la request con el metodo POST al webservice obtenerEstado2.php
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Constantes.OBTENER_ESTADO_URL, new Response.Listener<String>() {

                // respuesta de la request
                @Override
                public void onResponse(String response) {
                    Log.i(TAG, "Respuesta 'obtenerEstado': " + response);
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        // As with the name, only the last element counts. An empty array still
                        // saves the current field values and still triggers onSuccess.
                        for ( int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            clientecod = jsonObject.getInt("clientecod");
                            empresacod = jsonObject.getInt("empresacod");
                            empleadocod = jsonObject.getInt("empleadocod");
                            auttipocuenta = jsonObject.getInt("auttipocuenta");
                            estado = jsonObject.getInt("autestado");
                        }
                        sharedPreferencesManager.setClientecod(Pasarela.this, clientecod); //Guarda el código de cliente en una SharedPreferences
                        sharedPreferencesManager.setEmpresa(Pasarela.this, empresacod); //Guarda el código de empresa en una SharedPreferences
                        sharedPreferencesManager.setEmpleadoCod(Pasarela.this, empleadocod); //Guarda el código de empleado en una SharedPreferences
                        sharedPreferencesManager.setAutTipoCuenta(Pasarela.this, auttipocuenta); //Guarda el tipo de cuenta de usuario en una SharedPreferences
                        sharedPreferencesManager.setEstado(Pasarela.this, estado); //Guarda el estado del usuario en una SharedPreferences
                        Log.i(TAG, "Estado obtenido con conexión: " + estado);
                        // The callback runs only after every value above is saved, so accesosIP
                        // reads them from the fields.
                        volleyCallBack.onSuccess();
                    } catch (JSONException e) {
                        Log.e(TAG, "onResponse: " + e, e);
                        StackTraceElement[] nuevaLinea = Thread.currentThread().getStackTrace();
                        obtenerMetodo = obtenerMetodo + "->" + nuevaLinea[2].getMethodName();
                        obtenerErroresCatch(e, obtenerMetodo);
                        enviarRegistroErrores();
                    }
                }
            }, new Response.ErrorListener() { // en caso de error personalizar el mensaje
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e(TAG, "Error obteniendo estado: " + error, error);
                    StackTraceElement[] nuevaLinea = Thread.currentThread().getStackTrace();
                    obtenerMetodo = obtenerMetodo + "->" + nuevaLinea[2].getMethodName();
                    if (error.networkResponse != null) {
                        int statuscode = error.networkResponse.statusCode;
                        Log.w(TAG, "statusCode: " + statuscode);
                        Toast.makeText(Pasarela.this, R.string.error_get_status, Toast.LENGTH_LONG).show();
                        obtenerErroresVolley(error, obtenerMetodo, statuscode, error.getCause(), error.getMessage());
                        enviarRegistroErrores();
                    } else {
                        obtenerErroresVolley(error, obtenerMetodo, 408, error.getCause(), error.getMessage());
                        enviarRegistroErrores();
                    }
                }
            }) {
                // creamos la función getParams que nos permitirá enviar parametros desde la app android hasta un webservice por POST
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // se indica la clave de la variable que utilizara el webservice por POST y a continuacion el valor que tomara
                    empleadocod = sharedPreferencesManager.getEmpleadoCod(Pasarela.this);
                    params.put("empleadocod", String.valueOf(empleadocod));
                    return params;
                }
            };
            // se declara el REQUEST QUEUE que realiza la función en el objeto stringRequest
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            politicaReintentos(stringRequest);
            requestQueue.add(stringRequest);
        }
        // Si no tiene conexión a internet, se obtienen los datos del usuario de la base de datos local
        else {
            // Offline, only estado is refreshed. The other fields keep their current values.
            empleadocod = sharedPreferencesManager.getEmpleadoCod(this);
            SQLiteDatabase db = new DbHelper(this).getWritableDatabase();
            String estadoRecuperado = "SELECT autestado FROM autentificacion_apilr WHERE empleadocod=?";
            @SuppressLint("Recycle") Cursor cursor = db.rawQuery(estadoRecuperado, new String[]{String.valueOf(empleadocod)});

            if (cursor.moveToFirst()) {
                estado = cursor.getInt(0);
            } else {
                estado = sharedPreferencesManager.getEstado(this);
            }
            Log.i(TAG, "Estado obtenido sin conexión: " + estado);
            cursor.close();
            db.close();
            volleyCallBack.onSuccess();
        }
    }
    //endregion

    //region Accesos ip
    private void accesosIP() {
        // Fecha y Hora
        obtenerMetodo = Thread.currentThread().getStackTrace()[2].getMethodName();
        // Gives a 24-hour local time stamp, used only for the offline row.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String fecha = dateFormat.format(new Date(System.currentTimeMillis()));
        // Ip
        StringBuffer response = null;
        StringBuffer finalResponse;
        // Si se tiene conexión a internet
        if (Principal.checkNetworkConnection(this)) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy); // permite la conexión en el hilo principal

            // Obtener IP
            final String IP = Constantes.OBTENER_IP;
            URL obj;
            HttpURLConnection con;
            BufferedReader in;
            String inputLine;
            try {
                obj = new URL(IP);
                con = (HttpURLConnection) obj.openConnection();
                con.setRequestMethod("GET");
                con.setConnectTimeout(Constantes.TIEMPO_ESPERA);
                con.setReadTimeout(Constantes.TIEMPO_ESPERA);
                response = new StringBuffer();
                in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                while ((inputLine = in.readLine()) != null) response.append(inputLine);
                in.close();
            } catch (IOException e) {
                Log.e(TAG, "catch accesosIP IOException: " + e, e);
            }
            tiempoCargaFin = System.currentTimeMillis();
            // Time from just after setContentView in onCreate until now. It includes the status
            // request and the IP lookup: a start at 1000 ms and an end at 3500 ms gives 2500.
            tiempoCarga = tiempoCargaFin - tiempoCargaInicio;
            Log.i(TAG, "tiempoCargaEnMillisPrincipal: " + tiempoCarga);
            // The anonymous request below can only capture effectively final locals. Response is
            // reassigned above, so its last value is copied here.
            finalResponse = response;
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Constantes.ACCESOSIP, new Response.Listener<String>() {

                // respuesta de la request
                @Override
                public void onResponse(String response) {
                    // Success is recognised only by this exact server text. Any other body,
                    // including a change in wording, is logged and synced as an error.
                    if (response.equals("Registro AIP insertado correctamente")) {
                        Log.i(TAG, "Respuesta accesos_ip: " + response);
                    } else {
                        Log.e(TAG, "Respuesta accesos_ip: " + response);
                        StackTraceElement[] nuevaLinea = Thread.currentThread().getStackTrace();
                        obtenerMetodo = obtenerMetodo + "->" + nuevaLinea[2].getMethodName();
                        obtenerErroresString(response, obtenerMetodo);
                        enviarRegistroErrores();
                    }
                    Log.i(TAG, "********************FIN CARGA AUTOMÁTICA********************");
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e(TAG, "Error en accesosIP: " + error, error);
                    StackTraceElement[] nuevaLinea = Thread.currentThread().getStackTrace();
                    obtenerMetodo = obtenerMetodo + "->" + nuevaLinea[2].getMethodName();
                    if (error.networkResponse != null) {
                        int statuscode = error.networkResponse.statusCode;
                        Log.i(TAG, "statusCode: " + statuscode);
                        obtenerErroresVolley(error, obtenerMetodo, statuscode, error.getCause(), error.getMessage());
                        enviarRegistroErrores();
                    } else {
                        obtenerErroresVolley(error, obtenerMetodo, 408, error.getCause(), error.getMessage());
                        enviarRegistroErrores();
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("clientecod", String.valueOf(clientecod));
                    params.put("empresacod", String.valueOf(empresacod));
                    params.put("empleadocod", String.valueOf(empleadocod));
                    params.put("auttipocuenta", String.valueOf(auttipocuenta));
                    // If the IP lookup failed before any text was read, finalResponse is null and
                    // String.valueOf sends the four-letter text "null". A read that fails partway
                    // sends whatever was appended so far.
                    params.put("aipremoteaddr", String.valueOf(finalResponse));
                    params.put("aipso", "Android");
                    params.put("aipnombrepagina", "pasarela");
                    params.put("aiptipo", "Pagina");
                    // Load time is sent as text in milliseconds.
                    params.put("aiptiempocarga", String.valueOf(tiempoCarga));
                    params.put("aipappandroid", versionName);
                    params.put("aipestado", String.valueOf(50));
                    return params;
                }
            };
            // This queue is built on the application context, unlike the other requests.
            RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
            politicaReintentos(stringRequest);
            requestQueue.add(stringRequest);
        } else {
            SQLiteDatabase db = new DbHelper(this).getWritableDatabase();
            String estadoRecuperado = "SELECT autestado FROM autentificacion_apilr WHERE empleadocod=?";
            // The query uses empleadocod as it stands before the preferences reload a few lines
            // below.
            @SuppressLint("Recycle") Cursor cursor = db.rawQuery(estadoRecuperado, new String[]{String.valueOf(empleadocod)});
            if (cursor.moveToFirst()) {
                estado = cursor.getInt(0);
            }
            cursor.close();
            clientecod = sharedPreferencesManager.getClientecod(this);
            empleadocod = sharedPreferencesManager.getEmpleadoCod(this);
            empresacod = sharedPreferencesManager.getEmpresa(this);
            auttipocuenta = sharedPreferencesManager.getAutTipoCuenta(this);
            tiempoCargaFin = System.currentTimeMillis();
            tiempoCarga = tiempoCargaFin - tiempoCargaInicio;
            Log.i(TAG, "tiempoCargaEnMillisPasarela: " + tiempoCarga);
            ContentValues valueAccesosip = new ContentValues();
            valueAccesosip.put("clientecod", clientecod);
            valueAccesosip.put("empleadocod", empleadocod);
            valueAccesosip.put("empresacod", empresacod);
            valueAccesosip.put("auttipocuenta", auttipocuenta);
            // "local" takes the place of the remote address in rows recorded without a connection.
            valueAccesosip.put("aipremoteaddr", "local");
            valueAccesosip.put("aipso", "Android");
            valueAccesosip.put("aipfecha", fecha);
            valueAccesosip.put("aipnombrepagina", "pasarela");
            valueAccesosip.put("aiptipo", "Pagina");
            valueAccesosip.put("aiptiempocarga", String.valueOf(tiempoCarga));
            valueAccesosip.put("aipappandroid", versionName);
            valueAccesosip.put("aipestado", String.valueOf(50));
            db.insert("accesos_ip", null, valueAccesosip);
            Log.i(TAG, "Insertar accesos_ip pasarela sin conexión: " + valueAccesosip);
            db.close();
            Log.i(TAG, "********************FIN CARGA AUTOMÁTICA********************");
        }
    }
    //endregion

    //region Mostrar foto
    private void mostrarFoto() {
        obtenerMetodo = Thread.currentThread().getStackTrace()[2].getMethodName();
        empleadocod = sharedPreferencesManager.getEmpleadoCod(this);
        if (Principal.checkNetworkConnection(this)) {
            // se declara la request con el método POST al webservice obtenerFoto2.php
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Constantes.OBTENER_FOTO_URL, new Response.Listener<String>() {

                // Respuesta de la request
                @Override
                public void onResponse(String response) {
                    Log.i(TAG, "Respuesta 'mostrarFoto': " + response);
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        // url is a field, so once any earlier response set it, an empty array
                        // still passes the null check and reloads the previous picture.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            urlFoto = jsonObject.getString("empleadofoto");
                            url = Constantes.OBTENER_FOTO + urlFoto;
                        }
                        if ((url != null)) {
                            RoundedTransformationBuilder builder = new RoundedTransformationBuilder()
                                    .borderColor(Color.rgb(253, 216, 53))
                                    .borderWidthDp(3)
                                    .cornerRadiusDp(20)
                                    .oval(false);
                            builder.build();
                            // On a load failure Picasso shows the default user image.
                            Picasso.get()
                                    .load(url)
                                    .priority(Picasso.Priority.HIGH)
                                    .error(R.drawable.user_default)
                                    .into(binding.ivFotoPasarela);
                            binding.ivMarcoFotoPasarela.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        Log.e(TAG, "onResponse: " + e, e);
                        StackTraceElement[] nuevaLinea = Thread.currentThread().getStackTrace();
                        obtenerMetodo = obtenerMetodo + "->" + nuevaLinea[2].getMethodName();
                        obtenerErroresCatch(e, obtenerMetodo);
                        enviarRegistroErrores();
                    }
                }
            }, new Response.ErrorListener() { // en caso de error personalizar el mensaje
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e(TAG, "Error mostrar foto: " + error, error);
                    StackTraceElement[] nuevaLinea = Thread.currentThread().getStackTrace();
                    obtenerMetodo = obtenerMetodo + "->" + nuevaLinea[2].getMethodName();
                    if (error.networkResponse != null) {
                        int statuscode = error.networkResponse.statusCode;
                        Log.i(TAG, "statusCode: " + statuscode);
                        obtenerErroresVolley(error, obtenerMetodo, statuscode, error.getCause(), error.getMessage());
                        enviarRegistroErrores();
                    } else {
                        obtenerErroresVolley(error, obtenerMetodo, 408, error.getCause(), error.getMessage());
                        enviarRegistroErrores();
                    }
                }
            }) {
                // creamos la función getParams que nos permitirá enviar parametros desde la app android hasta un webservice por POST
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // se indica la clave de la variable que utilizara el webservice por POST y a continuacion el valor que tomara
                    params.put("empleadocod", String.valueOf(empleadocod));
                    return params;
                }
            };
            // se declara el REQUEST QUEUE que realiza la función en el objeto stringRequest
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            politicaReintentos(stringRequest);
            requestQueue.add(stringRequest);
        } else {
            SQLiteDatabase db = new DbHelper(this).getWritableDatabase();
            String fotoRecuperada = "SELECT * FROM autentificacion_apilr WHERE empleadocod=?";
            @SuppressLint("Recycle") Cursor cursor = db.rawQuery(fotoRecuperada, new String[]{String.valueOf(empleadocod)});
            // This local hides the url field for the offline branch only.
            String url;

            // The picture is only set when the employee has a local autentificacion_apilr row. The
            // frame is made visible either way.
            if (cursor.moveToFirst()) {
                // The offline picture is held in the preferences as Base64 text and decoded before
                // the emptiness check.
                url = sharedPreferencesManager.getImage(this);
                byte[] decode = Base64.decode(url.getBytes(), Base64.DEFAULT);
                if (url.isEmpty()) {
                    Drawable drawable = ContextCompat.getDrawable(this, R.drawable.user_default);
                    Log.i(TAG, "drawable: " + drawable);
                    binding.ivFotoPasarela.setImageDrawable(drawable);
                } else {
                    // BitmapFactory returns null for bytes it cannot decode, which leaves the view
                    // empty.
                    binding.ivFotoPasarela.setImageBitmap(BitmapFactory.decodeByteArray(decode, 0, decode.length));
                }
            }
            cursor.close();
            db.close();
            binding.ivMarcoFotoPasarela.setVisibility(View.VISIBLE);
        }
    }
    //endregion

    //region Obtencion errores para enviar al log
    private void obtenerErroresCatch(JSONException e, String obtenerMetodo) {
        CrearAccion crearAccion = new CrearAccion(this);
        GestionarRegistros gestionarRegistros = new GestionarRegistros();
        clientecod = sharedPreferencesManager.getClientecod(this); //Obtiene el clientecod de la sharedpreferences
        empleadocod = sharedPreferencesManager.getEmpleadoCod(this); // Obtiene el empleadocod de la sharedpreferences del usuario logueado
        autuser = sharedPreferencesManager.getUsername(this); // Obtiene el nombre del usuario desde las sharedpreferences
        estado = sharedPreferencesManager.getEstado(this); //Obtiene el estado de cuenta del usuario de la sharedpreferences

        // The shared preferences are reloaded so that the log carries the stored identity. This
        // also overwrites the clientecod, empleadocod and estado fields, which accesosIP's
        // getParams reads later.
        gestionarRegistros.actualizarDetalleErrorCatch(crearAccion.error(autuser, clientecod, empleadocod, estado, e, TAG, obtenerMetodo),
                this, empleadocod, clientecod, estado, autuser, e, TAG, obtenerMetodo);
    }

    /**
     * valor is the HTTP status, or 408 when no reply arrived.
     */
    private void obtenerErroresVolley(VolleyError error, String metodo, int valor, Throwable t, String mensaje) {
        CrearAccion crearAccion = new CrearAccion(this);
        GestionarRegistros gestionarRegistros = new GestionarRegistros();
        clientecod = sharedPreferencesManager.getClientecod(this); //Obtiene el clientecod de la sharedpreferences
        empleadocod = sharedPreferencesManager.getEmpleadoCod(this); // Obtiene el empleadocod de la sharedpreferences del usuario logueado
        autuser = sharedPreferencesManager.getUsername(this); // Obtiene el nombre del usuario desde las sharedpreferences
        estado = sharedPreferencesManager.getEstado(this); //Obtiene el estado de cuenta del usuario de la sharedpreferences

        gestionarRegistros.actualizarDetalleErrorVolley(crearAccion.errorVolley(
                autuser, clientecod, empleadocod, estado, error, TAG, metodo, valor, t, mensaje),
                this, empleadocod, clientecod, estado, autuser, error, TAG, metodo, valor, t, mensaje);
    }

    private void obtenerErroresString(String response, String metodo) {
        CrearAccion crearAccion = new CrearAccion(this);
        GestionarRegistros gestionarRegistros = new GestionarRegistros();
        clientecod = sharedPreferencesManager.getClientecod(this); //Obtiene el clientecod de la sharedpreferences
        empleadocod = sharedPreferencesManager.getEmpleadoCod(this); // Obtiene el empleadocod de la sharedpreferences del usuario logueado
        autuser = sharedPreferencesManager.getUsername(this); // Obtiene el nombre del usuario desde las sharedpreferences
        estado = sharedPreferencesManager.getEstado(this); //Obtiene el estado de cuenta del usuario de la sharedpreferences

        gestionarRegistros.actualizarDetalleErrorString(crearAccion.errorString(
                autuser, clientecod, empleadocod, estado, response, TAG, metodo),
                this, empleadocod, clientecod, estado, autuser, response, TAG, metodo);
    }

    private void enviarRegistroErrores() {
        // Without a connection nothing is sent and the pending rows stay in registro_actividad.
        if (Principal.checkNetworkConnection(this)) { //Sí hay conexión, actualiza la BD
            empleadocod = sharedPreferencesManager.getEmpleadoCod(this); // Obtiene el empleadocod de la sharedpreferences del usuario logueado
            SQLiteDatabase db = new DbHelper(this).getWritableDatabase();

            String EMPLEADO = "SELECT * FROM registro_actividad WHERE empleadocod=?";
            @SuppressLint("Recycle") Cursor cursor = db.rawQuery(EMPLEADO, new String[]{String.valueOf(empleadocod)});

            // The rows sent are deleted once the server has answered, and stay if the upload fails.
            if (cursor.getCount() >= 1) { // Comprueba si hay registros pendientes del empleado en la BD
                SincronizarRegistros sincronizarRegistros = new SincronizarRegistros();
                sincronizarRegistros.actualizarRegistros(this, String.valueOf(empleadocod));
                Log.i(TAG, "Registros enviados correctamente");
            } else {
                Log.i(TAG, "No hay registros para enviar");
            }
            cursor.close();
            db.close();
        }
    }
    //endregion

    //region Politica de reintentos
    public void politicaReintentos(StringRequest stringRequest) {
        // Volley's DefaultRetryPolicy grows the timeout by timeout × multiplier on each retry, so
        // 1.0 doubles it. With 10 s and 2 retries the attempts wait 10 s, 20 s and 40 s, up to
        // about 70 s before the error listener runs.
        int DEFAULT_TIMEOUT_MS = 10000;             // 10 seconds for timeout.
        int DEFAULT_NUM_RETRIES = 2;                // 2 retries (3 total).
        float DEFAULT_BACKOFF_MULT = 1.0f;
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS, DEFAULT_NUM_RETRIES, DEFAULT_BACKOFF_MULT));
    }
    //endregion

    //region Comprobar registros
    /**
     * Crea un registro de actividad para el empleado si aún no tiene ninguno.
     * @param cod código del empleado
     */
    private void comprobarRegistros(String cod) {
        SQLiteDatabase db = new DbHelper(this).getWritableDatabase();
        String empleado = "SELECT radetalle FROM registro_actividad WHERE empleadocod = ?";
        @SuppressLint("Recycle") Cursor cursor = db.rawQuery(empleado, new String[]{cod});
        // A record is created only when the employee has no row at all. Existing rows are left
        // untouched.
        if (cursor.getCount() == 0) {
            CrearRegistro crearRegistro = new CrearRegistro();
            crearRegistro.crearR(this, sharedPreferencesManager.getClientecod(this),Integer.parseInt(cod));
        }
        cursor.close();
        db.close();
    }
    //endregion

    //region Funcion exit
    /**
     * Método salir de la app
     */
    private void salir(){
        CrearAccion crearAccion = new CrearAccion(this);
        GestionarRegistros gestionarRegistros = new GestionarRegistros();
        clientecod = sharedPreferencesManager.getClientecod(this); //Obtiene el clientecod de la sharedpreferences
        empleadocod = sharedPreferencesManager.getEmpleadoCod(this); // Obtiene el empleadocod de la sharedpreferences del usuario logueado
        empleadoemail = sharedPreferencesManager.getEmpleadoEmail(this); // Obtiene el email del empleado de la sharedpreferences
        estado = sharedPreferencesManager.getEstado(this); //Obtiene el estado de cuenta del usuario de la sharedpreferences
        autuser = sharedPreferencesManager.getUsername(this); // Obtiene el nombre del usuario desde las sharedpreferences
        obtenerMetodo = Thread.currentThread().getStackTrace()[2].getMethodName(); // Obtiene el nombre del método

        // The exit is logged before navigating, while the stored identity is still in the fields.
        gestionarRegistros.actualizarDetalle(crearAccion.crearSalir(autuser, clientecod, empleadocod, estado, TAG, obtenerMetodo),
                this, empleadocod, clientecod, "salir", estado, autuser, TAG, obtenerMetodo);

        Intent login = new Intent(this, Login.class);
        startActivity(login);
        finish();
    }
    //endregion

    //region Establecer imagen
    /**
     * establecerImagen
     * @param internet url de la imagen
     * @param imageName nombre del archivo de la imagen
     */
    private void establecerImagen(String internet, String imageName){
        // Sí se puede saber la ubicación de la foto
        if (internet != null){
            Log.i(TAG, "Imagen internet: " + internet);
            RoundedTransformationBuilder builder = new RoundedTransformationBuilder()
                    .borderColor(Color.rgb(253, 216, 53))
                    .borderWidthDp(3)
                    .cornerRadiusDp(20)
                    .oval(false);
            builder.build();
            Picasso.get()
                    .load(internet)
                    .priority(Picasso.Priority.HIGH)
                    .error(R.drawable.user_default)
                    .into(binding.ivFotoPasarela);
            // The picture is shown from the network and also saved under the employee code in the
            // public Downloads folder. The save is skipped when the file exists or write
            // permission is missing.
            DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            Uri uri = Uri.parse(internet);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            // Downloads may use Wi-Fi or mobile data but not roaming.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                    .setAllowedOverRoaming(false).setTitle(imageName)
                    .setMimeType("image/jpeg")
                    .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, File.separator + imageName);
            String extStorageDirectory = Environment.getExternalStorageDirectory().getPath();
            String fileLocation = extStorageDirectory + "/download/" + imageName;
            File filePath = new File(fileLocation);
            if (!filePath.exists()) {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    downloadManager.enqueue(request);
                }
            }
            Log.i(TAG, "Imagen existente: " + filePath);
        }
        else {
            comprobarImagen(imageName);
        }
    }
    //endregion

    //region Comprobar imagen
    /**
     * comprobarImagen
     * @param imageName nombre del archivo de la imagen
     */
    public void comprobarImagen(String imageName){
        String extStorageDirectory = Environment.getExternalStorageDirectory().getPath();
        String fileLocation = extStorageDirectory + "/download/" + imageName;
        File filePath = new File(fileLocation);
        Log.i(TAG, "Imagen local: " + filePath);
        // Sí existe la imagen en el directorio de archivos
        if (filePath.exists()){
            Log.i(TAG, "Imagen local dentro del if: " + filePath);
            // Without read permission the view keeps its current image. decodeFile returns null
            // for an unreadable file.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Bitmap bitmap = BitmapFactory.decodeFile(filePath.getAbsolutePath());  // Obtener Bitmap de la imagen del directorio de Descargas
                Log.i(TAG, "bitmap: " + bitmap);
                binding.ivFotoPasarela.setImageBitmap(bitmap); // Muestra la imagen como BitMap
            }
        }
        // Sí no existe la imagen en el directorio de archivos
        else {
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.user_default);
            Log.i(TAG, "drawable: " + drawable);
            binding.ivFotoPasarela.setImageDrawable(drawable);
        }
    }
    //endregion
}
