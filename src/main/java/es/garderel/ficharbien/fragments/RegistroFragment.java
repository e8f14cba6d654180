/*
 * Shows the confirmation screen that follows a clock action and records the visit. onViewCreated
 * fills in the date, version, employee name and photo from the launching activity's intent, picks
 * a heading from its estado extra, and logs the page access. accesosIP measures the load time from
 * the start of onViewCreated. With a network it posts the access and the public IP through Volley;
 * without one it inserts the access into the local accesos_ip table. The accept button and the
 * popup exit item each record an action through GestionarRegistros, then open Login and finish the
 * activity. onPause pushes stored activity rows and saves a fresh session number.
 */
package es.garderel.ficharbien.fragments;

import android.Manifest;
import android.app.DownloadManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import es.garderel.ficharbien.R;
import es.garderel.ficharbien.generadorIdLog.GeneradorID;
import es.garderel.ficharbien.provider.DbHelper;
import es.garderel.ficharbien.registrosLog.CrearAccion;
import es.garderel.ficharbien.registrosLog.GestionarRegistros;
import es.garderel.ficharbien.registrosLog.SincronizarRegistros;
import es.garderel.ficharbien.shared.sharedPreferences;
import es.garderel.ficharbien.shared.sharedRegistros;
import es.garderel.ficharbien.utils.Constantes;
import es.garderel.ficharbien.view.Login;
import es.garderel.ficharbien.view.Principal;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class RegistroFragment extends Fragment {

    private Context context;
    String estado;
    /**
     * Source of the client, employee, company and account codes whenever the intent values are
     * replaced by the stored session values.
     */
    sharedPreferences sharedPreferencesManager = new sharedPreferences();
    /**
     * Filled from the intent in onViewCreated, then overwritten from shared preferences by salir,
     * aceptar, enviarReg and the offline branch of accesosIP.
     */
    int empresacod, clientecod, empleadocod, auttipocuenta;
    String autuser;
    String obtenerMetodo, versionName;
    private static final String TAG = "RegistroFragment";
    ImageView ivFoto;
    /**
     * tiempoCargaInicio is set when onViewCreated starts, and tiempoCarga is the milliseconds from
     * then until accesosIP builds its record.
     */
    long tiempoCarga, tiempoCargaFin, tiempoCargaInicio;

    public RegistroFragment(){
        // Required empty public constructor
    }
    /**
     * When the system rebuilds the fragment with the no-argument constructor, both fields stay
     * null: onPause takes the fragment's own context and onViewCreated the activity's estado.
     */
    public RegistroFragment(Context context, String estado) {
        this.context = context;
        this.estado = estado;
    }

    /**
     * Only the exit item is handled. Returning false for any other item leaves it unconsumed, so
     * the popup takes no action.
     */
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.exit) {
            salir();
            return true;
        }
        return false;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View vista = inflater.inflate(R.layout.fragment_registro, container, false);

        return vista;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Log.i(TAG, "********************INICIO CARGA AUTOMÁTICA********************");
        tiempoCargaInicio = System.currentTimeMillis();
        TextView tv_registro = requireView().findViewById(R.id.tv_registro);
        TextView tv_registro_trabajo2 = requireView().findViewById(R.id.tv_registro_trabajo_2);
        Button btnAceptarTrabajo = requireView().findViewById(R.id.btn_aceptar_trabajo);
        TextView tvFechaRegistro = requireView().findViewById(R.id.tv_fecha_registro);
        TextView tvVersionRegistro = requireView().findViewById(R.id.tv_version_registro);
        TextView tvUsuarioRegistro = requireView().findViewById(R.id.tv_usuario_registro);

        ImageView btnSalirRegistro = requireView().findViewById(R.id.btn_salir_registro);

        ivFoto = requireView().findViewById(R.id.iv_foto_registro);

        btnSalirRegistro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup reuses the main menu with the languages, export and import entries
                // removed. Its clicks go to onMenuItemClick.
                PopupMenu popupMenu = new PopupMenu(getContext(), view);
                popupMenu.setOnMenuItemClickListener(RegistroFragment.this::onMenuItemClick);
                popupMenu.getMenuInflater().inflate(R.menu.menu_main, popupMenu.getMenu());
                Menu menu = popupMenu.getMenu();
                menu.removeItem(R.id.idiomas);
                menu.removeItem(R.id.exportar);
                menu.removeItem(R.id.importar);
                popupMenu.show();
            }
        });

        // The version is a fixed literal rather than a value read from the package. It is shown on
        // screen and sent as aipappandroid.
        versionName="v1.0.1";
        Log.i(TAG, "VersionName: " + versionName);
        tvVersionRegistro.setText(versionName);

        Date fecha_inicio = Calendar.getInstance().getTime();
        DateFormat formatter = DateFormat.getDateInstance(DateFormat.FULL);
        String fecha_actual = formatter.format(fecha_inicio);
        // Uppercases the first character of the locale's full date and lowercases the rest, so a
        // weekday that comes first in the pattern starts with a capital.
        String formatDate = MessageFormat.format("{0}{1}", fecha_actual.substring(0, 1).toUpperCase(), fecha_actual.substring(1).toLowerCase());
        tvFechaRegistro.setText(formatDate);

        // A missing name or surname extra comes back null, and MessageFormat prints it as the text
        // "null".
        String nombre = requireActivity().getIntent().getStringExtra("nombre");
        String apellido = requireActivity().getIntent().getStringExtra("apellidos");
        String url = requireActivity().getIntent().getStringExtra("url");
        // Each code keeps its current field value, 0 on a fresh fragment, when the intent lacks
        // that extra.
        clientecod = requireActivity().getIntent().getIntExtra("clientecod", clientecod);
        empleadocod = requireActivity().getIntent().getIntExtra("empleadocod", empleadocod);
        auttipocuenta = requireActivity().getIntent().getIntExtra("auttipocuenta", auttipocuenta);
        tvUsuarioRegistro.setText(MessageFormat.format("{0} {1}", nombre, apellido));
        // The employee code doubles as the file name of the downloaded photo.
        establecerImagen(url, String.valueOf(empleadocod));


        // Runs before estado is read. On the online path it sends the codes just taken from the
        // intent.
        accesosIP();

        // The estado handed in by Registro picks the heading. Any value not listed in the switch
        // shows the end-of-work text.
        estado = requireActivity().getIntent().getStringExtra("estado");
        switch (estado) {
            case "finPausa":
                tv_registro.setText(R.string.registration_end_pause);
                break;
            case "trabajar":
                tv_registro.setText(R.string.registration_work);
                break;
            case "pausa":
                tv_registro.setText(R.string.registration_pause);
                break;
            case "logeoCambio":
                tv_registro.setText(R.string.registration_workChange);
                tv_registro_trabajo2.setText(R.string.registration_workChange2);
                break;
            default:
                tv_registro.setText(R.string.registration_finish);
                break;
        }

        btnAceptarTrabajo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The action is recorded before Login starts and the activity is finished.
                // Reversing the order would record it after the screen was already torn down.
                aceptar();
                startActivity(new Intent(getContext(), Login.class));
                requireActivity().finish();
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs on every pause, including the one caused by leaving for Login. Pending rows are
        // handed to sync first, and then a new session number replaces the stored one.
        sharedRegistros sharedRegistros = new sharedRegistros();
        enviarReg();
        int id= generarIdSesion();
        sharedRegistros.setNumeroSesion(requireContext(),String.valueOf(id));
    }

    /**
     * Records an exit action using codes from shared preferences, not the intent. The local int
     * estado is the stored state and hides the String field of the same name.
     */
    private void salir() {
        CrearAccion crearAccion = new CrearAccion(getContext());
        GestionarRegistros gestionarRegistros = new GestionarRegistros();
        clientecod = sharedPreferencesManager.getClientecod(getContext());
        empleadocod = sharedPreferencesManager.getEmpleadoCod(getContext());
        autuser = sharedPreferencesManager.getUsername(getContext());
        int estado = sharedPreferencesManager.getEstado(getContext());
        // The method name taken from frame 2 of the current stack is passed to the log builder and
        // to actualizarDetalle as the calling method's label.
        obtenerMetodo = Thread.currentThread().getStackTrace()[2].getMethodName();
        String detalle = crearAccion.crearSalir(autuser, clientecod, empleadocod, estado,TAG,obtenerMetodo);
        gestionarRegistros.actualizarDetalle(detalle, getContext(), empleadocod, clientecod, "salir", estado, autuser,TAG,obtenerMetodo);
        startActivity(new Intent(getContext(), Login.class));
        requireActivity().finish();
    }

    /**
     * Mirrors salir with the action name "aceptar". Here the activity itself is passed to
     * actualizarDetalle, while salir passes getContext().
     */
    public void aceptar() {
        CrearAccion crearAccion = new CrearAccion(requireContext());
        GestionarRegistros gestionarRegistros = new GestionarRegistros();
        clientecod = sharedPreferencesManager.getClientecod(requireContext());
        empleadocod = sharedPreferencesManager.getEmpleadoCod(requireContext());
        autuser = sharedPreferencesManager.getUsername(requireContext());
        int estado = sharedPreferencesManager.getEstado(getContext());
        obtenerMetodo = Thread.currentThread().getStackTrace()[2].getMethodName();
        String detalle = crearAccion.crearAceptar(autuser, clientecod, empleadocod, estado,TAG,obtenerMetodo);
        gestionarRegistros.actualizarDetalle(detalle, requireActivity(), empleadocod, clientecod, "aceptar", estado, autuser,TAG,obtenerMetodo);


    }


    /**
     * The query only decides whether a sync is needed. The cursor and database are closed here,
     * and SincronizarRegistros receives just the context and employee code.
     */
    public void enviarReg() {
         if (Principal.checkNetworkConnection(requireContext())) {
             empleadocod = sharedPreferencesManager.getEmpleadoCod(getContext());
             DbHelper dbHelper = new DbHelper(requireContext());
             SQLiteDatabase db = dbHelper.getWritableDatabase();
             Cursor filas = db.rawQuery("SELECT * FROM registro_actividad WHERE empleadocod=?", new String[]{String.valueOf(empleadocod)});
             // Sync only runs when this employee has at least one stored row. The rows sent are
             // deleted once the server has answered, and stay if the upload fails.
             if (filas.getCount() >= 1) {
                 // Needs the employee code from preferences, read just above, not the one from the
                 // intent.
                 new SincronizarRegistros().actualizarRegistros(requireContext(), String.valueOf(empleadocod));
             }
             filas.close();
             db.close();
         }
    }

    /**
     * Delegates to GeneradorID, and onPause stores the result as the session number.
     */
    private int generarIdSesion() {
        GeneradorID r =new GeneradorID();
        return r.generarNumero();
    }

    /**
     * With a URL, Picasso shows the remote photo, or user_default if loading fails, and
     * DownloadManager may also save a copy under the employee code. Without a URL, comprobarImagen
     * looks for that saved copy instead.
     */
    private void establecerImagen(String urlArchivo, String nombreArchivo){

        if (urlArchivo != null) {
            Log.i(TAG, "Imagen internet: " + urlArchivo);
            Picasso.get()
                    .load(urlArchivo)
                    .priority(Picasso.Priority.HIGH)
                    .error(R.drawable.user_default)
                    .into(ivFoto);
            DownloadManager downloadManager = (DownloadManager) requireContext().getSystemService(Context.DOWNLOAD_SERVICE);
            Uri uri = Uri.parse(urlArchivo);
            // The request is built even when it is not enqueued below. Roaming is excluded, and
            // the file lands in the public Downloads directory under the given name.
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                   .setAllowedOverRoaming(false).setTitle(nombreArchivo).setMimeType("image/jpeg")
                   .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, File.separator + nombreArchivo);
            String rutaDescarga = Environment.getExternalStorageDirectory().getPath() + "/download/" + nombreArchivo;
            File rutaImagen = new File(rutaDescarga);
            // Only download the photo if it is not stored locally yet
            if (!rutaImagen.exists() && ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                downloadManager.enqueue(request);
            }

            Log.i(TAG, "Imagen existente: " + rutaImagen);
        }else{
            comprobarImagen(nombreArchivo);
        }

    }

    /**
     * There are three outcomes: a file plus read permission shows the decoded bitmap, a missing
     * file shows user_default, and a file without permission leaves the view unchanged. If
     * decodeFile cannot read the file it returns null, which clears the image.
     */
    public void comprobarImagen(String nombreArchivo){
        String selectedImagePath = Environment.getExternalStorageDirectory().getPath() + "/download/" + nombreArchivo;
        File rutaImagen = new File(selectedImagePath);
        Log.i(TAG, "Imagen local: " + rutaImagen);

        if (rutaImagen.exists()) {
            Log.i(TAG, "Imagen local dentro del if: " + rutaImagen);
            if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
                Bitmap bitmap = BitmapFactory.decodeFile(rutaImagen.getAbsolutePath());
                Log.i(TAG, "bitmap: " + bitmap);
                ivFoto.setImageBitmap(bitmap);
            }
        } else {
            Drawable drawable = ContextCompat.getDrawable(requireContext(), R.drawable.user_default);
            Log.i(TAG, "drawable: " + drawable);
            ivFoto.setImageDrawable(drawable);
        }
    }


    private void accesosIP () {
        // The device's local time with no zone conversion, captured before the IP request and
        // used only for the offline row.
        DateTimeFormatter timeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        // Formatted as, for example, hours 9 minutes 5 seconds 3 giving "09:05:03" in the time
        // part, because the pattern pads each field to two digits.
        LocalDateTime now = LocalDateTime.now();
        String fecha = timeFormatter.format(now);

        if (Principal.checkNetworkConnection(requireContext())) {
            // If the URL or the connection fails before the buffer is created, response stays null
            // and the IP sent below is the text "null". If reading fails midway, whatever was read
            // so far is sent.
            StringBuffer response = null;

            // The public IP is fetched synchronously on the main thread
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            try {
                URL obj = new URL(Constantes.OBTENER_IP);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                con.setRequestMethod("GET");
                con.setConnectTimeout(Constantes.TIEMPO_ESPERA);
                con.setReadTimeout(Constantes.TIEMPO_ESPERA);
                response = new StringBuffer();
                try (BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()))) {
                    String inputLine;
                    while ((inputLine = in.readLine()) != null) {
                        response.append(inputLine);
                    }
                }

            }catch (IOException e){
                e.printStackTrace();
            }
            // On this path the measured load time includes the blocking IP fetch.
            tiempoCargaFin = System.currentTimeMillis();
            tiempoCarga = tiempoCargaFin - tiempoCargaInicio;
            Log.i(TAG, "tiempoCargaEnMillisPrincipal: " + tiempoCarga);
            // Copied into a local so the anonymous request class below can read it.
            String ip =String.valueOf(response);
            String stringUrl = Constantes.ACCESOSIP;

            StringRequest accesosIPRequest = new StringRequest(Request.Method.POST, stringUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String respuesta) {
                            // Only this exact reply counts as success. Any other body is still a
                            // completed request but is logged as an error.
                            if (respuesta.equals("Registro AIP insertado correctamente")){
                                Log.i(TAG, "Respuesta accesos_ip: " + respuesta);
                            }else {
                                Log.e(TAG, "Respuesta accesos_ip: " + respuesta );
                            }

                            // The end marker is logged only when the server answers. A Volley
                            // error logs just the error.
                            Log.i(TAG, "********************FIN CARGA AUTOMÁTICA********************");
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e(TAG, "Error accesosIP: " + error, error);
                        }
                    }){
                @Override
                protected Map<String, String> getParams(){
                    Map<String, String> parametros = new HashMap<>();
                    empresacod = sharedPreferencesManager.getEmpresa(getContext());
                    parametros.put("clientecod", String.valueOf(clientecod));
                    parametros.put("empresacod", String.valueOf(empresacod));
                    parametros.put("empleadocod", String.valueOf(empleadocod));
                    parametros.put("auttipocuenta", String.valueOf(auttipocuenta));
                    parametros.put("aipremoteaddr", ip);
                    parametros.put("aipso", "Android");
                    parametros.put("aipnombrepagina", "principal_msg");
                    parametros.put("aiptipo", "Pagina");
                    parametros.put("aiptiempocarga", String.valueOf(tiempoCarga));
                    parametros.put("aipappandroid", versionName);
                    parametros.put("aipestado", String.valueOf(50));
                    return parametros;
                }
            };
            // A new request queue is created for each call rather than shared.
            Volley.newRequestQueue(requireContext()).add(accesosIPRequest);
        }else {
            // Offline path: codes come from preferences instead of the intent, the address is
            // stored as "local", and aipfecha carries the time captured at the start of the
            // method.
            DbHelper dbHelper = new DbHelper(getContext());
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            clientecod = sharedPreferencesManager.getClientecod(getContext());
            empleadocod = sharedPreferencesManager.getEmpleadoCod(getContext());
            empresacod = sharedPreferencesManager.getEmpresa(getContext());
            auttipocuenta = sharedPreferencesManager.getAutTipoCuenta(getContext());
            tiempoCargaFin = System.currentTimeMillis();
            tiempoCarga = tiempoCargaFin - tiempoCargaInicio;
            Log.i(TAG, "tiempoCargaEnMillisPrincipal: " + tiempoCarga);
            ContentValues valores1 = new ContentValues();
            valores1.put("clientecod", clientecod);
            valores1.put("empleadocod", empleadocod);
            valores1.put("empresacod", empresacod);
            valores1.put("auttipocuenta", auttipocuenta);
            valores1.put("aipremoteaddr", "local");
            valores1.put("aipso", "Android");
            valores1.put("aipfecha", fecha);
            valores1.put("aipnombrepagina", "principal_msg");
            valores1.put("aiptipo", "Pagina");
            valores1.put("aiptiempocarga", String.valueOf(tiempoCarga));
            valores1.put("aipappandroid", versionName);
            valores1.put("aipestado", String.valueOf(50));
            // The returned row id is not checked, so a failed insert is silent apart from the log
            // line below.
            db.insert("accesos_ip", null, valores1);
            Log.i(TAG, "Insertar accesos_ip registrofragment sin conexión: " + valores1);

            db.close();
            Log.i(TAG, "********************FIN CARGA AUTOMÁTICA********************");
        }
    }
}
