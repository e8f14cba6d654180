/*
 * Holds the fixed Spanish label texts used to build activity-log messages, one nested class per
 * kind of event (logins and logouts, QR scans, notification and alarm setup, button presses,
 * minimising and errors). Every nested class only declares public final String instance fields and
 * has no methods, so a caller creates an instance of the class for the event and reads its fields
 * to prefix the values it writes. Most labels end in ": " so a value can follow directly. The
 * field sets differ between classes, for example in location, load-time, user and error fields, so
 * a caller must know which fields the class for its event has.
 */
package es.garderel.ficharbien.registrosLog;

/**
 * None of the fields below are static, so each nested class must be instantiated before its labels
 * can be read. There is no shared parent type, so code cannot treat the event classes
 * interchangeably.
 */
public class MensajesAccionesRegistro {

    /**
     * Login from the Android app: the only class here with a hora field, and one of the classes
     * that also carry tiempo_de_carga.
     */
    public static class login{   //Login con APPS de Android

        public final String hora = "";
        /**
         * Leading sentence of the message, after which the logged-in user is written; the field
         * holding this sentence is named differently in each class.
         */
        public final String login = "Login con APP Android Correcto para: ";
        public final String detalle = "Detalle: ";
        public final String Clientecod = "Clientecod: ";
        public final String empleadoCod = "Empleadocod: ";
        public final String autestado = "Autestado: ";
        /**
         * The "Ubicacion: " label is held in latitud, so a location entry takes its label from
         * this field rather than from longitud.
         */
        public final String latitud = "Ubicacion: ";
        public final String longitud = "";
        public final String SO = "Version Android: ";
        public final String versionName = "Version APP: ";
        public final String dispositivo = "Dispositivo: ";
        public final String IP = "IP: ";
        /**
         * Load-time label, present only in the login, QR, alarm, time and notification classes;
         * the button, minimise, logout and error classes do not declare it.
         */
        public final String tiempo_de_carga = "Tiempo de carga: ";

    }

    /**
     * Logout by QR scan: same field names as loginQR except that the leading sentence is in a
     * field named logout instead of login.
     */
    public static class logoutQR{   //Logout que surge al escanear un código QR

        public final String logout = "Logout con QR realizado por: ";
        public final String detalle = "Detalle: ";
        public final String Clientecod = "Clientecod: ";
        public final String empleadoCod = "Empleadocod: ";
        public final String autestado = "Autestado: ";
        public final String latitud = "Ubicacion: ";
        public final String longitud = "";
        public final String SO = "Version Android: ";
        public final String versionName = "Version APP: ";
        public final String dispositivo = "Dispositivo: ";
        public final String IP = "IP: ";
        public final String tiempo_de_carga = "Tiempo de carga: ";

    }

    /**
     * Login by QR scan: same fields as login minus hora, with a QR-specific leading sentence.
     */
    public static class loginQR{   //Login que surge al escanear un código QR

        public final String login = "Login con QR realizado por: ";
        public final String detalle = "Detalle: ";
        public final String Clientecod = "Clientecod: ";
        public final String empleadoCod = "Empleadocod: ";
        public final String autestado = "Autestado: ";
        public final String latitud = "Ubicacion: ";
        public final String longitud = "";
        public final String SO = "Version Android: ";
        public final String versionName = "Version APP: ";
        public final String dispositivo = "Dispositivo: ";
        public final String IP = "IP: ";
        public final String tiempo_de_carga = "Tiempo de carga: ";

    }

    /**
     * Confirms the number of notifications was set; its leading sentence is in a field named
     * alarma.
     */
    public static class configuracionAlarmas{   //Confirmación de la configuración de las alarmas

        public final String alarma = "Se ha configurado el numero de notificaciones para: ";
        public final String detalle = "Detalle: ";
        public final String Clientecod = "Clientecod: ";
        public final String empleadoCod = "Empleadocod: ";
        public final String autestado = "Autestado: ";
        public final String latitud = "Ubicacion: ";
        public final String longitud = "";
        public final String SO = "Version Android: ";
        public final String versionName = "Version APP: ";
        public final String dispositivo = "Dispositivo: ";
        public final String IP = "IP: ";
        public final String tiempo_de_carga = "Tiempo de carga: ";

    }

    /**
     * Confirms the repeat time of notifications was set; its leading field tiempo is separate from
     * tiempo_de_carga below.
     */
    public static class configuracionTiempo{    //Confirmación de la configuración de tiempo

        public final String tiempo = "Se ha configurado el tiempo de repeticion de las notificaciones para: ";
        public final String detalle = "Detalle: ";
        public final String Clientecod = "Clientecod: ";
        public final String empleadoCod = "Empleadocod: ";
        public final String autestado = "Autestado: ";
        public final String latitud = "Ubicacion: ";
        public final String longitud = "";
        public final String SO = "Version Android: ";
        public final String versionName = "Version APP: ";
        public final String dispositivo = "Dispositivo: ";
        public final String IP = "IP: ";
        public final String tiempo_de_carga = "Tiempo de carga: ";

    }

