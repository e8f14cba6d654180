/*
 * Builds readable, multi-line log records for workday actions and errors, and returns each one as
 * a string without storing or sending it. Each record has a header naming the method in upper
 * case, then three lines stamped with the device's local time and the current session number.
 * Those lines carry the user, the client and employee codes, the authorization state, the OS
 * release, a fixed version literal, the device maker and model, the public IP and the origin. The
 * action methods come in pairs (name and name2) that produce the same text, except error and
 * error2, which order the exception and the Metodo field differently. The IP is resolved once per
 * instance through getIP. getIP starts a hiloIP thread that stores the fetched address in the
 * static ipf, and while ipf is still null it repeats the same GET on the calling thread.
 */
package es.garderel.ficharbien.registrosLog;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import com.android.volley.VolleyError;

import es.garderel.ficharbien.provider.DbHelper;
import es.garderel.ficharbien.shared.sharedRegistros;
import es.garderel.ficharbien.utils.Constantes;
import es.garderel.ficharbien.view.Principal;
import es.garderel.ficharbien.volley.VolleyCallBack2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.json.JSONException;

public class CrearAccion {
    /**
     * Used only by the Log.e call in getIP's failure path.
     */
    private static final String TAG = "CrearAccion";
    /**
     * Kept so that every record method can read the current session number. It is also passed to
     * getIP during construction.
     */
    Context context;
    /**
     * The ten message objects are created for each instance. Their fields are concatenated as the
     * labels in front of each value, and each record method reads only the object of its own kind.
     */
    MensajesAccionesRegistro.login login = new MensajesAccionesRegistro.login();
    MensajesAccionesRegistro.trabajar trabajar = new MensajesAccionesRegistro.trabajar();
    MensajesAccionesRegistro.salir salir = new MensajesAccionesRegistro.salir();
    MensajesAccionesRegistro.aceptar aceptar = new MensajesAccionesRegistro.aceptar();
    MensajesAccionesRegistro.pausa pausa = new MensajesAccionesRegistro.pausa();
    MensajesAccionesRegistro.continuar continuar = new MensajesAccionesRegistro.continuar();
    MensajesAccionesRegistro.acabo acabo = new MensajesAccionesRegistro.acabo();
    /**
     * The fields error, errorVolley and errorString share their names with methods below. Java
     * keeps fields and methods apart, so inside those methods the bare name always refers to the
     * field.
     */
    MensajesAccionesRegistro.error error = new MensajesAccionesRegistro.error();
    MensajesAccionesRegistro.errorVolley errorVolley = new MensajesAccionesRegistro.errorVolley();
    MensajesAccionesRegistro.errorString errorString = new MensajesAccionesRegistro.errorString();

    /**
     * The constructor assigns db and closes it straight away, so afterwards the field refers to a
     * closed database.
     */
    DbHelper database;
    SQLiteDatabase db;
    /**
     * Queried on every record rather than cached, so a session number that changes between calls
     * shows up in the next record.
     */
    sharedRegistros sharedPreferencesRegistros;
    /**
     * Set once in the constructor and never updated. It holds whatever getIP returned: the
     * response body, "local", or an "IOException error: ..." text, and every record embeds it
     * verbatim.
     */
    String ip;


    /**
     * Opens and closes the writable database and resolves the IP once. ip stays fixed for the life
     * of the instance, so every record it builds carries the same address. When online with ipf
     * still null, construction blocks on a network request, for at most its timeouts.
     */
    public CrearAccion(Context context) {
        this.context = context;

        database = new DbHelper(context);
        db = database.getWritableDatabase();
        db.close();
        sharedPreferencesRegistros = new sharedRegistros();

        // getIP also switches the calling thread's StrictMode policy to permit everything and does
        // not restore it. Constructing on the main thread therefore leaves network and disk checks
        // off for that thread from then on.
        ip = getIP(context);

    }

    /**
     * crearLogin and crearLogin2 are the only methods whose record starts with a line break before
     * the header. Example: metodo "login" and clientecod 12 give "\n----- LOGIN -----\n", then a
     * line with login.Clientecod followed by 12.
     */
    public String crearLogin(String usuario, int clientecod, int empleado_cod, int aut_estado, String metodo, String origen){
        // The Build values are read on every call. A null metodo throws NullPointerException at
        // the toUpperCase below, before anything is returned.
        String SO = Build.VERSION.RELEASE, dispositivo = Build.MANUFACTURER,
                dispositivoModelo = Build.MODEL;

        // Gives 24-hour time to the second in the device's local zone, with no offset. Records
        // from devices in different zones therefore cannot be ordered by this stamp alone.
        DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        LocalDateTime now = LocalDateTime.now();
        String fecha = dtf.format(now);
        // Placed, with the time, inside the square-bracket prefix that starts each of the three
        // record lines.
        String numSession = sharedPreferencesRegistros.getNumeroSesion(context);

        // toUpperCase() uses the default locale, so the header's letters can differ by device
        // language; under a Turkish locale, for example, "i" becomes a dotted capital I.
        String string1 = "\n----- " + metodo.toUpperCase() + " -----\n" +
                "[" +fecha +" "+ numSession + "] " + login.login + usuario + " / " + login.detalle + "Login realizado correctamente / " +
                login.Clientecod + clientecod + " / " + login.empleadoCod + empleado_cod + " / " +
                login.autestado + aut_estado + "\n";
        // The version in this line is the literal "v1.0.1", not a value read from the installed
        // package.
        String string2 = "[" +fecha +" "+ numSession + "] " + login.latitud + ";" + login.longitud + " / " +
                login.SO + SO + " / " + login.versionName + "v1.0.1" + "\n";
        // Appends the instance-wide ip, so two records built by the same CrearAccion always show
        // the same address even if the network changed in between.
        String string3 = "[" + fecha +" "+ numSession +  "] " + login.dispositivo + dispositivo + " " +
                dispositivoModelo + " / " + login.IP + ip + " / Metodo: " + origen + "\n";
        // The record ends with a newline, so several records can be appended one after another.
        String concatenateString = string1 + string2 + string3;

        return concatenateString;
    }

