/*
 * Drives the screen where an employee's work time is recorded: it loads the employee's account,
 * profile, location, photo and schedule, shows the controls for the current state, and records
 * start, end and pause events by posting them with Volley or, offline, by writing them to a local
 * SQLite database for later upload. syncALL chains the loading steps through callbacks, then
 * uploads pending rows and lets obtenerEstado draw the screen. Fields are shared state: responses
 * and preference reads overwrite them, and each request's getParams reads them at send time. The
 * state value 10, 20 or 30 decides which buttons show and which event a press sends.
 */
package es.garderel.ficharbien.view;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.opencsv.CSVReader;
import com.opencsv.CSVWriter;
import com.squareup.picasso.Picasso;

import es.garderel.ficharbien.R;
import es.garderel.ficharbien.databinding.ActivityPrincipalBinding;
import es.garderel.ficharbien.fragments.IdiomasFragment;
import es.garderel.ficharbien.generadorIdLog.ActualizacionTiempo;
import es.garderel.ficharbien.provider.DbHelper;
import es.garderel.ficharbien.registrosLog.CrearAccion;
import es.garderel.ficharbien.registrosLog.CrearRegistro;
import es.garderel.ficharbien.registrosLog.GestionarRegistros;
import es.garderel.ficharbien.registrosLog.SincronizarRegistros;
import es.garderel.ficharbien.shared.sharedPreferences;
import es.garderel.ficharbien.utils.Constantes;
import es.garderel.ficharbien.volley.VolleyCallBack2;
import es.garderel.ficharbien.volley.VolleyCallBack;
import es.garderel.ficharbien.volley.VolleyCallBackHorarios;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own popup-menu listener: the menu button hands this activity to
 * setOnMenuItemClickListener, so onMenuItemClick below receives every pick. Views are only touched
 * from the main thread; the connectivity callback, which the system calls on another thread,
 * switches over with runOnUiThread before doing so.
 */
public class Principal extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {
    /**
     * Tag for Log calls, and also handed to CrearAccion and GestionarRegistros as the screen name
     * inside every activity and error record built here.
     */
    private static final String TAG = "Principal";
    SharedPreferences sharedPreferences;
    /**
     * Request code that pairs startUpdateFlow with its result in onActivityResult; importDB uses
     * 1001 for the file picker, so the two results take separate branches there.
     */
    private static final int IMMEDIATE_APP_UPDATE_REQ_CODE = 123;
    /**
     * Per-employee values shared by all methods. saveCode, mostrarNombre and obtenerEstado fill
     * most of them from server JSON and mirror them into preferences, and offline branches read
     * them back. Several are switches: -1 in empleadominretraso, empleadominretrasotarde or
     * empleadominextrajustifica turns that check off; 10 in vigilasifichaentreturnos,
     * justificaturnocambiado or puedevolcarpassword turns that feature on; empleadopausamov 0
     * hides the pause controls. contador is set to 1 by obtenerEstado and may be reset to 0 by
     * avisoEntreTurnos before the overtime check reads it.
     */
    int contador, estado, ubicod, justificaturnocambiado, versionApi, empresacod, empleadocod, empleadohoras, empleadotipohorario,
        empleadominextrajustifica, clientecod, puedevolcarpassword, empleadopausamov, empleadominretraso, empleadominretrasotarde,
        auttipocuenta, vigilasifichaentreturnos;
    /**
     * Operating-system label sent unchanged as the SO parameter of every event request and stored
     * in the SO column of offline event rows.
     */
    public static final String SO = "Adnroid";
    /**
     * fecha and fechaGMT hold one moment as "yyyy-MM-dd HH:mm:ss" text in device local time and in
     * UTC; each event method formats them again just before building its request. horarioMI,
     * horarioMF, horarioTI and horarioTF hold the morning start and end and the afternoon start
     * and end, or the text "false" where that shift doesn't exist; they stay null until the
     * schedule callback in syncALL sets them, and mostrarInterfaz, llegaTarde and the start logic
     * call equals on them.
     */
    String url, fecha, otros, versionName, fechaGMT,
        obtenerMetodo, empleadoemail, nombre, autuser, autpass, timezone, empresanombre, empresaemailnotif, horarioMI, horarioMF, horarioTI, horarioTF,
        apellidos, eventoTipo, DEVICE, MANUFACTURER, MODEL, PRODUCT, versionRelease, urlFoto;
    /**
     * Schedule lookup: syncALL calls obt.get with this activity and fecha, and its callback
     * returns the four shift times as strings.
     */
    ObtenerHorarios obt = new ObtenerHorarios();
    /**
     * Wrapper for stored values; each getter and setter takes a Context. Offline branches depend
     * on what earlier online loads stored through it.
     */
    sharedPreferences sharedPreferencesManager = new sharedPreferences();
    /**
     * tiempoCargaInicio is taken in onCreate; accesosIP sets tiempoCargaFin when it runs and sends
     * the difference as the load time, e.g. a start at 1000 ms and an end at 3500 ms give 2500.
     */
    long tiempoCarga, tiempoCargaInicio, tiempoCargaFin;
    /**
     * Connectivity flag recomputed by checkConnectivity from the active network, which also
     * branches on it; the network callback sets it true on gain and false on loss.
     */
    boolean isConnected = true;
    /**
     * External IP text read in onCreate. Event requests send finalIP through String.valueOf, so it
     * goes out as the text "null" when onCreate had no connection, and as an empty or partial
     * string when the read failed part way.
     */
    StringBuffer IP, finalIP;
    /**
     * Fixed values sent with every event: as text in the POST parameters, and as integers in
     * offline eventos rows and in the sync JSON.
     */
    public static final int EVENTO_ORIGEN = 50, EVENTO_ESTADO = 10;
    /**
     * View binding for the screen's layout; set in onCreate before any listener is attached, and
     * every view access below goes through it.
     */
    private ActivityPrincipalBinding binding;
    /**
     * Play Core update manager, created in onCreate and used by checkUpdate and startUpdateFlow.
     */
    private AppUpdateManager appUpdateManager;

