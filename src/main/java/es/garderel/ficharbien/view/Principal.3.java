package es.garderel.ficharbien.view;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;

import es.garderel.ficharbien.R;
import es.garderel.ficharbien.databinding.ActivityPrincipalBinding;
import es.garderel.ficharbien.provider.DbHelper;
import es.garderel.ficharbien.shared.sharedPreferences;
import es.garderel.ficharbien.volley.VolleyCallBack;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main screen. It loads the employee photo and the workday state, from the server when online or
 * from shared preferences otherwise, and shows the buttons for each state.
 */
public class Principal extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {

    private ActivityPrincipalBinding binding;
    sharedPreferences sharedPreferencesManager = new sharedPreferences();
    private static final String TAG = Principal.class.getSimpleName();
    SharedPreferences sharedPreferences;
    /**
     * estado holds the workday state codes handled below: 10 before starting work, 20 working, 30
     * on pause.
     */
    int empresacod, empleadocod, clientecod, estado, contador, empleadopausamov, vigilasifichaentreturnos, empleadominextrajustifica;
    String autuser, urlFoto, obtenerMetodo, url;

    /**
     * Shows the employee photo. Online, it also caches the image as Base64 in preferences and
     * stores the photo name in the local empleados table. Offline, it shows the cached image.
     */
    private void mostrarFoto(final VolleyCallBack callBack) {
        binding.progressBarPrincipal.setVisibility(View.VISIBLE);
        // Records a name taken from the current call stack for error reporting. The failure
        // callbacks append "->" and another frame name, so the logged value is a chain of method
        // names.
        obtenerMetodo = Thread.currentThread().getStackTrace()[2].getMethodName();

        if (checkNetworkConnection(this)) {
            // Peticion con conexión
            StringRequest mostrarFoto = new StringRequest(Request.Method.POST, "https://www.fichaje.example/appMovilProd/obtenerFoto2.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.i(TAG, "Respuesta 'mostrarFoto': " + response);

                            try {
                                JSONArray jsonArray = new JSONArray(response);
                                // Every element overwrites the same fields, so only the last photo
                                // in the array is kept. On an empty array, empleadocod, urlFoto
                                // and url keep their earlier values, and urlFoto stays null if it
                                // was never set.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject objetoFoto = jsonArray.getJSONObject(i);
                                    empleadocod = objetoFoto.getInt("empleadocod");
                                    urlFoto = objetoFoto.getString("empleadofoto");
                                    url = "https://www.fichaje.example/app/v0_2/" + urlFoto;
                                }

                                // Si el foto obtenido tiene nombre
                                if (urlFoto != null) {
                                    // Transformada
                                    RoundedTransformationBuilder transformation = new RoundedTransformationBuilder()
                                            .borderColor(Color.rgb(253, 216, 53))//#FDD835 amarillo
                                            .borderWidthDp(3)
                                            .cornerRadiusDp(20)
                                            .oval(false);
                                    transformation.build();

                                    // Cargar imagenPicasso
                                    Picasso.get()
                                            .load(url)
                                            .priority(Picasso.Priority.HIGH)
                                            .error(R.drawable.user_default)
                                            .into(binding.ivFoto);

                                    // The bitmap may be null. In that case nothing is compressed,
                                    // and the stored image ends up empty.
                                    Bitmap imagen = getImage(url);
                                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                                    if(imagen != null) {
                                        // JPEG at quality 100 keeps the cached copy as close to
                                        // the downloaded image as the format allows.
                                        imagen.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                                    }

                                    Log.i(TAG, "imagedata: " + imagen);

                                    // If the bitmap was null, nothing was written to the stream,
                                    // so an empty string is stored. The offline branch treats an
                                    // empty string as "show the default picture". DEFAULT encoding
                                    // may insert line breaks, and the flag-0 decode offline
                                    // accepts them.
                                    String encodedImage = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
                                    sharedPreferencesManager.setImage(Principal.this, encodedImage);
                                }


                                // Lista de fotos
                                DbHelper dbHelper = new DbHelper(Principal.this);
                                SQLiteDatabase db = dbHelper.getWritableDatabase();
                                Cursor cursor = db.rawQuery("SELECT * FROM empleados WHERE empleadocod = ?", new String[]{String.valueOf(empleadocod)});
                                // Acts as an upsert keyed on empleadocod: insert when no row
                                // exists, otherwise overwrite the photo name. Re-running with the
                                // same employee therefore never adds a duplicate row.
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
                                // The cursor is closed before the database so the query result is
                                // released while the connection is still open.
                                cursor.close();
                                db.close();

                                // Reached only after the photo and the local row are handled. A
                                // JSONException skips it and routes to the error reporting below.
                                callBack.onSuccess();
                            } catch (JSONException e) {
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
                            Toast.makeText(Principal.this, R.string.error_showing_photo, Toast.LENGTH_LONG).show();
                            // The progress bar is hidden here and in the offline branch, but not
                            // on a successful response.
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

                    // getParams runs when Volley builds the request, so it sends the empleadocod
                    // held at that moment, not when the request object was created.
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
            String RecuperarUrlFoto = sharedPreferencesManager.getImage(Principal.this);
            String decoded = RecuperarUrlFoto;
            // Decoding runs before the emptiness check. The bytes are only used in the non-empty
            // branch, and decoding an empty string just yields an empty array.
            byte[] decodedByte = Base64.decode(decoded.getBytes(), 0);

            // An empty stored string means no photo was cached, so the bundled default drawable is
            // shown.
            if(decoded.isEmpty()) {
                Drawable imagenPorDefecto = ContextCompat.getDrawable (Principal.this, R.drawable.user_default);
                Log.i(TAG, "drawable: " + imagenPorDefecto);
                binding.ivFoto.setImageDrawable(imagenPorDefecto);
            } else {
                // If the stored bytes are not a decodable image, decodeByteArray returns null and
                // the view is cleared rather than showing the default drawable.
                binding.ivFoto.setImageBitmap(BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length));
            }

            binding.progressBarPrincipal.setVisibility(View.GONE);
            // Offline, the callback always fires, whether a cached photo or the default image is
            // shown.
            callBack.onSuccess();
        }
    }