    /**
     * Produces exactly the text of crearLogin. The two differ only in source whitespace, so a
     * change to one layout must be repeated in the other to keep them equal.
     */
    public String crearLogin2(String usuario, int clientecod, int empleado_cod, int aut_estado,
                              String metodo, String origen){
        String SO = Build.VERSION.RELEASE, dispositivo = Build.MANUFACTURER,
                dispositivoModelo = Build.MODEL;
        DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        LocalDateTime now = LocalDateTime.now();
        String fecha = dtf.format(now);
        String numSession = sharedPreferencesRegistros.getNumeroSesion(context);

        String string1 = "\n----- " + metodo.toUpperCase() + " -----\n" +
                "[" +fecha +" "+ numSession + "] " + login.login + usuario + " / " + login.detalle + "Login realizado correctamente / " +
                login.Clientecod + clientecod + " / " + login.empleadoCod + empleado_cod + " / " +
                login.autestado + aut_estado + "\n";
        String string2 = "[" +fecha +" " + numSession + "] " + login.latitud + ";" + login.longitud + " / " +
                login.SO + SO + " / " + login.versionName + "v1.0.1" + "\n" ;
        String string3 = "["   + fecha +" " +  numSession + "] " + login.dispositivo + dispositivo + " " +
                dispositivoModelo + " / " + login.IP + ip + " / Metodo: " + origen + "\n";
        String concatenateString = string1 + string2 + string3;

        return concatenateString;
    }

    /**
     * The start-of-workday record. Its layout matches crearLogin, but it has no leading line break
     * and uses the trabajar labels and its own detail sentence.
     */
    public String crearTrabajar(String usuario, int clientecod, int empleado_cod, int aut_estado,
                                   String metodo, String origen){
        String SO = Build.VERSION.RELEASE, dispositivo = Build.MANUFACTURER,
                dispositivoModelo = Build.MODEL;
        DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        LocalDateTime now = LocalDateTime.now();
        String fecha = dtf.format(now);
        String numSession = sharedPreferencesRegistros.getNumeroSesion(context);

        // The header starts the string directly, so the caller decides what separates this record
        // from the previous one.
        String string1 = "----- " + metodo.toUpperCase() + " -----\n"
                 + "["+ fecha +" " + numSession + "] " + trabajar.trabajar + usuario + " / " + trabajar.detalle + "Se ha iniciado la jornada laboral / " +
                trabajar.Clientecod + clientecod + " / " + trabajar.empleadoCod + empleado_cod + " / " +
                trabajar.autestado + aut_estado + "\n";
        String string2 = "["+ fecha +" " + numSession + "] " + trabajar.latitud + ";" + trabajar.longitud + " / " +
                trabajar.SO + SO + " / " + trabajar.versionName + "v1.0.1" + "\n" ;
        String string3 = "["+ fecha +" " + numSession + "] " + trabajar.dispositivo + dispositivo + " " +
                dispositivoModelo + " / " + trabajar.IP + ip + " / Metodo: " + origen + "\n";
        String concatenateString = string1 + string2 + string3;

        return concatenateString;
    }

    /**
     * Same output as crearTrabajar for the same arguments and moment.
     */
    public String crearTrabajar2(String usuario, int clientecod, int empleado_cod, int aut_estado,
                                 String metodo, String origen){
        String SO = Build.VERSION.RELEASE, dispositivo = Build.MANUFACTURER,
                dispositivoModelo = Build.MODEL;
        DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        LocalDateTime now = LocalDateTime.now();
        String fecha = dtf.format(now);
        String numSession = sharedPreferencesRegistros.getNumeroSesion(context);

        String string1 = "----- " + metodo.toUpperCase() + " -----\n"
                + "["+ fecha +" " + numSession + "] " + trabajar.trabajar + usuario + " / " + trabajar.detalle + "Se ha iniciado la jornada laboral / " +
                trabajar.Clientecod + clientecod + " / " + trabajar.empleadoCod + empleado_cod + " / " +
                trabajar.autestado + aut_estado + "\n";
        String string2 = "["+ fecha +" " + numSession + "] " + trabajar.latitud + ";" + trabajar.longitud + " / " +
                trabajar.SO + SO + " / " + trabajar.versionName + "v1.0.1" + "\n" ;
        String string3 =  "["+ fecha +" " + numSession + "] " + trabajar.dispositivo + dispositivo + " " +
                dispositivoModelo + " / " + trabajar.IP + ip + " / Metodo: " + origen + "\n";
        String concatenateString = string1 + string2 + string3;

        return concatenateString;
    }

