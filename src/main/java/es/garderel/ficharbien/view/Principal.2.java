package es.garderel.ficharbien.view;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import es.garderel.ficharbien.registrosLog.CrearAccion;
import es.garderel.ficharbien.registrosLog.GestionarRegistros;
import es.garderel.ficharbien.shared.sharedPreferences;
import es.garderel.ficharbien.volley.VolleyCallBack;
import es.garderel.ficharbien.volley.VolleyCallBack2;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main screen. It loads the employee's name and settings and the list of locations. Results are
 * kept in preferences and the local database so the screen can still show the name without a
 * connection.
 */
public class Principal extends AppCompatActivity implements  PopupMenu.OnMenuItemClickListener{

    private ActivityPrincipalBinding binding;
    private static final String TAG;

    /**
     * These fields are shared between the request callbacks, and each response overwrites them.
     */
    int  ubicod, clientecod, empresacod, empleadocod, estado, empleadotipohorario;
    String nombre, apellidos, empleadoemail, obtenerMetodo;
    SharedPreferences sharedPreferences;
    sharedPreferences sharedPreferencesManager = new sharedPreferences();
    String timezone, autuser;
    int empleadohoras, empleadominretraso, empleadominretrasotarde, empleadominextrajustifica, justificaturnocambiado,
       empleadopausamov,vigilasifichaentreturnos, puedevolcarpassword;

