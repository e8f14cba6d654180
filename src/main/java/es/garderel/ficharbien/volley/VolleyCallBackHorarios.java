package es.garderel.ficharbien.volley;

/**
 * Called with the employee's schedule: morning start and end, afternoon start and end, each
 * "HH:mm" or "false" for a half without shift.
 */
public interface VolleyCallBackHorarios {
    void onSuccess(String horMI, String horMF, String horTI, String horTF);
}