    /**
     * The exit record, built from the salir labels in the crearTrabajar layout.
     */
    public String crearSalir(String usuario, int clientecod, int empleado_cod, int aut_estado,
                                 String metodo, String origen){
        String SO = Build.VERSION.RELEASE, dispositivo = Build.MANUFACTURER,
                dispositivoModelo = Build.MODEL;
        DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        LocalDateTime now = LocalDateTime.now();
        String fecha = dtf.format(now);
        String numSession = sharedPreferencesRegistros.getNumeroSesion(context);

        String string1 = "----- " + metodo.toUpperCase() + " -----\n"
                + "["+ fecha +" " + numSession + "] " + salir.salir + usuario + " / " + salir.detalle + "Se ha pulsado el boton salir correctamente / " +
                salir.Clientecod + clientecod + " / " + salir.empleadoCod + empleado_cod + " / " +
                salir.autestado + aut_estado + "\n";
        String string2 = "["+ fecha +" " + numSession + "] " + salir.latitud + ";" + salir.longitud + " / " +
                salir.SO + SO + " / " + salir.versionName + "v1.0.1" + "\n" ;
        String string3 = "["+ fecha +" " + numSession + "] " + salir.dispositivo + dispositivo + " " +
                dispositivoModelo + " / " + salir.IP + ip + " / Metodo: " + origen + "\n";
        String concatenateString = string1 + string2 + string3;

        return concatenateString;
    }

    /**
     * Same output as crearSalir for the same arguments and moment.
     */
    public String crearSalir2(String usuario, int clientecod, int empleado_cod, int aut_estado,
                                 String metodo, String origen){
        String SO = Build.VERSION.RELEASE, dispositivo = Build.MANUFACTURER,
                dispositivoModelo = Build.MODEL;
        DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        LocalDateTime now = LocalDateTime.now();
        String fecha = dtf.format(now);
        String numSession = sharedPreferencesRegistros.getNumeroSesion(context);

        String string1 = "----- " + metodo.toUpperCase() + " -----\n"
                + "["+ fecha +" " + numSession + "] " + salir.salir + usuario + " / " + salir.detalle + "Se ha pulsado el boton salir correctamente / " +
                salir.Clientecod + clientecod + " / " + salir.empleadoCod + empleado_cod + " / " +
                salir.autestado + aut_estado + "\n";
        String string2 = "["+ fecha +" " + numSession + "] " + salir.latitud + ";" + salir.longitud + " / " +
                salir.SO + SO + " / " + salir.versionName + "v1.0.1" + "\n" ;
        String string3 = "["+ fecha +" " + numSession + "] " + salir.dispositivo + dispositivo + " " +
                dispositivoModelo + " / " + salir.IP + ip + " / Metodo: " + origen + "\n";
        String concatenateString = string1 + string2 + string3;

        return concatenateString;
    }

    /**
     * The record for the aceptar action, built from the aceptar labels in the crearTrabajar
     * layout.
     */
    public String crearAceptar(String usuario, int clientecod, int empleado_cod, int aut_estado,
                              String metodo, String origen){
        String SO = Build.VERSION.RELEASE, dispositivo = Build.MANUFACTURER,
                dispositivoModelo = Build.MODEL;
        DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        LocalDateTime now = LocalDateTime.now();
        String fecha = dtf.format(now);
        String numSession = sharedPreferencesRegistros.getNumeroSesion(context);

        String string1 = "----- " + metodo.toUpperCase() + " -----\n"
                + "["+ fecha +" " + numSession + "] " + aceptar.salir + usuario + " / " + aceptar.detalle + "Se ha pulsado el boton salir correctamente / " +
                aceptar.Clientecod + clientecod + " / " + aceptar.empleadoCod + empleado_cod + " / " +
                aceptar.autestado + aut_estado + "\n";
        String string2 = "["+ fecha +" " + numSession + "] " + aceptar.latitud + ";" + aceptar.longitud + " / " +
                aceptar.SO + SO + " / " + aceptar.versionName + "v1.0.1" + "\n" ;
        String string3 = "["+ fecha +" " + numSession + "] " + aceptar.dispositivo + dispositivo + " " +
                dispositivoModelo + " / " + aceptar.IP + ip + " / Metodo: " + origen + "\n";
        String concatenateString = string1 + string2 + string3;

        return concatenateString;
    }