    /**
     * Shows the employee's name. Online, it fetches the profile, saves it to preferences and the
     * local table, and writes a login record when the "login" extra is present. Offline, it reads
     * the name back from the table or from preferences.
     */
    private void mostrarNombre(VolleyCallBack callBack){

        binding.progressBarPrincipal.setVisibility(View.VISIBLE);
        // Index 2 of the stack is the method that called mostrarNombre, because index 0 is
        // getStackTrace and index 1 is mostrarNombre. Later steps append to this name to build a
        // "caller->callback" trail that goes into the logs.
        obtenerMetodo = Thread.currentThread().getStackTrace()[2].getMethodName();

        boolean hayConexion = checkNetworkConnection(this);
        if (hayConexion) {
            String url = "https://www.servidor-fichajes.example/appMovilProd/obtenerNombre2.php";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.i(TAG, "Respuesta 'mostrarNombre': " + response);

                            try {
                                JSONArray jsonArray = new JSONArray(response);

                                // Each element overwrites the same fields, so only the last
                                // element's values survive. An empty array leaves the fields as
                                // they were, and those earlier values are what get saved to
                                // preferences below.
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    timezone = jsonObject.getString("timezone");
                                    nombre = jsonObject.getString("empleadonombre");
                                    apellidos = jsonObject.getString("empleadoapellidos");
                                    empleadotipohorario = jsonObject.getInt("empleadotipohorario");
                                    empleadoemail = jsonObject.getString("empleadoemail");
                                    empleadohoras = jsonObject.getInt("empleadohoras");
                                    empleadominretraso = jsonObject.getInt("empleadominretraso");
                                    empleadominretrasotarde = jsonObject.getInt("empleadominretrasotarde");
                                    empleadominextrajustifica = jsonObject.getInt("empleadominextrajustifica");
                                    empleadopausamov = jsonObject.getInt("empleadopausamov");
                                    justificaturnocambiado = jsonObject.getInt("justificaturnocambiado");
                                    vigilasifichaentreturnos = jsonObject.getInt("vigilasifichaentreturnos");
                                    puedevolcarpassword = jsonObject.getInt("puedevolcarpassword");
                                }

                                Log.i(TAG, "puedevolcarpassword: " + puedevolcarpassword);

                                //Guardados en SharedPreferences para usarlos cuando no hay internet
                                sharedPreferencesManager.setTimeZone(Principal.this, timezone);
                                sharedPreferencesManager.setNombre(Principal.this, nombre);
                                sharedPreferencesManager.setApellidos(Principal.this, apellidos);
                                sharedPreferencesManager.setEmpleadoEmail(Principal.this, empleadoemail);
                                sharedPreferencesManager.setEmpleadoPausaMov(Principal.this, empleadopausamov);
                                sharedPreferencesManager.setEmpleadoMinRetraso(Principal.this, empleadominretraso);
                                sharedPreferencesManager.setEmpleadoMinRetrasoTarde(Principal.this, empleadominretrasotarde);
                                sharedPreferencesManager.setEmpleadoMinExtraJustifica(Principal.this, empleadominextrajustifica);
                                sharedPreferencesManager.setJustificaTurnoCambiado(Principal.this, justificaturnocambiado);
                                sharedPreferencesManager.setVigilaSiFichaEntreTurnos(Principal.this, vigilasifichaentreturnos);
                                sharedPreferencesManager.setEmpleadoTipoHorario(Principal.this, empleadotipohorario);
                                sharedPreferencesManager.setPuedeVolcarPassword(Principal.this, puedevolcarpassword);

                               // The "login" extra only controls whether a login record is
                               // written. Without it, the screen still loads the name and updates
                               // the local row.
                               String login =  getIntent().getStringExtra("login");
                                Log.i(TAG, "login: " + login);

                               // crearLogin builds the detail text and actualizarDetalle stores it
                               // under the "login" action.
                               if (login != null) {
                                   CrearAccion crearAccion = new CrearAccion(Principal.this);
                                   GestionarRegistros gestionarRegistros = new GestionarRegistros();

                                   // The IP is requested only when none is cached. The result is
                                   // stored from the callback, so this block does not wait for it
                                   // before building the login detail.
                                   if (CrearAccion.ipf == null) {
                                       obtenerIp(new VolleyCallBack2() {
                                           @Override
                                           public void onSuccess(String result) {
                                               CrearAccion.ipf = result;
                                           }
                                       }, false);
                                   }
                                   StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
                                   // The name is read again inside the callback, so the trail
                                   // shows the path through the asynchronous response rather than
                                   // only the original caller.
                                   obtenerMetodo = obtenerMetodo+"->"+stackTraceElements[2].getMethodName();

                                   String detalle = crearAccion.crearLogin(autuser, clientecod, empleadocod, estado, TAG, obtenerMetodo);
                                   gestionarRegistros.actualizarDetalle(detalle, Principal.this, empleadocod, clientecod, "login", estado, autuser, TAG, obtenerMetodo);

                               }

                                // Online, the name is shown in full. Only the offline path
                                // shortens long parts.
                                String nombreCompleto = MessageFormat.format("{0} {1}", nombre, apellidos);

                                binding.tvUsuario.setText(nombreCompleto);

                                DbHelper dbHelper = new DbHelper(Principal.this);
                                SQLiteDatabase db = dbHelper.getWritableDatabase();
                                String[] args = new String[]{String.valueOf(empleadocod)};
                                Cursor c = db.rawQuery("SELECT * FROM empleados WHERE empleadocod = ?",args);
                                // The row count decides between insert and update, so the local
                                // empleados table ends up with one row per empleadocod, kept in
                                // step with the server values.
                                int filas = c.getCount();

                                if (filas <= 0){
                                    ContentValues contentValues = new ContentValues();

                                    contentValues.put("empleadocod", empleadocod);
                                    contentValues.put("empresacod", empresacod);
                                    contentValues.put("empleadonombre", nombre);
                                    contentValues.put("empleadoapellidos", apellidos);

                                    db.insert("empleados", null, contentValues);
                                    Log.i(TAG, "Empleado "  +nombre+ " " + apellidos + " insertado en local con internet");

                                } else {

                                    ContentValues contentValues = new ContentValues();

                                    contentValues.put("empleadocod", empleadocod);
                                    contentValues.put("empresacod", empresacod);
                                    contentValues.put("empleadonombre", nombre);
                                    contentValues.put("empleadoapellidos", apellidos);

                                    db.update("empleados", contentValues, "empleadocod=?", new String[]{String.valueOf(empleadocod)});
                                    Log.i(TAG, "Empleado "  +nombre+ " " + apellidos + " actualizado en local con internet");

                                }

                                // The cursor is closed before the database it came from.
                                c.close();
                                db.close();

                                // The callback runs only after both the preferences and the local
                                // table are written. On a parse or network error it is never
                                // called, and the refresh button is shown instead.
                                callBack.onSuccess();

                            } catch (JSONException e) {
                                binding.progressBarPrincipal.setVisibility(View.GONE);
                                Log.e(TAG, "catch mostrarNombre: " + e, e);

                                StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
                                obtenerMetodo = obtenerMetodo+"->"+stackTraceElements[2].getMethodName();

                                binding.tvCargandoPrincipal.setText(R.string.error_loading);
                                binding.btnActualizarPrincipal.setVisibility(View.VISIBLE);

                                obtenerErroresCatch(e, obtenerMetodo);
                                enviarRegistroErrores();

                            }
                        }
                    }, new Response.ErrorListener() {

                // An error response never reaches the callback. It shows a toast and the refresh
                // button instead.
                @Override
                public void onErrorResponse(VolleyError error) {

                    Toast.makeText(Principal.this, R.string.error_showing_name, Toast.LENGTH_LONG).show();
                    binding.progressBarPrincipal.setVisibility(View.GONE);

                    StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
                    obtenerMetodo = obtenerMetodo+"->"+stackTraceElements[2].getMethodName();

                    Log.e(TAG, "onErrorResponse mostrarNombre: " + error, error);

                    tipoErrorVolley(error);

                    binding.tvCargandoPrincipal.setText(R.string.error_loading);
                    binding.btnActualizarPrincipal.setVisibility(View.VISIBLE);

                    respuestaErrorVolley(error);

                }
            }){

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> parametros = new HashMap<>();

                    // Volley sends this map as the form-encoded POST body.
                    parametros.put("empleadocod", String.valueOf(empleadocod));

                    return parametros;
                }
            };

            // This permits every operation on the calling thread, and the relaxed policy stays in
            // force after this method returns.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            // Instantiate the RequestQueue.
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            // The retry policy is applied before the request is queued, so it also covers the
            // first attempt.
            politicaReintentos(stringRequest);
            requestQueue.add(stringRequest);

        } else {

            // Offline, the code comes from preferences. The local table is checked first, and the
            // saved name and surname are used only when no row matches.
            empleadocod = sharedPreferencesManager.getEmpleadoCod(Principal.this);

            DbHelper dbHelper = new DbHelper(Principal.this);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String[] args = new String[]{String.valueOf(empleadocod)};
            Cursor c = db.rawQuery("SELECT empleadonombre, empleadoapellidos FROM empleados WHERE empleadocod=?", args);

            if (c.moveToFirst()) {
                nombre = c.getString(0);
                apellidos = c.getString(1);

            } else {
                nombre = sharedPreferencesManager.getNombre(Principal.this);
                apellidos = sharedPreferencesManager.getApellidos(Principal.this);

            }

            // Each part longer than 15 characters is cut to its first 15 and given a trailing "."
            // For example, a 20-character surname is shown as 16 characters, while one of exactly
            // 15 is left whole.
            if (nombre.length() > 15 && apellidos.length() > 15) {
                String nombre2 = nombre.substring(0, 15) + ".";
                String apellidos2 = apellidos.substring(0, 15) + ".";
                String nombreCompleto = MessageFormat.format("{0} {1}", nombre2, apellidos2);
                binding.tvUsuario.setText(nombreCompleto);
            } else if (nombre.length() > 15) {
                String nombre2 = nombre.substring(0, 15) + ".";
                String nombreCompleto = MessageFormat.format("{0} {1}", nombre2, apellidos);
                binding.tvUsuario.setText(nombreCompleto);
            } else if (apellidos.length() > 15) {
                String apellidos2 = apellidos.substring(0, 15) + ".";
                String nombreCompleto = MessageFormat.format("{0} {1}", nombre, apellidos2);
                binding.tvUsuario.setText(nombreCompleto);
            } else {
                String nombreCompleto = MessageFormat.format("{0} {1}", nombre, apellidos);
                binding.tvUsuario.setText(nombreCompleto);
            }

            c.close();
            db.close();

            Log.i(TAG, "Nombre sin conexión: " + binding.tvUsuario.getText().toString());

            binding.progressBarPrincipal.setVisibility(View.GONE);
            // The offline path always reports success. It hides the progress bar itself, which the
            // online success path leaves to the caller.
            callBack.onSuccess();

        }
    }

    /**
     * Fills the location spinner from the server and saves the user's selection.
     */
    private void obtenerUbicacion(VolleyCallBack callBack){

        binding.progressBarPrincipal.setVisibility(View.VISIBLE);
        obtenerMetodo = Thread.currentThread().getStackTrace()[2].getMethodName();
        estado = sharedPreferencesManager.getEstado(this);

        boolean hayConexion = checkNetworkConnection(this);
        // Locations are fetched only when there is a connection and estado is 10. In every other
        // case the callback fires straight away and the spinner keeps whatever adapter it already
        // had.
        if (hayConexion && estado ==10) {
            String url = "https://www.servidor-fichajes.example/appMovilProd/obtenerUbicacion2.php";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.i(TAG, "Respuesta 'obtenerUbicacion': " + response);

                            try {

                                List<Ubicacion> listaUbicaciones = new ArrayList<>();
                                JSONArray jsonArray = new JSONArray(response);
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    // ubicod is overwritten for each row. Until the user selects
                                    // an item, it holds the last row's code, and that value is not
                                    // saved to preferences.
                                    ubicod = jsonObject.getInt("ubicacioncod");
                                    String nombreUbicacion = jsonObject.getString("ubicnombre");

                                    listaUbicaciones.add(new Ubicacion(ubicod, nombreUbicacion));

                                }

                                ArrayAdapter<Ubicacion> ubicacionArrayAdapter = new ArrayAdapter<>(
                                        getApplicationContext(), R.layout.spinner_text, listaUbicaciones
                                );
                                ubicacionArrayAdapter.setDropDownViewResource(R.layout.spinner_text);
                                binding.spinnerUbicacion.setAdapter(ubicacionArrayAdapter);

                                // Every selection stores the chosen location code in preferences,
                                // which is the value used outside this screen.
                                binding.spinnerUbicacion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                                        // The cast holds because the adapter is built only from
                                        // Ubicacion objects.
                                        Ubicacion ubicacion = (Ubicacion) adapterView.getItemAtPosition(i);
                                        ubicod = ubicacion.getUbicacioncod();
                                        sharedPreferencesManager.setUbicacionCod(Principal.this, ubicod);

                                        Log.i(TAG, "onResponse ubicod: " + ubicod);

                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {

                                    }
                                });

                                // Success is reported as soon as the adapter is set, before any
                                // selection has been handled.
                                callBack.onSuccess();

                            } catch (JSONException e) {

                                StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
                                obtenerMetodo = obtenerMetodo+"->"+stackTraceElements[2].getMethodName();

                                binding.tvCargandoPrincipal.setText(R.string.error_loading);
                                binding.btnActualizarPrincipal.setVisibility(View.VISIBLE);

                                obtenerErroresCatch(e, obtenerMetodo);
                                enviarRegistroErrores();
                            }

                        }
                    }, new Response.ErrorListener() {

                // Same handling as the name request: a toast, the refresh button, and no callback.
                @Override
                public void onErrorResponse(VolleyError error) {

                    Toast.makeText(Principal.this, R.string.error_get_location, Toast.LENGTH_LONG).show();
                    binding.progressBarPrincipal.setVisibility(View.GONE);

                    StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
                    obtenerMetodo = obtenerMetodo+"->"+stackTraceElements[2].getMethodName();

                    Log.e(TAG, "onErrorResponse obtenerUbicacion: " + error, error);

                    tipoErrorVolley(error);

                    binding.tvCargandoPrincipal.setText(R.string.error_loading);
                    binding.btnActualizarPrincipal.setVisibility(View.VISIBLE);

                    respuestaErrorVolley(error);

                }
            }){

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> parametros = new HashMap<>();

                    parametros.put("empleadocod", String.valueOf(empleadocod));
                    parametros.put("empresacod", String.valueOf(empresacod));

                    return parametros;
                }
            };

            // Instantiate the RequestQueue.
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            politicaReintentos(stringRequest);
            requestQueue.add(stringRequest);

        } else {

            callBack.onSuccess();

        }
    }
}