    /**
     * Confirms the daily notification was configured; unlike most classes it declares no latitud
     * or longitud, so no location label is available from it.
     */
    public static class notificacionConfiguracion{    //Confirmación de la configuración de la notificación diaria

        public final String registro = "Notificacion diaria configurada para: ";
        public final String detalle = "Detalle: ";
        public final String Clientecod = "Clientecod: ";
        public final String empleadoCod = "Empleadocod: ";
        public final String autestado = "Autestado: ";
        public final String SO = "Version Android: ";
        public final String versionName = "Version APP: ";
        public final String dispositivo = "Dispositivo: ";
        public final String IP = "IP: ";
        public final String tiempo_de_carga = "Tiempo de carga: ";

    }

    /**
     * Same field names as notificacionConfiguracion, differing only in the leading sentence
     * ("ejecutada" instead of "configurada"), so code using one can read the other without
     * renaming fields.
     */
    public static class notificacionDiaria{    //Confirmación de la notificación diaria

        public final String registro = "Notificacion diaria ejecutada para: ";
        public final String detalle = "Detalle: ";
        public final String Clientecod = "Clientecod: ";
        public final String empleadoCod = "Empleadocod: ";
        public final String autestado = "Autestado: ";
        public final String SO = "Version Android: ";
        public final String versionName = "Version APP: ";
        public final String dispositivo = "Dispositivo: ";
        public final String IP = "IP: ";
        public final String tiempo_de_carga = "Tiempo de carga: ";

    }

    /**
     * First of the button-press classes; like continuar, pausa, aceptar, salir, acceder and
     * trabajar it has location and device labels but no tiempo_de_carga.
     */
    public static class acabo{    //Confirmación del botón "se acabo"

        public final String acabo = "Boton se acabo pulsado por: ";
        public final String detalle = "Detalle: ";
        public final String Clientecod = "Clientecod: ";
        public final String empleadoCod = "Empleadocod: ";
        public final String autestado = "Autestado: ";
        public final String latitud = "Ubicacion: ";
        public final String longitud = "";
        public final String SO = "Version Android: ";
        public final String versionName = "Version APP: ";
        public final String dispositivo = "Dispositivo: ";
        public final String IP = "IP: ";

    }

    /**
     * Same field set as acabo, with the leading sentence in a field named continuar.
     */
    public static class continuar{    //Confirmación del botón "continuar"

        public final String continuar = "Boton continuar pulsado por: ";
        public final String detalle = "Detalle: ";
        public final String Clientecod = "Clientecod: ";
        public final String empleadoCod = "Empleadocod: ";
        public final String autestado = "Autestado: ";
        public final String latitud = "Ubicacion: ";
        public final String longitud = "";
        public final String SO = "Version Android: ";
        public final String versionName = "Version APP: ";
        public final String dispositivo = "Dispositivo: ";
        public final String IP = "IP: ";

    }

    /**
     * Same field set as acabo, with the leading sentence in a field named pausa.
     */
    public static class pausa{    //Confirmación del botón "pausa"

        public final String pausa = "Boton pausa pulsado por: ";
        public final String detalle = "Detalle: ";
        public final String Clientecod = "Clientecod: ";
        public final String empleadoCod = "Empleadocod: ";
        public final String autestado = "Autestado: ";
        public final String latitud = "Ubicacion: ";
        public final String longitud = "";
        public final String SO = "Version Android: ";
        public final String versionName = "Version APP: ";
        public final String dispositivo = "Dispositivo: ";
        public final String IP = "IP: ";

    }

    /**
     * Error message labels: it has the same field names as errorVolley and error, and differs from
     * them only in the text of its error field.
     */
    public static class errorString{    //Registro de los errores String

        /**
         * The three error classes are the only ones with a usuario label; their error sentence
         * itself is held in the field named acceder.
         */
        public final String usuario = "Usuario: ";
        public final String acceder = "Se ha generado un error: ";
        public final String detalle = "Detalle: ";
        public final String Clientecod = "Clientecod: ";
        public final String empleadoCod = "Empleadocod: ";
        public final String autestado = "Autestado: ";
        public final String latitud = "Ubicacion: ";
        public final String longitud = "";
        public final String SO = "Version Android: ";
        public final String versionName = "Version APP: ";
        public final String dispositivo = "Dispositivo: ";
        public final String IP = "IP: ";
        public final String error = "";

    }

    /**
     * Identical field names and texts to error below, so either can supply the labels for a Volley
     * failure.
     */
    public static class errorVolley{    //Registro de los errores Volley

        public final String usuario = "Usuario: ";
        public final String acceder = "Se ha generado un error: ";
        public final String detalle = "Detalle: ";
        public final String Clientecod = "Clientecod: ";
        public final String empleadoCod = "Empleadocod: ";
        public final String autestado = "Autestado: ";
        public final String latitud = "Ubicacion: ";
        public final String longitud = "";
        public final String SO = "Version Android: ";
        public final String versionName = "Version APP: ";
        public final String dispositivo = "Dispositivo: ";
        public final String IP = "IP: ";
        public final String error = "Error: ";

    }