    /**
     * Same output as crearAceptar for the same arguments and moment.
     */
    public String crearAceptar2(String usuario, int clientecod, int empleado_cod, int aut_estado,
                              String metodo, String origen){
        String SO = Build.VERSION.RELEASE, dispositivo = Build.MANUFACTURER,
                dispositivoModelo = Build.MODEL;
        DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        LocalDateTime now = LocalDateTime.now();
        String fecha = dtf.format(now);
        String numSession = sharedPreferencesRegistros.getNumeroSesion(context);

        String string1 = "----- " + metodo.toUpperCase() + " -----\n"
                + "["+ fecha +" " + numSession + "] " + aceptar.salir + usuario + " / " + aceptar.detalle + "Se ha pulsado el boton salir correctamente / " +
                aceptar.Clientecod + clientecod + " / " + aceptar.empleadoCod + empleado_cod + " / " +
                aceptar.autestado + aut_estado + "\n";
        String string2 = "["+ fecha +" " + numSession + "] " + aceptar.latitud + ";" + aceptar.longitud + " / " +
                aceptar.SO + SO + " / " + aceptar.versionName + "v1.0.1" + "\n" ;
        String string3 = "["+ fecha +" " + numSession + "] " + aceptar.dispositivo + dispositivo + " " +
                dispositivoModelo + " / " + aceptar.IP + ip + " / Metodo: " + origen + "\n";
        String concatenateString = string1 + string2 + string3;

        return concatenateString;
    }

    /**
     * The pause record, built from the pausa labels. Its detail sentence is fixed text, whatever
     * the caller passes.
     */
    public String crearPausa(String usuario, int clientecod, int empleado_cod, int aut_estado,
                              String metodo, String origen){
        String SO = Build.VERSION.RELEASE, dispositivo = Build.MANUFACTURER,
                dispositivoModelo = Build.MODEL;
        DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        LocalDateTime now = LocalDateTime.now();
        String fecha = dtf.format(now);
        String numSession = sharedPreferencesRegistros.getNumeroSesion(context);

        String string1 = "----- " + metodo.toUpperCase() + " -----\n"
                + "["+ fecha +" " + numSession + "] " + pausa.pausa + usuario + " / " + pausa.detalle + "Boton de pausa pulsado. Pausa para comida. / " +
                pausa.Clientecod + clientecod + " / " + pausa.empleadoCod + empleado_cod + " / " +
                pausa.autestado + aut_estado + "\n";
        String string2 = "["+ fecha +" " + numSession + "] " + pausa.latitud + ";" + pausa.longitud + " / " +
                pausa.SO + SO + " / " + pausa.versionName + "v1.0.1" + "\n" ;
        String string3 = "["+ fecha +" " + numSession + "] " + pausa.dispositivo + dispositivo + " " +
                dispositivoModelo + " / " + pausa.IP + ip + " / Metodo: " + origen + "\n";
        String concatenateString = string1 + string2 + string3;

        return concatenateString;
    }

    /**
     * Same output as crearPausa for the same arguments and moment.
     */
    public String crearPausa2(String usuario, int clientecod, int empleado_cod, int aut_estado,
                              String metodo, String origen){
        String SO = Build.VERSION.RELEASE, dispositivo = Build.MANUFACTURER,
                dispositivoModelo = Build.MODEL;
        DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        LocalDateTime now = LocalDateTime.now();
        String fecha = dtf.format(now);
        String numSession = sharedPreferencesRegistros.getNumeroSesion(context);

        String string1 = "----- " + metodo.toUpperCase() + " -----\n"
                + "["+ fecha +" " + numSession + "] " + pausa.pausa + usuario + " / " + pausa.detalle + "Boton de pausa pulsado. Pausa para comida. / " +
                pausa.Clientecod + clientecod + " / " + pausa.empleadoCod + empleado_cod + " / " +
                pausa.autestado + aut_estado + "\n";
        String string2 = "["+ fecha +" " + numSession + "] " + pausa.latitud + ";" + pausa.longitud + " / " +
                pausa.SO + SO + " / " + pausa.versionName + "v1.0.1" + "\n" ;
        String string3 = "["+ fecha +" " + numSession + "] " + pausa.dispositivo + dispositivo + " " +
                dispositivoModelo + " / " + pausa.IP + ip + " / Metodo: " + origen + "\n";
        String concatenateString = string1 + string2 + string3;

        return concatenateString;
    }

