package es.garderel.ficharbien.volley;

/**
 * Called with the text a request produced (for example the public IP).
 */
public interface VolleyCallBack2 {
    void onSuccess(String result);
}
