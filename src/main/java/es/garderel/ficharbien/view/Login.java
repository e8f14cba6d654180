/*
 * Signs a user in against the backend and then opens either Principal or Pasarela. Pressing the
 * button first runs saveCode, which asks the server for the employee codes tied to the typed user
 * and stores them per empresacod together with the pasarela flag; only its callback starts login.
 * login validates the fields, posts the credentials and, on an accepted reply, saves the session
 * data before moving on. Saved users and passwords live in the autentificacion_apilr SQLite table:
 * they fill the autocomplete list when the screen opens and are written back when the remember box
 * is checked.
 */
package es.garderel.ficharbien.view;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.textfield.TextInputLayout;

import es.garderel.ficharbien.R;
import es.garderel.ficharbien.databinding.ActivityLoginBinding;
import es.garderel.ficharbien.generadorIdLog.GeneradorID;
import es.garderel.ficharbien.provider.DbHelper;
import es.garderel.ficharbien.shared.sharedPreferences;
import es.garderel.ficharbien.shared.sharedRegistros;
import es.garderel.ficharbien.utils.Constantes;
import es.garderel.ficharbien.volley.VolleyCallBack;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Login extends AppCompatActivity {

    private ActivityLoginBinding binding;
    String usuario, password;
    /**
     * Mirrors the remember checkbox; it is read only when the login reply is accepted, to decide
     * whether the credentials are stored in SQLite.
     */
    boolean recordarUsuario = false;
    /**
     * Set by saveCode from the last object in the server's array, so with two codes it holds the
     * second one; when offline or when the array is empty it keeps its previous value, which is 0
     * before any reply.
     */
    int empleadocod;
    String empresacod;
    private static final String TAG = "Login";
    /**
     * Helper instances used to read and write shared settings: the employee and company codes, the
     * pasarela flag, user, password and session number.
     */
    sharedPreferences sharedPreferencesManager = new sharedPreferences();
    sharedRegistros sharedPreferencesRegistros = new sharedRegistros();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageManager languageManager = new LanguageManager(this);
        // Applied before inflating the binding so the layout and its strings resolve in the saved
        // language.
        languageManager.updateResource(languageManager.getLang());

        binding = ActivityLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The version label is a fixed literal, shown on screen and logged; it is not read from
        // the package.
        String version = "v1.0.1";
        Log.i(TAG, "VersionName: " + version);


        binding.tvVersion.setText(version);
        password = "";
        usuario = "";
        Date date = Calendar.getInstance().getTime();
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.FULL);
        String strDate = dateFormat.format(date);
        // Formats today's date in the full style of the default locale, then upper-cases only the
        // first character and lower-cases the rest, so a value beginning "lunes" shows as "Lunes"
        // and any capitals later in the text are lowered.
        binding.tvFecha.setText(MessageFormat.format("{0}{1}", strDate.substring(0, 1).toUpperCase(), strDate.substring(1).toLowerCase()));



        List<String> usuarios = new ArrayList<>();
        // The database is opened here only to read the saved credentials for the autocomplete.
        SQLiteDatabase db = new DbHelper(Login.this).getWritableDatabase();
        // Obtener todas las contraseñas y usuarios del SQLite
        Map<String, String> usuariosContrasenas = new HashMap<>();
        // Reads every saved row. The list keeps rows in cursor order, duplicates included, for the
        // dropdown, while the map keys passwords by user, so for a repeated user the row read last
        // wins.
        Cursor cursor1 = db.rawQuery("SELECT " + "autapiuser" + ", " +
                "autapipass" +
                " FROM autentificacion_apilr", null);
        while (cursor1.moveToNext()) {
            String usuarioLocal = cursor1.getString(cursor1.getColumnIndex("autapiuser"));
            String contrasenaLocal = cursor1.getString(cursor1.getColumnIndex("autapipass"));
            usuarios.add(usuarioLocal);
            usuariosContrasenas.put(usuarioLocal, contrasenaLocal);
        }
        cursor1.close();
        String[] usuariosArray = usuarios.toArray(new String[0]);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, usuariosArray);
        AutoCompleteTextView editTextUsuario = binding.editTextUsuario;
        // Suggestions come only from rows already saved on this device.
        editTextUsuario.setAdapter(adapter);

        AutoCompleteTextView editTextContrasena = binding.editTextPassword;
        // Choosing a suggestion fills the password from the map; setting the user text this way
        // also fires the watcher below, which finds the same match.
        editTextUsuario.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String usuarioSeleccionado = (String) parent.getItemAtPosition(position);
                String contrasenaCorrespondiente = usuariosContrasenas.get(usuarioSeleccionado);
                editTextContrasena.setText(contrasenaCorrespondiente);
            }
        });

        editTextUsuario.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                String usuarioIngresado = s.toString();

                // Each user that does not match clears the password before the next one is tried,
                // and a match sets it and stops the loop. The net result: an exact, case-sensitive
                // match fills the saved password, any other text empties the field, and with no
                // saved users the field is left as it is.
                for (String usuario : usuariosArray) {
                    if (usuarioIngresado.equals(usuario)) {
                        String contrasenaCorrespondiente = usuariosContrasenas.get(usuario);
                        editTextContrasena.setText(contrasenaCorrespondiente);
                        break;
                    }
                    editTextContrasena.setText("");
                }
            }


        });

        editTextUsuario.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    editTextUsuario.showDropDown();
                }
            }
        });

        editTextUsuario.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the field opens the full list even when it already has focus, a case the
                // focus listener does not cover.
                editTextUsuario.showDropDown();

            }
        });


        // Establecer un OnEditorActionListener para controlar las acciones del teclado en el campo de usuario
        editTextUsuario.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Verificar si la acción es "Siguiente" (IME_ACTION_NEXT)
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    // Mover el foco al campo de contraseña
                    editTextContrasena.requestFocus();
                    // Returning true consumes the Next action so the keyboard does not apply its
                    // own default focus move.
                    return true;
                }
                return false;
            }
        });

        // Agregar un TextWatcher al campo de usuario para controlar el hint del TextInputLayout
        editTextUsuario.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // No se necesita implementar este método
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // No se necesita implementar este método
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Obtener el TextInputLayout asociado al campo de usuario
                TextInputLayout usuarioTextInputLayout =  binding.textInputLayoutUsuario;

                // The hint is removed while the field has text and put back as soon as it becomes
                // empty.
                if (s.length() > 0) {
                    // Si el usuario ha ingresado algún texto, cambiar el hint
                    usuarioTextInputLayout.setHint(null); // Eliminar el hint
                } else {
                    // Si el campo de usuario está vacío, restaurar el hint
                    usuarioTextInputLayout.setHint("Usuario"); // Establecer el hint predeterminado
                }
            }
        });

        editTextContrasena.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // No se necesita implementar este método
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // No se necesita implementar este método
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Obtener el TextInputLayout asociado al campo de contraseña
                TextInputLayout contrasenaTextInputLayout = binding.textInputLayoutPassword;

                // Also runs when the user watcher fills or clears this field, so the hint follows
                // those changes too.
                if (s.length() > 0) {
                    // Si el usuario ha ingresado algún texto, cambiar el hint
                    contrasenaTextInputLayout.setHint(null); // Eliminar el hint
                } else {
                    // Si el campo de contraseña está vacío, restaurar el hint
                    contrasenaTextInputLayout.setHint("Contraseña"); // Establecer el hint predeterminado
                }
            }
        });
        // Controlar el icono para mostrar/ocultar la contraseña
        binding.textInputLayoutPassword.setEndIconMode(TextInputLayout.END_ICON_PASSWORD_TOGGLE);
        // Registering a click listener takes over the toggle icon's click, so the show/hide swap
        // and the icon change are both done here by hand.
        binding.textInputLayoutPassword.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares against the shared PasswordTransformationMethod instance: masked text
                // switches to HideReturnsTransformationMethod, which shows it, and anything else
                // switches back to masked.
                if (editTextContrasena.getTransformationMethod().equals(PasswordTransformationMethod.getInstance())) {
                    // Mostrar contraseña
                    editTextContrasena.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    editTextContrasena.setSelection(editTextContrasena.getText().length());
                    // Obtener la referencia al Bitmap del icono (R.drawable.baseline_visibility_off_black_48)
                    Bitmap iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.baseline_visibility_off_black_48);
                    // Establecer el tamaño objetivo del icono (ancho y alto en píxeles)
                    int targetWidth = (int) (24 * getResources().getDisplayMetrics().density + 0.5f); // Convertir DP a píxeles
                    int targetHeight = (int) (24 * getResources().getDisplayMetrics().density + 0.5f);
                    // Escalar el icono al tamaño objetivo
                    Bitmap scaledIconBitmap = Bitmap.createScaledBitmap(iconBitmap, targetWidth, targetHeight, true);
                    // Crear un BitmapDrawable a partir del Bitmap escalado
                    BitmapDrawable scaledIconDrawable = new BitmapDrawable(getResources(), scaledIconBitmap);
                    // Aplicar el icono escalado al icono de fin del TextInputLayout
                    binding.textInputLayoutPassword.setEndIconDrawable(scaledIconDrawable);
                } else {
                    // Ocultar contraseña
                    editTextContrasena.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    editTextContrasena.setSelection(editTextContrasena.getText().length());
                    // Obtener la referencia al Bitmap del icono (R.drawable.baseline_visibility_black_48)
                    Bitmap iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.baseline_visibility_black_48);
                    // Establecer el tamaño objetivo del icono (ancho y alto en píxeles)
                    int targetWidth = (int) (24 * getResources().getDisplayMetrics().density + 0.5f); // Convertir DP a píxeles
                    int targetHeight = (int) (24 * getResources().getDisplayMetrics().density + 0.5f);
                    // Escalar el icono al tamaño objetivo
                    Bitmap scaledIconBitmap = Bitmap.createScaledBitmap(iconBitmap, targetWidth, targetHeight, true);
                    // Crear un BitmapDrawable a partir del Bitmap escalado
                    BitmapDrawable scaledIconDrawable = new BitmapDrawable(getResources(), scaledIconBitmap);
                    // Aplicar el icono escalado al icono de fin del TextInputLayout
                    binding.textInputLayoutPassword.setEndIconDrawable(scaledIconDrawable);
                }
                editTextContrasena.setSelection(editTextContrasena.getText().length());

            }
        });

        binding.checkBoxRemember.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                recordarUsuario = isChecked;
            }
        });

        binding.btnAcceder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled until the attempt ends; every failure path in saveCode and login
                // re-enables it, while an accepted login leaves it disabled.
                binding.btnAcceder.setEnabled(false);
                // login runs only from saveCode's callback, so the codes and pasarela flag it
                // reads are the ones saveCode stored from this reply when online.
                saveCode(new VolleyCallBack() {
                    @Override
                    public void onSuccess() {
                        login();
                    }
                });
            }
        });

        binding.editTextUsuario.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // This listener replaces the one set above, so it shows the saved users too.
                    editTextUsuario.showDropDown();
                    binding.tvErrorLogin.setVisibility(View.GONE);
                }
            }
        });

        binding.editTextPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    binding.tvErrorLogin.setVisibility(View.GONE);
                }
            }
        });


    }

    /**
     * Validates the trimmed fields, posts them to LOGIN_URL and handles the reply through Volley's
     * listeners on the main thread. An empty user or password sets a field error and re-enables
     * the button without any request; no network shows the no-internet message instead.
     */
    private void login() {
        // The usuario and password fields are overwritten here with the trimmed input; the
        // response listener compares against usuario and stores these values.
        usuario = binding.editTextUsuario.getText().toString().trim();
        password = binding.editTextPassword.getText().toString().trim();

        if (TextUtils.isEmpty(usuario)) {
            binding.editTextUsuario.setError(getText(R.string.user_cant_empty));
            binding.tvErrorLogin.setVisibility(View.GONE);
            binding.btnAcceder.setEnabled(true);
        } else if (TextUtils.isEmpty(password)) {
            binding.editTextPassword.setError(getText(R.string.password_cant_empty));
            binding.tvErrorLogin.setVisibility(View.GONE);
            binding.btnAcceder.setEnabled(true);
        } else {
            if (Principal.checkNetworkConnection(getApplicationContext())) {
                binding.progressBarLogin.setVisibility(View.VISIBLE);

                StringRequest stringRequest = new StringRequest(Request.Method.POST, Constantes.LOGIN_URL,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // Acceptance is exact string equality between the whole reply body
                                // and the trimmed user name, so any other body, including a server
                                // error message, is handled as wrong credentials.
                                if (response.equals(usuario)) {
                                    Log.i(TAG, "Respuesta login: " + response);
                                    Toast.makeText(Login.this, R.string.logging_in, Toast.LENGTH_SHORT).show();
                                    //si pasarela devuelve TRUE
                                    boolean pasarela = sharedPreferencesManager.getPasarela(Login.this);
                                    Log.i(TAG, "Pasarela: " + pasarela);

                                    // Only runs when remember was checked; the row is keyed by
                                    // empleadocod from saveCode, which with two codes is the
                                    // second one returned.
                                    if (recordarUsuario) {
                                        SQLiteDatabase db = new DbHelper(Login.this).getWritableDatabase();
                                        Log.i(TAG, "codigoEmpleado: " + empleadocod);
                                        // The lookup only decides between insert and update for
                                        // this empleadocod, so this path does not add a second row
                                        // for a code already stored.
                                        Cursor cursor = db.rawQuery("SELECT empleadocod, autestado FROM autentificacion_apilr WHERE empleadocod=?", new String[]{String.valueOf(empleadocod)});
                                        if (cursor.getCount() <= 0) {
                                            // No se encontró ningún registro con el empleadocod dado
                                            ContentValues values = new ContentValues();
                                            values.put("empleadocod", empleadocod);
                                            values.put("autapiuser", usuario);
                                            values.put("autapipass", password);
                                            values.put("autestado", 10);
                                            db.insert("autentificacion_apilr", null, values);
                                            Log.i(TAG, "Empleado " + empleadocod + " con autestado 10 insertado en local con internet");
                                        } else {
                                            // Se encontró un registro con el empleadocod dado
                                            ContentValues values = new ContentValues();
                                            values.put("empleadocod", empleadocod);
                                            values.put("autapiuser", usuario);
                                            values.put("autapipass", password);
                                            values.put("autestado", 10);
                                            db.update("autentificacion_apilr", values, "empleadocod=" + empleadocod, null);
                                            Log.i(TAG, "Empleado " + empleadocod + " con autestado 10 actualizado en local con internet");
                                        }
                                        cursor.close();
                                        db.close();
                                    }
                                    // With a single code the user goes straight to Principal; the
                                    // session number and credentials are saved first so they are
                                    // in place when it starts.
                                    if (!pasarela) {
                                        //Si el codigo no proviene de pasarela
                                        sharedPreferencesManager.setEmpleadoCod(Login.this, empleadocod);
                                        GeneradorID generadorID = new GeneradorID();

                                        // The number from GeneradorID is stored as a string in the
                                        // registros preferences as the session number.
                                        int numero = generadorID.generarNumero();


                                        sharedPreferencesRegistros.setNumeroSesion(Login.this, String.valueOf(numero));
                                        guardarUser(usuario);
                                        guardarPassword(password);
                                        final Intent intent = new Intent(getApplicationContext(), Principal.class);
                                        intent.putExtra("login", "login");
                                        // finish() removes Login from the back stack, so Back from
                                        // the next screen does not return here.
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        //Si proviene de pasarela.
                                        String cod1 = sharedPreferencesManager.getEmpleadoCod1(Login.this);
                                        String cod2 = sharedPreferencesManager.getEmpleadoCod2(Login.this);

                                        Log.i(TAG, "cod1: " + cod1);
                                        Log.i(TAG, "cod2: " + cod2);
                                        // cod1, the slot for empresacod 1, is preferred; cod2 is
                                        // used only when cod1 is null.
                                        if (cod1 != null) {
                                            sharedPreferencesManager.setEmpleadoCod(Login.this, Integer.parseInt(cod1));
                                            GeneradorID generadorID = new GeneradorID();
                                            int numero = generadorID.generarNumero();
                                            sharedPreferencesRegistros.setNumeroSesion(Login.this, String.valueOf(numero));
                                            guardarUser(usuario);
                                            guardarPassword(password);
                                            // Pasarela receives the credentials, the chosen code
                                            // under its own key ("cod1" or "cod2") and the same
                                            // "login" marker that Principal gets.
                                            final Intent intent = new Intent(getApplicationContext(), Pasarela.class);
                                            intent.putExtra("user", usuario);
                                            intent.putExtra("password", password);
                                            intent.putExtra("cod1", cod1);
                                            intent.putExtra("login", "login");
                                            startActivity(intent);
                                            finish();
                                            Log.i(TAG, "entra en cod1: " +cod1);
                                        } else if (cod2 != null) {
                                            sharedPreferencesManager.setEmpleadoCod(Login.this, Integer.parseInt(cod2));
                                            GeneradorID generadorID = new GeneradorID();

                                            int numero = generadorID.generarNumero();


                                            sharedPreferencesRegistros.setNumeroSesion(Login.this, String.valueOf(numero));
                                            guardarUser(usuario);
                                            guardarPassword(password);
                                            final Intent intent = new Intent(getApplicationContext(), Pasarela.class);
                                            intent.putExtra("user", usuario);
                                            intent.putExtra("password", password);
                                            intent.putExtra("cod2", cod2);
                                            intent.putExtra("login", "login");
                                            startActivity(intent);
                                            finish();
                                            Log.i(TAG, "entra en cod2: " +cod2);
                                        }
                                    }


                                } else {
                                    // Incorrecto
                                    binding.tvErrorLogin.setVisibility(View.VISIBLE);
                                    binding.tvErrorLogin.setText(R.string.user_pass_incorrect);
                                    binding.btnAcceder.setEnabled(true);
                                    Log.i(TAG, "Respuesta login: " + response);
                                }
                                // Runs after every branch, so the spinner is hidden whether the
                                // reply was accepted or not.
                                binding.progressBarLogin.setVisibility(View.GONE);
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Error al realizar la solicitud
                        Toast.makeText(Login.this, R.string.error_connect_db, Toast.LENGTH_LONG).show();
                        // Network or server failures end here; the button comes back so the user
                        // can retry.
                        Log.e(TAG, "Error login base de datos: " + error, error);
                        binding.progressBarLogin.setVisibility(View.GONE);
                        binding.btnAcceder.setEnabled(true);
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        // Volley calls getParams when it builds the request body, so the fields
                        // are read again at that point; the values match the validated ones unless
                        // the text changed in between.
                        params.put("autapiuser", binding.editTextUsuario.getText().toString().trim());
                        params.put("autapipass", binding.editTextPassword.getText().toString().trim());
                        return params;
                    }
                };
                RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
                requestQueue.add(stringRequest);
            } else {
                binding.tvErrorLogin.setVisibility(View.VISIBLE);
                binding.tvErrorLogin.setText(R.string.error_no_internet);
                binding.btnAcceder.setEnabled(true);
            }
        }
    }

    /**
     * Fetches the employee codes for the typed user and stores them per empresacod before calling
     * callBack. Offline, the callback runs straight away with nothing stored, and login then
     * normally reports the missing connection. On a request error or unparsable JSON the callback
     * never runs, so login is not attempted and the button is re-enabled.
     */
    private void saveCode(VolleyCallBack callBack) {
        if (Principal.checkNetworkConnection(getApplicationContext())) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Constantes.OBTENER_COD_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.i(TAG, "Respuesta saveCode: " + response);

                            try {
                                // Example: objects {empleadocod 5, empresacod "1"} then
                                // {empleadocod 9, empresacod "2"} store cod1 "5" and cod2 "9",
                                // leave empleadocod at 9 and end with pasarela true; a one-element
                                // array ends with pasarela false.
                                JSONArray jsonArray = new JSONArray(response);
                                // An empty array skips the loop: no code or flag is written,
                                // empleadocod keeps its old value, and the callback still runs.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    // getInt throws JSONException on a missing key, which the
                                    // catch below handles the same way as a parse failure.
                                    empleadocod = jsonObject.getInt("empleadocod");
                                    empresacod = jsonObject.getString("empresacod");
                                    // empresacod 1 goes to slot 1 and any other value to slot 2,
                                    // so two entries whose empresacod is not 1 leave only the
                                    // later one in slot 2.
                                    if (Integer.parseInt(empresacod) == 1) {
                                        sharedPreferencesManager.setEmpleadoCod1(Login.this, String.valueOf(empleadocod));
                                        sharedPreferencesManager.setEmpresaCod1(Login.this, empresacod);

                                    } else {
                                        sharedPreferencesManager.setEmpleadoCod2(Login.this, String.valueOf(empleadocod));
                                        sharedPreferencesManager.setEmpresaCod2(Login.this, empresacod);
                                    }
                                    // La pasarela queda activa solo si hay más de un código
                                    if (i > 0) {
                                        sharedPreferencesManager.setPasarela(Login.this, true);
                                    } else {
                                        sharedPreferencesManager.setPasarela(Login.this, false);
                                    }
                                }
                                // Called after the whole array is processed, so login sees the
                                // final flag and codes.
                                callBack.onSuccess();

                            } catch (JSONException e) {
                                Log.e(TAG, "onResponse: " + e, e);
                                binding.btnAcceder.setEnabled(true);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(Login.this, R.string.error_connect_db, Toast.LENGTH_SHORT).show();
                    Log.e(TAG, "Error saveCode: " + error, error);
                    binding.btnAcceder.setEnabled(true);

                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // Sends the user text as typed, without the trim that login applies to the
                    // same field.
                    params.put("autuser", String.valueOf(binding.editTextUsuario.getText()));
                    return params;
                }
            };
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(stringRequest);
        } else {
            callBack.onSuccess();
        }
    }


    /**
     * Called on each accepted login path, before the next screen starts.
     */
    private void guardarUser(String user) {
        sharedPreferencesManager.setUsername(this, user);
    }

    /**
     * Stores the trimmed password through the same helper as the user name, on the same paths as
     * guardarUser.
     */
    private void guardarPassword(String password) {
        sharedPreferencesManager.setPassword(this, password);
    }
}