    /**
     * Adds the JSONException to the third line through its toString. A JSONException with message
     * "x" prints as "org.json.JSONException: x", and a null e prints as "null".
     */
    public String error(String usuario, int clientecod, int empleado_cod, int aut_estado,
                              JSONException e, String metodo, String origen){
        String SO = Build.VERSION.RELEASE, dispositivo = Build.MANUFACTURER,
                dispositivoModelo = Build.MODEL;
        DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        LocalDateTime now = LocalDateTime.now();
        String fecha = dtf.format(now);
        String numSession = sharedPreferencesRegistros.getNumeroSesion(context);

        // Error records use the error.usuario label for the user, where the action records use an
        // action label.
        String string1 = "----- " + metodo.toUpperCase() + " -----\n" + "["+ fecha +" " + numSession + "] " + error.usuario + usuario + " / " + error.detalle + "Se ha generado un error... / " +
                error.Clientecod + clientecod + " / " + error.empleadoCod + empleado_cod + " / " +
                error.autestado + aut_estado + "\n";
        String string2 = "["+ fecha +" " + numSession + "] " + error.latitud + ";" + error.longitud + " / " +
                error.SO + SO + " / " + error.versionName + "v1.0.1" + "\n" ;
        // In this variant the exception comes last, after " / Metodo: " and the origin.
        String string3 = "["+ fecha +" " + numSession + "] " + error.dispositivo + dispositivo + " " +
                dispositivoModelo + " / " + error.IP + ip + " / Metodo: " + origen + " / " + error.error + e + "\n";
        String concatenateString = string1 + string2 + string3;

        return concatenateString;
    }

    /**
     * Builds the same text as error, except that the third line puts the error label and exception
     * before " / Metodo: " and the origin. Parsers reading the third line must allow both orders.
     */
    public String error2(String usuario, int clientecod, int empleado_cod, int aut_estado,
                        JSONException e, String metodo, String origen){
        String SO = Build.VERSION.RELEASE, dispositivo = Build.MANUFACTURER,
                dispositivoModelo = Build.MODEL;
        DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        LocalDateTime now = LocalDateTime.now();
        String fecha = dtf.format(now);
        String numSession = sharedPreferencesRegistros.getNumeroSesion(context);

        String string1 = "----- " + metodo.toUpperCase() + " -----\n" + "["+ fecha +" " + numSession + "] " + error.usuario + usuario + " / " + error.detalle + "Se ha generado un error... / " +
                error.Clientecod + clientecod + " / " + error.empleadoCod + empleado_cod + " / " +
                error.autestado + aut_estado + "\n";
        String string2 = "["+ fecha +" " + numSession + "] " + error.latitud + ";" + error.longitud + " / " +
                error.SO + SO + " / " + error.versionName + "v1.0.1" + "\n" ;
        String string3 = "["+ fecha +" " + numSession + "] " + error.dispositivo + dispositivo + " " +
                dispositivoModelo + " / " + error.IP + ip + " / " + error.error + e + " / Metodo: " + origen + "\n";
        String concatenateString = string1 + string2 + string3;

        return concatenateString;
    }

    /**
     * The only record type with a fourth block. That block follows the three stamped lines and has
     * no time or session prefix.
     */
    public String errorVolley(String usuario, int clientecod, int empleado_cod, int aut_estado,
                              VolleyError e, String metodo, String origen,
                              int statusCode, Throwable causa, String mensaje){
        String SO = Build.VERSION.RELEASE, dispositivo = Build.MANUFACTURER,
                dispositivoModelo = Build.MODEL;
        DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        LocalDateTime now = LocalDateTime.now();
        String fecha = dtf.format(now);
        String numSession = sharedPreferencesRegistros.getNumeroSesion(context);

        String string1 = "----- " + metodo.toUpperCase() + " -----\n" + "["+ fecha +" " + numSession + "] " + errorVolley.usuario + usuario + " / " + errorVolley.detalle + "Se ha generado un error... / " +
                errorVolley.Clientecod + clientecod + " / " + errorVolley.empleadoCod + empleado_cod + " / " +
                errorVolley.autestado + aut_estado + "\n";
        String string2 = "["+ fecha +" " + numSession + "] " + errorVolley.latitud + ";" + errorVolley.longitud + " / " +
                errorVolley.SO + SO + " / " + errorVolley.versionName + "v1.0.1" + "\n" ;
        String string3 = "["+ fecha +" " + numSession + "] " + errorVolley.dispositivo + dispositivo + " " +
                dispositivoModelo + " / " + errorVolley.IP + ip + " / Metodo: " + origen + "\n";
        // e and causa are appended through toString, and a null causa prints "null". statusCode is
        // printed exactly as passed. Example: statusCode 404 with no cause gives "Status code:
        // 404" and then "Causa: null" on separate lines.
        String string4 = errorVolley.error + e
                + "\nStatus code: " + statusCode
                + "\nCausa: " + causa
                + "\nMensaje: " + mensaje + "\n";
        String concatenateString = string1 + string2 + string3 + string4;

        return concatenateString;
    }

