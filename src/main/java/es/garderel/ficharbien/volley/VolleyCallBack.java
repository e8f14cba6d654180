package es.garderel.ficharbien.volley;

/**
 * Called when a Volley request has finished its work, so the next step of a chain can start.
 */
public interface VolleyCallBack {
    void onSuccess();
}
