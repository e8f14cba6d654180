package es.garderel.ficharbien.view;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.opencsv.CSVReader;

import es.garderel.ficharbien.R;
import es.garderel.ficharbien.databinding.ActivityPrincipalBinding;
import es.garderel.ficharbien.fragments.IdiomasFragment;
import es.garderel.ficharbien.provider.DbHelper;
import es.garderel.ficharbien.registrosLog.CrearAccion;
import es.garderel.ficharbien.registrosLog.GestionarRegistros;
import es.garderel.ficharbien.shared.sharedPreferences;
import es.garderel.ficharbien.volley.VolleyCallBack;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

/**
 * Main clock-in screen. It shows the date and state, handles start, end, pause and overtime
 * events, watches connectivity, forces Play immediate updates and offers CSV import of API
 * credentials.
 */
public class Principal extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {
    private static final String TAG = "Principal";
    SharedPreferences sharedPreferences;
    /**
     * Distinguishes the update flow result from the CSV import result, which uses 1001.
     */
    private static final int IMMEDIATE_APP_UPDATE_REQ_CODE = 123;
    int contador, estado, ubicod, justificaturnocambiado, versionApi, empresacod, empleadocod, empleadohoras, empleadotipohorario,
        empleadominextrajustifica, clientecod, puedevolcarpassword, empleadopausamov, empleadominretraso, empleadominretrasotarde,
        auttipocuenta, vigilasifichaentreturnos;
    public static final String SO = "Adnroid";
    String url, fecha, otros, versionName, fechaGMT,
        obtenerMetodo, empleadoemail, nombre, autuser, autpass, timezone, empresanombre, empresaemailnotif, horarioMI, horarioMF, horarioTI, horarioTF,
        apellidos, eventoTipo, DEVICE, MANUFACTURER, MODEL, PRODUCT, versionRelease, urlFoto;
    ObtenerHorarios obt = new ObtenerHorarios();
    sharedPreferences sharedPreferencesManager = new sharedPreferences();
    long tiempoCarga, tiempoCargaInicio, tiempoCargaFin;
    boolean isConnected = true;
    StringBuffer IP, finalIP;
    public static final int EVENTO_ORIGEN = 50, EVENTO_ESTADO = 10;
    private ActivityPrincipalBinding binding;
    private AppUpdateManager appUpdateManager;

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returns true only for the four handled items, so other menu items fall through to
        // default handling.
        switch (item.getItemId()) {
            case R.id.idiomas:
                // Crear instancia del Fragment
                IdiomasFragment fragment = new IdiomasFragment();
                fragment.show(getSupportFragmentManager(), "EditNameDialog");
                return true;
            case R.id.exportar:
                exportDB();
                return true;
            case R.id.importar:
                importDB();
                return true;
            case R.id.exit:
                salir();
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved language is applied before the layout is inflated, so the inflated views pick
        // up strings in that language.
        LanguageManager lang = new LanguageManager(this);
        String idioma = lang.getLang();
        lang.updateResource(idioma);
        binding = ActivityPrincipalBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);
        tiempoCargaInicio = System.currentTimeMillis();

        // Creates instance of the manager.
        appUpdateManager = AppUpdateManagerFactory.create(getApplicationContext());
        checkUpdate();

        sharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);

        autuser = cargarDatos("password");
        versionName = "v1.0.1";

        Log.i(TAG, "VersionName: " + versionName);

        binding.tvVersion.setText(versionName);

        //Obtenemos datos del dispositivo.
        DEVICE = Build.DEVICE;
        MANUFACTURER = Build.MANUFACTURER;
        MODEL = Build.MODEL;
        PRODUCT = android.os.Build.PRODUCT;
        versionRelease = Build.VERSION.RELEASE;
        versionApi = Build.VERSION.SDK_INT;

        // fecha is local time and fechaGMT is UTC, both taken at creation with the same pattern.
        // At UTC+2, fechaGMT reads two hours earlier than fecha.
        fecha = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(LocalDateTime.now());
        fechaGMT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(LocalDateTime.now(ZoneOffset.UTC));

        //Se define funcionalidad al botón de menú.
        binding.ibMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu poupup = new PopupMenu(Principal.this, view);
                poupup.setOnMenuItemClickListener(Principal.this);
                poupup.getMenuInflater().inflate(R.menu.menu_main, poupup.getMenu());
                poupup.show();

                Menu menu = poupup.getMenu();

                puedevolcarpassword = sharedPreferencesManager.getPuedeVolcarPassword(Principal.this);

                Log.i(TAG, "onClick puedevolcarpassword: " + puedevolcarpassword);

                // Export and import stay in the menu only when the stored flag equals exactly 10.
                // The flag is re-read on each tap, so a change takes effect on the next open.
                if (puedevolcarpassword != 10) {
                    menu.removeItem(R.id.exportar);
                    menu.removeItem(R.id.importar);
                }
            }
        });

        //Comprobamos la conexión a internet.
        if (checkNetworkConnection(this) == true) {
            // Conexion con internet.
            binding.internet.setVisibility(View.GONE);

            /**
             * obtenemos la IP externa (WAN) desde https://ipinfo.io/ip
             */
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
            StrictMode.setThreadPolicy(policy);
            IP = null;
            try {

                /* the service we use is a simple HTTP server: https://ipinfo.io/ip - it return the
                 * public address in plain text */
                URL url = new URL("https://ipinfo.io/ip");

                //creamos una llamada "GET".
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");

                //obtenemos la respuesta del servidor.
                IP = new StringBuffer();
                BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String line;
                while ((line = in.readLine()) != null)
                    IP.append(line);

                //cerrar la lectura.
                in.close();

            } catch (IOException e) {
                Log.e(TAG, "catch accesosIP url: " + e, e);
            }

            // If the request fails before the buffer is created, finalIP is null. If it fails
            // mid-read, finalIP holds whatever text arrived. Without a connection it keeps its
            // previous value.
            finalIP = IP;

        }

        isPermissionGranted();

        //Obtengo la fecha actual.
        Date date = Calendar.getInstance().getTime();
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.FULL);
        String fechaView = dateFormat.format(date);

        // Upper-cases only the first character and lower-cases the rest of the full localized
        // date. This relies on the formatted date never being empty.
        binding.tvFecha.setText(MessageFormat.format("{0}{1}", fechaView.substring(0, 1).toUpperCase(), fechaView.substring(1).toLowerCase()));

        binding.btnTrabajarSeAcabo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                binding.progressBarPrincipal.setVisibility(View.VISIBLE);
                binding.btnTrabajarSeAcabo.setEnabled(false);

                // Only states 10 and 20 act. Any other state leaves the progress bar showing and
                // this button disabled.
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

        binding.btnSeAcaboHE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A value of -1 skips the overtime justification and closes the day directly.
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

        binding.btnSeAcaboEntreTurnos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only 10 asks for a justification when clocking out between shifts. Any other
                // value closes directly.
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

        binding.btnPausaContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                binding.progressBarPrincipal.setVisibility(View.VISIBLE);
                binding.btnPausaContinuar.setEnabled(false);

                if (binding.spinnerDescanso.getSelectedItemPosition() == 1) {
                    // The "other" pause reason must be at least 5 characters after trimming. For
                    // example, "  ab  " trims to 2 and is rejected. requireNonNull throws if the
                    // field has no text object.
                    if (Objects.requireNonNull(binding.tietOtrosDescanso.getText()).toString().trim().length() < 5) {
                        // Re-enabled so the user can retry after fixing the reason.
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

                // Position 1 shows the free-text reason and position 0 hides it. Any other
                // position leaves the current visibility unchanged.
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

        ArrayAdapter<CharSequence> adapterfinjornadaet = ArrayAdapter.createFromResource(this, R.array.spinner_fin_jornada_et, R.layout.spinner_text);
        adapterfinjornadaet.setDropDownViewResource(R.layout.spinner_text);
        binding.spinnerFinJornadaET.setAdapter(adapterfinjornadaet);

        ArrayAdapter<CharSequence> adapterpausa = ArrayAdapter.createFromResource(this, R.array.spinner_pausa, R.layout.spinner_text);
        adapterpausa.setDropDownViewResource(R.layout.spinner_text);
        binding.spinnerDescanso.setAdapter(adapterpausa);
        binding.spinnerDescanso.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                // Unlike the end-of-day spinner, every position other than 1 hides the reason
                // field and its warning.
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
                // Refreshing uses the same restart-by-relaunch as onRestart.
                Intent intent = new Intent(Principal.this, Principal.class);
                startActivity(intent);
                finish();
            }
        });
        //////////////////////////////////// ACTUALIZAR ////////////////////////////////////

        DbHelper dbHelper = new DbHelper(this);
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // Define la condición de borrado
        String whereClause = "eventotimestamp <= datetime('now', '-' || ? || ' day')";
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

        // Frame 0 of a freshly created Throwable is the frame that created it, so this logs a line
        // number inside onCreate.
        int currentLine = new Throwable().getStackTrace()[0].getLineNumber();
        Log.i(TAG, "onCreate currentLine: " + currentLine);
    }

    /**
     * Asynchronous: the flow starts later, from the success listener, only if the conditions hold.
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

        if (requestCode == IMMEDIATE_APP_UPDATE_REQ_CODE) {
            Log.i(TAG, "onActivityResult: " + requestCode);
            if (resultCode != RESULT_OK) {
                Log.i(TAG, "onActivityResult: " + resultCode);
                // Asking again on any non-OK result re-opens the immediate update flow, as long as
                // Play still reports the update as available.
                checkUpdate();
            }
        }

        // 1001 is the request code for the CSV import result. Without returned data there is
        // nothing to read.
        if (requestCode == 1001 && data != null) {
            Uri fileUri = data.getData();
            int cont = 0;

            DbHelper dbHelper = new DbHelper(this);
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            try {
                InputStream inputStream = getContentResolver().openInputStream(fileUri);
                CSVReader reader = new CSVReader(new InputStreamReader(inputStream));

                // The table is emptied before the first row is read, and the inserts run without a
                // transaction. If a later row fails, only the rows inserted so far remain.
                db.delete("autentificacion_apilr", null, null);

                // Saltamos la primera línea (cabecera)
                reader.readNext();

                String[] nextLine;
                while ((nextLine = reader.readNext()) != null) {
                    // Every row after the header needs at least two columns. A shorter row throws
                    // and ends the import through the catch below.
                    String valor1 = nextLine[0];
                    String valor2 = nextLine[1];

                    ContentValues values = new ContentValues();
                    values.put("autapiuser", valor1);
                    values.put("autapipass", valor2);

                    db.insert("autentificacion_apilr", null, values);

                    cont++;
                }

                reader.close();
                db.close();

                // The singular message is used only for exactly one row. Zero uses the plural
                // form.
                if (cont == 1) {
                    Toast.makeText(this, "Se importó " + cont + " registro", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, "Se importaron " + cont + " registros", Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Error al importar datos " + fileUri.getPath(), Toast.LENGTH_LONG).show();
            }
        }
    }

    private final ConnectivityManager.NetworkCallback connectivityCallback = new ConnectivityManager.NetworkCallback() {

        @Override
        public void onAvailable(@NonNull Network network) {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            if (cm != null) {
                // The capabilities are read from the active network, not from the network passed
                // in. A network that comes up while another stays active is judged by the active
                // one.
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
            // Set before the one-second recheck, so isConnected reads false during that second
            // even if the network returns.
            isConnected = false;

            runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

                    // Se vuelve a comprobar la red pasado un segundo.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            NetworkCapabilities nc1 = cm.getNetworkCapabilities(cm.getActiveNetwork());
                            // Unlike onAvailable, a VPN-only network counts as lost here. Only
                            // cellular or Wi-Fi hide the offline banner.
                            if (nc1 != null && (nc1.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || nc1.hasTransport(NetworkCapabilities.TRANSPORT_WIFI))) {
                                binding.internet.setVisibility(View.GONE);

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

    private boolean monitoringConnectivity = false;

    @Override
    protected void onResume() {
        super.onResume();
        checkConnectivity();
        Log.i(TAG, "ONRESUME");
    }

    @Override
    protected void onPause() {
        super.onPause();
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

    /**
     * Each return from the stopped state starts a fresh Principal and finishes this one. onCreate
     * then runs again, reloading dates, IP and state instead of showing the old values.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        Intent intent = new Intent(this, Principal.class);
        startActivity(intent);
        finish();
    }

    /**
     * Checks the storage permissions and asks for them if needed. Nothing else happens when both
     * are granted.
     */
    public void isPermissionGranted() {
        if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
            == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
        } else {
            // Both storage permissions are requested together under request code 1 unless both are
            // already granted. One missing permission re-requests both.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }

    private void salir() {
        CrearAccion crearAccion = new CrearAccion(this);
        GestionarRegistros gestionarRegistros = new GestionarRegistros();

        // State is re-read from preferences rather than taken from fields, so the exit record
        // reflects the stored values.
        clientecod = sharedPreferencesManager.getClientecod(this);
        empleadocod = sharedPreferencesManager.getEmpleadoCod(this);
        autuser = sharedPreferencesManager.getUsername(this);
        estado = sharedPreferencesManager.getEstado(this);

        final String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        obtenerMetodo = methodName;

        gestionarRegistros.actualizarDetalle(crearAccion.crearSalir(autuser, clientecod, empleadocod, estado, TAG, methodName),
            this, empleadocod, clientecod, "salir", estado, autuser, TAG, obtenerMetodo);

        // The exit is recorded before Login is launched and this activity is finished.
        Intent intent = new Intent(this, Login.class);
        startActivity(intent);
        finish();
    }

}
