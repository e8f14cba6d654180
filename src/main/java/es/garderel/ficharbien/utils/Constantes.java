/*
 * Builds the full addresses of the backend scripts that the app's requests use. Each address joins
 * the base host, an empty port suffix and a fixed path under /appMovilProd/. All values are static
 * finals, so the system properties are read once, when the class first loads, and setting
 * ficharbien.servidor or ficharbien.ip later has no effect on them. OBTENER_FOTO is a directory
 * path ending in a slash rather than a script, and OBTENER_IP does not use the base host at all.
 */
package es.garderel.ficharbien.utils;

public class Constantes {

    // The backend and the public-IP lookup are settings (Java system properties); the defaults are
    // the production URLs.
    private static final String IP              = System.getProperty("ficharbien.servidor", "https://www.fichaje.example");
    /**
     * Kept empty so each address is just host plus path; a value such as ":8080" would be inserted
     * between the two in every endpoint below, giving base + ":8080" + "/appMovilProd/login2.php".
     */
    private static final String PUERTO_HOST     = "";
    public static final String COMPROBAR_NUEVA_VERSION                  = IP + PUERTO_HOST + "/appMovilProd/comprobarNuevaVersion2.php";
    /**
     * Login posts autapiuser and autapipass here and treats the call as accepted only when the
     * reply body equals the typed user name.
     */
    public static final String LOGIN_URL                                = IP + PUERTO_HOST + "/appMovilProd/login2.php";
    public static final String OBTENER_NOMBRE_URL                       = IP + PUERTO_HOST + "/appMovilProd/obtenerNombre2.php";
    /**
     * Login.saveCode posts autuser here and parses the reply as a JSON array of objects carrying
     * empleadocod and empresacod.
     */
    public static final String OBTENER_COD_URL                          = IP + PUERTO_HOST + "/appMovilProd/obtenerCod2.php";
    public static final String INSERTAR_REGISTRO_URL                    = IP + PUERTO_HOST + "/appMovilProd/insertarRegistro2.php";
    public static final String ACTUALIZAR_ESTADO_URL                    = IP + PUERTO_HOST + "/appMovilProd/actualizarEstado2.php";
    public static final String OBTENER_ESTADO_URL                       = IP + PUERTO_HOST + "/appMovilProd/obtenerEstado2.php";
    public static final String SYNC_ESTADO_URL                          = IP + PUERTO_HOST + "/appMovilProd/syncEstado2.php";
    public static final String SYNC_EVENTOS_URL                         = IP + PUERTO_HOST + "/appMovilProd/syncEventos2.php";
    public static final String SYNC_FECHA_ULT                           = IP + PUERTO_HOST + "/appMovilProd/syncFechaUlt2.php";
    public static final String ACCESOSIP                                = IP + PUERTO_HOST + "/appMovilProd/accesosIP2.php";
    public static final String REGISTRAR_TERMINAL                       = IP + PUERTO_HOST + "/appMovilProd/registrarTerminal2.php";
    public static final String OBTENER_ID_TERMINAL                      = IP + PUERTO_HOST + "/appMovilProd/obtenerIdTerminal2.php";
    public static final String JUSTIFICA_ENTRE_TURNOS                   = IP + PUERTO_HOST + "/appMovilProd/justificarEntreTurnos2.php";
    public static final String INSERTAR_EVENTO_URL                      = IP + PUERTO_HOST + "/appMovilProd/insertarEvento2.php";
    public static final String SYNC_ACCESOS_IP                          = IP + PUERTO_HOST + "/appMovilProd/syncAccesosIP2.php";
    public static final String OBTENER_HORARIO_URL                      = IP + PUERTO_HOST + "/appMovilProd/obtenerHorario2.php";
    public static final String ENVIAR_EMAIL_RETRASO                     = IP + PUERTO_HOST + "/appMovilProd/enviarEmailRetraso2.php";
    public static final String ENVIAR_EMAIL_TURNOS                      = IP + PUERTO_HOST + "/appMovilProd/enviarEmailTurnos2.php";
    public static final String OBTENER_FOTO_URL                         = IP + PUERTO_HOST + "/appMovilProd/obtenerFoto2.php";
    public static final String OBTENER_FOTO                             = IP + PUERTO_HOST + "/app/v0_2/";
    public static final String ENVIAR_EMAIL_JUSTIFICA_HORAS_EXTRA       = IP + PUERTO_HOST + "/appMovilProd/enviarEmailJustificaHorasExtra2.php";
    public static final String JUSTIFICA_HORAS_EXTRA                    = IP + PUERTO_HOST + "/appMovilProd/justificarHorasExtra2.php";
    /**
     * Read from its own property, so pointing the backend elsewhere leaves this lookup unchanged.
     */
    public static final String OBTENER_IP                               = System.getProperty("ficharbien.ip", "https://ipinfo.io/ip");
    // Connect and read timeouts (ms) of the blocking reads (public IP, photo) that callers make on the main thread.
    public static final int TIEMPO_ESPERA                               = 2000;
    public static final String OBTENER_UBICACION                        = IP + PUERTO_HOST + "/appMovilProd/obtenerUbicacion2.php";
}
