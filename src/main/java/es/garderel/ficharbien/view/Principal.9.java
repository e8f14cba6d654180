package es.garderel.ficharbien.view;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.Settings;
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
import com.opencsv.CSVWriter;

import es.garderel.ficharbien.R;
import es.garderel.ficharbien.databinding.ActivityPrincipalBinding;
import es.garderel.ficharbien.provider.DbHelper;
import es.garderel.ficharbien.shared.sharedPreferences;
import es.garderel.ficharbien.volley.VolleyCallBack;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class Principal extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {
    // ACTIVIDAD PRINCIPAL APP

    // BINDING INTERFAZ
    private ActivityPrincipalBinding binding;
    private static final String TAG = Principal.class.getSimpleName();

    // SHARED PREFERENCES
    sharedPreferences sharedPreferencesManager = new sharedPreferences();
    String autuser, autpass, empresanombre, empresaemailnotif;
    int empleadocod, auttipocuenta, clientecod, estado, empleadotipohorario, empresacod, justificaturnocambiado;
    SharedPreferences sharedPreferences;

    // HORARIOS
    String horarioMI, horarioMF, horarioTI, horarioTF;

    // CARGA AUTOMÁTICA
    String obtenerMetodo, MANUFACTURER, MODEL, DEVICE, PRODUCT, versionRelease, versionName;
    int versionApi;
    long tiempoCarga, tiempoCargaInicio, tiempoCargaFin;

    public void mostrarInterfaz() {
        binding.layoutCabecera.setVisibility(View.VISIBLE);
        binding.fechaYHora.setVisibility(View.VISIBLE);
        binding.vSeparator.setVisibility(View.VISIBLE);
        binding.copyright.setVisibility(View.VISIBLE);
        binding.tvVersion.setVisibility(View.VISIBLE);
        if (binding.spinnerFinJornada.getSelectedItemPosition() == 1) {
            binding.tvMotivoCierre.setVisibility(View.VISIBLE);
        }
        if (binding.spinnerDescanso.getSelectedItemPosition() == 1) {
            binding.tvMotivoPausa.setVisibility(View.VISIBLE);
        }
        binding.cuerpo.setVisibility(View.VISIBLE);
        binding.ubicacion.setVisibility(View.GONE);
        if (!checkNetworkConnection(Principal.this)) {
            binding.internet.setVisibility(View.VISIBLE);
        }
        if (Settings.Global.getInt(getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1) {
            binding.cuerpo.setVisibility(View.GONE);
            binding.ubicacion.setVisibility(View.GONE);
            binding.modoAvion.setVisibility(View.VISIBLE);
            binding.ivModoAvion.setVisibility(View.VISIBLE);
            binding.internet.setVisibility(View.GONE);
            Log.i(TAG, "Modo avión activado");
        }

        if (horarioMI.equals("false") && horarioMF.equals("false") && horarioTI.equals("false") && horarioTF.equals("false")) {
            // Fuera de horario
            empleadotipohorario = sharedPreferencesManager.getEmpleadoTipoHorario(Principal.this);
            justificaturnocambiado = sharedPreferencesManager.getJustificaTurnoCambiado(Principal.this);
            if (estado == 10 && empleadotipohorario == 20 && justificaturnocambiado == 10) {
                Log.i(TAG, "NO TRABAJA ESE DÍA");
                binding.tilOtrosSeacabo.setVisibility(View.GONE);
                binding.tietOtrosSeacabo.setVisibility(View.GONE);
                binding.tilMotivo.setVisibility(View.VISIBLE);
                binding.tietMotivo.setVisibility(View.VISIBLE);
                binding.tvAvisoJustifica.setVisibility(View.VISIBLE);
                binding.tvAvisoJustifica.setText(R.string.logout_out_of_hours);
            }
        }
        // Mostramos la interfaz
        binding.cargandoProgressBarPrincipal.setVisibility(View.GONE);
        Log.i(TAG, "Mostrada la interfaz");
    }

    private void obtenerIdTerminal() {
        obtenerMetodo = Thread.currentThread().getStackTrace()[2].getMethodName();
        getUniquePsuedoID();
        if (checkNetworkConnection(Principal.this)) {
            StringRequest registrarIdTerminalRequest = new StringRequest(Request.Method.POST, "https://api.example/appMovilProd/obtenerIdTerminal2.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (response.equals("id Terminal actualizado correctamente")) {
                                Log.i(TAG, "Respuesta 'obtenerIdTerminal': " + response);
                            } else {
                                StackTraceElement[] elementos = Thread.currentThread().getStackTrace();
                                obtenerMetodo += "->" + elementos[2].getMethodName();
                                // Fallo al actualizar el ID
                                Log.e(TAG, "Respuesta 'obtenerIdTerminal': " + response);
                                obtenerErroresString(response, obtenerMetodo);
                                enviarRegistroErrores();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            binding.progressBarPrincipal.setVisibility(View.GONE);
                            StackTraceElement[] elementos = Thread.currentThread().getStackTrace();
                            obtenerMetodo += "->" + elementos[2].getMethodName();
                            Log.e(TAG, "onErrorResponse obtenerIdTerminal: " + error, error);
                            tipoErrorVolley(error);
                            respuestaErrorVolley(error);
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    // Enviar el id del dispositivo
                    Map<String, String> params = new HashMap<>();
                    params.put("empleadocod", String.valueOf(empleadocod));
                    params.put("idTerminal", getUniquePsuedoID());
                    return params;
                }
            };
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            politicaReintentos(registrarIdTerminalRequest);
            requestQueue.add(registrarIdTerminalRequest);
        }
    }

    public static String getUniquePsuedoID() {
        // Pseudo-ID formado a partir de las longitudes de los datos del dispositivo
        String m_szDevIDShort = "35" +
                (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) +
                (Build.SUPPORTED_ABIS[0].length() % 10) + (Build.DEVICE.length() % 10) +
                (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10);
        // Obtener el serial
        String serial;
        try {
            serial = Objects.requireNonNull(Build.class.getField("SERIAL").get(null)).toString();
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        } catch (Exception e) {
            Log.e(TAG, "catch getUniquePseudoID: ", e);
            // Sin serial: se usa un valor fijo
            return new UUID(m_szDevIDShort.hashCode(), -905839116).toString();
        }
    }

    private void accesosIP() {
        obtenerMetodo = Thread.currentThread().getStackTrace()[2].getMethodName();
        LocalDateTime aipfecha = LocalDateTime.now();
        DateTimeFormatter formatterGuardadoBBDD;
        formatterGuardadoBBDD = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        String fechaFormateada = aipfecha.format(formatterGuardadoBBDD);
        if (checkNetworkConnection(getApplicationContext())) {  // Hay conexión
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            // IP ACTUAL
            StringBuffer response = null;
            try {
                URL url = new URL("https://ipinfo.io/ip");
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");

                response = new StringBuffer();
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String line;
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }
                reader.close();
            } catch (IOException e) {
                Log.e(TAG, "catch accesosIP url: " + e, e);
            }
            // TIEMPO CARGA AUTOMÁTICA
            tiempoCargaFin = System.currentTimeMillis();
            tiempoCarga = tiempoCargaFin - tiempoCargaInicio;
            Log.i(TAG, "tiempoCargaEnMillisPrincipal: " + tiempoCarga);

            StringBuffer finalResponse = response;
            StringRequest accesosIPRequest = new StringRequest(Request.Method.POST, "https://api.example/appMovilProd/accesosIP2.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (response.equals("Registro AIP insertado correctamente")) {
                                Log.i(TAG, "Respuesta accesosIP: " + response);
                            } else {
                                StackTraceElement[] elementos = Thread.currentThread().getStackTrace();
                                obtenerMetodo += "->" + elementos[2].getMethodName();
                                Log.e(TAG, "Respuesta accesosIP: " + response);
                                obtenerErroresString(response, obtenerMetodo);
                                enviarRegistroErrores();
                            }
                            Log.i(TAG, "********************FIN CARGA AUTOMÁTICA********************");
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            StackTraceElement[] elementos = Thread.currentThread().getStackTrace();
                            obtenerMetodo += "->" + elementos[2].getMethodName();
                            Log.e(TAG, "onErrorResponse accesosIP: " + error, error);
                            tipoErrorVolley(error);
                            respuestaErrorVolley(error);
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    // Los parámetros que enviaremos son
                    Map<String, String> params = new HashMap<>();
                    params.put("clientecod", String.valueOf(clientecod));
                    params.put("empresacod", String.valueOf(empresacod));
                    params.put("empleadocod", String.valueOf(empleadocod));
                    params.put("auttipocuenta", String.valueOf(auttipocuenta));
                    params.put("aipremoteaddr", String.valueOf(finalResponse));
                    params.put("aipso", "Android");
                    params.put("aipnombrepagina", "principal");
                    params.put("aiptipo", "Pagina");
                    params.put("aiptiempocarga", String.valueOf(tiempoCarga));
                    params.put("aipappandroid", versionName);
                    params.put("aipestado", String.valueOf(50));
                    return params;
                }
            };

            RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
            politicaReintentos(accesosIPRequest);
            requestQueue.add(accesosIPRequest);
        } else {
            // No hay conexión
            // Recoger la base de datos local (dbHelper)
            DbHelper dbHelper = new DbHelper(getApplicationContext());
            SQLiteDatabase baseDatosLocal = dbHelper.getWritableDatabase();
            clientecod = sharedPreferencesManager.getClientecod(Principal.this);
            empleadocod = sharedPreferencesManager.getEmpleadoCod(Principal.this);
            empresacod = sharedPreferencesManager.getEmpresa(Principal.this);
            auttipocuenta = sharedPreferencesManager.getAutTipoCuenta(Principal.this);
            // TIEMPO CARGA AUTOMÁTICA
            tiempoCargaFin = System.currentTimeMillis();
            tiempoCarga = tiempoCargaFin - tiempoCargaInicio;
            Log.i(TAG, "tiempoCargaEnMillisPrincipal: " + tiempoCarga);
            // Insertar el registro
            ContentValues registroAccesoIP = new ContentValues();
            registroAccesoIP.put("clientecod", clientecod);
            registroAccesoIP.put("empleadocod", empleadocod);
            registroAccesoIP.put("empresacod", empresacod);
            registroAccesoIP.put("auttipocuenta", auttipocuenta);
            registroAccesoIP.put("aipremoteaddr", "local");
            registroAccesoIP.put("aipso", "Android");
            registroAccesoIP.put("aipfecha", fechaFormateada);
            registroAccesoIP.put("aipnombrepagina", "principal");
            registroAccesoIP.put("aiptipo", "Pagina");
            registroAccesoIP.put("aiptiempocarga", String.valueOf(tiempoCarga));
            registroAccesoIP.put("aipappandroid", versionName);
            registroAccesoIP.put("aipestado", String.valueOf(50));
            // Insertamos el registro en la tabla accesos_ip
            baseDatosLocal.insert("accesos_ip", null, registroAccesoIP);
            // Mostrar el registro insertado en la tabla accesos_ip
            Log.i(TAG, "Insertar accesos_ip principal sin conexión: " + registroAccesoIP);
            // Cerrar la base de datos local
            baseDatosLocal.close();
            Log.i(TAG, "********************FIN CARGA AUTOMÁTICA********************");
        }
    }

    // Método para enviar y recibir los datos del empleado mediante ws
    private void saveCode(VolleyCallBack callBack) {
        obtenerMetodo = Thread.currentThread().getStackTrace()[2].getMethodName();
        ocultarInterfaz();
        if (checkNetworkConnection(Principal.this)) {  // Verificar si hay conexión a Internet
            // Hay conexión
            StringRequest autCodRequest = new StringRequest(Request.Method.POST, "https://api.example/appMovilProd/obtenerCod2.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.i(TAG, "Respuesta 'saveCode': " + response);
                            try {
                                // Mapear la respuesta
                                JSONArray jsonArray = new JSONArray(response);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    // Establecer los datos
                                    clientecod = jsonObject.getInt("clientecod");
                                    empresacod = jsonObject.getInt("empresacod");
                                    empleadocod = jsonObject.getInt("empleadocod");
                                    autuser = jsonObject.getString("autuser");
                                    autpass = jsonObject.getString("autpass");
                                    auttipocuenta = jsonObject.getInt("auttipocuenta");
                                    estado = jsonObject.getInt("autestado");
                                    empresanombre = jsonObject.getString("empresanombre");
                                    empresaemailnotif = jsonObject.getString("empresaemailnotif");
                                }
                                // Insertamos el id del cliente en las Shared Preferences
                                sharedPreferencesManager.setClientecod(Principal.this, clientecod);
                                // Insertamos el id de la empresa en las Shared Preferences
                                sharedPreferencesManager.setEmpresa(Principal.this, empresacod);
                                // Insertamos el código del empleado en las Shared Preferences
                                sharedPreferencesManager.setEmpleadoCod(Principal.this, empleadocod);
                                // Guardamos el usuario que ha accedido
                                sharedPreferencesManager.setUsername(Principal.this, autuser);
                                // Guardamos el tipo de cuenta que accede
                                sharedPreferencesManager.setAutTipoCuenta(Principal.this, auttipocuenta);
                                // Guardamos el estado de autentificación del empleado
                                sharedPreferencesManager.setEstado(Principal.this, estado);
                                // Insertamos el nombre de la empresa en las Shared Preferences
                                sharedPreferencesManager.setEmpresaNombre(Principal.this, empresanombre);
                                // Insertamos el email de notificación de la empresa en las Shared Preferences
                                sharedPreferencesManager.setEmpresaEmailNotif(Principal.this, empresaemailnotif);
                                callBack.onSuccess();
                            } catch (JSONException e) {
                                binding.progressBarPrincipal.setVisibility(View.GONE);
                                binding.tvCargandoPrincipal.setText(R.string.error_loading);
                                binding.btnActualizarPrincipal.setVisibility(View.VISIBLE);
                                StackTraceElement[] elementos = Thread.currentThread().getStackTrace();
                                obtenerMetodo += "->" + elementos[2].getMethodName();
                                Log.e(TAG, "catch saveCode: " + e, e);
                                obtenerErroresCatch(e, obtenerMetodo);
                                enviarRegistroErrores();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(Principal.this, R.string.error_connect_db, Toast.LENGTH_SHORT).show();
                            StackTraceElement[] elementos = Thread.currentThread().getStackTrace();
                            obtenerMetodo += "->" + elementos[2].getMethodName();
                            Log.e(TAG, "onErrorResponse saveCode: " + error, error);
                            tipoErrorVolley(error);
                            binding.tvCargandoPrincipal.setText(R.string.error_loading);
                            binding.btnActualizarPrincipal.setVisibility(View.VISIBLE);
                            respuestaErrorVolley(error);
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    // Especificar los parámetros
                    Map<String, String> params = new HashMap<>();
                    // Código del empleado guardado en las Shared Preferences
                    empleadocod = sharedPreferencesManager.getEmpleadoCod(Principal.this);
                    params.put("autuser", autuser);
                    params.put("empleadocod", String.valueOf(empleadocod));
                    Log.i(TAG, "PARAMS saveCode: " +  params);
                    return params;
                }
            };
            RequestQueue requestQueue = Volley.newRequestQueue(Principal.this);
            politicaReintentos(autCodRequest);
            requestQueue.add(autCodRequest);
        } else {
            // No hay conexión
            empleadocod = sharedPreferencesManager.getEmpleadoCod(Principal.this);
            Log.i(TAG, "saveCode sin conexión empleadoc: " + empleadocod);
            Log.i(TAG, "saveCode sin conexión usuario: " + autuser);
            callBack.onSuccess();
        }
    }

    private void exportDB() {
        // Recoger la base de datos local (dbHelper)
        DbHelper dbHelper = new DbHelper(Principal.this);
        SQLiteDatabase baseDatosLocal = dbHelper.getWritableDatabase();
        // Obtenemos los datos de la tabla local
        Cursor cursor = baseDatosLocal.rawQuery("SELECT autapiuser, autapipass FROM autentificacion_apilr", null);
        // Crear un archivo CSV
        File csvFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "usuarios.csv");
        csvFile.setWritable(true);
        try {
            CSVWriter csvWriter = new CSVWriter(new FileWriter(csvFile));
            // Escribir encabezados de columnas
            String[] headers = {"Usuario", "Contrasena"};
            csvWriter.writeNext(headers);
            // Escribir datos en el CSV
            while (cursor.moveToNext()) {
                String username = cursor.getString(0);
                String pass = cursor.getString(1);
                String[] row = {username, pass};
                csvWriter.writeNext(row);
                Log.i(TAG, "usuario: " + username);
            }
            csvWriter.close();
            cursor.close();
            dbHelper.close();
            Toast.makeText(Principal.this, "Archivo exportado a la carpeta descargas", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(Principal.this, "Error al exportar datos", Toast.LENGTH_LONG).show();
        }
    }

    private void importDB() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        startActivityForResult(Intent.createChooser(intent, "Seleccione un archivo CSV"), 1001);
    }

    private void registrarTerminal() {
        obtenerMetodo = Thread.currentThread().getStackTrace()[2].getMethodName();
        // IMPLEMENTACIÓN NUEVA REFERENCIA PARA GUARDAR LA VERSIÓN DE LA APP, API Y RELEASE
        if (checkNetworkConnection(Principal.this)) {
            StringRequest registrarTerminalApi2Request = new StringRequest(Request.Method.POST, "https://api.example/appMovilProd/registrarTerminal2.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (response.equals("Registro api_lr actualizado correctamente")) {
                                Log.i(TAG, "Respuesta 'registrar Terminal': " + response);
                            } else {
                                StackTraceElement[] elementos = Thread.currentThread().getStackTrace();
                                obtenerMetodo += "->" + elementos[2].getMethodName();
                                Log.e(TAG, "Respuesta 'registrar Terminal': " + response);
                                obtenerErroresString(response, obtenerMetodo);
                                enviarRegistroErrores();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            StackTraceElement[] elementos = Thread.currentThread().getStackTrace();
                            obtenerMetodo += "->" + elementos[2].getMethodName();
                            Log.e(TAG, "onErrorResponse registrarTerminal: " + error, error);
                            tipoErrorVolley(error);
                            respuestaErrorVolley(error);
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    // Enviar los datos del dispositivo
                    Map<String, String> params = new HashMap<>();
                    params.put("empleadocod", String.valueOf(empleadocod));
                    params.put("autappandroid", "API: " + versionApi + "\n" + "Android: " + versionRelease);
                    params.put("autdispositivo", DEVICE);
                    params.put("autfabricante", MANUFACTURER);
                    params.put("autmodelo", MODEL);
                    params.put("autproducto", PRODUCT);
                    params.put("autversionandroid", versionName);
                    return params;
                }
            };
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            politicaReintentos(registrarTerminalApi2Request);
            requestQueue.add(registrarTerminalApi2Request);
        }
    }

}