    /**
     * Same output as errorVolley for the same arguments and moment.
     */
    public String errorVolley2(String usuario, int clientecod, int empleado_cod, int aut_estado,
                              VolleyError e, String metodo, String origen,
                              int statusCode, Throwable causa, String mensaje){
        String SO = Build.VERSION.RELEASE, dispositivo = Build.MANUFACTURER,
                dispositivoModelo = Build.MODEL;
        DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        LocalDateTime now = LocalDateTime.now();
        String fecha = dtf.format(now);
        String numSession = sharedPreferencesRegistros.getNumeroSesion(context);

        String string1 = "----- " + metodo.toUpperCase() + " -----\n" + "["+ fecha +" " + numSession + "] " + errorVolley.usuario + usuario + " / " + errorVolley.detalle + "Se ha generado un error... / " +
                errorVolley.Clientecod + clientecod + " / " + errorVolley.empleadoCod + empleado_cod + " / " +
                errorVolley.autestado + aut_estado + "\n";
        String string2 = "["+ fecha +" " + numSession + "] " + errorVolley.latitud + ";" + errorVolley.longitud + " / " +
                errorVolley.SO + SO + " / " + errorVolley.versionName + "v1.0.1" + "\n" ;
        String string3 = "["+ fecha +" " + numSession + "] " + errorVolley.dispositivo + dispositivo + " " +
                dispositivoModelo + " / " + errorVolley.IP + ip + " / Metodo: " + origen + "\n";
        String string4 = errorVolley.error + e
                + "\nStatus code: " + statusCode
                + "\nCausa: " + causa
                + "\nMensaje: " + mensaje + "\n";
        String concatenateString = string1 + string2 + string3 + string4;

        return concatenateString;
    }

    /**
     * Takes the error as a plain String and appends it after the origin. A null e prints as
     * "null".
     */
    public String errorString(String usuario, int clientecod, int empleado_cod, int aut_estado,
                              String e, String metodo, String origen){
        String SO = Build.VERSION.RELEASE, dispositivo = Build.MANUFACTURER,
                dispositivoModelo = Build.MODEL;
        DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        LocalDateTime now = LocalDateTime.now();
        String fecha = dtf.format(now);
        String numSession = sharedPreferencesRegistros.getNumeroSesion(context);

        String string1 = "----- " + metodo.toUpperCase() + " -----\n" +
                "["+ fecha +" " + numSession + "] " + errorString.usuario + usuario + " / " + errorString.detalle + "Se ha generado un error... / " +
                errorString.Clientecod + clientecod + " / " + errorString.empleadoCod + empleado_cod + " / " +
                errorString.autestado + aut_estado + "\n";
        String string2 = "["+ fecha +" " + numSession + "] " + errorString.latitud + ";" + errorString.longitud + " / " +
                errorString.SO + SO + " / " + errorString.versionName + "v1.0.1" + "\n" ;
        String string3 = "["+ fecha +" " + numSession + "] " + errorString.dispositivo + dispositivo + " " +
                dispositivoModelo + " / " + errorString.IP + ip + " / Metodo: " + origen + " / " + errorString.error + e + "\n";
        String concatenateString = string1 + string2 + string3;

        return concatenateString;
    }

    /**
     * Same output as errorString for the same arguments and moment.
     */
    public String errorString2(String usuario, int clientecod, int empleado_cod, int aut_estado,
                              String e, String metodo, String origen){
        String SO = Build.VERSION.RELEASE, dispositivo = Build.MANUFACTURER,
                dispositivoModelo = Build.MODEL;
        DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        LocalDateTime now = LocalDateTime.now();
        String fecha = dtf.format(now);
        String numSession = sharedPreferencesRegistros.getNumeroSesion(context);

        String string1 = "----- " + metodo.toUpperCase() + " -----\n" +
                "["+ fecha +" " + numSession + "] " + errorString.usuario + usuario + " / " + errorString.detalle + "Se ha generado un error... / " +
                errorString.Clientecod + clientecod + " / " + errorString.empleadoCod + empleado_cod + " / " +
                errorString.autestado + aut_estado + "\n";
        String string2 = "["+ fecha +" " + numSession + "] " + errorString.latitud + ";" + errorString.longitud + " / " +
                errorString.SO + SO + " / " + errorString.versionName + "v1.0.1" + "\n" ;
        String string3 = "["+ fecha +" " + numSession + "] " + errorString.dispositivo + dispositivo + " " +
                dispositivoModelo + " / " + errorString.IP + ip + " / Metodo: " + origen + " / " + errorString.error + e + "\n";
        String concatenateString = string1 + string2 + string3;

        return concatenateString;
    }




    /**
     * The end-of-pause record, built from the continuar labels in the crearTrabajar layout.
     */
    public String crearContinuar(String usuario, int clientecod, int empleado_cod, int aut_estado,
                             String metodo, String origen){
        String SO = Build.VERSION.RELEASE, dispositivo = Build.MANUFACTURER,
                dispositivoModelo = Build.MODEL;
        DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        LocalDateTime now = LocalDateTime.now();
        String fecha = dtf.format(now);
        String numSession = sharedPreferencesRegistros.getNumeroSesion(context);

        String string1 = "----- " + metodo.toUpperCase() + " -----\n"
                + "["+ fecha +" " + numSession + "] " + continuar.continuar + usuario + " / " + continuar.detalle +
                "Boton continuar pulsado. Fin de pausa del usuario... / " +
                continuar.Clientecod + clientecod + " / " + continuar.empleadoCod + empleado_cod + " / " +
                continuar.autestado + aut_estado + "\n";
        String string2 = "["+ fecha +" " + numSession + "] " + continuar.latitud + ";" + continuar.longitud + " / " +
                continuar.SO + SO + " / " + continuar.versionName + "v1.0.1" + "\n";
        String string3 = "["+ fecha +" " + numSession + "] " + continuar.dispositivo + dispositivo + " " +
                dispositivoModelo + " / " + continuar.IP + ip + " / Metodo: " + origen + "\n";
        String concatenateString = string1 + string2 + string3;

        return concatenateString;
    }

