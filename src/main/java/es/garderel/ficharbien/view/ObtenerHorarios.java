/*
 * Gets the employee's schedule for a date and passes it to the callback, always reading it back
 * from sharedRegistros. Online, the server's reply is written into that storage first and only
 * then read out. This means the callback sees what storage holds, not the raw reply: an empty,
 * broken or failed reply leaves the earlier values in place. Offline, the request is skipped and
 * the stored values go out as they are.
 */
package es.garderel.ficharbien.view;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import es.garderel.ficharbien.shared.sharedPreferences;
import es.garderel.ficharbien.shared.sharedRegistros;
import es.garderel.ficharbien.utils.Constantes;
import es.garderel.ficharbien.volley.VolleyCallBackHorarios;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets the employee's schedule for a date. Online it asks the server and keeps the answer; without
 * a network, or when the request fails, it hands on the last schedule kept. The callback is
 * called in every case, with "false" for a half without shift.
 */
public class ObtenerHorarios {
    private static final String TAG = ObtenerHorarios.class.getSimpleName();
    sharedPreferences sharedPreferencesManager = new sharedPreferences();
    sharedRegistros sharedPreferencesRegistros = new sharedRegistros();

    /**
     * fecha is sent to the server unchanged. The employee code is read from sharedPreferences when
     * Volley builds the request body, not when get is called.
     */
    public void get(final VolleyCallBackHorarios callBack, final Context context, final String fecha) {
        // The return after answering from storage stops any request from being queued, so the
        // callback runs once on this path too.
        if (!Principal.checkNetworkConnection(context)) {
            devolverHorarios(callBack, context);
            return;
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constantes.OBTENER_HORARIO_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "Respuesta 'obtenerHorario': " + response);
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            // Each object overwrites the same four keys, so with several objects
                            // the last one wins. With an empty array nothing is written, and the
                            // previous schedule is what reaches the callback.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                sharedPreferencesRegistros.sethorMI(context, jsonObject.getString("horMI"));
                                sharedPreferencesRegistros.sethorMF(context, jsonObject.getString("horMF"));
                                sharedPreferencesRegistros.sethorTI(context, jsonObject.getString("horTI"));
                                // The four setters run in order, and getString throws on a missing
                                // key. If horTI is missing, for example, horMI and horMF are
                                // already stored with the new values while horTI and horTF keep
                                // the old ones.
                                sharedPreferencesRegistros.sethorTF(context, jsonObject.getString("horTF"));
                            }
                        } catch (JSONException e) {
                            Log.e(TAG, "catch obtenerHorario: " + e, e);
                        }
                        // This call is outside the try block, so a JSON error still reaches the
                        // callback with whatever storage holds after the partial write.
                        devolverHorarios(callBack, context);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, "onErrorResponse obtenerHorario: " + error, error);
                        devolverHorarios(callBack, context);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley sends these as form fields of the POST body because getParams is
                // overridden on a POST request.
                Map<String, String> parametros = new HashMap<>();
                parametros.put("empleadocod", String.valueOf(sharedPreferencesManager.getEmpleadoCod(context)));
                parametros.put("fecha", fecha);
                return parametros;
            }
        };
        // A new request queue is built on every call.
        Volley.newRequestQueue(context).add(stringRequest);
    }

    private void devolverHorarios(VolleyCallBackHorarios callBack, Context context) {
        // Objects.toString turns a stored null into "false", the same token used for a half
        // without a shift. A half that was never stored therefore looks like a half with no shift.
        callBack.onSuccess(
                Objects.toString(sharedPreferencesRegistros.gethorMI(context), "false"),
                Objects.toString(sharedPreferencesRegistros.gethorMF(context), "false"),
                Objects.toString(sharedPreferencesRegistros.gethorTI(context), "false"),
                Objects.toString(sharedPreferencesRegistros.gethorTF(context), "false"));
    }
}