    /**
     * Fetches the workday state and configures the buttons and spinners for it, then runs the
     * late-arrival, between-shift and overtime checks that apply.
     */
    private void obtenerEstado(final VolleyCallBack callBack) {
        binding.progressBarPrincipal.setVisibility(View.VISIBLE);
        obtenerMetodo = Thread.currentThread().getStackTrace()[2].getMethodName();

        if (checkNetworkConnection(this)) {
            // Peticion con conexión
            StringRequest estadoJornada = new StringRequest(Request.Method.POST, "https://www.fichaje.example/appMovilProd/obtenerEstado2.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.i(TAG, "Respuesta 'obtenerEstado': " + response);

                            try {
                                JSONArray jsonArray = new JSONArray(response);

                                // Every element overwrites the shared fields and the stored state,
                                // so the last element decides the final UI and the checks after
                                // the loop. On an empty array, estado keeps its previous value and
                                // those checks still run on it.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject objetoEstado = jsonArray.getJSONObject(i);

                                    clientecod = objetoEstado.getInt("clientecod");
                                    empresacod = objetoEstado.getInt("empresacod");
                                    empleadocod = objetoEstado.getInt("empleadocod");
                                    autuser = objetoEstado.getString("autuser");
                                    estado = objetoEstado.getInt("autestado");
                                    // Se guarda estado en sharedPreferences
                                    sharedPreferencesManager.setEstado(Principal.this, estado);

                                    // Only 10, 20 and 30 change the buttons. Any other code leaves
                                    // the previous visibility and text untouched, though it is
                                    // still saved and logged.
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

                                            // 0 means breaks are not allowed, so both the pause
                                            // button and the break-reason spinner stay hidden. Any
                                            // other value shows them.
                                            if (empleadopausamov == 0) { // Si empleadopausamov == 0 no podrá realizar descansos
                                                binding.btnPausaContinuar.setVisibility(View.GONE);
                                                binding.spinnerDescanso.setVisibility(View.GONE);
                                            } else {
                                                binding.btnPausaContinuar.setBackgroundColor(getResources().getColor(R.color.btnpausa, null));
                                                binding.btnPausaContinuar.setVisibility(View.VISIBLE);
                                                binding.btnPausaContinuar.setText(R.string.pause);
                                                binding.spinnerDescanso.setVisibility(View.VISIBLE);

                                                // Position 0 of the break spinner hides the
                                                // free-text reason fields. Any other position shows
                                                // them for the user to fill in.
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
                                    Log.i(TAG, "Estado obtenido con conexión: " + estado);
                                }

                                // Runs after the state switch, so the interface is shown with the
                                // buttons already configured for the current state.
                                mostrarInterfaz();

                                // En estado 10 se comprueba si llega tarde
                                if (estado == 10) {
                                    llegaTarde();
                                }

                                // Si el usuario ya fichó inicio se comprueban los avisos
                                if (estado == 20) {
                                    // contador is set to 1 before avisoEntreTurnos and checked
                                    // after it, so the overtime warning depends on the value left
                                    // once that call returns.
                                    contador = 1;
                                    if (vigilasifichaentreturnos == 10) {
                                        avisoEntreTurnos();
                                    }
                                    // -1 means no overtime justification is configured, so the
                                    // overtime warning is skipped.
                                    if (contador == 1 && empleadominextrajustifica != -1) {
                                        avisoHorasExtra(new VolleyCallBack() {
                                            @Override
                                            public void onSuccess() {
                                            }
                                        });
                                    }
                                }

                                // The callback fires only after a successful parse. On a JSON
                                // error or a Volley failure it is never called, and the reload
                                // button is shown instead.
                                callBack.onSuccess();
                            } catch (JSONException e) {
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

                    // The server reply overwrites empleadocod in the loop above, so later requests
                    // send the code the server returned.
                    parametros.put("empleadocod", String.valueOf(empleadocod));
                    return parametros;
                }
            };
            // Peticiones en cola
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            // As in mostrarFoto, the retry policy must be set before add, or the request runs with
            // Volley's default policy.
            politicaReintentos(estadoJornada);
            requestQueue.add(estadoJornada);
        } else {
            // Peticion sin conexión
            estado = sharedPreferencesManager.getEstado(Principal.this);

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

            mostrarInterfaz();

            // En estado 10 se comprueba si llega tarde
            if (estado == 10) {
                llegaTarde();
            }

            // Si el usuario ya fichó inicio se comprueban los avisos
            if (estado == 20) {
                // Only the offline path reloads this flag from preferences. The online path
                // compares whatever value the field already holds.
                vigilasifichaentreturnos = sharedPreferencesManager.getVigilaSiFichaEntreTurnos(Principal.this);
                // Same sequence as the online path: reset contador, optionally warn between
                // shifts, then check contador before the overtime warning.
                contador = 1;
                if (vigilasifichaentreturnos == 10) {
                    avisoEntreTurnos();
                }
                if (contador == 1
                        && (empleadominextrajustifica = sharedPreferencesManager.getEmpleadoMinExtraJustifica(Principal.this)) != -1) {
                    avisoHorasExtra(new VolleyCallBack() {
                        @Override
                        public void onSuccess() {
                        }
                    });
                }
            }
            // Offline, the callback always fires after the UI is set, regardless of the stored
            // state value.
            callBack.onSuccess();
        }
    }

}