    /**
     * Handles a pick in the popup built by the menu button. Known items return true so the menu
     * treats the click as consumed; any other id returns false. The export and import items only
     * reach here when the menu button left them in, which it does only when the stored
     * puedevolcarpassword is 10.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.idiomas:
                // Crear instancia del Fragment
                IdiomasFragment fragment = new IdiomasFragment();
                // Shows the language picker as a dialog fragment under the tag "EditNameDialog" in
                // this activity's support fragment manager.
                fragment.show(getSupportFragmentManager(), "EditNameDialog");
                return true;
            case R.id.exportar:
                // Writes the stored API credentials to a CSV file at once; nothing is asked first.
                exportDB();
                return true;
            case R.id.importar:
                // Only starts the file picker; the import itself happens later in onActivityResult
                // under request code 1001.
                importDB();
                return true;
            case R.id.exit:
                // Records the exit and goes back to Login, finishing this screen.
                salir();
                return true;
            default:
                return false;
        }
    }

    /**
     * Builds the screen and its fixed wiring but loads no employee data: that starts in onResume,
     * which runs after onCreate and calls checkConnectivity. In order it applies the language,
     * inflates the layout, starts the update check, reads device data and the external IP,
     * attaches every button and spinner listener, and prunes old marker rows from the local
     * database.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout is inflated, so whatever updateResource changes is already in
        // place when the views are built from resources.
        LanguageManager lang = new LanguageManager(this);
        String idioma = lang.getLang();
        lang.updateResource(idioma);
        binding = ActivityPrincipalBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);
        // Start of the load-time measure; accesosIP closes it at the end of the sync chain and
        // reports the difference.
        tiempoCargaInicio = System.currentTimeMillis();

        // Creates instance of the manager.
        appUpdateManager = AppUpdateManagerFactory.create(getApplicationContext());
        // The check is asynchronous: its result arrives later on the success listener in
        // checkUpdate, which may start an immediate update while the rest of onCreate and the sync
        // chain go on.
        checkUpdate();

        sharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);

        // autuser starts as the stored password text when the manager's preferences contain the
        // key "password", and null otherwise; saveCode posts this autuser, and its response then
        // replaces the field with the account's user name.
        autuser = cargarDatos("password");
        // Fixed label: shown in tvVersion, sent as aipappandroid by accesosIP and as
        // autversionandroid by registrarTerminal. It is not read from the installed package.
        versionName = "v1.0.1";

        Log.i(TAG, "VersionName: " + versionName);

        binding.tvVersion.setText(versionName);

        //Obtenemos datos del dispositivo.
        DEVICE = Build.DEVICE;
        // Device facts are read once here; registrarTerminal sends them later, after the sync
        // chain has loaded the employee code.
        MANUFACTURER = Build.MANUFACTURER;
        MODEL = Build.MODEL;
        PRODUCT = android.os.Build.PRODUCT;
        versionRelease = Build.VERSION.RELEASE;
        versionApi = Build.VERSION.SDK_INT;

        // Initial timestamps. fecha is what syncALL passes to obt.get, so the schedule is looked
        // up for the moment this activity was created; every event method overwrites both before
        // it sends.
        fecha = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(LocalDateTime.now());
        fechaGMT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(LocalDateTime.now(ZoneOffset.UTC));

        //Se define funcionalidad al botón de menú.
        binding.ibMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is built anew on every tap from menu_main. After show(), the export
                // and import entries are removed from its menu unless the stored
                // puedevolcarpassword is 10, so employees without that permission never see them.
                PopupMenu popupMenu = new PopupMenu(Principal.this, view);
                popupMenu.setOnMenuItemClickListener(Principal.this);
                popupMenu.getMenuInflater().inflate(R.menu.menu_main, popupMenu.getMenu());
                popupMenu.show();

                Menu menu = popupMenu.getMenu();

                // Read from preferences, not the field, so the menu follows the value
                // mostrarNombre stored last, also when this load ran offline.
                puedevolcarpassword = sharedPreferencesManager.getPuedeVolcarPassword(Principal.this);

                Log.i(TAG, "onClick puedevolcarpassword: " + puedevolcarpassword);

                if (puedevolcarpassword != 10) {
                    menu.removeItem(R.id.exportar);
                    menu.removeItem(R.id.importar);
                }
            }
        });

        //Comprobamos la conexión a internet.
        if (checkNetworkConnection(this)) {
            // Conexion con internet.
            binding.internet.setVisibility(View.GONE);

            /**
             * obtenemos la IP externa (WAN) desde https://ipinfo.io/ip
             */
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
            // Only with a connection, the IP is fetched synchronously on the main thread, which is
            // why StrictMode is told to permit everything first; under the default policy network
            // access on the main thread raises an exception.
            StrictMode.setThreadPolicy(policy);
            IP = null;
            try {

                /* the service we use is a simple HTTP server: https://ipinfo.io/ip - it return the
                 * public address in plain text */
                URL url = new URL(Constantes.OBTENER_IP);

                //creamos una llamada "GET".
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                // Plain GET to Constantes.OBTENER_IP. Every line of the body is appended without
                // separators, so a one-line plain-text answer becomes the IP string as it is.
                connection.setRequestMethod("GET");
                // Connect and read are each capped at Constantes.TIEMPO_ESPERA milliseconds, which
                // bounds how long onCreate can block on this call.
                connection.setConnectTimeout(Constantes.TIEMPO_ESPERA);
                connection.setReadTimeout(Constantes.TIEMPO_ESPERA);

                //obtenemos la respuesta del servidor.
                IP = new StringBuffer();
                //la lectura se cierra al acabar, también si falla.
                try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                    String line;
                    while ((line = in.readLine()) != null)
                        IP.append(line);
                }

            } catch (IOException e) {
                // An IOException, including a timeout, is only logged; IP keeps whatever was read
                // up to then.
                Log.e(TAG, "catch accesosIP url: " + e, e);
            }

            // Copied after the try so the request builders read one reference; onCreate is the
            // only place that sets it.
            finalIP = IP;

        }

        // Asks for storage read and write permission with request code 1 when either is not yet
        // granted.
        isPermissionGranted();

        //Obtengo la fecha actual.
        Date date = Calendar.getInstance().getTime();
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.FULL);
        String fechaView = dateFormat.format(date);

        // The full localized date is shown with its first character upper-cased and every other
        // character lower-cased, e.g. a result starting "tuesday" reads "Tuesday", whatever
        // capitals the locale puts inside the text.
        binding.tvFecha.setText(MessageFormat.format("{0}{1}", fechaView.substring(0, 1).toUpperCase(), fechaView.substring(1).toLowerCase()));

        // The progress bar shows and the button is disabled before any decision, so every path
        // that stops to ask for a reason re-enables the button itself. In state 10
        // llegaTardeOTurnoCambiado chooses which start event to send from the schedule and the
        // clock; in state 20 the plain end-of-day event goes out.
        binding.btnTrabajarSeAcabo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                binding.progressBarPrincipal.setVisibility(View.VISIBLE);
                binding.btnTrabajarSeAcabo.setEnabled(false);

                // estado is the field, set by the last obtenerEstado or saveCode, not re-read from
                // preferences here.
                if (estado == 10) {
                    llegaTardeOTurnoCambiado();
                }
                else if (estado == 20) {
                    insertarEventoSeAcabo(new VolleyCallBack() {
                        @Override
                        public void onSuccess() {

                        }
                    });
                }
            }
        });

        // Overtime button, made visible by avisoHorasExtra. While the overtime check is on (any
        // value other than -1), justificarHorasExtra asks the server again and requires a reason
        // when needed; with -1 the plain end-of-day event is sent.
        binding.btnSeAcaboHE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (empleadominextrajustifica != -1) {
                    justificarHorasExtra(new VolleyCallBack() {
                        @Override
                        public void onSuccess() {

                        }
                    });
                } else {
                    insertarEventoSeAcabo(new VolleyCallBack() {
                        @Override
                        public void onSuccess() {

                        }
                    });
                }
            }
        });

        // Between-shifts button, made visible by avisoEntreTurnosCampos. With
        // vigilasifichaentreturnos 10 a reason of five or more characters is demanded before the
        // between-shifts event; any other value sends the plain end-of-day event.
        binding.btnSeAcaboEntreTurnos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (vigilasifichaentreturnos == 10) {
                    justificarFichajeEntreTurnos();
                } else {
                    insertarEventoSeAcabo(new VolleyCallBack() {
                        @Override
                        public void onSuccess() {

                        }
                    });
                }
            }
        });

        // Pause and resume button. Position 1 of the pause spinner means a custom reason, which
        // must reach five characters after trimming; position 0, or any long enough reason, sends
        // the event.
        binding.btnPausaContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                binding.progressBarPrincipal.setVisibility(View.VISIBLE);
                binding.btnPausaContinuar.setEnabled(false);

                if (binding.spinnerDescanso.getSelectedItemPosition() == 1) {
                    // E.g. "  abc " trims to three characters and is refused: the button comes
                    // back, the red prompt appears and the field's border turns red. Nothing is
                    // sent.
                    if (Objects.requireNonNull(binding.tietOtrosDescanso.getText()).toString().trim().length() < 5) {
                        binding.btnPausaContinuar.setEnabled(true);
                        Log.i(TAG, "El texto es menor a 5");
                        binding.tvMotivoPausa.setVisibility(View.VISIBLE);
                        binding.tvMotivoPausa.setTextColor(Color.parseColor("#FF0000"));
                        binding.tvMotivoPausa.setTypeface(null, Typeface.BOLD);
                        binding.tvMotivoPausa.setText(R.string.pause_reason);
                        binding.tilOtrosDescanso.setBoxStrokeColor(ContextCompat.getColor(Principal.this, R.color.red));
                    } else {
                        insertarEventoPausaContinuar(new VolleyCallBack() {
                            @Override
                            public void onSuccess() {

                            }
                        });
                    }
                } else {
                    insertarEventoPausaContinuar(new VolleyCallBack() {
                        @Override
                        public void onSuccess() {

                        }
                    });
                }
            }
        });

        //////////////////////////////////// SPINNER ////////////////////////////////////
        ArrayAdapter<CharSequence> adapterfinjornada = ArrayAdapter.createFromResource(this, R.array.spinner_fin_jornada, R.layout.spinner_text);
        adapterfinjornada.setDropDownViewResource(R.layout.spinner_text);
        binding.spinnerFinJornada.setAdapter(adapterfinjornada);
        binding.spinnerFinJornada.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                // Position 1 opens the free-text field for another end-of-day reason; position 0
                // hides it and its warning. insertarEventoSeAcabo reads the same positions when
                // building the event detail.
                if (position == 1) {
                    binding.tilOtrosSeacabo.setVisibility(View.VISIBLE);
                    binding.tietOtrosSeacabo.setVisibility(View.VISIBLE);
                } else if (position == 0) {
                    binding.tilOtrosSeacabo.setVisibility(View.GONE);
                    binding.tietOtrosSeacabo.setVisibility(View.GONE);
                    binding.tvMotivoCierre.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Reason spinner for the between-shifts exit; avisoEntreTurnosCampos and
        // justificarFichajeEntreTurnos make it visible.
        ArrayAdapter<CharSequence> adapterfinjornadaet = ArrayAdapter.createFromResource(this, R.array.spinner_fin_jornada_et, R.layout.spinner_text);
        adapterfinjornadaet.setDropDownViewResource(R.layout.spinner_text);
        binding.spinnerFinJornadaET.setAdapter(adapterfinjornadaet);

        ArrayAdapter<CharSequence> adapterpausa = ArrayAdapter.createFromResource(this, R.array.spinner_pausa, R.layout.spinner_text);
        adapterpausa.setDropDownViewResource(R.layout.spinner_text);
        binding.spinnerDescanso.setAdapter(adapterpausa);
        // Position 1 reveals the reason field checked by the pause button; any other position
        // hides that field and its warning.
        binding.spinnerDescanso.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                if (position == 1) {
                    binding.tilOtrosDescanso.setVisibility(View.VISIBLE);
                    binding.tietOtrosDescanso.setVisibility(View.VISIBLE);
                } else {
                    binding.tilOtrosDescanso.setVisibility(View.GONE);
                    binding.tietOtrosDescanso.setVisibility(View.GONE);
                    binding.tvMotivoPausa.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        //////////////////////////////////// SPINNER ////////////////////////////////////

        //////////////////////////////////// ACTUALIZAR ////////////////////////////////////
        binding.btnActualizarPrincipal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reload: starts a fresh Principal and finishes this one, so onCreate and onResume
                // run again and the whole sync chain repeats. The new intent carries no "login"
                // extra, so no second login record is written.
                Intent intent = new Intent(Principal.this, Principal.class);
                startActivity(intent);
                finish();
            }
        });
        //////////////////////////////////// ACTUALIZAR ////////////////////////////////////

        DbHelper dbHelper = new DbHelper(this);
        // Keeps the three marker tables to the current day, so the lateness and between-shifts
        // checks see only today's starts and clock-outs. The bound argument builds the SQLite
        // modifier: "-" || "1" || " day" gives "-1 day".
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // Define la condición de borrado
        String whereClause = "eventotimestamp <= datetime('now', '-' || ? || ' day')";
        // Marker rows hold date-only yyyy-MM-dd text, compared as text with datetime's "yyyy-MM-dd
        // HH:MM:SS". A date from yesterday or earlier is a shorter prefix or sorts lower, so it is
        // deleted; today's date sorts higher and stays. 'now' is UTC while stored dates are local
        // time.
        String[] whereArgs = {"1"}; // Borra los registros con más de 1 días de antigüedad

        // Ejecuta la operación de borrado para la tabla "eventos_retraso_man"
        int rowsManDeleted = db.delete("eventos_retraso_man", whereClause, whereArgs);

        // Ejecuta la operación de borrado para la tabla "eventos_retraso_tar"
        int rowsTarDeleted = db.delete("eventos_retraso_tar", whereClause, whereArgs);

        // Ejecuta la operación de borrado para la tabla "eventos_seacabo"
        int rowsSeAcaboDeleted = db.delete("eventos_seacabo", whereClause, whereArgs);

        // Muestra el número de filas eliminadas para cada tabla
        if (rowsManDeleted > 0) {
            Log.i(TAG, "Tabla eventos retraso mañana, número de filas eliminadas: " + rowsManDeleted);
        }

        if (rowsTarDeleted > 0) {
            Log.i(TAG, "Tabla eventos retraso tarde, número de filas eliminadas: " + rowsTarDeleted);
        }

        if (rowsSeAcaboDeleted > 0) {
            Log.i(TAG, "Tabla eventos se acabo, número de filas eliminadas: " + rowsSeAcaboDeleted);
        }
        db.close();

        // Reads this statement's own source line from a fresh Throwable and logs it; it has no
        // other effect.
        int currentLine = new Throwable().getStackTrace()[0].getLineNumber();
        Log.i(TAG, "onCreate currentLine: " + currentLine);
    }

    /**
     * Queries Play Core for update info and starts the flow only when an update is available and
     * the immediate type is allowed. Only a success listener is attached, so a failed query just
     * leaves the app running without an update prompt.
     */
    private void checkUpdate() {
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            // Checks that the platform will allow the specified type of update.
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                startUpdateFlow(appUpdateInfo);
            }
        });
    }

    /**
     * Launches the immediate update over this activity; its outcome comes back to onActivityResult
     * under IMMEDIATE_APP_UPDATE_REQ_CODE. A SendIntentException is only logged.
     */
    private void startUpdateFlow(AppUpdateInfo appUpdateInfo) {
        try {
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, Principal.this, IMMEDIATE_APP_UPDATE_REQ_CODE);
        } catch (IntentSender.SendIntentException e) {
            Log.e(TAG, "startUpdateFlow: " + e, e);
        }
    }

    // The result from the update flow is received in onActivityResult.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Serves two request codes. For the update flow, any result other than RESULT_OK runs
        // checkUpdate again, so a dismissed immediate update is offered anew. For 1001 from
        // importDB, the chosen CSV replaces every stored API credential row.
        if (requestCode == IMMEDIATE_APP_UPDATE_REQ_CODE) {
            Log.i(TAG, "onActivityResult: " + requestCode);
            if (resultCode != RESULT_OK) {
                Log.i(TAG, "onActivityResult: " + resultCode);
                checkUpdate();
            }
        }

        // A null data intent skips the import entirely; cont counts the rows inserted for the
        // toast.
        if (requestCode == 1001 && data != null) {
            Uri fileUri = data.getData();
            int cont = 0;

            DbHelper dbHelper = new DbHelper(this);
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            try {
                // The table is emptied and refilled in one transaction. If a row fails, the catch
                // below rolls it back and the credentials stored before stay.
                db.beginTransaction();
                // Any exception from here on reaches the catch, including a null stream from
                // openInputStream and a CSV row with fewer than two fields, which throws on
                // nextLine[1].
                InputStream inputStream = getContentResolver().openInputStream(fileUri);
                CSVReader reader = new CSVReader(new InputStreamReader(inputStream));

                // Empties the table first; inside the transaction this only becomes permanent if
                // the whole file is read without an exception.
                db.delete("autentificacion_apilr", null, null);

                // Saltamos la primera línea (cabecera)
                reader.readNext();

                // The readNext() above skipped the first row whatever it holds, matching the
                // Usuario,Contrasena header that exportDB writes; a file without a header loses
                // its first credential.
                String[] nextLine;
                // Each later row gives its first two fields as user and password; extra fields are
                // ignored. E.g. a header and three data rows insert three rows and leave cont at
                // 3.
                while ((nextLine = reader.readNext()) != null) {
                    String valor1 = nextLine[0];
                    String valor2 = nextLine[1];

                    ContentValues values = new ContentValues();
                    values.put("autapiuser", valor1);
                    values.put("autapipass", valor2);

                    db.insert("autentificacion_apilr", null, values);

                    cont++;
                }

                reader.close();
                // Marks the transaction for commit; endTransaction then applies the delete and all
                // inserts together.
                db.setTransactionSuccessful();
                db.endTransaction();
                db.close();

                // The singular text is used only for exactly one row; an empty file after the
                // header still reports success with "0 registros", having emptied the table.
                if (cont == 1) {
                    Toast.makeText(this, "Se importó " + cont + " registro", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, "Se importaron " + cont + " registros", Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
                db.endTransaction();
                db.close();
                Toast.makeText(this, "Error al importar datos " + fileUri.getPath(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Registered for networks with internet capability in checkConnectivity. onAvailable starts a
     * full sync when the active network is Wi-Fi, cellular or VPN; onLost waits one second and
     * then refreshes the state, showing the no-internet banner when no Wi-Fi or cellular network
     * is active by then.
     */
    private final ConnectivityManager.NetworkCallback connectivityCallback = new ConnectivityManager.NetworkCallback() {

        @Override
        public void onAvailable(@NonNull Network network) {
            // The system calls these methods on its own thread, so view work is handed to the UI
            // thread through comprobandoConexion.
            ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            if (cm != null) {
                // Looks at the active network rather than the one passed in, so the branch follows
                // whatever the system currently routes through; a transport other than the three
                // listed starts nothing.
                NetworkCapabilities nc = cm.getNetworkCapabilities(cm.getActiveNetwork());
                if (nc != null) {
                    if (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        Log.i(TAG, "INTERNET CON WIFI");
                        comprobandoConexion();
                    } else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        Log.i(TAG, "INTERNET CON DATOS");
                        comprobandoConexion();
                    } else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                        Log.i(TAG, "INTERNET CON VPN");
                        comprobandoConexion();
                    }
                }
            }
        }

        @Override
        public void onLost(Network network) {
            // Cleared at once, before the delayed check decides whether another network took over.
            isConnected = false;

            runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

                    // Se vuelve a comprobar la red pasado un segundo.
                    Handler handler = new Handler();
                    // new Handler() binds to the looper of the current thread, the main one
                    // because this runs inside runOnUiThread, so the delayed check may touch views
                    // after one second.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            NetworkCapabilities nc1 = cm.getNetworkCapabilities(cm.getActiveNetwork());
                            // Unlike onAvailable, a network reporting only VPN transport counts as
                            // lost here.
                            if (nc1 != null && (nc1.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || nc1.hasTransport(NetworkCapabilities.TRANSPORT_WIFI))) {
                                binding.internet.setVisibility(View.GONE);

                                // Both branches call obtenerEstado, which checks connectivity
                                // itself and takes the server or the stored state accordingly;
                                // only the banner differs.
                                obtenerEstado(new VolleyCallBack() {
                                    @Override
                                    public void onSuccess() {
                                    }
                                });

                                Log.i(TAG, "INTERNET NO PERDIDO");
                            } else {
                                binding.internet.setVisibility(View.VISIBLE);

                                // Comprobar permisos.
                                if (ActivityCompat.checkSelfPermission(Principal.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(Principal.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                    // The banner is hidden again when both fine and coarse
                                    // location permission are missing; with either one granted it
                                    // stays.
                                    binding.internet.setVisibility(View.GONE);
                                }

                                obtenerEstado(new VolleyCallBack() {
                                    @Override
                                    public void onSuccess() {
                                    }
                                });

                                Log.i(TAG, "INTERNET PERDIDO");
                            }
                        }
                    }, 1000);

                }
            });

        }
    };

    /**
     * Set by checkConnectivity: true when it found no active network, false otherwise. onPause
     * reads it and leaves the opposite value.
     */
    private boolean monitoringConnectivity = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including right after onCreate.
        // checkConnectivity registers connectivityCallback again; the system reports already
        // available matching networks to onAvailable, which is what starts the sync chain when
        // online.
        checkConnectivity();
        Log.i(TAG, "ONRESUME");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both branches unregister connectivityCallback, balancing the registration made in
        // onResume; they differ only in the value left in monitoringConnectivity.
        if (monitoringConnectivity) {
            final ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            connectivityManager.unregisterNetworkCallback(connectivityCallback);
            monitoringConnectivity = false;
        } else {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            cm.unregisterNetworkCallback(connectivityCallback);
            monitoringConnectivity = true;
        }
        Log.i(TAG, "ONPAUSE");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back after the activity was stopped replaces this instance with a fresh
        // Principal, so returning to the app reloads everything from scratch.
        Intent intent = new Intent(this, Principal.class);
        startActivity(intent);
        finish();
    }

    /**
     * Requests both storage permissions with request code 1 unless both are already granted; when
     * they are, the empty branch does nothing.
     */
    public void isPermissionGranted() {
        if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
            == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }

    /**
     * Writes a "salir" activity record built from stored client, employee, user and state, then
     * opens Login and finishes this screen. The values come from preferences, so the record
     * carries what was last stored even if the fields differ.
     */
    private void salir() {
        CrearAccion crearAccion = new CrearAccion(this);
        GestionarRegistros gestionarRegistros = new GestionarRegistros();

        clientecod = sharedPreferencesManager.getClientecod(this);
        empleadocod = sharedPreferencesManager.getEmpleadoCod(this);
        autuser = sharedPreferencesManager.getUsername(this);
        estado = sharedPreferencesManager.getEstado(this);

        // On Android, index 2 of the thread's stack trace is the method running this line, so
        // methodName is "salir"; the same index names the current method in records throughout
        // this class.
        final String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        obtenerMetodo = methodName;

        gestionarRegistros.actualizarDetalle(crearAccion.crearSalir(autuser, clientecod, empleadocod, estado, TAG, methodName),
            this, empleadocod, clientecod, "salir", estado, autuser, TAG, obtenerMetodo);

        Intent intent = new Intent(this, Login.class);
        startActivity(intent);
        finish();
    }

    /**
     * Loads the profile. Online it posts empleadocod, copies every returned setting into fields
     * and preferences for offline use, writes a login record when this activity was opened with a
     * "login" extra, upserts the name into the local empleados table and calls back. Offline it
     * reads the name from empleados, falling back to preferences, and calls back. A JSON or
     * network error never calls back, so syncALL stops at this step and the reload button appears.
     */
    private void mostrarNombre(VolleyCallBack callBack){

        binding.progressBarPrincipal.setVisibility(View.VISIBLE);
        obtenerMetodo = Thread.currentThread().getStackTrace()[2].getMethodName();

        boolean hayConexion = checkNetworkConnection(this);
        if (hayConexion) {
            String url = Constantes.OBTENER_NOMBRE_URL;
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.i(TAG, "Respuesta 'mostrarNombre': " + response);

                            try {
                                JSONArray jsonArray = new JSONArray(response);

                                // With several objects each one overwrites the fields, so the last
                                // wins; with an empty array nothing is read and the saves below
                                // store whatever the fields held before.
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    timezone = jsonObject.getString("timezone");
                                    nombre = jsonObject.getString("empleadonombre");
                                    apellidos = jsonObject.getString("empleadoapellidos");
                                    // getInt and getString throw JSONException for a missing key,
                                    // which skips every save below and the callback.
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

                               // The extra is only tested for null. Reloads and onRestart start
                               // Principal without it, so the login record is written only for the
                               // first load after Login.
                               String login =  getIntent().getStringExtra("login");
                                Log.i(TAG, "login: " + login);

                               if (login != null) {
                                   CrearAccion crearAccion = new CrearAccion(Principal.this);
                                   GestionarRegistros gestionarRegistros = new GestionarRegistros();

                                   // When CrearAccion.ipf is still null, the external IP is
                                   // fetched synchronously on this thread and stored there before
                                   // the login record is built; if the fetch throws, ipf stays
                                   // null and the record is built anyway.
                                   if (CrearAccion.ipf == null) {
                                       obtenerIp(new VolleyCallBack2() {
                                           @Override
                                           public void onSuccess(String result) {
                                               CrearAccion.ipf = result;
                                           }
                                       }, false);
                                   }
                                   // Appends the running method's name to the shared
                                   // obtenerMetodo, giving e.g. "mostrarNombre->onResponse" when
                                   // no other method has reset the field since the request was
                                   // queued.
                                   StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
                                   obtenerMetodo = obtenerMetodo+"->"+stackTraceElements[2].getMethodName();

                                   String detalle = crearAccion.crearLogin(autuser, clientecod, empleadocod, estado, TAG, obtenerMetodo);
                                   gestionarRegistros.actualizarDetalle(detalle, Principal.this, empleadocod, clientecod, "login", estado, autuser, TAG, obtenerMetodo);

                               }

                                // Online the full name is shown untrimmed; only the offline branch
                                // shortens long parts.
                                String nombreCompleto = MessageFormat.format("{0} {1}", nombre, apellidos);

                                binding.tvUsuario.setText(nombreCompleto);

                                // Upsert by empleadocod: a query decides between insert and
                                // update, and both write the same four columns. empresacod is
                                // whatever saveCode or obtenerEstado last set in the field.
                                DbHelper dbHelper = new DbHelper(Principal.this);
                                SQLiteDatabase db = dbHelper.getWritableDatabase();
                                String[] args = new String[]{String.valueOf(empleadocod)};
                                Cursor c = db.rawQuery("SELECT * FROM empleados WHERE empleadocod = ?",args);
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

                                c.close();
                                db.close();

                                // Hands control to the next step of syncALL only after the name
                                // and every setting are stored.
                                callBack.onSuccess();

                            } catch (JSONException e) {
                                // A parse failure ends the load here: the progress bar hides, the
                                // error text and reload button show, and the exception becomes an
                                // activity record that enviarRegistroErrores uploads at once if
                                // online.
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

                @Override
                public void onErrorResponse(VolleyError error) {

                    // Network or HTTP failure: toast, error text and reload button.
                    // tipoErrorVolley only logs the error class, while respuestaErrorVolley stores
                    // it as a record and uploads pending ones.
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
                    // Volley calls getParams when it builds the request body, so empleadocod is
                    // read then, not when the request object was created.
                    Map<String, String> parametros = new HashMap<>();

                    parametros.put("empleadocod", String.valueOf(empleadocod));

                    return parametros;
                }
            };

            // Relaxed again because the response handler may call obtenerIp, which reads from the
            // network synchronously on the main thread.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            // Instantiate the RequestQueue.
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            // Each call creates its own RequestQueue with Volley.newRequestQueue; the retry policy
            // is set before the request is queued.
            politicaReintentos(stringRequest);
            requestQueue.add(stringRequest);

        } else {

            // Offline the name comes from the empleados row an earlier online load wrote; when
            // there is none, from the preference copies.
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

            // Each part longer than 15 characters is cut to its first 15 and a dot; e.g. a
            // 20-letter surname shows as its first 15 letters followed by ".", while a part of
            // exactly 15 stays whole. The four branches cover both long, only the name, only the
            // surname, and neither.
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

            // Offline the progress bar is hidden here; the online path leaves it visible for the
            // next steps.
            binding.progressBarPrincipal.setVisibility(View.GONE);
            callBack.onSuccess();

        }
    }

    /**
     * Fetches the employee's locations into spinnerUbicacion, but only online and in state 10 as
     * read from preferences; in every other case it calls back at once and leaves the spinner as
     * it was.
     */
    private void obtenerUbicacion(VolleyCallBack callBack){

        binding.progressBarPrincipal.setVisibility(View.VISIBLE);
        obtenerMetodo = Thread.currentThread().getStackTrace()[2].getMethodName();
        estado = sharedPreferencesManager.getEstado(this);

        boolean hayConexion = checkNetworkConnection(this);
        if (hayConexion && estado ==10) {
            String url = Constantes.OBTENER_UBICACION;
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

                                    // ubicod is overwritten per row, so after the loop it holds
                                    // the last location's code until the spinner's listener
                                    // reports a selection.
                                    ubicod = jsonObject.getInt("ubicacioncod");
                                    String nombreUbicacion = jsonObject.getString("ubicnombre");

                                    listaUbicaciones.add(new Ubicacion(ubicod, nombreUbicacion));

                                }

                                // The adapter shows each Ubicacion through its toString in the
                                // spinner_text layout.
                                ArrayAdapter<Ubicacion> ubicacionArrayAdapter = new ArrayAdapter<>(
                                        getApplicationContext(), R.layout.spinner_text, listaUbicaciones
                                );
                                ubicacionArrayAdapter.setDropDownViewResource(R.layout.spinner_text);
                                binding.spinnerUbicacion.setAdapter(ubicacionArrayAdapter);

                                // A selection stores its code in preferences, where every event
                                // method reads ubicod before sending. The spinner's initial
                                // selection after setAdapter normally also reports through this
                                // listener, so the first location is stored without a tap.
                                binding.spinnerUbicacion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                                        Ubicacion ubicacion = (Ubicacion) adapterView.getItemAtPosition(i);
                                        ubicod = ubicacion.getUbicacioncod();
                                        sharedPreferencesManager.setUbicacionCod(Principal.this, ubicod);

                                        Log.i(TAG, "onResponse ubicod: " + ubicod);

                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {

                                    }
                                });

                                // Calls back right after filling the spinner, without waiting for
                                // a selection.
                                callBack.onSuccess();

                            } catch (JSONException e) {

                                // A parse failure shows the error text and reload button and
                                // records the exception; the callback is not called, so syncALL
                                // stops here.
                                StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
                                obtenerMetodo = obtenerMetodo+"->"+stackTraceElements[2].getMethodName();

                                binding.tvCargandoPrincipal.setText(R.string.error_loading);
                                binding.btnActualizarPrincipal.setVisibility(View.VISIBLE);

                                obtenerErroresCatch(e, obtenerMetodo);
                                enviarRegistroErrores();
                            }

                        }
                    }, new Response.ErrorListener() {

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

                    // Both codes are read at send time from the fields set by saveCode.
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

            // Skips the location step offline or in any state other than 10, where obtenerEstado
            // hides the location spinner anyway.
            callBack.onSuccess();

        }
    }

    /**
     * Online it asks for the photo file name, shows the image through Picasso with a rounded
     * yellow border, downloads it a second time to cache it in preferences as Base64, and records
     * the name in the local empleados table. Offline it decodes the cached copy or shows the
     * default picture. Errors don't call back, which stops syncALL.
     */
    private void mostrarFoto(final VolleyCallBack callBack) {
        binding.progressBarPrincipal.setVisibility(View.VISIBLE);
        obtenerMetodo = Thread.currentThread().getStackTrace()[2].getMethodName();

        if (checkNetworkConnection(this)) {
            // Peticion con conexión
            StringRequest mostrarFoto = new StringRequest(Request.Method.POST, Constantes.OBTENER_FOTO_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.i(TAG, "Respuesta 'mostrarFoto': " + response);

                            try {
                                JSONArray jsonArray = new JSONArray(response);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject objetoFoto = jsonArray.getJSONObject(i);
                                    // empleadocod takes the value the server returns; with several
                                    // objects the last wins. url is Constantes.OBTENER_FOTO with
                                    // the returned name appended, and is later handed to Registro.
                                    // urlFoto is a field, so with an empty array a name from an
                                    // earlier call is reused below.
                                    empleadocod = objetoFoto.getInt("empleadocod");
                                    urlFoto = objetoFoto.getString("empleadofoto");
                                    url = Constantes.OBTENER_FOTO + urlFoto;
                                }

                                // Si el foto obtenido tiene nombre
                                if (urlFoto != null) {
                                    // Transformada
                                    RoundedTransformationBuilder transformation = new RoundedTransformationBuilder()
                                            .borderColor(Color.rgb(253, 216, 53))//#FDD835 amarillo
                                            .borderWidthDp(3)
                                            .cornerRadiusDp(20)
                                            .oval(false);

                                    // Cargar imagenPicasso
                                    Picasso.get()
                                            .load(url)
                                            .transform(transformation.build())
                                            .priority(Picasso.Priority.HIGH)
                                            .error(R.drawable.user_default)
                                            .into(binding.ivFoto);

                                    // Picasso fills the view asynchronously; getImage fetches the
                                    // same URL again on this thread to get a Bitmap for the cache,
                                    // blocking until it finishes or its timeouts expire.
                                    Bitmap imagen = getImage(url);
                                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                                    if(imagen != null) {
                                        // Recompressed as JPEG at quality 100, whatever format the
                                        // server sent.
                                        imagen.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                                    }

                                    Log.i(TAG, "imagedata: " + imagen);

                                    // If the bitmap was null, nothing was written to the stream,
                                    // so an empty string is stored. The offline branch treats an
                                    // empty string as "show the default picture". DEFAULT encoding
                                    // may insert line breaks, and the DEFAULT decode offline
                                    // accepts them.
                                    String encodedImage = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
                                    sharedPreferencesManager.setImage(Principal.this, encodedImage);
                                }


                                // Lista de fotos
                                DbHelper dbHelper = new DbHelper(Principal.this);
                                SQLiteDatabase db = dbHelper.getWritableDatabase();
                                // Name upserted into the same empleados row mostrarNombre fills; a
                                // row created here has no name columns until mostrarNombre updates
                                // it on a later load.
                                Cursor cursor = db.rawQuery("SELECT * FROM empleados WHERE empleadocod = ?", new String[]{String.valueOf(empleadocod)});
                                if (cursor.getCount() <= 0) {
                                    ContentValues values = new ContentValues();
                                    values.put("empleadocod", empleadocod);
                                    values.put("empleadofoto", urlFoto);
                                    db.insert("empleados", null, values);
                                    Log.i(TAG, "Foto " + urlFoto + " del empleado " + empleadocod + " insertado en local con internet");
                                } else {
                                    ContentValues valores = new ContentValues();
                                    valores.put("empleadocod", empleadocod);
                                    valores.put("empleadofoto", urlFoto);
                                    db.update("empleados", valores, "empleadocod=?",
                                            new String[]{String.valueOf(empleadocod)});
                                    Log.i(TAG, "Foto " + url + " del empleado " + empleadocod + " actualizado en local con internet");
                                }
                                cursor.close();
                                db.close();

                                // Calls back after the cache and table are updated; Picasso's load
                                // may still be in progress.
                                callBack.onSuccess();
                            } catch (JSONException e) {
                                // Parse failure: error text, reload button and a stored record; no
                                // callback, so the chain stops.
                                StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
                                obtenerMetodo = obtenerMetodo + "->" + stackTraceElements[2].getMethodName();
                                binding.tvCargandoPrincipal.setText(R.string.error_loading);
                                binding.btnActualizarPrincipal.setVisibility(View.VISIBLE);
                                obtenerErroresCatch(e, obtenerMetodo);
                                enviarRegistroErrores();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Request failed: the photo toast shows and the chain stops because no
                            // callback runs.
                            Toast.makeText(Principal.this, R.string.error_showing_photo, Toast.LENGTH_LONG).show();
                            binding.progressBarPrincipal.setVisibility(View.GONE);
                            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
                            obtenerMetodo = obtenerMetodo + "->" + stackTraceElements[2].getMethodName();
                            Log.e(TAG, "onErrorResponse mostrarFoto: " + error, error);
                            tipoErrorVolley(error);
                            binding.tvCargandoPrincipal.setText(R.string.error_loading);
                            binding.btnActualizarPrincipal.setVisibility(View.VISIBLE);
                            respuestaErrorVolley(error);
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> parametros = new HashMap<>();

                    // Only the employee code is sent; the server picks the photo.
                    parametros.put("empleadocod", String.valueOf(empleadocod));
                    return parametros;
                }
            };
            // Peticiones en cola
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            politicaReintentos(mostrarFoto);
            requestQueue.add(mostrarFoto);
        } else {
            // Peticion sin conexión
            String decoded = sharedPreferencesManager.getImage(Principal.this);
            byte[] decodedByte = Base64.decode(decoded.getBytes(), Base64.DEFAULT);

            if(decoded.isEmpty()) {
                Drawable imagenPorDefecto = ContextCompat.getDrawable (Principal.this, R.drawable.user_default);
                Log.i(TAG, "drawable: " + imagenPorDefecto);
                binding.ivFoto.setImageDrawable(imagenPorDefecto);
            } else {
                // BitmapFactory.decodeByteArray returns null for bytes it can't read, and
                // setImageBitmap(null) then leaves the view without an image.
                binding.ivFoto.setImageBitmap(BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length));
            }

            binding.progressBarPrincipal.setVisibility(View.GONE);
            callBack.onSuccess();
        }
    }

    /**
     * Gets the employee's state, from the server online or from preferences offline, sets the
     * buttons that fit it, reveals the screen with mostrarInterfaz, then runs the checks for that
     * state: lateness in 10, between-shifts and overtime warnings in 20. Online it also refreshes
     * clientecod, empresacod, empleadocod and autuser from the response.
     */
    private void obtenerEstado(final VolleyCallBack callBack) {
        binding.progressBarPrincipal.setVisibility(View.VISIBLE);
        obtenerMetodo = Thread.currentThread().getStackTrace()[2].getMethodName();

        if (checkNetworkConnection(this)) {
            // Peticion con conexión
            StringRequest estadoJornada = new StringRequest(Request.Method.POST, Constantes.OBTENER_ESTADO_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.i(TAG, "Respuesta 'obtenerEstado': " + response);

                            try {
                                JSONArray jsonArray = new JSONArray(response);

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject objetoEstado = jsonArray.getJSONObject(i);

                                    clientecod = objetoEstado.getInt("clientecod");
                                    empresacod = objetoEstado.getInt("empresacod");
                                    empleadocod = objetoEstado.getInt("empleadocod");
                                    autuser = objetoEstado.getString("autuser");
                                    // Stored in preferences right after reading, so the offline
                                    // path, the pause logic and the log methods see the new value.
                                    estado = objetoEstado.getInt("autestado");
                                    // Se guarda estado en sharedPreferences
                                    sharedPreferencesManager.setEstado(Principal.this, estado);

                                    // 10 shows the start button and location spinner; 20 shows the
                                    // end button, the end-reason spinner and, when pauses are
                                    // allowed, the pause button; 30 shows only the resume button.
                                    // Any other value leaves every button as it was.
                                    switch (estado) {
                                        case 10: // Trabajo
                                            binding.btnTrabajarSeAcabo.setTextColor(getResources().getColor(R.color.white, null));
                                            binding.btnTrabajarSeAcabo.setBackgroundColor(getResources().getColor(R.color.btntrabajar, null));
                                            binding.btnTrabajarSeAcabo.setText(R.string.to_work);
                                            binding.btnTrabajarSeAcabo.setVisibility(View.VISIBLE);
                                            binding.spinnerUbicacion.setVisibility(View.VISIBLE);
                                            binding.spinnerFinJornada.setVisibility(View.GONE);
                                            binding.btnPausaContinuar.setVisibility(View.GONE);
                                            binding.spinnerDescanso.setVisibility(View.GONE);
                                            break;
                                        case 20: // Se acabó
                                            binding.btnTrabajarSeAcabo.setBackgroundColor(getResources().getColor(R.color.btnseacabo, null));
                                            binding.btnTrabajarSeAcabo.setText(R.string.its_over);
                                            binding.btnTrabajarSeAcabo.setVisibility(View.VISIBLE);
                                            binding.spinnerFinJornada.setVisibility(View.VISIBLE);
                                            binding.spinnerUbicacion.setVisibility(View.GONE);

                                            // Variable para leer si el usuario podrá realizar pausas o no.
                                            empleadopausamov = sharedPreferencesManager.getEmpleadoPausaMov(Principal.this);

                                            // empleadopausamov is read from preferences, where
                                            // mostrarNombre stored it, because the state response
                                            // does not carry it. 0 hides the pause button and
                                            // spinner; any other value shows the pause button
                                            // labelled for starting a pause.
                                            if (empleadopausamov == 0) { // Si empleadopausamov == 0 no podrá realizar descansos
                                                binding.btnPausaContinuar.setVisibility(View.GONE);
                                                binding.spinnerDescanso.setVisibility(View.GONE);
                                            } else {
                                                binding.btnPausaContinuar.setBackgroundColor(getResources().getColor(R.color.btnpausa, null));
                                                binding.btnPausaContinuar.setVisibility(View.VISIBLE);
                                                binding.btnPausaContinuar.setText(R.string.pause);
                                                binding.spinnerDescanso.setVisibility(View.VISIBLE);

                                                // The reason fields follow each spinner's current
                                                // position, so a reason chosen before a state
                                                // refresh stays visible.
                                                if (binding.spinnerDescanso.getSelectedItemPosition() == 0) {
                                                    binding.tilOtrosDescanso.setVisibility(View.GONE);
                                                    binding.tietOtrosDescanso.setVisibility(View.GONE);
                                                    binding.tvMotivoPausa.setVisibility(View.GONE);
                                                } else {
                                                    binding.tilOtrosDescanso.setVisibility(View.VISIBLE);
                                                    binding.tietOtrosDescanso.setVisibility(View.VISIBLE);
                                                }
                                            }
                                            // Variable control Spinner FinJornada
                                            if (binding.spinnerFinJornada.getSelectedItemPosition() == 0) {
                                                binding.tilOtrosSeacabo.setVisibility(View.GONE);
                                                binding.tietOtrosSeacabo.setVisibility(View.GONE);
                                                binding.tvMotivoCierre.setVisibility(View.GONE);
                                            } else {
                                                binding.tilOtrosSeacabo.setVisibility(View.VISIBLE);
                                                binding.tietOtrosSeacabo.setVisibility(View.VISIBLE);
                                            }
                                            break;
                                        case 30: // Pause
                                            // In a pause only the resume button remains; the
                                            // end-of-day and location controls and both reason
                                            // fields are hidden.
                                            binding.btnPausaContinuar.setBackgroundColor(getResources().getColor(R.color.btncontinuar, null));
                                            binding.btnPausaContinuar.setText(R.string.continuee);
                                            binding.btnPausaContinuar.setVisibility(View.VISIBLE);
                                            binding.btnTrabajarSeAcabo.setVisibility(View.GONE);
                                            binding.spinnerUbicacion.setVisibility(View.GONE);
                                            binding.spinnerFinJornada.setVisibility(View.GONE);
                                            binding.spinnerDescanso.setVisibility(View.GONE);
                                            binding.tilOtrosSeacabo.setVisibility(View.GONE);
                                            binding.tilOtrosDescanso.setVisibility(View.GONE);
                                            break;
                                    }
                                    Log.i(TAG, "Estado obtenido con conexión: " + estado);
                                }

                                // Runs once after the loop with the last state read; with an empty
                                // array estado keeps its previous value.
                                mostrarInterfaz();

                                // En estado 10 se comprueba si llega tarde
                                if (estado == 10) {
                                    // In state 10, llegaTarde may show the late-arrival warning
                                    // before the start button is pressed.
                                    llegaTarde();
                                }

                                // Si el usuario ya fichó inicio se comprueban los avisos
                                if (estado == 20) {
                                    // contador starts at 1. avisoEntreTurnos resets it to 0 once
                                    // the time is past its window and keeps it 0 unless a local
                                    // end-of-day marker falls inside that window; in that case the
                                    // overtime check below is skipped, whatever the server later
                                    // answers about between shifts.
                                    contador = 1;
                                    if (vigilasifichaentreturnos == 10) {
                                        avisoEntreTurnos();
                                    }
                                    if (contador == 1 && empleadominextrajustifica != -1) {
                                        avisoHorasExtra(new VolleyCallBack() {
                                            @Override
                                            public void onSuccess() {
                                            }
                                        });
                                    }
                                }

                                // Calls back once the screen is drawn; the warning requests
                                // started above may still be pending.
                                callBack.onSuccess();
                            } catch (JSONException e) {
                                // Parse failure: reload button, error text and stored record.
                                // mostrarInterfaz has not run, so the screen stays hidden behind
                                // the loading indicator.
                                StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
                                obtenerMetodo = obtenerMetodo + "->" + stackTraceElements[2].getMethodName();
                                Log.e(TAG, "catch obtenerEstado: " + e, e);
                                binding.tvCargandoPrincipal.setText(R.string.error_loading);
                                binding.btnActualizarPrincipal.setVisibility(View.VISIBLE);
                                obtenerErroresCatch(e, obtenerMetodo);
                                enviarRegistroErrores();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Request failed: the screen stays hidden and the reload button shows.
                            Toast.makeText(Principal.this, R.string.error_get_status, Toast.LENGTH_LONG).show();
                            binding.progressBarPrincipal.setVisibility(View.GONE);
                            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
                            obtenerMetodo = obtenerMetodo + "->" + stackTraceElements[2].getMethodName();
                            Log.e(TAG, "onErrorResponse obtenerEstado: " + error, error);
                            tipoErrorVolley(error);
                            binding.tvCargandoPrincipal.setText(R.string.error_loading);
                            binding.btnActualizarPrincipal.setVisibility(View.VISIBLE);
                            respuestaErrorVolley(error);
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> parametros = new HashMap<>();

                    parametros.put("empleadocod", String.valueOf(empleadocod));
                    return parametros;
                }
            };
            // Peticiones en cola
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            politicaReintentos(estadoJornada);
            requestQueue.add(estadoJornada);
        } else {
            // Peticion sin conexión
            estado = sharedPreferencesManager.getEstado(Principal.this);

            // Offline the last stored state decides, with the same layout rules as the online
            // switch.
            switch (estado) {
                case 10: // Trabajo
                    binding.btnTrabajarSeAcabo.setTextColor(getResources().getColor(R.color.white, null));
                    binding.btnTrabajarSeAcabo.setBackgroundColor(getResources().getColor(R.color.btntrabajar, null));
                    binding.btnTrabajarSeAcabo.setText(R.string.to_work);
                    binding.btnTrabajarSeAcabo.setVisibility(View.VISIBLE);
                    binding.spinnerUbicacion.setVisibility(View.VISIBLE);
                    binding.spinnerFinJornada.setVisibility(View.GONE);
                    binding.btnPausaContinuar.setVisibility(View.GONE);
                    binding.spinnerDescanso.setVisibility(View.GONE);
                    break;
                case 20: // Se acabó
                    binding.btnTrabajarSeAcabo.setBackgroundColor(getResources().getColor(R.color.btnseacabo, null));
                    binding.btnTrabajarSeAcabo.setText(R.string.its_over);
                    binding.btnTrabajarSeAcabo.setVisibility(View.VISIBLE);
                    binding.spinnerUbicacion.setVisibility(View.GONE);
                    binding.spinnerFinJornada.setVisibility(View.VISIBLE);

                    // Variable para leer si el usuario podrá realizar pausas o no.
                    empleadopausamov = sharedPreferencesManager.getEmpleadoPausaMov(Principal.this);

                    if (empleadopausamov == 0) { // Si empleadopausamov == 0 no podrá realizar descansos
                        binding.btnPausaContinuar.setVisibility(View.GONE);
                        binding.spinnerDescanso.setVisibility(View.GONE);
                    } else {
                        binding.btnPausaContinuar.setBackgroundColor(getResources().getColor(R.color.btnpausa, null));
                        binding.btnPausaContinuar.setVisibility(View.VISIBLE);
                        binding.btnPausaContinuar.setText(R.string.pause);
                        binding.spinnerDescanso.setVisibility(View.VISIBLE);

                        if (binding.spinnerDescanso.getSelectedItemPosition() == 0) {
                            binding.tilOtrosDescanso.setVisibility(View.GONE);
                            binding.tietOtrosDescanso.setVisibility(View.GONE);
                            binding.tvMotivoPausa.setVisibility(View.GONE);
                        } else {
                            binding.tilOtrosDescanso.setVisibility(View.VISIBLE);
                            binding.tietOtrosDescanso.setVisibility(View.VISIBLE);
                        }
                    }
                    // Variable control Spinner FinJornada
                    if (binding.spinnerFinJornada.getSelectedItemPosition() == 0) {
                        binding.tilOtrosSeacabo.setVisibility(View.GONE);
                        binding.tietOtrosSeacabo.setVisibility(View.GONE);
                        binding.tvMotivoCierre.setVisibility(View.GONE);
                    } else {
                        binding.tilOtrosSeacabo.setVisibility(View.VISIBLE);
                        binding.tietOtrosSeacabo.setVisibility(View.VISIBLE);
                    }
                    break;
                case 30: // Pause
                    binding.btnPausaContinuar.setBackgroundColor(getResources().getColor(R.color.btncontinuar, null));
                    binding.btnPausaContinuar.setText(R.string.continuee);
                    binding.btnPausaContinuar.setVisibility(View.VISIBLE);
                    binding.btnTrabajarSeAcabo.setVisibility(View.GONE);
                    binding.spinnerUbicacion.setVisibility(View.GONE);
                    binding.spinnerFinJornada.setVisibility(View.GONE);
                    binding.spinnerDescanso.setVisibility(View.GONE);
                    binding.tilOtrosSeacabo.setVisibility(View.GONE);
                    binding.tilOtrosDescanso.setVisibility(View.GONE);
                    break;
            }

            Log.i(TAG, "Estado obtenido sin conexión: " + estado);

            // Reveals the screen after the buttons are set, so the airplane and no-shift overrides
            // in mostrarInterfaz come last.
            mostrarInterfaz();

            // En estado 10 se comprueba si llega tarde
            if (estado == 10) {
                llegaTarde();
            }

            // Si el usuario ya fichó inicio se comprueban los avisos
            if (estado == 20) {
                // Offline the switches are reloaded from preferences, since mostrarNombre may not
                // have filled the fields in this session.
                vigilasifichaentreturnos = sharedPreferencesManager.getVigilaSiFichaEntreTurnos(Principal.this);
                contador = 1;
                if (vigilasifichaentreturnos == 10) {
                    avisoEntreTurnos();
                }
                // The assignment inside the condition reloads empleadominextrajustifica from
                // preferences before it is compared with -1, and only when contador is still 1.
                if (contador == 1
                        && (empleadominextrajustifica = sharedPreferencesManager.getEmpleadoMinExtraJustifica(Principal.this)) != -1) {
                    avisoHorasExtra(new VolleyCallBack() {
                        @Override
                        public void onSuccess() {
                        }
                    });
                }
            }
            // Offline calls back right away; nothing here waits on the network.
            callBack.onSuccess();
        }
    }


    /**
     * Pushes the estado field to the server and, on the exact success text, upserts it into the
     * local autentificacion table; offline it only upserts locally. Event methods call it right
     * after storing the new state and calling finish(), so its response may arrive after this
     * screen has closed.
     */
    private void actualizarEstado() {
        binding.progressBarPrincipal.setVisibility(View.VISIBLE);
        // Obtener el nombre del método
        obtenerMetodo = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (checkNetworkConnection(this)) {
            // empleadocod from preferences, so the request and the local row use the stored code.
            empleadocod = sharedPreferencesManager.getEmpleadoCod(this);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Constantes.ACTUALIZAR_ESTADO_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Only this exact body counts as success; anything else is logged and stored
                    // as an error record, and the local table is left untouched.
                    if (response.equals("Estado actualizado correctamente")) {
                        Log.i(TAG, "Respuesta actualizarEstado: " + response);
                        DbHelper dbHelper = new DbHelper(Principal.this);
                        SQLiteDatabase db = dbHelper.getWritableDatabase();
                        // Verificar si el usuario ya existe en la base de datos
                        String query = "SELECT * FROM autentificacion WHERE empleadocod=?";
                        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(empleadocod)});
                        // Upsert by empleadocod; online rows also carry empresacod, which the
                        // offline branch does not write.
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
                    // Request failed: a toast and a stored record only; the local table is not
                    // updated.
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
                    params.put("empleadocod", String.valueOf(empleadocod));
                    // estado is read when Volley builds the body, after the event method already
                    // set the new value.
                    params.put("estado", String.valueOf(estado));
                    return params;
                }
            };
            RequestQueue requestQueue = Volley.newRequestQueue(Principal.this);
            politicaReintentos(stringRequest);
            requestQueue.add(stringRequest);
        } else {
            // Offline the local row holds the new state; sincronizarEstado sends it on a later
            // load, but only while the employee still has unsent events.
            empleadocod = sharedPreferencesManager.getEmpleadoCod(this);
            // Usuario no hay internet guarda el estado en local
            DbHelper dbHelper = new DbHelper(Principal.this);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Verificar si el usuario ya existe en la base de datos
            String query = "SELECT autuser FROM autentificacion WHERE empleadocod=?";
            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(empleadocod)});
            // moveToFirst decides the branch here, the same test as a non-zero row count.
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
        // Records a start (LOGIN) event with a fixed detail. Online, on the exact success text, it
        // stores state 20, writes the "trabajar" record, opens Registro with "trabajar", finishes,
        // pushes the state and calls back. Offline it stores the event and a sync date locally and
        // runs the same steps at once. Callers use the callback to write the morning or afternoon
        // marker.
        binding.progressBarPrincipal.setVisibility(View.VISIBLE);
        // Obtener el nombre del método
        obtenerMetodo = Thread.currentThread().getStackTrace()[2].getMethodName();
        eventoTipo = "LOGIN";
        otros = "Inicio de sesión del usuario";
        // Convertir en una cadena con el formato deseado
        DateTimeFormatter formateador = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        fecha = formateador.format(LocalDateTime.now());
        // fecha is local wall time and fechaGMT the same moment in UTC, both without a zone;
        // timezone, stored from mostrarNombre, goes with them.
        fechaGMT = formateador.format(LocalDateTime.now(ZoneOffset.UTC));
        Log.i(TAG, "Fecha 'insertarEventoATrabajar': " + fecha);
        Log.i(TAG, "Fecha GMT 'insertarEventoATrabajar': " + fechaGMT);
        if (checkNetworkConnection(this)) {
            // Crear una nueva solicitud de cadena a la URL del servidor
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Constantes.INSERTAR_EVENTO_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (response.equals("Evento insertado correctamente")) {
                        Log.i(TAG, "Respuesta insertar evento: " + response);
                        // Stored before trabajoLog, which reads the state from preferences, so the
                        // record logs 20.
                        sharedPreferencesManager.setEstado(Principal.this, 20);
                        // Armado del registro de log
                        trabajoLog();
                        // Envio a una nueva pantalla trabajar
                        Intent nextActivity = new Intent(getApplicationContext(), Registro.class);
                        // Registro gets the name, photo URL, ids and account type from the fields,
                        // and the text "trabajar" instead of the number.
                        nextActivity.putExtra("nombre", nombre);
                        nextActivity.putExtra("apellidos", apellidos);
                        nextActivity.putExtra("url", url);
                        nextActivity.putExtra("empleadocod", empleadocod);
                        nextActivity.putExtra("clientecod", clientecod);
                        nextActivity.putExtra("auttipocuenta", auttipocuenta);
                        estado = 20;
                        nextActivity.putExtra("estado", "trabajar");
                        startActivity(nextActivity);
                        // finish() only schedules the close; the lines after it still run, so
                        // actualizarEstado's request outlives this screen.
                        finish();
                        // Actualizar el estado del usuario
                        actualizarEstado();
                        // Ahora "otros" tiene el valor deseado, y estado y eventoTipo también se han establecido
                        Log.i(TAG, "Campo otros ATrabajar: " + otros);
                        Log.i(TAG, "Estado cambiado a: " + estado + ", Evento tipo: " + eventoTipo);
                        callBack.onSuccess();  // Llamada a la devolución cuando el éxito
                    } else {
                        // The server answered with something other than the success text: the
                        // button comes back, the contact-administrator message shows, and state
                        // and screen stay as they were.
                        binding.progressBarPrincipal.setVisibility(View.GONE);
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
                    // Volley error: toast and stored record. This branch hides the progress bar
                    // but leaves btnTrabajarSeAcabo disabled; a reload brings the button back.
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
                    // autapiuser carries autuser; ubicacioncod is the code last chosen in the
                    // location spinner; IP is finalIP from onCreate as text.
                    params.put("autapiuser", autuser);
                    params.put("empleadocod", String.valueOf(empleadocod));
                    params.put("empresacod", String.valueOf(empresacod));
                    params.put("eventotipo", eventoTipo);
                    params.put("eventoorigen", String.valueOf(EVENTO_ORIGEN));
                    params.put("eventodetalle", otros);
                    params.put("eventotimestamp", fecha);
                    params.put("eventogmt", fechaGMT);
                    params.put("timezone", timezone);
                    params.put("eventoestado", String.valueOf(EVENTO_ESTADO));
                    params.put("ubicacioncod", String.valueOf(ubicod));
                    params.put("SO", SO);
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
            // Offline every id comes from preferences, because the fields may never have been
            // filled without a server response.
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
            valuesEve.put("eventoorigen", EVENTO_ORIGEN);
            valuesEve.put("eventodetalle", otros);
            valuesEve.put("eventotimestamp", fecha);
            valuesEve.put("eventogmt", fechaGMT);
            valuesEve.put("timezone", timezone);
            valuesEve.put("eventoestado", EVENTO_ESTADO);
            valuesEve.put("ubicacioncod", ubicod);
            valuesEve.put("SO", SO);
            // Offline rows store "local" as the IP, in place of the external address.
            valuesEve.put("IP", "local");
            // The row stays in eventos until sincronizarEventos sends it and syncServidorEvento
            // deletes it after the server answers.
            dbEve.insert("eventos", null, valuesEve);
            Log.i(TAG, "Insertar evento sin conexión: " + valuesEve);
            dbEve.close();

            // Guardar fecha ult sincro
            DbHelper dbFechaUltSinc = new DbHelper(Principal.this);
            SQLiteDatabase dbFSU = dbFechaUltSinc.getWritableDatabase();
            ContentValues valuesFechaUltSinc = new ContentValues();
            valuesFechaUltSinc.put("empleadocod", empleadocod);
            valuesFechaUltSinc.put("aut_fecha_ult_sinc", fecha);
            // One fecha_ult_sinc row per offline event, keyed by employee and fecha; fechaUltSinc
            // sends them and matching rows are deleted once the server answers.
            dbFSU.insert("fecha_ult_sinc", null, valuesFechaUltSinc);
            Log.i(TAG, "Insertar fecha ult sinc sin conexión: " + valuesFechaUltSinc);
            dbFSU.close();

            // Actualiza Shared Pref
            sharedPreferencesManager.setEstado(Principal.this, 20);
            // Armado del registro de log
            trabajoLog();
            // Envio a una nueva pantalla trabajar
            Intent nextActivity = new Intent(getApplicationContext(), Registro.class);
            // The name for Registro comes from preferences offline, since mostrarNombre may have
            // taken its offline path too.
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
            finish();
            // Actualizar el estado del usuario
            actualizarEstado();
            // Ahora "otros" tiene el valor deseado, y estado y eventoTipo también se han establecido
            callBack.onSuccess();  // Llamada a la devolución cuando el éxito
        }
    }

    // Insertar en base de datos trabajado con motivo demoras
    private void insertarEventoATrabajarConMotivo(final VolleyCallBack callBack) {
        // Same flow as insertarEventoATrabajar, but the detail carries the late-arrival reason
        // from tietMotivo. justificaRetrasoManana and justificaRetrasoTarde call it only after
        // that reason reaches five characters, and their callbacks write the marker and request
        // the email.
        binding.progressBarPrincipal.setVisibility(View.VISIBLE);
        // Obtener el nombre del método
        obtenerMetodo = Thread.currentThread().getStackTrace()[2].getMethodName();
        eventoTipo = "LOGIN";
        // E.g. "  traffic jam " is trimmed and gives "Inicio con DEMORA. Motivo: traffic jam".
        otros = "Inicio con DEMORA" + ". Motivo: " + Objects.requireNonNull(binding.tietMotivo.getText()).toString().trim();
        // Convertir en una cadena con el formato deseado
        DateTimeFormatter formateador = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        fecha = formateador.format(LocalDateTime.now());
        fechaGMT = formateador.format(LocalDateTime.now(ZoneOffset.UTC));
        Log.i(TAG, "Fecha 'insertarEventoATrabajarConMotivo': " + fecha);
        Log.i(TAG, "Fecha GMT 'insertarEventoATrabajarConMotivo': " + fechaGMT);
        if (checkNetworkConnection(this)) {
            // Crear una nueva solicitud de cadena a la URL del servidor
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Constantes.INSERTAR_EVENTO_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Success: the same state change, record and hand-over to Registro as a plain
                    // start.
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
                        estado = 20;
                        nextActivity.putExtra("estado", "trabajar");
                        startActivity(nextActivity);
                        finish();
                        // Actualizar el estado del usuario
                        actualizarEstado();
                        // Ahora "otros" tiene el valor deseado, y estado y eventoTipo también se han establecido
                        Log.i(TAG, "Campo otros ATrabajar: " + otros);
                        Log.i(TAG, "Estado cambiado a: " + estado + ", Evento tipo: " + eventoTipo);
                        callBack.onSuccess();  // Llamada a la devolución cuando el éxito
                    } else {
                        // Unexpected body: the button comes back with the contact message; the
                        // reason stays typed for another try.
                        binding.progressBarPrincipal.setVisibility(View.GONE);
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
                    params.put("eventoorigen", String.valueOf(EVENTO_ORIGEN));
                    params.put("eventodetalle", otros);
                    params.put("eventotimestamp", fecha);
                    params.put("eventogmt", fechaGMT);
                    params.put("timezone", timezone);
                    params.put("eventoestado", String.valueOf(EVENTO_ESTADO));
                    params.put("ubicacioncod", String.valueOf(ubicod));
                    params.put("SO", SO);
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
            // Offline ids and timezone come from preferences; ubicacioncod is stored as the text
            // String.valueOf makes of it.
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
            valuesEve.put("eventoorigen", EVENTO_ORIGEN);
            valuesEve.put("eventodetalle", otros);
            valuesEve.put("eventotimestamp", fecha);
            valuesEve.put("eventogmt", fechaGMT);
            valuesEve.put("timezone", timezone);
            valuesEve.put("eventoestado", EVENTO_ESTADO);
            valuesEve.put("ubicacioncod", String.valueOf(ubicod));
            valuesEve.put("SO", SO);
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
            finish();
            // Actualizar el estado del usuario
            actualizarEstado();
            callBack.onSuccess();  // Llamada a la devolución cuando el éxito
        }
    }


    //Insertar evento SeAcabo
    private void insertarEventoSeAcabo(final VolleyCallBack callBack) {
        // Records an end-of-day (LOGOUT) event. Online, on the exact success text, it first stores
        // a marker in eventos_seacabo with today's date and the clock time, which avisoEntreTurnos
        // reads later, then stores state 10, writes the "acabo" record and opens Registro with
        // "acabo". Offline it stores the event and a sync date but no eventos_seacabo marker.
        binding.progressBarPrincipal.setVisibility(View.VISIBLE);
        obtenerMetodo = Thread.currentThread().getStackTrace()[2].getMethodName();
        //Seleccionar método de finalizar jornada laboral si Se acabo o Otros motivos
        if (binding.spinnerFinJornada.getSelectedItemPosition() == 0 ) {
            // Position 0 gives the fixed end-of-day text and 1 appends the typed reason untrimmed;
            // with any other position otros keeps its previous value.
            otros = "Cierre de sesión del usuario. Fin de jornada.";
        } else if (binding.spinnerFinJornada.getSelectedItemPosition() == 1) {
            otros = "Cierre de sesión del usuario. Otros: " + binding.tietOtrosSeacabo.getText();
        }
        fecha = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(LocalDateTime.now());
        fechaGMT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(LocalDateTime.now(ZoneOffset.UTC));
        Log.i(TAG, "Fecha 'insertarEventoSeAcabo': " + fecha);
        Log.i(TAG, "Fecha GMT 'insertarEventoSeAcabo': " + fechaGMT);
        // empleadocod and ubicod come from preferences here, so the marker row and the request use
        // the stored values.
        empleadocod = sharedPreferencesManager.getEmpleadoCod(Principal.this);
        eventoTipo = "LOGOUT";
        ubicod = sharedPreferencesManager.getUbicacionCod(Principal.this);
        Log.i(TAG, "insertarEventoSeAcabo ubicod: " + ubicod);
        // Separate date and HH:mm strings for the marker row; e.g. a clock-out at 14:05 stores
        // time "14:05", which avisoEntreTurnos parses with the same pattern.
        final String eventotimestamp = DateTimeFormatter.ofPattern("yyyy-MM-dd").format(LocalDateTime.now());
        final String time = DateTimeFormatter.ofPattern("HH:mm").format(LocalDateTime.now());
        Log.i(TAG, "empleadocod: " + empleadocod + ", eventotipo: " + eventoTipo + ", eventotimestamp: " + eventotimestamp + ", time: " + time);

        if (checkNetworkConnection(Principal.this)) {
            StringRequest registrarEventoRequest = new StringRequest(Request.Method.POST, Constantes.INSERTAR_EVENTO_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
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
                                // Written only after the server accepted the event, so an offline
                                // end of day never counts as a between-shifts clock-out in
                                // avisoEntreTurnos.
                                db1.insert("eventos_seacabo", null, registrofecha);
                                db1.close();

                                // State 10 is stored before acaboLog so the record logs it.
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
                                finish();
                                actualizarEstado();
                                Log.i(TAG, "Campo otros SeAcabo: " + otros);
                                Log.i(TAG, "Estado cambiado a: " + estado + ", Evento tipo: " + eventoTipo);
                                callBack.onSuccess();
                            } else {
                                // Unexpected body: the start and end button comes back and the
                                // contact message shows.
                                binding.progressBarPrincipal.setVisibility(View.GONE);
                                binding.btnTrabajarSeAcabo.setEnabled(true);
                                binding.tvMotivoCierre.setVisibility(View.VISIBLE);
                                binding.tvMotivoCierre.setTextColor(Color.parseColor("#FF0000"));
                                binding.tvMotivoCierre.setTypeface(null, Typeface.BOLD);
                                binding.tvMotivoCierre.setText(R.string.error_contact_administrator);
                                StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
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
                    params.put("eventoorigen", String.valueOf(EVENTO_ORIGEN));
                    params.put("eventodetalle", otros);
                    params.put("eventotimestamp", fecha);
                    params.put("eventogmt", fechaGMT);
                    params.put("timezone", timezone);
                    params.put("eventoestado", String.valueOf(EVENTO_ESTADO));
                    params.put("ubicacioncod", String.valueOf(ubicod));
                    params.put("SO", SO);
                    params.put("IP", String.valueOf(finalIP));
                    // Logs the whole parameter map, autapiuser included, when Volley builds the
                    // body.
                    Log.i(TAG, "Insertar evento params: "  + params);
                    return params;
                }

            };
            RequestQueue requestQueue1 = Volley.newRequestQueue(Principal.this);
            politicaReintentos(registrarEventoRequest);
            requestQueue1.add(registrarEventoRequest);
        } else {
            //Variables para insertar el evento en la base de datos local
            empleadocod = sharedPreferencesManager.getEmpleadoCod(Principal.this);
            // Offline ids and timezone come from preferences; ubicod was already read above.
            empresacod = sharedPreferencesManager.getEmpresa(Principal.this);
            timezone = sharedPreferencesManager.getTimeZone(Principal.this);

            //Insertar evento en base de datos local
            DbHelper dbHelper2 = new DbHelper(Principal.this);
            SQLiteDatabase db2 = dbHelper2.getWritableDatabase();
            ContentValues insertarEvento = new ContentValues();
            insertarEvento.put("empleadocod", empleadocod);
            insertarEvento.put("empresacod", empresacod);
            insertarEvento.put("eventotipo", eventoTipo);
            insertarEvento.put("eventoorigen", EVENTO_ORIGEN);
            insertarEvento.put("eventodetalle", otros);
            insertarEvento.put("eventotimestamp", fecha);
            insertarEvento.put("eventogmt", fechaGMT);
            insertarEvento.put("timezone", timezone);
            insertarEvento.put("eventoestado", EVENTO_ESTADO);
            insertarEvento.put("ubicacioncod", ubicod);
            insertarEvento.put("SO", SO);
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

            // Same ending as the online success path, without the marker row.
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
    }

    //Insertar evento SeAcabo por horas extra
    private void insertarEventoSeAcaboHorasExtra(final VolleyCallBack callBack) {
        // End-of-day event whose detail holds the overtime reason from tietMotivo, untrimmed.
        // Unlike insertarEventoSeAcabo it writes no eventos_seacabo marker, online or offline, and
        // it doesn't reload empleadocod before sending online.
        binding.progressBarPrincipal.setVisibility(View.VISIBLE);
        obtenerMetodo = Thread.currentThread().getStackTrace()[2].getMethodName();
        eventoTipo = "LOGOUT";
        ubicod = sharedPreferencesManager.getUbicacionCod(Principal.this);
        otros = "Estás realizando horas extra. Motivo: " +  binding.tietMotivo.getText();
        fecha = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(LocalDateTime.now());
        fechaGMT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(LocalDateTime.now(ZoneOffset.UTC));
        Log.i(TAG, "Fecha 'insertarEventoSeAcaboHorasExtra': " + fecha);
        Log.i(TAG, "Fecha GMT 'insertarEventoSeAcaboHorasExtra': " + fechaGMT);

        if (checkNetworkConnection(Principal.this)) {
            StringRequest registrarEventoRequest2 = new StringRequest(Request.Method.POST, Constantes.INSERTAR_EVENTO_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (response.equals("Evento insertado correctamente")) {
                                Log.i(TAG, "Respuesta insertarEventoSeAcaboHorasExtra: " + response);
                                // Success: state 10, the "acabo" record, Registro with "acabo",
                                // then the state push.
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
                                finish();
                                actualizarEstado();
                                Log.i(TAG, "Campo otros SeAcabo: " + otros);
                                Log.i(TAG, "Estado cambiado a: " + estado + ", Evento tipo: " + eventoTipo);
                                callBack.onSuccess();
                            } else {
                                // Unexpected body: the button comes back with the contact message.
                                binding.progressBarPrincipal.setVisibility(View.GONE);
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
                    params.put("eventoorigen", String.valueOf(EVENTO_ORIGEN));
                    params.put("eventodetalle", otros);
                    params.put("eventotimestamp", fecha);
                    params.put("eventogmt", fechaGMT);
                    params.put("timezone", timezone);
                    params.put("eventoestado", String.valueOf(EVENTO_ESTADO));
                    params.put("ubicacioncod", String.valueOf(ubicod));
                    params.put("SO", SO);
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
            // Offline ids and timezone are read from preferences through the application context.
            empresacod = sharedPreferencesManager.getEmpresa(getApplicationContext());
            timezone = sharedPreferencesManager.getTimeZone(getApplicationContext());

            //Insertar evento en base de datos local
            DbHelper dbHelper2 = new DbHelper(Principal.this);
            SQLiteDatabase db2 = dbHelper2.getWritableDatabase();
            ContentValues insertarEvento = new ContentValues();
            insertarEvento.put("empleadocod", empleadocod);
            insertarEvento.put("empresacod", empresacod);
            insertarEvento.put("eventotipo", eventoTipo);
            insertarEvento.put("eventoorigen", EVENTO_ORIGEN);
            insertarEvento.put("eventodetalle", otros);
            insertarEvento.put("eventotimestamp", fecha);
            insertarEvento.put("eventogmt", fechaGMT);
            insertarEvento.put("timezone", timezone);
            insertarEvento.put("eventoestado", EVENTO_ESTADO);
            insertarEvento.put("ubicacioncod", ubicod);
            insertarEvento.put("SO", SO);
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

    /**
     * End-of-day event after the between-shifts check found no clock-out in its window, carrying
     * the reason from tietMotivo. Apart from the detail text and the missing marker row it follows
     * insertarEventoSeAcabo.
     */
    private void insertarEventoSeAcaboEntreTurnos(VolleyCallBack callBack) {
        binding.progressBarPrincipal.setVisibility(View.VISIBLE);
        obtenerMetodo = Thread.currentThread().getStackTrace()[2].getMethodName();
        eventoTipo = "LOGOUT";
        otros = "No ha fichado entre turno de mañana y tarde. Motivo: " + binding.tietMotivo.getText();

        // Obteno ubicacion y fecha actual
        ubicod = sharedPreferencesManager.getUbicacionCod(this);
        fecha = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(LocalDateTime.now());
        fechaGMT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(LocalDateTime.now(ZoneOffset.UTC));
        Log.i(TAG, "Fecha 'insertarEventoSeAcaboEntreTurnos': " + fecha);
        Log.i(TAG, "Fecha GMT 'insertarEventoSeAcaboEntreTurnos': " + fechaGMT);

        if (checkNetworkConnection(this)) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Constantes.INSERTAR_EVENTO_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (response.equals("Evento insertado correctamente")) {
                                Log.i(TAG, "Respuesta insertarEventoSeAcaboEntreTurnos: " + response);

                                // State 10 is stored before acaboLog reads it.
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
                                finish();

                                actualizarEstado();

                                Log.i(TAG, "Campo otros SeAcabo: " + otros);
                                Log.i(TAG, "Estado cambiado a: " + estado + ", Evento tipo: " + eventoTipo);

                                callBack.onSuccess();

                            } else {
                                binding.progressBarPrincipal.setVisibility(View.GONE);
                                binding.btnTrabajarSeAcabo.setEnabled(true);
                                binding.tvMotivoCierre.setVisibility(View.VISIBLE);
                                binding.tvMotivoCierre.setTextColor(Color.parseColor("#FF0000"));
                                binding.tvMotivoCierre.setTypeface(null, Typeface.BOLD);
                                binding.tvMotivoCierre.setText(R.string.error_contact_administrator);

                                // Buscamos el nombre del metodo en el que se ha producido el error e imprimimos en el Log con el error
                                StackTraceElement[] methodName = Thread.currentThread().getStackTrace();
                                // += appends to the shared obtenerMetodo, giving e.g.
                                // "insertarEventoSeAcaboEntreTurnos->onResponse".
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
                    Map<String, String> params = new HashMap<>();
                    params.put("autapiuser", autuser);
                    params.put("empleadocod", String.valueOf(empleadocod));
                    params.put("empresacod", String.valueOf(empresacod));
                    params.put("eventotipo", eventoTipo);
                    params.put("eventoorigen", String.valueOf(EVENTO_ORIGEN));
                    params.put("eventodetalle", otros);
                    params.put("eventotimestamp", fecha);
                    params.put("eventogmt", fechaGMT);
                    params.put("timezone", timezone);
                    params.put("eventoestado", String.valueOf(EVENTO_ESTADO));
                    params.put("ubicacioncod", String.valueOf(ubicod));
                    params.put("SO", SO);
                    params.put("IP", String.valueOf(finalIP));
                    // Logs the parameter map before Volley encodes it.
                    Log.i(TAG, "Insertar evento params: " + params);

                    return params;
                }
            };

            RequestQueue queue = Volley.newRequestQueue(this);
            politicaReintentos(stringRequest);
            queue.add(stringRequest);

        } else {
            // Offline ids and timezone from preferences, as in the other event methods.
            empleadocod = sharedPreferencesManager.getEmpleadoCod(getApplicationContext());
            empresacod = sharedPreferencesManager.getEmpresa(getApplicationContext());
            timezone = sharedPreferencesManager.getTimeZone(getApplicationContext());

            SQLiteDatabase dbEventos = new DbHelper(this).getWritableDatabase();
            ContentValues values = new ContentValues();

            values.put("empleadocod", empleadocod);
            values.put("empresacod", empresacod);
            values.put("eventotipo", eventoTipo);
            values.put("eventoorigen", EVENTO_ORIGEN);
            values.put("eventodetalle", otros);
            values.put("eventotimestamp", fecha);
            values.put("eventogmt", fechaGMT);
            values.put("timezone", timezone);
            values.put("eventoestado", EVENTO_ESTADO);
            values.put("ubicacioncod", ubicod);
            values.put("SO", SO);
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

            sharedPreferencesManager.setEstado(Principal.this, 10); // Cambia el estado en SP
            acaboLog();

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
            estado = 10;
            intent.putExtra("estado", "acabo");
            startActivity(intent);
            finish();

            actualizarEstado();
            callBack.onSuccess();
        }
    }

    /**
     * Start (LOGIN) event for a day with no shift, carrying the reason typed in tietMotivo.
     * llegaTardeOTurnoCambiado calls it only for schedule type 20 employees who must justify a
     * changed shift, and only once the reason reaches five characters. Success moves to state 20
     * like any start.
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
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Constantes.INSERTAR_EVENTO_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (response.equals("Evento insertado correctamente")) {
                                Log.i(TAG, "Respuesta insertarEventoTurnoCambiado: " + response);

                                // State 20 is stored before trabajoLog reads it.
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
                                // Unexpected body: the button comes back with the contact message;
                                // the reason stays typed.
                                binding.progressBarPrincipal.setVisibility(View.GONE);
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
                    params.put("eventoorigen", String.valueOf(EVENTO_ORIGEN));
                    params.put("eventodetalle", otros);
                    params.put("eventotimestamp", fecha);
                    params.put("eventogmt", fechaGMT);
                    params.put("timezone", timezone);
                    params.put("eventoestado", String.valueOf(EVENTO_ESTADO));
                    params.put("ubicacioncod", String.valueOf(ubicod));
                    params.put("SO", SO);
                    params.put("IP", String.valueOf(finalIP));

                    return params;
                }
            };

            RequestQueue queue = Volley.newRequestQueue(this);
            politicaReintentos(stringRequest);
            queue.add(stringRequest);

        } else {
            // Offline ids and timezone from preferences.
            empleadocod = sharedPreferencesManager.getEmpleadoCod(getApplicationContext());
            empresacod = sharedPreferencesManager.getEmpresa(getApplicationContext());
            timezone = sharedPreferencesManager.getTimeZone(getApplicationContext());

            SQLiteDatabase dbEventos = new DbHelper(this).getWritableDatabase();
            ContentValues values = new ContentValues();

            values.put("empleadocod", empleadocod);
            values.put("empresacod", empresacod);
            values.put("eventotipo", eventoTipo);
            values.put("eventoorigen", EVENTO_ORIGEN);
            values.put("eventodetalle", otros);
            values.put("eventotimestamp", fecha);
            values.put("eventogmt", fechaGMT);
            values.put("timezone", timezone);
            values.put("eventoestado", EVENTO_ESTADO);
            values.put("ubicacioncod", ubicod);
            values.put("SO", SO);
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

    ////////////////////////////// INSERTAR EVENTO Y PAUSA ////////////////////////////////////////////
    public void insertarEventoPausaContinuar(final VolleyCallBack callBack) {
        // Called from the pause button once a custom reason, if chosen, has passed its length
        // check. The branch and event type follow the state read from preferences, as the comment
        // below explains.
        binding.progressBarPrincipal.setVisibility(View.VISIBLE);
        obtenerMetodo = Thread.currentThread().getStackTrace()[2].getMethodName();

        estado = sharedPreferencesManager.getEstado(Principal.this);
        // The state comes from preferences, not the field. 20 is moved to 30 with an "INICIO
        // PAUSA" event and opens Registro with "pausa"; 30 is moved to 20 with "FIN PAUSA" and
        // opens it with "finPausa". For any other value otros keeps its previous content, no
        // Registro is opened, and the activity still finishes.
        if (estado == 20) {
            // Position 0 gives the meal-break text; 1 appends the typed reason untrimmed.
            if (binding.spinnerDescanso.getSelectedItemPosition() == 0) {
                otros = "Inicio de pausa del usuario. Pausa para comida.";
            } else if (binding.spinnerDescanso.getSelectedItemPosition() == 1) {
                otros = "Inicio de pausa del usuario. Motivo: " + binding.tietOtrosDescanso.getText();
            }
        } else if (estado == 30) {
            otros = "Fin de pausa del usuario.";
        }
        // Only 20 yields "INICIO PAUSA"; every other value, not just 30, yields "FIN PAUSA".
        eventoTipo = estado == 20 ? "INICIO PAUSA" : "FIN PAUSA";
        ubicod = sharedPreferencesManager.getUbicacionCod(Principal.this);
        DateTimeFormatter formatterLoading = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        fecha = formatterLoading.format(LocalDateTime.now());
        fechaGMT = formatterLoading.format(LocalDateTime.now(ZoneOffset.UTC));

        Log.i(TAG, "Fecha 'insertarEventoPausaContinuar': " + fecha);
        Log.i(TAG, "Fecha GMT 'insertarEventoPausaContinuar': " + fechaGMT);

        if (checkNetworkConnection(Principal.this)) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    Constantes.INSERTAR_EVENTO_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (response.equals("Evento insertado correctamente")) {
                                Log.i(TAG, "Respuesta insertar evento: " + response);
                                // estado is the value read from preferences at the start, unless
                                // another method changed the field before the response arrived.
                                if (estado == 20) {
                                    sharedPreferencesManager.setEstado(Principal.this, 30);
                                    pausaLog();
                                    Intent intent = new Intent(getApplicationContext(), Registro.class);
                                    intent.putExtra("nombre", nombre);
                                    intent.putExtra("apellidos", apellidos);
                                    intent.putExtra("url", url);
                                    intent.putExtra("empleadocod", empleadocod);
                                    intent.putExtra("clientecod", clientecod);
                                    intent.putExtra("auttipocuenta", auttipocuenta);
                                    estado = 30;
                                    intent.putExtra("estado", "pausa");
                                    startActivity(intent);
                                } else if (estado == 30) {
                                    sharedPreferencesManager.setEstado(Principal.this, 20);
                                    continuarLog();
                                    Intent intent = new Intent(getApplicationContext(), Registro.class);
                                    intent.putExtra("nombre", nombre);
                                    intent.putExtra("apellidos", apellidos);
                                    intent.putExtra("url", url);
                                    intent.putExtra("empleadocod", empleadocod);
                                    intent.putExtra("clientecod", clientecod);
                                    intent.putExtra("auttipocuenta", auttipocuenta);
                                    estado = 20;
                                    intent.putExtra("estado", "finPausa");
                                    startActivity(intent);
                                }
                                // finish() runs after either branch, and also when neither
                                // matched.
                                finish();

                                actualizarEstado();

                                Log.i(TAG, "Campo otros pausa: " + otros);
                                Log.i(TAG, "Estado cambiado a: "+ estado + ", " +
                                        "Evento tipo: " + eventoTipo);

                                callBack.onSuccess();

                            } else {
                                // Unexpected body: the pause button comes back and the try-again
                                // message shows in the pause warning.
                                binding.progressBarPrincipal.setVisibility(View.GONE);
                                binding.btnPausaContinuar.setEnabled(true);
                                binding.tvMotivoPausa.setVisibility(View.VISIBLE);
                                binding.tvMotivoPausa.setTextColor(Color.parseColor("#FF0000"));
                                binding.tvMotivoPausa.setTypeface(null, Typeface.BOLD);
                                binding.tvMotivoPausa.setText(R.string.error_try_again);
                                final StackTraceElement[] index = Thread.currentThread().getStackTrace();
                                obtenerMetodo += "->" + index[2].getMethodName();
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
                    final StackTraceElement[] index = Thread.currentThread().getStackTrace();
                    obtenerMetodo += "->" + index[2].getMethodName();
                    Log.e(TAG, "onErrorResponse insertarEventoPausaContinuar: " + error, error);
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
                    params.put("eventoorigen", String.valueOf(EVENTO_ORIGEN));
                    params.put("eventodetalle", otros);
                    params.put("eventotimestamp", fecha);
                    params.put("eventogmt", fechaGMT);
                    params.put("timezone", timezone);
                    params.put("eventoestado", String.valueOf(EVENTO_ESTADO));
                    params.put("ubicacioncod", String.valueOf(ubicod));
                    params.put("SO", SO);
                    params.put("IP", String.valueOf(finalIP));

                    return params;
                }
            };
            RequestQueue requestQueue = Volley.newRequestQueue(Principal.this);

            // Establecemos política de reintentos.
            politicaReintentos(stringRequest);

            requestQueue.add(stringRequest);

        } else {
            // Offline ids and timezone from preferences; apellidos keeps the field value.
            nombre = sharedPreferencesManager.getNombre(getApplicationContext());
            empleadocod = sharedPreferencesManager.getEmpleadoCod(getApplicationContext());
            empresacod = sharedPreferencesManager.getEmpresa(getApplicationContext());
            timezone = sharedPreferencesManager.getTimeZone(getApplicationContext());

            SQLiteDatabase db = new DbHelper(Principal.this).getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("empleadocod", empleadocod);
            values.put("empresacod", empresacod);
            values.put("eventotipo", eventoTipo);
            values.put("eventoorigen", EVENTO_ORIGEN);
            values.put("eventodetalle", otros);
            values.put("eventotimestamp", fecha);
            values.put("eventogmt", fechaGMT);
            values.put("timezone", timezone);
            values.put("eventoestado", EVENTO_ESTADO);
            values.put("ubicacioncod", ubicod);
            values.put("SO", SO);
            values.put("IP", "local");
            db.insert("eventos", null, values);

            Log.i(TAG, "Insertar evento sin conexión: " + values);

            db.close();

            // The variable is reused for a second connection; the first was closed above.
            db = new DbHelper(Principal.this).getWritableDatabase();
            values = new ContentValues();
            values.put("empleadocod", empleadocod);
            values.put("aut_fecha_ult_sinc", fecha);
            db.insert("fecha_ult_sinc", null, values);

            Log.i(TAG, "Insertar fecha ult sinc sin conexión: " + values);

            db.close();

            // Same state change as the online path, taken at once.
            if (estado == 20) {
                sharedPreferencesManager.setEstado(Principal.this, 30);
                pausaLog();
                Intent intent = new Intent(getApplicationContext(), Registro.class);
                intent.putExtra("nombre", nombre);
                intent.putExtra("apellidos", apellidos);
                intent.putExtra("url", url);
                intent.putExtra("empleadocod", empleadocod);
                intent.putExtra("clientecod", clientecod);
                intent.putExtra("auttipocuenta", auttipocuenta);
                estado = 30;
                intent.putExtra("estado", "pausa");
                startActivity(intent);
            } else if (estado == 30) {
                sharedPreferencesManager.setEstado(Principal.this, 20);
                continuarLog();
                Intent intent = new Intent(getApplicationContext(), Registro.class);
                intent.putExtra("nombre", nombre);
                intent.putExtra("apellidos", apellidos);
                intent.putExtra("url", url);
                intent.putExtra("empleadocod", empleadocod);
                intent.putExtra("clientecod", clientecod);
                intent.putExtra("auttipocuenta", auttipocuenta);
                estado = 20;
                intent.putExtra("estado", "finPausa");
                startActivity(intent);
            }
            finish();
            actualizarEstado();

            callBack.onSuccess();
        }
    }

    ////////////////////////////// SINCRONIZAR ////////////////////////////////////////////////////
    // Obtiene el estado de la tabla 'autentificacion' y lo envía al servidor
    public void sincronizarEstado() {
        // Sends the locally stored state, but only while the employee has unsent rows in eventos,
        // so offline state changes reach the server. syncALL calls sincronizarEventos right after;
        // the two requests are independent and may complete in either order.
        obtenerMetodo = Thread.currentThread().getStackTrace()[2].getMethodName();

        empleadocod = sharedPreferencesManager.getEmpleadoCod(Principal.this);

        // Solo se sincroniza el estado si hay eventos pendientes
        SQLiteDatabase db = new DbHelper(Principal.this).getWritableDatabase();
        Cursor cursorEvento = db.rawQuery(" SELECT eventotimestamp FROM eventos " +
                "WHERE empleadocod = ?", new String[]{String.valueOf(empleadocod)});

        // No unsent events: nothing is read or sent, and the local autentificacion row is kept.
        if (cursorEvento.getCount() > 0) {
            SQLiteDatabase dbAutentificacion = new DbHelper(Principal.this).getWritableDatabase();
            Cursor cursorAutentificacion = dbAutentificacion.rawQuery(" SELECT autestado FROM autentificacion " +
                    "WHERE empleadocod = ?", new String[]{String.valueOf(empleadocod)});

            if (cursorAutentificacion.getCount() > 0) {
                // With several rows only the first is used; the estado field is overwritten with
                // it.
                if (cursorAutentificacion.moveToFirst()) {
                    Log.i(TAG, "Estado 'sincEstado': " +
                            cursorAutentificacion.getString(0));
                    estado = cursorAutentificacion.getInt(0);
                }
                cursorAutentificacion.close();

                // Body shape: an object whose "syncEstado" array holds one entry; e.g. employee 7
                // in state 20 gives {"syncEstado":[{"empleadocod":7,"autestado":20}]}.
                JSONArray syncEstado = new JSONArray();
                JSONObject registroEstado = new JSONObject();

                try {
                    registroEstado.put("empleadocod", empleadocod);
                    registroEstado.put("autestado", estado);

                } catch (JSONException e) {
                    Log.e(TAG, "catch sincronizarEstado: " + e, e);
                    obtenerErroresCatch(e, obtenerMetodo);
                    enviarRegistroErrores();
                }

                // Added even when a put above failed, in which case the entry lacks that key.
                syncEstado.put(registroEstado);

                JSONObject syncEstadoJSONObject = new JSONObject();

                try {
                    syncEstadoJSONObject.put("syncEstado", syncEstado);
                } catch (JSONException e) {
                    Log.e(TAG, "catch sincronizarEstado: " + e, e);
                    obtenerErroresCatch(e, obtenerMetodo);
                    enviarRegistroErrores();
                }

                String syncEstadoString = syncEstadoJSONObject.toString();

                // The callback is empty, and the local row is not deleted after sending.
                syncServidorEstado(new VolleyCallBack() {
                    @Override
                    public void onSuccess() {

                    }
                }, syncEstadoString);

            }
            // This second connection and its cursor are opened and closed only when events exist;
            // the outer one is always closed below.
            cursorAutentificacion.close();
            dbAutentificacion.close();
        }
        cursorEvento.close();
        db.close();
    }
    // Envía el estado al servidor
    public void syncServidorEstado(final VolleyCallBack callback, final String json) {
        // Posts the JSON as the single form field "json". Any response counts as success; offline
        // the callback runs at once and nothing is sent.
        obtenerMetodo = Thread.currentThread().getStackTrace()[2].getMethodName();

        if (checkNetworkConnection(Principal.this)) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    Constantes.SYNC_ESTADO_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.i(TAG, "Estado sincronizado antes de actualizar... ");
                            callback.onSuccess();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Failure: a sync toast, the error text, the reload button and a stored
                    // record.
                    Toast.makeText(Principal.this, R.string.error_synchronizing_data, Toast.LENGTH_LONG).show();
                    final StackTraceElement[] index = Thread.currentThread().getStackTrace();
                    obtenerMetodo += "->" + index[2].getMethodName();
                    Log.e(TAG, "onErrorResponse syncServidorEstado: " + error, error);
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
            RequestQueue requestQueue = Volley.newRequestQueue(Principal.this);

            // Establecemos política de reintentos.
            politicaReintentos(stringRequest);

            requestQueue.add(stringRequest);
        } else {
            callback.onSuccess();
        }
    }
    // Obtiene los eventos de la tabla 'eventos' y los envía al servidor
    public void sincronizarEventos() {
        // Builds one JSON array from every unsent eventos row for the employee and sends it
        // through syncServidorEvento, which deletes the sent rows once the server answers.
        obtenerMetodo = Thread.currentThread().getStackTrace()[2].getMethodName();
        
        empleadocod = sharedPreferencesManager.getEmpleadoCod(Principal.this);

        binding.progressBarPrincipal.setVisibility(View.VISIBLE);

        SQLiteDatabase db = new DbHelper(Principal.this).getWritableDatabase();

        // Indices used below: 1 eventotipo, 3 eventodetalle, 4 eventotimestamp, 5 eventogmt, 8
        // eventogeopos, 10 ip. empresacod, timezone, the origin and the state are taken from the
        // current fields and constants, not from the row.
        String query = "SELECT empresacod, eventotipo, eventoorigen, eventodetalle, " +
                "eventotimestamp, eventogmt, timezone, eventoestado, eventogeopos, " +
                "so, ip FROM eventos WHERE empleadocod=?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(empleadocod)});
        
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                String timestampEvento, gmtEvento, geopos, ip;
                JSONObject jsonParamSync = new JSONObject();
                JSONArray syncEvento = new JSONArray();

                do {
                    // eventoTipo and otros are shared fields overwritten per row, so after the
                    // loop they hold the last row's values.
                    eventoTipo = cursor.getString(1);
                    otros = cursor.getString(3);
                    timestampEvento = cursor.getString(4);
                    gmtEvento = cursor.getString(5);
                    geopos = cursor.getString(8);
                    ip = cursor.getString(10);

                    JSONObject registro = new JSONObject();

                    try {
                        registro.put("empleadocod", empleadocod);
                        registro.put("empresacod", empresacod);
                        registro.put("eventotipo", eventoTipo);
                        registro.put("eventoorigen", EVENTO_ORIGEN);
                        registro.put("eventodetalle", otros);
                        registro.put("eventotimestamp", timestampEvento);
                        registro.put("eventogmt", gmtEvento);
                        registro.put("timezone", timezone);
                        registro.put("eventoestado", EVENTO_ESTADO);
                        registro.put("eventogeopos", geopos);
                        registro.put("SO", SO);
                        registro.put("IP", ip);

                        syncEvento.put(registro);

                        try {
                            // Re-put on every row with the same array object, so the final object
                            // holds the whole array.
                            jsonParamSync.put("syncEventos", syncEvento);
                        } catch (JSONException e) {
                            Log.e(TAG, "catch sincronizarEventos: " + e, e);
                            obtenerErroresCatch(e, obtenerMetodo);
                            enviarRegistroErrores();
                        }

                    } catch (JSONException e) {
                        Log.e(TAG, "catch sincronizarEventos: " + e, e);
                        obtenerErroresCatch(e, obtenerMetodo);
                        enviarRegistroErrores();
                    }

                } while (cursor.moveToNext());

                // E.g. three unsent rows give "syncEventos" with three entries in cursor order.
                final String syncEventoString = jsonParamSync.toString();

                Log.i(TAG, "JSON String sincEvento: " + syncEventoString);

                // The callback is empty; deletion happens inside syncServidorEvento.
                syncServidorEvento(new VolleyCallBack() {
                    @Override
                    public void onSuccess() {

                    }
                }, syncEventoString);
            }
        }
        cursor.close();
        db.close();
    }
    // Envía los eventos al servidor
    public void syncServidorEvento(final VolleyCallBack callback, final String json) {
        // Posts the JSON as "json". Offline the callback runs without sending, and nothing is
        // deleted.
        obtenerMetodo = Thread.currentThread().getStackTrace()[2].getMethodName();

        if (checkNetworkConnection(Principal.this)) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    Constantes.SYNC_EVENTOS_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Any response body is taken as success. The delete removes only the
                            // rows that were in the sent JSON; an event stored offline while the
                            // request was under way stays for the next sync.
                            Log.i(TAG, "Eventos sincronizados");
                            // Una vez sincronizados, se borran los eventos enviados de la tabla 'eventos'
                            SQLiteDatabase db = new DbHelper(Principal.this).getWritableDatabase();

                            // Reloaded so the delete matches the employee the rows were stored
                            // for.
                            empleadocod = sharedPreferencesManager.getEmpleadoCod(Principal.this);

                            try {
                                JSONArray enviados = new JSONObject(json).getJSONArray("syncEventos");
                                for (int i = 0; i < enviados.length(); i++) {
                                    JSONObject enviado = enviados.getJSONObject(i);
                                    // Matched by employee, type, detail and local timestamp; rows
                                    // identical in all four go with the first matching entry, and
                                    // later entries then delete nothing.
                                    db.delete("eventos", "empleadocod=? AND eventotipo=? AND eventodetalle=? AND eventotimestamp=?",
                                            new String[]{String.valueOf(empleadocod), enviado.getString("eventotipo"),
                                                    enviado.getString("eventodetalle"), enviado.getString("eventotimestamp")});
                                }
                            } catch (JSONException e) {
                                Log.e(TAG, "catch syncServidorEvento: " + e, e);
                                obtenerErroresCatch(e, obtenerMetodo);
                                enviarRegistroErrores();
                            }
                            Log.i(TAG, "Borrando tabla eventos");

                            db.close();

                            callback.onSuccess();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Failure: the rows stay in eventos for the next sync.
                    Toast.makeText(Principal.this, R.string.error_synchronizing_data, Toast.LENGTH_LONG).show();
                    final StackTraceElement[] index = Thread.currentThread().getStackTrace();
                    obtenerMetodo += "->" + index[2].getMethodName();
                    Log.e(TAG, "onErrorResponse syncServidorEvento: " + error, error);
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
            RequestQueue requestQueue = Volley.newRequestQueue(Principal.this);

            // Establecemos política de reintentos.
            politicaReintentos(stringRequest);

            requestQueue.add(stringRequest);
        } else {
            // Offline the callback runs without sending.
            callback.onSuccess();
        }
    }
    // Obtiene la ultima fecha de sincronización de la tabla 'fecha_ult_sinc' y la envía al servidor
    public void fechaUltSinc() throws JSONException {
        // Sends every fecha_ult_sinc row for the employee as "syncFechaUltSinc" entries of
        // employee and date, and leaves deletion to the response handler. A JSONException from the
        // puts in the loop propagates to the caller; syncALL catches it.
        obtenerMetodo = Thread.currentThread().getStackTrace()[2].getMethodName();

        empleadocod = sharedPreferencesManager.getEmpleadoCod(Principal.this);

        SQLiteDatabase db = new DbHelper(Principal.this).getWritableDatabase();
        Cursor cursorFechaUltSinc = db.rawQuery(" SELECT aut_fecha_ult_sinc FROM fecha_ult_sinc" +
                " WHERE empleadocod=?", new String[]{String.valueOf(empleadocod)});

        if (cursorFechaUltSinc.moveToFirst()) {
            JSONArray syncFechaUltSinc = new JSONArray();
            JSONObject jsonParamSync = new JSONObject();

            do {
                JSONObject registroFechaUltSinc = new JSONObject();
                String autFechaUltSinc = cursorFechaUltSinc.getString(0);

                // These two puts are outside the inner try, so their JSONException leaves the
                // method.
                registroFechaUltSinc.put("empleadocod", empleadocod);
                registroFechaUltSinc.put("aut_fecha_ult_sinc", autFechaUltSinc);

                syncFechaUltSinc.put(registroFechaUltSinc);

                try {
                    jsonParamSync.put("syncFechaUltSinc", syncFechaUltSinc);
                } catch (JSONException e) {
                    Log.e(TAG, "catch fechaUltSinc: " + e, e);
                    obtenerErroresCatch(e, obtenerMetodo);
                    enviarRegistroErrores();
                }

            } while (cursorFechaUltSinc.moveToNext());

            String syncFechaUltSincJson = jsonParamSync.toString();

            Log.i(TAG, "JSON String sincFechaUltSin: " + syncFechaUltSincJson);

            syncServidorFechaUltSinc(new VolleyCallBack() {
                @Override
                public void onSuccess() {
                }
            }, syncFechaUltSincJson);

        }
        cursorFechaUltSinc.close();
        db.close();
    }


    /**
     * Posts the JSON as "json". Offline the callback runs at once and the rows stay.
     */
    public void syncServidorFechaUltSinc(VolleyCallBack callBack, String json) {
        obtenerMetodo = Thread.currentThread().getStackTrace()[2].getMethodName();//Obtenemos el nombre del método
        if (checkNetworkConnection(this)) {
            StringRequest request;
            //Envía el json al servidor
            request = new StringRequest(Request.Method.POST, Constantes.SYNC_FECHA_ULT, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i(TAG, "Última fecha sincronizada");
                    //Borramos de la BD de la App
                    DbHelper helper = new DbHelper(Principal.this);
                    SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
                    empleadocod = sharedPreferencesManager.getEmpleadoCod(Principal.this);
                    // Any successful response deletes the employee's rows that were sent, whatever
                    // the body says. Rows are removed only after the server has answered.
                    try {
                        JSONArray enviadas = new JSONObject(json).getJSONArray("syncFechaUltSinc");
                        for (int i = 0; i < enviadas.length(); i++) {
                            // One delete per sent date; rows with the same date text all go with
                            // the first matching entry.
                            sqLiteDatabase.delete("fecha_ult_sinc", "empleadocod=? AND aut_fecha_ult_sinc=?", new String[]{
                                    String.valueOf(empleadocod), enviadas.getJSONObject(i).getString("aut_fecha_ult_sinc")});
                        }
                    } catch (JSONException e) {
                        Log.e(TAG, "catch syncServidorFechaUltSinc: " + e, e);
                    }
                    sqLiteDatabase.close();
                    callBack.onSuccess();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    //En caso de fallo al enviar el json al servidor
                    StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
                    obtenerMetodo = obtenerMetodo + "->" + stackTrace[2].getMethodName();//Obtenemos el nombre del método
                    Log.e(TAG, "onErrorResponse syncServidorFechaUltSinc: " + error, error);
                    tipoErrorVolley(error);
                    // Failure: error text, reload button and stored record; the rows stay for the
                    // next sync.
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
            politicaReintentos(request);
            requestQueue.add(request);
        } else {
            callBack.onSuccess();
        }
    }


    /**
     * Collects the employee's offline page-visit rows from accesos_ip, sends them as
     * "syncAccesosIP", and leaves deletion to syncServidorAccesosIP's response handler. A
     * JSONException from the puts in the loop propagates to syncALL.
     */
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
        if (cursor.moveToFirst()) {
            //Modificar el string de salida
            JSONObject jsonRootObject = new JSONObject();
            JSONArray jsonArrayAccesoIP = new JSONArray();
            do {
                JSONObject jsonDataAccesoIP = new JSONObject();
                //DATOS VALIDOS PASADOS A JSON
                String clienteCod = cursor.getString(0);
                String empresaCod = cursor.getString(1);
                // Index 2 (empleadocod) is not read; the current empleadocod field is sent
                // instead.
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
            // The callback is empty; deletion happens in the response handler.
            syncServidorAccesosIP(new VolleyCallBack() {
                @Override
                public void onSuccess() {
                }
            }, jsonString);
        }
        cursor.close();
        sqLiteDatabase.close();
    }

    /**
     * Posts the JSON as "json"; Volley's default retry policy applies to this request. Offline the
     * callback runs at once.
     */
    public void syncServidorAccesosIP(VolleyCallBack callBack, String json) {
        obtenerMetodo = Thread.currentThread().getStackTrace()[2].getMethodName();//Obtenemos el nombre del método
        if (checkNetworkConnection(getApplicationContext())) {
            StringRequest request;
            request = new StringRequest(Request.Method.POST, Constantes.SYNC_ACCESOS_IP, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i(TAG, "syncServidorAccesosIP: " + response);
                    //Borramos de la BD de la App
                    DbHelper helper = new DbHelper(getApplicationContext());
                    SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
                    empleadocod = sharedPreferencesManager.getEmpleadoCod(getApplicationContext());
                    // Only the rows that were sent: one stored while the request was under way stays.
                    try {
                        JSONArray enviados = new JSONObject(json).getJSONArray("syncAccesosIP");
                        for (int i = 0; i < enviados.length(); i++) {
                            // Deleted by employee and aipfecha, which has one-second resolution;
                            // visits stored within the same second all go with the first matching
                            // entry.
                            sqLiteDatabase.delete("accesos_ip", "empleadocod=? AND aipfecha=?", new String[]{
                                    String.valueOf(empleadocod), enviados.getJSONObject(i).getString("aipfecha")});
                        }
                    } catch (JSONException e) {
                        Log.e(TAG, "catch syncServidorAccesosIP: " + e, e);
                    }
                    sqLiteDatabase.close();
                    callBack.onSuccess();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
                    obtenerMetodo = obtenerMetodo + "->" + stackTrace[2].getMethodName();//Obtenemos el nombre del método
                    Log.e(TAG, "onErrorResponse syncServidorAccesosIP: " + error, error);
                    // Failure: the rows stay in accesos_ip for the next load.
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
     * Sets a 5000 ms timeout, 2 retries and backoff multiplier 1. Volley adds timeout times
     * multiplier to the timeout after each retry, so the three attempts wait 5000, 10000 and 20000
     * ms, about 35 seconds in the worst case before the error listener runs.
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
     * Static and Context-based, so it can be called with any context. True when the active network
     * is connected or connecting, so a request may start on a link not yet usable; it says nothing
     * about whether the server answers.
     */
    public static boolean checkNetworkConnection(Context context) {
        //Verificamos si tenemos Internet
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo;
        networkInfo = connectivityManager.getActiveNetworkInfo();

        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * Returns the stored password only when the manager's preferences contain the given key,
     * otherwise null. The password is read before the check either way.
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
     * Called from the network callback's thread. Hides the two action buttons, marks the app
     * connected and runs syncALL on the UI thread, whose first step hides the rest of the screen
     * until obtenerEstado redraws it.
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
     * Registers connectivityCallback in both branches. With no active network it also runs syncALL
     * at once, where each step takes its offline path; with a network the sync is left to
     * onAvailable.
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
     * Builds a "pausa" record from stored client, employee, user and state and hands it to
     * GestionarRegistros. Callers store state 30 first, so the record carries 30.
     */
    public void pausaLog() {
        CrearAccion cAccion = new CrearAccion(this);
        GestionarRegistros gAccion = new GestionarRegistros();
        //Obtenemos las variables de las shared preferences
        clientecod = sharedPreferencesManager.getClientecod(this);
        empleadocod = sharedPreferencesManager.getEmpleadoCod(this);
        autuser = sharedPreferencesManager.getUsername(this);
        estado = sharedPreferencesManager.getEstado(this);

        // The running method's name, "pausaLog", goes into the shared obtenerMetodo and into the
        // record.
        obtenerMetodo = Thread.currentThread().getStackTrace()[2].getMethodName();//Obtenemos el nombre del método
        //Creamos una matriz de datos para saber en la BD que acción concreta se está realizando
        String detalle = cAccion.crearPausa(autuser, clientecod, empleadocod, estado, TAG, obtenerMetodo);
        gAccion.actualizarDetalle(detalle, this, empleadocod, clientecod, "pausa", estado, autuser, TAG, obtenerMetodo);
    }

    /**
     * Same as pausaLog with a "continuar" record; callers store state 20 first.
     */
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
        String detalle = cAccion.crearContinuar(autuser, clientecod, empleadocod, estado, TAG, obtenerMetodo);
        gAccion.actualizarDetalle(detalle, this, empleadocod, clientecod, "continuar", estado, autuser, TAG, obtenerMetodo);
    }

    /**
     * Same pattern with an "acabo" record; callers store state 10 first.
     */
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
        String detalle = cAccion.crearAcabo(autuser, clientecod, empleadocod, estado, TAG, obtenerMetodo);
        gAccion.actualizarDetalle(detalle, this, empleadocod, clientecod, "acabo", estado, autuser, TAG, obtenerMetodo);
    }

    /**
     * Same pattern with a "trabajar" record; callers store state 20 first.
     */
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
        String detalle = cAccion.crearTrabajar(autuser, clientecod, empleadocod, estado, TAG, obtenerMetodo);
        gAccion.actualizarDetalle(detalle, this, empleadocod, clientecod, "trabajar", estado, autuser, TAG, obtenerMetodo);
    }

    /**
     * Uploads the activity records and starts a new one only when
     * ActualizacionTiempo.comparaFechas returns true for this employee and there is a connection;
     * in every other case nothing happens.
     */
    public void syncRegistros() {
        empleadocod = sharedPreferencesManager.getEmpleadoCod(this);
        ActualizacionTiempo actualizacionTiempo = new ActualizacionTiempo();
        if (actualizacionTiempo.comparaFechas(this, empleadocod)) {
            if (checkNetworkConnection(this)) {
                new SincronizarRegistros().actualizarRegistros(this, String.valueOf(empleadocod));
                // The rows sent are deleted once the server has answered, and stay if the upload
                // fails; crearR starts a new record for this employee.
                clientecod = sharedPreferencesManager.getClientecod(this);
                CrearRegistro cRegistro = new CrearRegistro();
                cRegistro.crearR(this, clientecod, empleadocod);
            }

        }
    }

    /**
     * Synchronous GET to Constantes.OBTENER_IP on the calling thread; the body, joined without
     * line breaks, goes to the callback. With verbose it first reads and prints the response code.
     * An IOException is logged and the callback is not called.
     */
    public void obtenerIp(VolleyCallBack2 callBack2, boolean verbose) {
        String GET_URL = Constantes.OBTENER_IP;
        URL obj;
        try {
            obj = new URL(GET_URL);
            HttpURLConnection con = (HttpURLConnection) obj.openConnection();
            con.setRequestMethod("GET");
            con.setConnectTimeout(Constantes.TIEMPO_ESPERA);
            con.setReadTimeout(Constantes.TIEMPO_ESPERA);
            if (verbose) {
                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + obj);
                System.out.println("Response Code : " + responseCode);
            }

            StringBuilder response = new StringBuilder();
            BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
            String inputLine;
            while ((inputLine = in.readLine()) != null) {
                response.append(inputLine);
            }
            in.close();
            callBack2.onSuccess(response.toString());
        } catch (IOException e) {
            Log.e(TAG, "catch obtenerIp: ", e);
        }
    }

    /**
     * The load chain. Each step starts the next only from its success callback, so a failure stops
     * every later step and leaves the reload button. Once the schedule arrives, the upload methods
     * run back to back without waiting for each other's requests, then obtenerEstado draws the
     * screen and its callback records the visit with accesosIP.
     */
    private void syncALL() {
        saveCode(new VolleyCallBack() {
            @Override
            public void onSuccess() {
                // Runs before mostrarNombre and is not waited for; it works from the stored
                // employee code.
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
                                        // obt.get receives fecha from onCreate, the moment this
                                        // activity was created, not the current time.
                                        obt.get(new VolleyCallBackHorarios() {
                                            @Override
                                            public void onSuccess(String horMI, String horMF, String horTI, String horTF) {
                                                // The four shift times must be set before
                                                // obtenerEstado runs, because mostrarInterfaz,
                                                // llegaTarde and avisoEntreTurnos call equals on
                                                // them.
                                                horarioMI = horMI;
                                                horarioMF = horMF;
                                                horarioTI = horTI;
                                                horarioTF = horTF;
                                                Log.i(TAG, "horMI: " + horarioMI + ", horMF: " + horarioMF + ", horTI: " + horarioTI + ", horTF: " + horarioTF);
                                                //Sincronizamos el estado del dispositivo
                                                sincronizarEstado();
                                                //Sincronizamos los eventos del dispositivo
                                                sincronizarEventos();
                                                // The device ID and device facts are sent on every
                                                // online load; both methods do nothing offline.
                                                obtenerIdTerminal();
                                                registrarTerminal();
                                                try {
                                                    // fechaUltSinc and sincronizarAccesosIP run only
                                                    // online; sincronizarEstado and sincronizarEventos
                                                    // run regardless and rely on their senders'
                                                    // connection checks.
                                                    if (checkNetworkConnection(Principal.this)) {
                                                        fechaUltSinc();
                                                        sincronizarAccesosIP();
                                                    }
                                                    // If either sync method throws JSONException,
                                                    // obtenerEstado is skipped, the screen stays hidden,
                                                    // and the catch only records the error.
                                                    obtenerEstado(new VolleyCallBack() {
                                                        @Override
                                                        public void onSuccess() {
                                                            accesosIP();
                                                        }
                                                    });
                                                } catch (JSONException e) {
                                                    StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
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
     * Downloads and decodes an image on the calling thread with the shared timeouts. Returns null
     * on IOException; BitmapFactory also returns null for data it can't decode.
     */
    private Bitmap getImage(String imgUrl) {
        Bitmap imgBit;
        try {
            URL imgUrlNuevo = new URL(imgUrl);
            URLConnection conexion = imgUrlNuevo.openConnection();
            conexion.setConnectTimeout(Constantes.TIEMPO_ESPERA);
            conexion.setReadTimeout(Constantes.TIEMPO_ESPERA);
            InputStream input = conexion.getInputStream();
            imgBit = BitmapFactory.decodeStream(input);
            input.close();
        } catch (IOException e) {
            Log.e(TAG, "catch getImage: " + e, e);
            return null;
        }
        return imgBit;
    }

    /**
     * Hides every action control and shows both progress indicators. saveCode calls it first, so
     * each sync starts from a hidden screen that mostrarInterfaz reveals at the end.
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

    /**
     * Reveals header, body and footer, then applies overrides in order: reason warnings for
     * spinners at position 1, the no-internet banner, airplane mode, and the no-shift reason
     * prompt. The buttons themselves were set by obtenerEstado before this call. Only the
     * full-screen loading indicator is hidden at the end; the small progress bar keeps its state.
     */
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
        // Global setting 1 means airplane mode: the body with every action button is hidden and a
        // notice shown, so no event can be recorded until a later load finds it off.
        if (Settings.Global.getInt(getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1) {
            binding.cuerpo.setVisibility(View.GONE);
            binding.ubicacion.setVisibility(View.GONE);
            binding.modoAvion.setVisibility(View.VISIBLE);
            binding.ivModoAvion.setVisibility(View.VISIBLE);
            binding.internet.setVisibility(View.GONE);
            Log.i(TAG, "Modo avión activado");
        }

        // All four "false" means no shift today. Only in state 10, for schedule type 20 with
        // shift-change justification on, does the screen ask for a reason before starting.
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

    /**
     * Online only: sends the device pseudo-ID with the employee code; the answer is only logged or
     * turned into an error record. getParams computes the ID at send time.
     */
    private void obtenerIdTerminal() {
        obtenerMetodo = Thread.currentThread().getStackTrace()[2].getMethodName();
        getUniquePsuedoID();
        if (checkNetworkConnection(Principal.this)) {
            StringRequest registrarIdTerminalRequest = new StringRequest(Request.Method.POST, Constantes.OBTENER_ID_TERMINAL,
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

    /**
     * Builds a UUID from two hashes: the high bits from the hash of "35" followed by seven digits,
     * each the length modulo 10 of a Build field, and the low bits from the hash of SERIAL read by
     * reflection. E.g. a BOARD of 12 characters contributes the digit 2. The int hashes are
     * widened to long, and the same device gives the same ID on every call.
     */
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
            // Any failure to read SERIAL, a null value included, hashes the fixed text "serial",
            // so devices with the same seven digits then share one ID.
            Log.e(TAG, "catch getUniquePseudoID: ", e);
            // Sin serial: se usa un valor fijo
            return new UUID(m_szDevIDShort.hashCode(), "serial".hashCode()).toString();
        }
    }

    /**
     * Records that this screen was shown and how long loading took. Online it fetches the external
     * IP synchronously and posts the visit; offline it stores the visit in accesos_ip with "local"
     * as the address, for sincronizarAccesosIP to send on a later load.
     */
    private void accesosIP() {
        obtenerMetodo = Thread.currentThread().getStackTrace()[2].getMethodName();
        LocalDateTime aipfecha = LocalDateTime.now();
        DateTimeFormatter formatterGuardadoBBDD;
        formatterGuardadoBBDD = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        // Formatted to seconds; in offline rows it becomes the key syncServidorAccesosIP deletes
        // by.
        String fechaFormateada = aipfecha.format(formatterGuardadoBBDD);
        if (checkNetworkConnection(getApplicationContext())) {  // Hay conexión
            // permitAll because the IP read below is synchronous on the main thread.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            // IP ACTUAL
            StringBuffer response = null;
            try {
                URL url = new URL(Constantes.OBTENER_IP);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setConnectTimeout(Constantes.TIEMPO_ESPERA);
                connection.setReadTimeout(Constantes.TIEMPO_ESPERA);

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
            // Measured when accesosIP runs at the end of the chain, so it spans the whole load
            // since onCreate; a later resume of the same instance still counts from that start.
            tiempoCarga = tiempoCargaFin - tiempoCargaInicio;
            Log.i(TAG, "tiempoCargaEnMillisPrincipal: " + tiempoCarga);

            // Final copy for the anonymous request; null when the URL or connection step failed
            // before the buffer was made, and then sent as "null".
            StringBuffer finalResponse = response;
            StringRequest accesosIPRequest = new StringRequest(Request.Method.POST, Constantes.ACCESOSIP,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Only this exact body is success; anything else becomes an error
                            // record.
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
                    // Page name, type, OS and state are fixed for this screen; no aipfecha is sent
                    // online.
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
            // Offline ids and account type from preferences, since the fields may be unset.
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
        // First step of syncALL. It hides the screen and, online, posts autuser and the stored
        // empleadocod, then stores client, company, employee, user, account type, state, company
        // name and notification address in preferences before calling back. Offline it reloads
        // empleadocod and calls back with the other fields as they are.
        obtenerMetodo = Thread.currentThread().getStackTrace()[2].getMethodName();
        ocultarInterfaz();
        if (checkNetworkConnection(Principal.this)) {  // Verificar si hay conexión a Internet
            // Hay conexión
            StringRequest autCodRequest = new StringRequest(Request.Method.POST, Constantes.OBTENER_COD_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.i(TAG, "Respuesta 'saveCode': " + response);
                            try {
                                // Mapear la respuesta
                                JSONArray jsonArray = new JSONArray(response);
                                // With several objects the last wins; with an empty array the
                                // saves below store the previous field values.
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
                                // Calls back only after every value is stored, so mostrarNombre
                                // and the later steps read fresh preferences.
                                callBack.onSuccess();
                            } catch (JSONException e) {
                                // Parse failure: the chain stops with the error text and reload
                                // button.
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
                            // Request failed: a short toast, the error text and the reload button;
                            // the chain stops.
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
                    // The stored code was read inside getParams just above, so the body carries it
                    // at send time and the field is updated as a side effect.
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
            // autuser here is whatever onCreate or a previous load set.
            Log.i(TAG, "saveCode sin conexión empleadoc: " + empleadocod);
            Log.i(TAG, "saveCode sin conexión usuario: " + autuser);
            callBack.onSuccess();
        }
    }

    /**
     * Writes every autentificacion_apilr row as user and password, after a Usuario,Contrasena
     * header, to usuarios.csv, replacing any earlier file; importDB reads that layout back. Only
     * reachable from the menu when puedevolcarpassword is 10.
     */
    private void exportDB() {
        // Recoger la base de datos local (dbHelper)
        DbHelper dbHelper = new DbHelper(Principal.this);
        SQLiteDatabase baseDatosLocal = dbHelper.getWritableDatabase();
        // Obtenemos los datos de la tabla local
        Cursor cursor = baseDatosLocal.rawQuery("SELECT autapiuser, autapipass FROM autentificacion_apilr", null);
        // Crear un archivo CSV
        // The app's own downloads folder, which other apps can't read.
        File csvFile = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "usuarios.csv");
        csvFile.setWritable(true);
        try {
            // FileWriter without append truncates an existing file before writing.
            CSVWriter csvWriter = new CSVWriter(new FileWriter(csvFile));
            // Escribir encabezados de columnas
            String[] headers = {"Usuario", "Contrasena"};
            // The loop below visits every row from before the first; an empty table writes only
            // this header.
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

    /**
     * Opens the system document picker for any file type; the chosen file comes back to
     * onActivityResult under 1001, where it is read as CSV.
     */
    private void importDB() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        startActivityForResult(Intent.createChooser(intent, "Seleccione un archivo CSV"), 1001);
    }

    /**
     * Online only: posts the device name, maker, model, product, API level and release, and
     * versionName for the employee; only the exact success text counts as success.
     */
    private void registrarTerminal() {
        obtenerMetodo = Thread.currentThread().getStackTrace()[2].getMethodName();
        // IMPLEMENTACIÓN NUEVA REFERENCIA PARA GUARDAR LA VERSIÓN DE LA APP, API Y RELEASE
        if (checkNetworkConnection(Principal.this)) {
            StringRequest registrarTerminalApi2Request = new StringRequest(Request.Method.POST, Constantes.REGISTRAR_TERMINAL,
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
                    // API level and release share one field, separated by a newline: "API: " with
                    // the level, a line break, then "Android: " with the release.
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

    /**
     * Shows the late-arrival warning when the current local time is after a shift's start plus its
     * allowed delay and before that shift's end, and no marker exists yet for that shift today. A
     * delay of -1 disables the check for that shift. E.g. morning 09:00 to 14:00 with 10 minutes:
     * at 09:15 the warning shows; at 09:05 or 14:30 it doesn't.
     */
    private void llegaTarde() {

        // Extraer los datos del sharedpreferences
        empleadocod =  sharedPreferencesManager.getEmpleadoCod(Principal.this);
        // The delays come from preferences, as stored by mostrarNombre.
        empleadominretraso = sharedPreferencesManager.getEmpleadoMinRetraso(Principal.this);
        empleadominretrasotarde = sharedPreferencesManager.getEmpleadoMinRetrasoTarde(Principal.this);

        // Extraer el valor actual local del móvil HH:mm:ss
        LocalTime now = LocalTime.now();
        Log.i(TAG, "LocalTime.now: " + now);

        // Tiene horario de mañana y tarde
        if (!horarioMI.equals("false") && !horarioMF.equals("false") && !horarioTI.equals("false") && !horarioTF.equals("false")) {
            // Both shifts: each is checked on its own, so either can trigger the warning.
            Log.i(TAG, "Tiene horario de mañana y tarde");
            Log.i(TAG, horarioMI + ", " + horarioMF + ", " + horarioTI + ", " +horarioTF);

            if (empleadominretraso != -1) {
                // Buscar en la tabla de eventos_retraso_man si existe el codigo del usuario
                DbHelper dbHelper = new DbHelper(Principal.this);
                SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
                String sql = "SELECT empleadocod, eventotipo, eventotimestamp FROM eventos_retraso_man WHERE empleadocod = ?";
                // A marker in eventos_retraso_man means the morning was already started today;
                // onCreate deletes markers from earlier days.
                Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(empleadocod)});

                // Si no existe en esa tabla, se continua el flujo normal, sino no se hace nada
                if (cursor.getCount() == 0) {
                    // LocalTime arithmetic wraps past midnight, e.g. 23:50 plus 20 minutes is
                    // 00:10, and isAfter and isBefore then compare within one day.
                    LocalTime StartTimeMF = LocalTime.parse(horarioMI)
                            .plusMinutes(empleadominretraso);

                    LocalTime EndTimeMF = LocalTime.parse(horarioMF);

                    if (now.isAfter(StartTimeMF) && now.isBefore(EndTimeMF)) {
                        Log.i(TAG, "llegaTarde: MUESTRA RETRASO MAÑANA");
                        avisoRetraso();
                    }
                }

                cursor.close();
                sqLiteDatabase.close();
            }

            if (empleadominretrasotarde != -1) {
                // Buscar en la tabla si existe el codigo del usuario
                DbHelper dbHelper = new DbHelper(Principal.this);
                SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
                String sql = "SELECT empleadocod, eventotipo, eventotimestamp FROM eventos_retraso_tar WHERE empleadocod = ?";
                Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(empleadocod)});

                // Si no existe, mostrar el aviso de retraso de la TARDE
                if (cursor.getCount() == 0) {
                    LocalTime StartTimeT = LocalTime.parse(horarioTI)
                            .plusMinutes(empleadominretrasotarde);

                    LocalTime EndTimeT = LocalTime.parse(horarioTF);

                    if (now.isAfter(StartTimeT) && now.isBefore(EndTimeT)) {
                        Log.i(TAG, "llegaTarde: MUESTRA RETRASO TARDE");
                        avisoRetraso();
                    }
                }

                cursor.close();
                sqLiteDatabase.close();
            }

        } // Solo horario de mañana
        else if (!horarioMI.equals("false") && !horarioMF.equals("false") && horarioTI.equals("false") && horarioTF.equals("false")) {
            // Morning only: the same test against the morning times.
            Log.i(TAG, "Tiene horario de mañana");
            Log.i(TAG, horarioMI + ", " + horarioMF);

            if (empleadominretraso != -1) {

                // Buscar en la tabla si existe el codigo del usuario
                DbHelper dbHelper = new DbHelper(Principal.this);
                SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
                String sql = "SELECT empleadocod, eventotipo, eventotimestamp FROM eventos_retraso_man WHERE empleadocod = ?";
                Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(empleadocod)});

                // Si no existe, mostrar el aviso de retraso de la MAÑANA
                if (cursor.getCount() == 0) {
                    LocalTime StartTimeMF = LocalTime.parse(horarioMI)
                            .plusMinutes(empleadominretraso);

                    LocalTime EndTimeMF = LocalTime.parse(horarioMF);

                    if (now.isAfter(StartTimeMF) && now.isBefore(EndTimeMF)) {
                        Log.i(TAG, "llegaTarde: MUESTRA RETRASO SOLO MAÑANA");
                        avisoRetraso();
                    }
                }

                cursor.close();
                sqLiteDatabase.close();
            }
        } // Solo horario de tarde
        else if (horarioMI.equals("false") && horarioMF.equals("false") && !horarioTI.equals("false") && !horarioTF.equals("false")) {
            // Afternoon only: the same test against the afternoon times and eventos_retraso_tar.
            Log.i(TAG, "Tiene horario de tarde");
            Log.i(TAG, horarioTI + ", " + horarioTF);

            if (empleadominretrasotarde != -1) {
                // Buscar en la tabla si existe el codigo del usuario
                DbHelper dbHelper = new DbHelper(Principal.this);
                SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
                String sql = "SELECT empleadocod, eventotipo, eventotimestamp FROM eventos_retraso_tar WHERE empleadocod = ?";
                Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(empleadocod)});

                // Si no existe, mostrar el aviso de retraso de la TARDE
                if (cursor.getCount() == 0) {
                    LocalTime StartTimeT = LocalTime.parse(horarioTI)
                            .plusMinutes(empleadominretrasotarde);

                    LocalTime EndTimeT = LocalTime.parse(horarioTF);

                    if (now.isAfter(StartTimeT) && now.isBefore(EndTimeT)) {
                        Log.i(TAG, "llegaTarde: MUESTRA RETRASO SOLO TARDE");
                        avisoRetraso();
                    }
                }

                cursor.close();
                sqLiteDatabase.close();
            }
        }
    }

    /**
     * Chooses which start event to send when the start button is pressed in state 10, from the
     * day's shift times and the local clock. With no shift it asks schedule type 20 employees who
     * must justify a changed shift for a reason; otherwise it chooses between a late start that
     * needs a reason, a start whose callback writes the shift's marker, and a plain start.
     */
    public void llegaTardeOTurnoCambiado() {

        // Extraer los datos del sharedpreferences
        empleadocod = sharedPreferencesManager.getEmpleadoCod(Principal.this);

        // Extraer el valor actual local del móvil HH:mm:ss
        LocalTime now = LocalTime.now();
        Log.i(TAG, "LocalTime.now: " + now);

        // NO le toca trabajar ese día
        if (horarioMI.equals("false") && horarioMF.equals("false") && horarioTI.equals("false") && horarioTF.equals("false")) {
            Log.i(TAG, "NO LE TOCA TRABAJAR ESE DÍA");

            // Schedule type 20 with justification on: a reason of five or more characters after
            // trimming sends the changed-shift start; a shorter one stops with the button
            // re-enabled and the field marked red. Anyone else in state 10 gets a plain start.
            if (empleadotipohorario == 20 && justificaturnocambiado == 10) {
                // Si lo deja vacío poner en rojo el campo para que explique los otros motivos
                if (Objects.requireNonNull(binding.tietMotivo.getText()).toString().trim().length() < 5) {
                    // Activar el botón de que trabaja
                    binding.btnTrabajarSeAcabo.setEnabled(true);

                    // Poner en rojo el campo de observaciones
                    binding.tilOtrosSeacabo.setVisibility(View.GONE);
                    binding.tietOtrosSeacabo.setVisibility(View.GONE);
                    binding.tilMotivo.setVisibility(View.VISIBLE);
                    binding.tietMotivo.setVisibility(View.VISIBLE);
                    binding.tvMotivoCierre.setVisibility(View.VISIBLE);
                    binding.tvMotivoCierre.setTextColor(Color.parseColor("#FF0000"));
                    binding.tvMotivoCierre.setTypeface(null, Typeface.BOLD);
                    binding.tvMotivoCierre.setText(R.string.clocking_out_of_hours);
                    binding.tilMotivo.setBoxStrokeColor(ContextCompat.getColor(this, R.color.red)); // Establecer el color del borde
                } else {

                    // Inicializar el VolleyCallback
                    VolleyCallBack callBack = new VolleyCallBack() {
                        @Override
                        public void onSuccess() {}
                    };

                    // Realizar registro de turno cambiado
                    insertarEventoTurnoCambiado(callBack);
                }
            } else if (estado == 10) {

                // Inicializar el VolleyCallback
                VolleyCallBack callBack = new VolleyCallBack() {
                    @Override
                    public void onSuccess() {}
                };

                // Insertar evento de trabajo
                insertarEventoATrabajar(callBack);
            }
        } // Tiene horario de mañana y tarde
        else if (!horarioMI.equals("false") && !horarioMF.equals("false") && !horarioTI.equals("false") && !horarioTF.equals("false")) {
            Log.i(TAG, "Tiene horario de mañana y tarde");
            Log.i(TAG, horarioMI + ", " + horarioMF + ", " + horarioTI + ", " + horarioTF);

            // Windows for a two-shift day, e.g. morning 09:00 to 14:00 and afternoon 16:00 to
            // 20:00 with 10 minutes allowed each: the morning's early window runs from 08:30 to
            // 09:10 and its late window from 09:10 to 14:00; the afternoon's from 15:30 to 16:10
            // and from 16:10 to 20:00. StartTimeMI and StartTimeTI are the shift starts minus 30
            // minutes.
            LocalTime StartTimeMI = LocalTime.parse(horarioMI)
                    .minusMinutes(30);

            LocalTime StartTimeMIRetraso = LocalTime.parse(horarioMI)
                    .plusMinutes(empleadominretraso);

            LocalTime EndTimeMF = LocalTime.parse(horarioMF);

            LocalTime StartTimeTI = LocalTime.parse(horarioTI)
                    .minusMinutes(30);

            LocalTime StartTimeTIRetraso = LocalTime.parse(horarioTI)
                    .plusMinutes(empleadominretrasotarde);

            LocalTime EndTimeTF = LocalTime.parse(horarioTF);

            // The morning side decides before the afternoon's early window opens; with a morning
            // delay of -1 the branch below handles that period instead.
            if (now.isBefore(StartTimeTI) && empleadominretraso != -1) {
                // Buscar en la tabla si existe el codigo del usuario
                DbHelper dbHelper = new DbHelper(Principal.this);
                SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
                String sql = "SELECT empleadocod, eventotipo, eventotimestamp FROM eventos_retraso_man WHERE empleadocod = ?";
                Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(empleadocod)});

                // No morning marker yet: in the late window a reason is required; in the early
                // window the start's callback writes the morning marker; before the early window
                // or between shifts a plain start is sent.
                if (cursor.getCount() == 0) {

                    // E.g. with the times above, at 09:20 justificaRetrasoManana runs; at 09:00
                    // the start is sent and its callback marks the morning; at 15:00 a plain start
                    // goes out.
                    if (now.isAfter(StartTimeMIRetraso) && now.isBefore(EndTimeMF)) {
                        Log.i(TAG, "dentro del turno de mañana");
                        justificaRetrasoManana();
                    }
                    else if (now.isAfter(StartTimeMI) && now.isBefore(StartTimeMIRetraso)) {
                        Log.i(TAG, "en los 30 min antes de entrar de mañana");

                        // Inicializar el VolleyCallback
                        VolleyCallBack callBack = new VolleyCallBack() {
                            @Override
                            public void onSuccess() {realizarFichajeManana();}
                        };

                        // Realizar registro de evento de trabajo
                        insertarEventoATrabajar(callBack);
                    }
                    else if (now.isBefore(StartTimeMI)) {
                        Log.i(TAG, "antes del inicio de mañana");

                        // Inicializar el VolleyCallback
                        VolleyCallBack callBack = new VolleyCallBack() {
                            @Override
                            public void onSuccess() {}
                        };

                        // Insertar evento de trabajo
                        insertarEventoATrabajar(callBack);
                    }
                    else if (now.isAfter(EndTimeMF) && now.isBefore(StartTimeTI)) {
                        Log.i(TAG, "1-despues del fin de mañana y antes de la tarde");

                        // Inicializar el VolleyCallback
                        VolleyCallBack callBack = new VolleyCallBack() {
                            @Override
                            public void onSuccess() {}
                        };

                        // Insertar evento de trabajo
                        insertarEventoATrabajar(callBack);
                    }
                } else {

                    // Morning already marked: no reason is asked again, and a start inside the
                    // morning span calls realizarFichajeManana, which finds the marker and writes
                    // nothing.
                    if (now.isAfter(StartTimeMI) && now.isBefore(EndTimeMF)) {
                        Log.i(TAG, "en el turno de mañana");

                        // Inicializar el VolleyCallback
                        VolleyCallBack callBack = new VolleyCallBack() {
                            @Override
                            public void onSuccess() {realizarFichajeManana();}
                        };

                        // Insertar evento de trabajo
                        insertarEventoATrabajar(callBack);
                    }
                    else if (now.isBefore(StartTimeMI)) {
                        Log.i(TAG, "antes de los 30 minutos de mañana");

                        // Inicializar el VolleyCallback
                        VolleyCallBack callBack = new VolleyCallBack() {
                            @Override
                            public void onSuccess() {}
                        };

                        // Insertar evento de trabajo
                        insertarEventoATrabajar(callBack);
                    }
                    else if (now.isAfter(EndTimeMF) && now.isBefore(StartTimeTI)) {
                        Log.i(TAG, "2-despues del fin de mañana y antes de la tarde");

                        // Inicializar el VolleyCallback
                        VolleyCallBack callBack = new VolleyCallBack() {
                            @Override
                            public void onSuccess() {}
                        };

                        // Insertar evento de trabajo
                        insertarEventoATrabajar(callBack);
                    }
                }

                cursor.close();
                sqLiteDatabase.close();
            } else if (now.isBefore(StartTimeTI)) {

                if (now.isAfter(StartTimeMI) && now.isBefore(EndTimeMF)) {
                    Log.i(TAG, "en el turno de mañana sin min retraso");

                    // Inicializar el VolleyCallback
                    VolleyCallBack callBack = new VolleyCallBack() {
                        @Override
                        public void onSuccess() {realizarFichajeManana();}
                    };

                    // Insertar evento de trabajo
                    insertarEventoATrabajar(callBack);
                }
                else if (now.isBefore(StartTimeMI)) {
                    Log.i(TAG, "antes de la hora en la mañana sin min retraso");

                    // Inicializar el VolleyCallback
                    VolleyCallBack callBack = new VolleyCallBack() {
                        @Override
                        public void onSuccess() {}
                    };

                    // Insertar evento de trabajo
                    insertarEventoATrabajar(callBack);
                }
                else if (now.isAfter(EndTimeMF) && now.isBefore(StartTimeTI)) {
                    Log.i(TAG, "despues de la hora de mañana y antes de la tarde sin retraso");

                    // Inicializar el VolleyCallback
                    VolleyCallBack callBack = new VolleyCallBack() {
                        @Override
                        public void onSuccess() {}
                    };

                    // Insertar evento de trabajo
                    insertarEventoATrabajar(callBack);
                }
            }

            // Before StartTimeTI the morning block decides, and from StartTimeTI on this
            // afternoon block does, so one call clocks in once.
            if (!now.isBefore(StartTimeTI) && empleadominretrasotarde != -1) {
                // Buscar en la tabla si existe el codigo del usuario
                DbHelper dbHelper = new DbHelper(Principal.this);
                SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
                String sql = "SELECT empleadocod, eventotipo, eventotimestamp FROM eventos_retraso_tar WHERE empleadocod = ?";
                Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(empleadocod)});

                // No afternoon marker: the same split against the afternoon's windows; after the
                // afternoon end a plain start is sent.
                if (cursor.getCount() == 0) {

                    // E.g. with afternoon 16:00 to 20:00 and 10 minutes, at 16:30
                    // justificaRetrasoTarde runs; at 15:45 the start is sent and the afternoon is
                    // marked; at 20:30 a plain start goes out.
                    if (now.isAfter(StartTimeTIRetraso) && now.isBefore(EndTimeTF)) {
                        Log.i(TAG, "dentro del turno de tarde");
                        justificaRetrasoTarde();
                    }
                    else if (now.isAfter(StartTimeTI) && now.isBefore(StartTimeTIRetraso)) {
                        Log.i(TAG, "en los 30 min antes del turno de tarde");

                        // Inicializar el VolleyCallback
                        VolleyCallBack callBack = new VolleyCallBack() {
                            @Override
                            public void onSuccess() {realizarFichajeTarde();}
                        };

                        // Insertar evento de trabajo
                        insertarEventoATrabajar(callBack);
                    }
                    else if (now.isAfter(EndTimeTF)) {
                        Log.i(TAG, "despues del fin de tarde");

                        // Inicializar el VolleyCallback
                        VolleyCallBack callBack = new VolleyCallBack() {
                            @Override
                            public void onSuccess() {}
                        };

                        // Insertar evento de trabajo
                        insertarEventoATrabajar(callBack);
                    }
                } else {

                    // Afternoon already marked: start without a reason; marking again inside the
                    // shift writes nothing.
                    if (now.isAfter(StartTimeTI) && now.isBefore(EndTimeTF)) {
                        Log.i(TAG, "en el turno de tarde");

                        // Inicializar el VolleyCallback
                        VolleyCallBack callBack = new VolleyCallBack() {
                            @Override
                            public void onSuccess() {realizarFichajeTarde();}
                        };

                        // Insertar evento de trabajo
                        insertarEventoATrabajar(callBack);
                    }
                    else if (now.isBefore(StartTimeTI)) {
                        Log.i(TAG, "antes de los 30 minutos de tarde");

                        // Inicializar el VolleyCallback
                        VolleyCallBack callBack = new VolleyCallBack() {
                            @Override
                            public void onSuccess() {}
                        };

                        // Insertar evento de trabajo
                        insertarEventoATrabajar(callBack);
                    }
                    else if (now.isAfter(EndTimeTF)) {
                        Log.i(TAG, "despues del fin solo de tarde");

                        // Inicializar el VolleyCallback
                        VolleyCallBack callBack = new VolleyCallBack() {
                            @Override
                            public void onSuccess() {}
                        };

                        // Insertar evento de trabajo
                        insertarEventoATrabajar(callBack);
                    }
                }

                cursor.close();
                sqLiteDatabase.close();
            } else if (!now.isBefore(StartTimeTI)) {

                if (now.isAfter(StartTimeTI) && now.isBefore(EndTimeTF)) {
                    Log.i(TAG, "en el turno de tarde sin min retraso");

                    // Inicializar el VolleyCallback
                    VolleyCallBack callBack = new VolleyCallBack() {
                        @Override
                        public void onSuccess() {realizarFichajeTarde();}
                    };

                    // Insertar evento de trabajo
                    insertarEventoATrabajar(callBack);
                }
                else if (now.isAfter(EndTimeMF) && now.isBefore(StartTimeTI)) {
                    // This window is the gap between the morning end and the afternoon early
                    // window. The morning block decides there, so this case is not reached.
                    Log.i(TAG, "antes de los 30 minutos de tarde sin min retraso");

                    // Inicializar el VolleyCallback
                    VolleyCallBack callBack = new VolleyCallBack() {
                        @Override
                        public void onSuccess() {}
                    };

                    // Insertar evento de trabajo
                    insertarEventoATrabajar(callBack);
                }
                else if (now.isAfter(EndTimeTF)) {
                    Log.i(TAG, "despues del fin de tarde sin min retraso");

                    // Inicializar el VolleyCallback
                    VolleyCallBack callBack = new VolleyCallBack() {
                        @Override
                        public void onSuccess() {}
                    };

                    // Insertar evento de trabajo
                    insertarEventoATrabajar(callBack);
                }
            }
        } // Solo horario de mañana
        else if (!horarioMI.equals("false") && !horarioMF.equals("false") && horarioTI.equals("false") && horarioTF.equals("false")) {
            // Morning only: the same windows as the morning of a two-shift day, and any time after
            // the morning end gives a plain start since no afternoon follows.
            Log.i(TAG, "Tiene horario de mañana");
            Log.i(TAG, horarioMI + ", " + horarioMF);

            LocalTime StartTimeMI = LocalTime.parse(horarioMI)
                    .minusMinutes(30);

            LocalTime StartTimeMIRetraso = LocalTime.parse(horarioMI)
                    .plusMinutes(empleadominretraso);

            LocalTime EndTimeMF = LocalTime.parse(horarioMF);

            if (empleadominretraso != -1) {
                // Buscar en la tabla si existe el codigo del usuario
                DbHelper dbHelper = new DbHelper(Principal.this);
                SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
                String sql = "SELECT empleadocod, eventotipo, eventotimestamp FROM eventos_retraso_man WHERE empleadocod = ?";
                Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(empleadocod)});

                if (cursor.getCount() == 0) {

                    if (now.isAfter(StartTimeMIRetraso) && now.isBefore(EndTimeMF)) {
                        Log.i(TAG, "dentro del turno solo de mañana");
                        justificaRetrasoManana();
                    }
                    else if (now.isAfter(StartTimeMI) && now.isBefore(StartTimeMIRetraso)) {
                        Log.i(TAG, "en los 30 min antes de entrar solo de mañana");

                        // Inicializar el VolleyCallback
                        VolleyCallBack callBack = new VolleyCallBack() {
                            @Override
                            public void onSuccess() {realizarFichajeManana();}
                        };

                        // Insertar evento de trabajo
                        insertarEventoATrabajar(callBack);
                    }
                    else if (now.isBefore(StartTimeMI)) {
                        Log.i(TAG, "antes del inicio solo de mañana");

                        // Inicializar el VolleyCallback
                        VolleyCallBack callBack = new VolleyCallBack() {
                            @Override
                            public void onSuccess() {}
                        };

                        // Insertar evento de trabajo
                        insertarEventoATrabajar(callBack);
                    }
                    else if (now.isAfter(EndTimeMF)) {
                        Log.i(TAG, "despues del fin solo de mañana");

                        // Inicializar el VolleyCallback
                        VolleyCallBack callBack = new VolleyCallBack() {
                            @Override
                            public void onSuccess() {}
                        };

                        // Insertar evento de trabajo
                        insertarEventoATrabajar(callBack);
                    }
                } else {

                    if (now.isAfter(StartTimeMI) && now.isBefore(EndTimeMF)) {
                        Log.i(TAG, "en el turno solo de mañana");

                        // Inicializar el VolleyCallback
                        VolleyCallBack callBack = new VolleyCallBack() {
                            @Override
                            public void onSuccess() {realizarFichajeManana();}
                        };

                        // Insertar evento de trabajo
                        insertarEventoATrabajar(callBack);
                    }
                    else if (now.isBefore(StartTimeMI)) {
                        Log.i(TAG, "antes de los 30 minutos solo de mañana");

                        // Inicializar el VolleyCallback
                        VolleyCallBack callBack = new VolleyCallBack() {
                            @Override
                            public void onSuccess() {}
                        };

                        // Insertar evento de trabajo
                        insertarEventoATrabajar(callBack);
                    }
                    else if (now.isAfter(EndTimeMF)) {
                        Log.i(TAG, "despues del fin solo de mañana");

                        // Inicializar el VolleyCallback
                        VolleyCallBack callBack = new VolleyCallBack() {
                            @Override
                            public void onSuccess() {}
                        };

                        // Insertar evento de trabajo
                        insertarEventoATrabajar(callBack);
                    }
                }

                cursor.close();
                sqLiteDatabase.close();
            } else {

                // Morning delay check off: plain starts, with the morning marked when inside its
                // span.
                if (now.isBefore(StartTimeMI)) {
                    Log.i(TAG, "antes de los 30 minutos solo de mañana sin mi retraso");

                    // Inicializar el VolleyCallback
                    VolleyCallBack callBack = new VolleyCallBack() {
                        @Override
                        public void onSuccess() {}
                    };

                    // Insertar evento de trabajo
                    insertarEventoATrabajar(callBack);
                }
                else if (now.isAfter(StartTimeMI) && now.isBefore(EndTimeMF)) {
                    Log.i(TAG, "en el turno solo de mañana sin min retraso");

                    // Inicializar el VolleyCallback
                    VolleyCallBack callBack = new VolleyCallBack() {
                        @Override
                        public void onSuccess() {realizarFichajeManana();}
                    };

                    // Insertar evento de trabajo
                    insertarEventoATrabajar(callBack);
                }
                else if (now.isAfter(EndTimeMF)) {
                    Log.i(TAG, "despues del fin solo de mañana sin min retraso");

                    // Inicializar el VolleyCallback
                    VolleyCallBack callBack = new VolleyCallBack() {
                        @Override
                        public void onSuccess() {}
                    };

                    // Insertar evento de trabajo
                    insertarEventoATrabajar(callBack);
                }
            }
        } // Solo horario de tarde
        else if (!horarioTI.equals("false") && !horarioTF.equals("false") && horarioMI.equals("false") && horarioMF.equals("false")) {
            // Afternoon only: the mirror of the morning-only case against the afternoon times and
            // eventos_retraso_tar.
            Log.i(TAG, "Tiene horario de tarde");
            Log.i(TAG, horarioTI + ", " + horarioTF);

            // Here too StartTimeTI is the afternoon start minus 30 minutes, the opening of the
            // early window.
            LocalTime StartTimeTI = LocalTime.parse(horarioTI)
                    .minusMinutes(30);

            LocalTime StartTimeTIRetraso = LocalTime.parse(horarioTI)
                    .plusMinutes(empleadominretrasotarde);

            LocalTime EndTimeTF = LocalTime.parse(horarioTF);

            if (empleadominretrasotarde != -1) {
                // Buscar en la tabla si existe el codigo del usuario
                DbHelper dbHelper = new DbHelper(Principal.this);
                SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
                String sql = "SELECT empleadocod, eventotipo, eventotimestamp FROM eventos_retraso_tar WHERE empleadocod = ?";
                Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(empleadocod)});

                if (cursor.getCount() == 0) {

                    if (now.isAfter(StartTimeTIRetraso) && now.isBefore(EndTimeTF)) {
                        Log.i(TAG, "dentro del turno solo de tarde");
                        justificaRetrasoTarde();
                    }
                    else if (now.isAfter(StartTimeTI) && now.isBefore(StartTimeTIRetraso)) {
                        Log.i(TAG, "en los 30 min antes del turno solo de tarde");

                        // Inicializar el VolleyCallback
                        VolleyCallBack callBack = new VolleyCallBack() {
                            @Override
                            public void onSuccess() {realizarFichajeTarde();}
                        };

                        // Insertar evento de trabajo
                        insertarEventoATrabajar(callBack);
                    }
                    else if (now.isBefore(StartTimeTI)) {
                        Log.i(TAG, "antes del inicio solo de tarde");

                        // Inicializar el VolleyCallback
                        VolleyCallBack callBack = new VolleyCallBack() {
                            @Override
                            public void onSuccess() {}
                        };

                        // Insertar evento de trabajo
                        insertarEventoATrabajar(callBack);
                    }
                    else if (now.isAfter(EndTimeTF)) {
                        Log.i(TAG, "despues del fin solo de tarde");

                        // Inicializar el VolleyCallback
                        VolleyCallBack callBack = new VolleyCallBack() {
                            @Override
                            public void onSuccess() {}
                        };

                        // Insertar evento de trabajo
                        insertarEventoATrabajar(callBack);
                    }
                } else {

                    if (now.isAfter(StartTimeTI) && now.isBefore(EndTimeTF)) {
                        Log.i(TAG, "en el turno solo de tarde");

                        // Inicializar el VolleyCallback
                        VolleyCallBack callBack = new VolleyCallBack() {
                            @Override
                            public void onSuccess() {realizarFichajeTarde();}
                        };

                        // Insertar evento de trabajo
                        insertarEventoATrabajar(callBack);
                    }
                    else if (now.isBefore(StartTimeTI)) {
                        Log.i(TAG, "antes de los 30 minutos solo de tarde");

                        // Inicializar el VolleyCallback
                        VolleyCallBack callBack = new VolleyCallBack() {
                            @Override
                            public void onSuccess() {}
                        };

                        // Insertar evento de trabajo
                        insertarEventoATrabajar(callBack);
                    }
                    else if (now.isAfter(EndTimeTF)) {
                        Log.i(TAG, "despues del fin solo de tarde");

                        // Inicializar el VolleyCallback
                        VolleyCallBack callBack = new VolleyCallBack() {
                            @Override
                            public void onSuccess() {}
                        };

                        // Insertar evento de trabajo
                        insertarEventoATrabajar(callBack);
                    }
                }

                cursor.close();
                sqLiteDatabase.close();
            } else {
                // Afternoon delay check off: plain starts, marking the afternoon inside its span.
                if (now.isBefore(StartTimeTI)) {
                    Log.i(TAG, "antes de los 30 minutos solo de tarde sin min retraso");

                    // Inicializar el VolleyCallback
                    VolleyCallBack callBack = new VolleyCallBack() {
                        @Override
                        public void onSuccess() {}
                    };

                    // Insertar evento de trabajo
                    insertarEventoATrabajar(callBack);
                }
                else if (now.isAfter(StartTimeTI) && now.isBefore(EndTimeTF)) {
                    Log.i(TAG, "en el turno solo de tarde sin min retraso");

                    // Inicializar el VolleyCallback
                    VolleyCallBack callBack = new VolleyCallBack() {
                        @Override
                        public void onSuccess() {realizarFichajeTarde();}
                    };

                    // Insertar evento de trabajo
                    insertarEventoATrabajar(callBack);
                }
                else if (now.isAfter(EndTimeTF)) {
                    Log.i(TAG, "despues del fin solo de tarde sin min retraso");

                    // Inicializar el VolleyCallback
                    VolleyCallBack callBack = new VolleyCallBack() {
                        @Override
                        public void onSuccess() {}
                    };

                    // Insertar evento de trabajo
                    insertarEventoATrabajar(callBack);
                }
            }
        }
    }
    /**
     * Writes one eventos_retraso_man marker dated today for the employee unless one exists, so
     * later presses and llegaTarde skip the morning lateness check for the rest of the day.
     */
    public void realizarFichajeManana() {
        // obtener el código del empleado
        empleadocod = sharedPreferencesManager.getEmpleadoCod(this);

        // Abrir la base de datos en modo escritura
        SQLiteDatabase db = new DbHelper(Principal.this).getWritableDatabase();

        // Buscar un registro en la tabla eventos_retraso_man con el código de empleado
        String selection = "empleadocod = ?";
        String[] selectionArgs = {String.valueOf(empleadocod)};
        Cursor cursor = db.rawQuery("SELECT empleadocod, eventotipo, eventotimestamp FROM eventos_retraso_man WHERE " + selection, selectionArgs);

        // Verificar si se encontró algún registro
        if (cursor.getCount() == 0) {
            // This local eventoTipo shadows the field, so the shared value is not touched.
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

            // Insertar los datos en la tabla "eventos_retraso_man"
            db.insert("eventos_retraso_man", null, values);
            Log.i(TAG, "realizarFichajeManana: " + values);
        }

        // Cerrar el cursor y la base de datos
        cursor.close();
        db.close();
    }

    /**
     * Afternoon twin of realizarFichajeManana, writing to eventos_retraso_tar.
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
     * Shows the late-arrival warning and the reason field when the text in tietOtrosSeacabo is
     * shorter than five characters after trimming. It sends nothing; the reason is used when the
     * start button is pressed.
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
     * For two-shift days only, once the time is past the afternoon start plus 60 minutes, checks
     * whether an end of day was recorded between the morning end minus 60 minutes and that same
     * limit. Local eventos_seacabo markers decide first; with none, the server decides when
     * online, otherwise the warning shows. E.g. morning end 14:00 and afternoon start 16:00 give
     * the window 13:00 to 17:00, checked after 17:00; a clock-out stored at 14:05 counts.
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
            LocalTime finEntreTurnos = localTime.plusMinutes(60);
            if (ahora.isAfter(finEntreTurnos)) {
                Log.i(TAG, "comprobar que hay un fichaje entre turnos");
                // Comprobar en la base de datos si hay un fichaje entre turnos
                // Abrir la base de datos en modo escritura
                SQLiteDatabase db = new DbHelper(Principal.this).getWritableDatabase();
                // Buscar un registro en la tabla eventos_seacabo con el código de empleado
                String selection = "empleadocod = ?";
                // Uses the empleadocod field as last set by saveCode or obtenerEstado.
                String[] selectionArgs = {String.valueOf(empleadocod)};
                Cursor cursor = db.rawQuery("SELECT empleadocod, eventotipo, eventotimestamp, time FROM eventos_seacabo WHERE " + selection, selectionArgs);
                // Verificar si se encontró algún registro
                contador = 0;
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
                        // Each row's time was stored as HH:mm by insertarEventoSeAcabo; the loop
                        // checks every row, and contador only moves from 0 to 1.
                        LocalTime inicioEntreTurnos = finMañana.minusMinutes(60);
                        // Comprobar si la hora del fichaje es posterior a la hora de inicio de entre turnos y anterior a la hora de fin de entre turnos
                        if (hora.isAfter(inicioEntreTurnos) && hora.isBefore(finEntreTurnos)) {
                            Log.i(TAG, "el fichaje es entre turnos: " + horaCadena);
                            contador = 1;
                        } else {
                            Log.i(TAG, "el fichaje no es entre turnos: " + horaCadena);
                        }
                    } while (cursor.moveToNext());
                    // Markers exist but none falls in the window: the warning shows.
                    if (contador == 0) {
                        avisoEntreTurnosCampos();
                    }
                } else { // no se encontró ningún registro
                    // Comprobar si hay conexión a internet
                    if (checkNetworkConnection(getApplicationContext())) {
                        // Si hay conexión a internet, verificar en la BD del servidor si hay un fichaje entre turnos
                        avisoEntreTurnosConConexion(new VolleyCallBack() {
                            @Override
                            public void onSuccess() {
                            }
                        });
                    } else {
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
        // Swaps the start and end button and its spinners for the between-shifts button and
        // spinner, and asks for a reason in tietMotivo with a red border and warning.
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
        String url = Constantes.JUSTIFICA_ENTRE_TURNOS;
        // Asks the server whether the between-shifts clock-out must be justified: "Debe
        // justificar" shows the warning, the two no-need texts only log, anything else is stored
        // as an error. Only the first two cases call back. The one-element array only holds the
        // request. avisoEntreTurnos checks the connection before calling.
        final StringRequest[] stringRequest = new StringRequest[]{new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Verificar la respuesta del servidor
                if (response.equals("Debe justificar")) {
                    // Si el servidor responde que debe justificar, mostrar el aviso de fuera de tiempo de fichaje entre turnos
                    avisoEntreTurnosCampos();
                    callBack.onSuccess();
                } else if (response.equals("No necesita justificar") || response.equals("No tiene horario de mañana o tarde") ) {
                    // Si el servidor responde que no necesita justificar, no se muestra el aviso
                    Log.i(TAG, "Respuesta avisoEntreTurnosConConexion: " + response);
                    callBack.onSuccess();
                } else {
                    StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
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
     * Late for the morning: without a reason of five or more characters it shows the reason field
     * and a red prompt; with one it disables the start button and sends the start with that
     * reason, whose callback writes the morning marker and requests the late-arrival email.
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
            binding.btnTrabajarSeAcabo.setEnabled(false);
            insertarEventoATrabajarConMotivo(new VolleyCallBack() {
                @Override
                public void onSuccess() {
                    realizarFichajeManana();
                    enviarEmailRetrasoManana();
                }
            });
        }
    }
    /**
     * Afternoon twin of justificaRetrasoManana, writing the afternoon marker and requesting the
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
     * With a reason of five or more characters it sends the between-shifts end of day and, on
     * success, the between-shifts email; otherwise it shows the reason field and a red prompt and
     * sends nothing.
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
     * Online, asks the server whether today's hours exceed empleadohoras and must be justified; on
     * "Debe justificar" it replaces the end-of-day controls with the overtime button, its spinner
     * and a red reason field. Offline it only calls back.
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
            String url = Constantes.JUSTIFICA_HORAS_EXTRA;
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
                    // empleadohoras is set only by mostrarNombre's online path and is not kept in
                    // preferences.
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
        // Runs when the overtime button is pressed. It asks the server again; on "Debe justificar"
        // it either re-prompts when the reason is under five characters or sends the overtime end
        // of day followed by its email; on "No necesita justificar" it sends the normal end of
        // day. Offline it sends the overtime end of day without checking the reason.
        obtenerMetodo = stackTraceElements[2].getMethodName();
        // Verificar si hay conexión a internet
        if (checkNetworkConnection(this)) {
            binding.progressBarFichar.setVisibility(View.VISIBLE);
            // Hacer una solicitud al servidor para verificar si necesita justificar las horas extras
            String url = Constantes.JUSTIFICA_HORAS_EXTRA;
            final StringRequest[] stringRequest = new StringRequest[]{new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Verificar la respuesta del servidor
                    if (response.equals("Debe justificar")) {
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
                        // Called back in both cases right after the event request is queued, not
                        // when it completes.
                        callBack.onSuccess();
                    } else if (response.equals("No necesita justificar")) {
                        // No es necesario justificar las horas extras, continuar con el siguiente paso
                        Log.i(TAG, "Respuesta justificarHorasExtra: " + response);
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
                    // The small progress bar is hidden after every response, whatever branch ran.
                    binding.progressBarFichar.setVisibility(View.GONE);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
                    obtenerMetodo += "->" + stackTraceElements[2].getMethodName();
                    // Si hay un error de conexión, mostrar un mensaje de error
                    Log.e(TAG, "onErrorResponse justificarHorasExtra: " + error, error);
                    binding.progressBarFichar.setVisibility(View.GONE);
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
            callBack.onSuccess();
        }
    }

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
        // Online only: posts the employee, company, notification address, the current local time
        // in brackets, the morning delay, the morning start with ":00" appended and the typed
        // reason. E.g. horarioMI "09:00" goes out as "09:00:00".
        if (checkNetworkConnection(this)) {
            //Formatea la fecha y hora para añadirla al body del email
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
            LocalDateTime now = LocalDateTime.now();

            String fecha = formatter.format(now);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Constantes.ENVIAR_EMAIL_RETRASO,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (response.equals("Mensaje enviado correctamente")) {
                                Log.i(TAG, "Respuesta 'enviarEmailRetrasoMañana': " + response);
                            } else {
                                // Obtener el nombre del método current
                                StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
                                String callingMethod = stackTraceElements[2].getMethodName();
                                obtenerMetodo = obtenerMetodo + "->" + callingMethod;
                                Log.e(TAG, "Respuesta 'enviarEmailRetrasoMañana': " + response);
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
                            tipoErrorVolley(error);
                            respuestaErrorVolley(error);
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("empleadonombre", nombre);
                    params.put("empleadoapellidos", apellidos);
                    // The dni field carries autuser.
                    params.put("dni", autuser);
                    params.put("empresanombre", empresanombre);
                    params.put("empresaemailnotif", empresaemailnotif);
                    // fecha here is a local variable shadowing the field, so the event timestamp
                    // is not changed.
                    params.put("fecha", "["+fecha+"]");
                    params.put("empleadominretraso", String.valueOf(empleadominretraso));
                    params.put("horarioentrada", horarioMI+":00");
                    params.put("motivo", Objects.requireNonNull(binding.tietMotivo.getText()).toString());
                    return params;
                }
            };
            // Añadir la solicitud a la cola de solicitudes de Volley
            RequestQueue queue = Volley.newRequestQueue(this);
            politicaReintentos(stringRequest    );
            queue.add(stringRequest);
        }
    }

    /**
     * Se envía el formulario para notificar por email al empresario del retraso en la hora/s de comida del trabajador.
     */
    public void enviarEmailRetrasoTarde() {
        // Same as the morning email with the afternoon start and delay; this request carries no
        // notification address.
        obtenerMetodo = Thread.currentThread().getStackTrace()[2]
                .getMethodName();
        if (checkNetworkConnection(this)) {
            //Formatea la fecha para añadirla al body del email
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
            LocalDateTime now = LocalDateTime.now();

            String fecha = formatter.format(now);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Constantes.ENVIAR_EMAIL_RETRASO,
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
                    params.put("fecha", "["+fecha+"]");
                    params.put("empleadominretraso", String.valueOf(empleadominretrasotarde));
                    params.put("horarioentrada", horarioTI+":00");
                    params.put("motivo", Objects.requireNonNull(binding.tietMotivo.getText()).toString());
                    return params;
                }
            };
            // Añadir la solicitud a la cola de solicitudes de Volley
            RequestQueue queue = Volley.newRequestQueue(this);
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
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Constantes.ENVIAR_EMAIL_TURNOS,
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
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Constantes.ENVIAR_EMAIL_JUSTIFICA_HORAS_EXTRA,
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

        this.clientecod = sharedPreferencesManager.getClientecod(getApplicationContext());
        this.empleadocod = sharedPreferencesManager.getEmpleadoCod(getApplicationContext());
        //Recoge el autuser del sharedPreferencesManager.
        this.autuser = sharedPreferencesManager.getUsername(getApplicationContext());
        //Recoge el estado del sharedPreferencesManager.
        this.estado = sharedPreferencesManager.getEstado(getApplicationContext());

        String url = crearAccion.error(this.autuser, this.clientecod, this.empleadocod, this.estado, JSONe, TAG, obtenerMetodo);

        gestionarRegistros.actualizarDetalleErrorCatch(url,getApplicationContext(), this.empleadocod, this.clientecod, this.estado, this.autuser, JSONe, TAG, obtenerMetodo);
    }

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
        if (Principal.checkNetworkConnection(getApplicationContext())){
            // Abre la base de datos SQLite y obtén los registros
            this.empleadocod =  sharedPreferencesManager.getEmpleadoCod(this);

            SQLiteDatabase db = new DbHelper(getApplicationContext()).getWritableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM registro_actividad WHERE empleadocod=?", new String[]{String.valueOf(empleadocod)});
            if (cursor.getCount() >= 1) {
                SincronizarRegistros sincronizarRegistros = new SincronizarRegistros();
                sincronizarRegistros.actualizarRegistros(getApplicationContext(), String.valueOf(empleadocod));

                // The rows sent are deleted once the server has answered, and stay if the upload
                // fails.

                Log.i(TAG, "Registros enviados correctamente");
            } else {
                Log.i(TAG, "No hay registros para enviar");
            }
            cursor.close();
            db.close();
        }
    }


}