    /**
     * Same output as crearContinuar for the same arguments and moment.
     */
    public String crearContinuar2(String usuario, int clientecod, int empleado_cod, int aut_estado,
                                 String metodo, String origen){
        String SO = Build.VERSION.RELEASE, dispositivo = Build.MANUFACTURER,
                dispositivoModelo = Build.MODEL;
        DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        LocalDateTime now = LocalDateTime.now();
        String fecha = dtf.format(now);
        String numSession = sharedPreferencesRegistros.getNumeroSesion(context);

        String string1 = "----- " + metodo.toUpperCase() + " -----\n"
                + "["+ fecha +" " + numSession + "] " + continuar.continuar + usuario + " / " + continuar.detalle +
                "Boton continuar pulsado. Fin de pausa del usuario... / " +
                continuar.Clientecod + clientecod + " / " + continuar.empleadoCod + empleado_cod + " / " +
                continuar.autestado + aut_estado + "\n";
        String string2 = "["+ fecha +" " + numSession + "] " + continuar.latitud + ";" + continuar.longitud + " / " +
                continuar.SO + SO + " / " + continuar.versionName + "v1.0.1" + "\n";
        String string3 = "["+ fecha +" " + numSession + "] " + continuar.dispositivo + dispositivo + " " +
                dispositivoModelo + " / " + continuar.IP + ip + " / Metodo: " + origen + "\n";
        String concatenateString = string1 + string2 + string3;

        return concatenateString;
    }


    /**
     * The end-of-workday record, built from the acabo labels in the crearTrabajar layout.
     */
    public String crearAcabo(String usuario, int clientecod, int empleado_cod, int aut_estado,
                             String metodo, String origen){
        String SO = Build.VERSION.RELEASE, dispositivo = Build.MANUFACTURER,
                dispositivoModelo = Build.MODEL;
        DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        LocalDateTime now = LocalDateTime.now();
        String fecha = dtf.format(now);
        String numSession = sharedPreferencesRegistros.getNumeroSesion(context);

        String string1 = "----- " + metodo.toUpperCase() + " -----\n"
                + "["+ fecha +" " + numSession + "] " + acabo.acabo + usuario + " / " + acabo.detalle +
                "Se ha pulsado el boton se acabo. Fin de jornada... / " +
                acabo.Clientecod + clientecod + " / " + acabo.empleadoCod + empleado_cod + " / " +
                acabo.autestado + aut_estado + "\n";
        String string2 = "["+ fecha +" " + numSession + "] " + acabo.latitud + ";" + acabo.longitud + " / " +
                acabo.SO + SO + " / " + acabo.versionName + "v1.0.1" + "\n";
        String string3 = "["+ fecha +" " + numSession + "] " + acabo.dispositivo + dispositivo + " " +
                dispositivoModelo + " / " + acabo.IP + ip + " / Metodo: " + origen + "\n";
        String concatenateString = string1 + string2 + string3;

        return concatenateString;
    }

    /**
     * Same output as crearAcabo for the same arguments and moment.
     */
    public String crearAcabo2(String usuario, int clientecod, int empleado_cod, int aut_estado,
                             String metodo, String origen){
        String SO = Build.VERSION.RELEASE, dispositivo = Build.MANUFACTURER,
                dispositivoModelo = Build.MODEL;
        DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        LocalDateTime now = LocalDateTime.now();
        String fecha = dtf.format(now);
        String numSession = sharedPreferencesRegistros.getNumeroSesion(context);

        String string1 = "----- " + metodo.toUpperCase() + " -----\n"
                + "["+ fecha +" " + numSession + "] " + acabo.acabo + usuario + " / " + acabo.detalle +
                "Se ha pulsado el boton se acabo. Fin de jornada... / " +
                acabo.Clientecod + clientecod + " / " + acabo.empleadoCod + empleado_cod + " / " +
                acabo.autestado + aut_estado + "\n";
        String string2 = "["+ fecha +" " + numSession + "] " + acabo.latitud + ";" + acabo.longitud + " / " +
                acabo.SO + SO + " / " + acabo.versionName + "v1.0.1" + "\n";
        String string3 = "["+ fecha +" " + numSession + "] " + acabo.dispositivo + dispositivo + " " +
                dispositivoModelo + " / " + acabo.IP + ip + " / Metodo: " + origen + "\n";
        String concatenateString = string1 + string2 + string3;

        return concatenateString;
    }