    /**
     * Generic error labels, with the same fields and texts as errorVolley.
     */
    public static class error{    //Registro de los errores

        public final String usuario = "Usuario: ";
        public final String acceder = "Se ha generado un error: ";
        public final String detalle = "Detalle: ";
        public final String Clientecod = "Clientecod: ";
        public final String empleadoCod = "Empleadocod: ";
        public final String autestado = "Autestado: ";
        public final String latitud = "Ubicacion: ";
        public final String longitud = "";
        public final String SO = "Version Android: ";
        public final String versionName = "Version APP: ";
        public final String dispositivo = "Dispositivo: ";
        public final String IP = "IP: ";
        public final String error = "Error: ";

    }

    /**
     * Minimising the app: the leading sentence is stored in a field named salir, so callers read
     * salir to get the "minimizada" text.
     */
    public static class minimizarReg{    //Confirmación de minimizar la aplicación

        public final String salir = "Aplicacion minimizada por: ";
        public final String detalle = "Detalle: ";
        public final String Clientecod = "Clientecod: ";
        public final String empleadoCod = "Empleadocod: ";
        public final String autestado = "Autestado: ";
        public final String latitud = "Ubicacion: ";
        public final String longitud = "";
        public final String SO = "Version Android: ";
        public final String versionName = "Version APP: ";
        public final String dispositivo = "Dispositivo: ";
        public final String IP = "IP: ";

    }

    /**
     * The "aceptar" button sentence is also held in a field named salir, as in minimizarReg and
     * the salir class below.
     */
    public static class aceptar{    //Confirmación del botón "aceptar"

        public final String salir = "Boton aceptar pulsado por: ";
        public final String detalle = "Detalle: ";
        public final String Clientecod = "Clientecod: ";
        public final String empleadoCod = "Empleadocod: ";
        public final String autestado = "Autestado: ";
        public final String latitud = "Ubicacion: ";
        public final String longitud = "";
        public final String SO = "Version Android: ";
        public final String versionName = "Version APP: ";
        public final String dispositivo = "Dispositivo: ";
        public final String IP = "IP: ";

    }

    /**
     * Same field names as aceptar and minimizarReg; only the text of salir differs.
     */
    public static class salir{    //Confirmación del botón "salir"

        public final String salir = "Boton salir pulsado por: ";
        public final String detalle = "Detalle: ";
        public final String Clientecod = "Clientecod: ";
        public final String empleadoCod = "Empleadocod: ";
        public final String autestado = "Autestado: ";
        public final String latitud = "Ubicacion: ";
        public final String longitud = "";
        public final String SO = "Version Android: ";
        public final String versionName = "Version APP: ";
        public final String dispositivo = "Dispositivo: ";
        public final String IP = "IP: ";

    }

    /**
     * Button "acceder": here the field acceder holds the button sentence, whereas in the error
     * classes a field of the same name holds the error sentence.
     */
    public static class acceder{    //Confirmación del botón "acceder"

        public final String acceder = "Boton acceder pulsado por: ";
        public final String detalle = "Detalle: ";
        public final String Clientecod = "Clientecod: ";
        public final String empleadoCod = "Empleadocod: ";
        public final String autestado = "Autestado: ";
        public final String latitud = "Ubicacion: ";
        public final String longitud = "";
        public final String SO = "Version Android: ";
        public final String versionName = "Version APP: ";
        public final String dispositivo = "Dispositivo: ";
        public final String IP = "IP: ";

    }

    /**
     * Ordinary logout; its leading field has the same name as in logoutQR but different text.
     */
    public static class logout{    //Confirmación del Logout

        public final String logout = "Cierre de sesión correcta para: ";
        public final String detalle = "Detalle: ";
        public final String Clientecod = "Clientecod: ";
        public final String empleadoCod = "Empleadocod: ";
        public final String autestado = "Autestado: ";
        public final String latitud = "Ubicacion: ";
        public final String longitud = "";
        public final String SO = "Version Android: ";
        public final String versionName = "Version APP: ";
        public final String dispositivo = "Dispositivo: ";
        public final String IP = "IP: ";

    }

    /**
     * Button "a trabajar": same field set as the other button classes, with the leading sentence
     * in trabajar.
     */
    public static class trabajar{    //Confirmación del botón "A Trabajar"

        public final String trabajar = "Boton a trabajar pulsado por: ";
        public final String detalle = "Detalle: ";
        public final String Clientecod = "Clientecod: ";
        public final String empleadoCod = "Empleadocod: ";
        public final String autestado = "Autestado: ";
        public final String latitud = "Ubicacion: ";
        public final String longitud = "";
        public final String SO = "Version Android: ";
        public final String versionName = "Version APP: ";
        public final String dispositivo = "Dispositivo: ";
        public final String IP = "IP: ";

    }

}