    /**
     * Shared by all instances and written only by a hiloIP callback. volatile makes a write from
     * that thread visible to getIP on another thread. It stays null until a fetch succeeds, is
     * never reset, and if several threads succeed, the last one to finish wins.
     */
    public static volatile String ipf;

    /**
     * Returns one of three things: "local" when offline, ipf or a fresh response body when online,
     * or an "IOException error: ..." text when the fallback request fails.
     */
    public static String getIP(Context context) {
        // Relaxing the policy lets the fallback GET below run even on the main thread. The default
        // main-thread policy would reject network access there with NetworkOnMainThreadException.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // When this reports no connection, no thread starts, ipf is left as it is, and the method
        // returns "local".
        boolean onlineStatus = Principal.checkNetworkConnection(context);
        if (onlineStatus) {
            //Iniciamos el hiloIP
            hiloIP hiloIP = new hiloIP(false);
            // The thread is started and never joined. Every online call starts another one, each
            // making its own request.
            hiloIP.start();

            // This check comes right after start, so it can only succeed if a hiloIP from an
            // earlier call has already finished. The thread just started has had no chance to be
            // waited for.
            if (ipf != null) {
                return ipf;
            }
            // Fallback: the same GET that hiloIP makes, run on the calling thread, which blocks
            // until the server answers, the connection fails or a timeout passes. The result is
            // returned but not stored; only hiloIP writes ipf.
            try {
                String url = Constantes.OBTENER_IP;
                URL obj = new URL(url);
                // 1. GET ip, open a connection.
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                con.setRequestMethod("GET");
                // Both timeouts are in milliseconds, and a value of zero would mean waiting
                // indefinitely. The connect and read limits are separate, so a slow server can
                // hold the caller for about twice TIEMPO_ESPERA.
                con.setConnectTimeout(Constantes.TIEMPO_ESPERA);
                con.setReadTimeout(Constantes.TIEMPO_ESPERA);

                // 2. Read the response from ipinfo server.
                StringBuffer response;
                // getResponseCode sends the request and blocks until the status arrives. The two
                // prints that follow go to standard output, not to Log.
                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                // For status codes of 400 and above, getInputStream throws IOException, so error
                // responses end in the catch below rather than in a returned body.
                try (BufferedReader in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()))) {
                    String inputLine;
                    response = new StringBuffer();
                    // 3. Read a response.
                    while ((inputLine = in.readLine()) != null) {
                        response.append(inputLine);
                    }
                }

                // 4. Return a public IP.
                return response.toString();

            } catch (IOException e) {
                // The catch covers a malformed URL, a failed connection, a timeout and an error
                // status, since all of them are IOException subclasses.
                Log.e(TAG, "getIP: " + e, e);
                // The returned text becomes the instance's ip, so it then appears in every record
                // built by that CrearAccion.
                return "IOException error: " + e;
            }
        } else {
            return "local";
        }
    }

    /**
     * A background thread that makes one GET to Constantes.OBTENER_IP and, on success, stores the
     * body in ipf.
     */
    public static class hiloIP extends Thread {
        /**
         * When true, the request's response code is fetched and printed before the body is read.
         * getIP always passes false.
         */
        boolean verbose;

        public hiloIP(boolean verbose) {
            this.verbose = verbose;
        }

        @Override
        public void run() {
            // The callback runs synchronously on this thread, and only after the whole body has
            // been read, so ipf is never set to a partial response.
            obtenerIp(new VolleyCallBack2() {
                @Override
                public void onSuccess(String ip) {
                    ipf = ip;

                }
            });
        }

        /**
         * Mirrors getIP's fallback request, but hands the result to callBack2 instead of returning
         * it. It uses a StringBuilder because the buffer never leaves this thread.
         */
        public void obtenerIp(VolleyCallBack2 callBack2) {
            try {
                String url = Constantes.OBTENER_IP;
                URL obj = new URL(url);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                con.setRequestMethod("GET");
                con.setConnectTimeout(Constantes.TIEMPO_ESPERA);
                con.setReadTimeout(Constantes.TIEMPO_ESPERA);

                StringBuilder response;

                    // With verbose false, the getInputStream call below is what actually sends the
                    // request.
                    if (verbose) {
                        int responseCode = con.getResponseCode();
                        System.out.println("\nSending 'GET' request to URL : " + url);
                        System.out.println("Response Code : " + responseCode);
                    }


                    // The reader, and with it the stream, is closed when the block ends, including
                    // when the loop throws.
                    try (BufferedReader in = new BufferedReader(
                            new InputStreamReader(con.getInputStream()))) {
                        String inputLine;
                        response = new StringBuilder();

                        while ((inputLine = in.readLine()) != null) {
                            response.append(inputLine);
                        }
                    }

                // Reached only when reading finished without an exception, so response is always
                // assigned here.
                callBack2.onSuccess(response.toString());
            } catch (IOException e) {
                // Failures are only printed. callBack2 is not called, so ipf keeps its earlier
                // value, or null, and getIP keeps taking its fallback path.
                e.printStackTrace();
            }
        }
    }

}
