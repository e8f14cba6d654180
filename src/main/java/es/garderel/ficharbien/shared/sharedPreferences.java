/*
 * Persists the signed-in user's session data and employee and company settings as key-value pairs
 * in the private "APP_SETTINGS" preferences file, with one setter and one getter per key. Each
 * setter opens a fresh editor, writes one value and calls apply(). The in-memory store therefore
 * changes at once, while the disk write happens in the background. Each getter reads the same key
 * back, with a fixed default for when the key is absent. The class holds no state beyond its
 * constant key names, so every instance sees the same data, and so does sharedRegistros, which
 * opens the same file name.
 */
package es.garderel.ficharbien.shared;

import android.content.Context;
import android.content.SharedPreferences;

public class sharedPreferences {

    /**
     * Key names in the preference file. A getter must use the same key and the same type as its
     * setter, because reading a key that was written with another type throws ClassCastException.
     */
    private final  String password = "password";
    private final  String user = "user";
    private final  String autuser = "autuser";
    private final  String image = "image";
    private final String apellido = "apellido";
    private final String empleadoCod = "empleadoCod";
    /**
     * empleadoCod1 and empleadoCod2 hold strings, while empleadoCod holds an int. All three live
     * under separate keys, so writing one leaves the others unchanged.
     */
    private final String empleadoCod1 = "empleadoCod1";
    private final String empleadoCod2 = "empleadoCod2";
    private final String pasarela = "pasarela";
    private final String clientecod = "clientecod";

    private final String estado = "estado";
    private final String empleadopausamov = "empleadopausamov";
    private final String empleadominretraso = "empleadominretraso";
    private final String empleadominretrasotarde = "empleadominretrasotarde";
    private final String empleadominextrajustifica = "empleadominextrajustifica";
    private final String justificaturnocambiado = "justificaturnocambiado";
    private final String vigilasifichaentreturnos = "vigilasifichaentreturnos";
    private final String puedevolcarpassword = "puedevolcarpassword";
    private final String empleadotipohorario = "empleadotipohorario";
    private final String ubicacioncod = "ubicacioncod";
    private final String ubicacionNombre = "ubicacionNombre";

    private final String email = "email";
    private final String empleadoemail = "empleadoemail";
    private final String empresaCod = "empresaCod";
    private final String empresaCod1 = "empresaCod1";
    private final String empresaCod2 = "empresaCod2";
    private final String autTipoCuenta = "autTipoCuenta";
    private final String empresaNombre = "empresaNombre";
    private final String empresaEmailNotif = "empresaEmailNotif";
    private final String timezone = "timezone";


    /**
     * Every accessor goes through this method, so every key here lands in the one "APP_SETTINGS"
     * file, and MODE_PRIVATE limits that file to this app. The platform returns the same cached
     * instance for a given name, so calling this on each access reads from memory after the first
     * load.
     */
    public SharedPreferences getSharedPreferences(Context ctx){
        return ctx.getSharedPreferences("APP_SETTINGS", Context.MODE_PRIVATE);
    }

    public void setImage( Context ctx,String valor) {
        // apply() updates the in-memory copy immediately and writes to disk asynchronously. A
        // getter called right after sees the new value even before the file is written, and no
        // success result is reported.
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(image, valor);
        editor.apply();
    }

    /**
     * Unlike the other string getters here, which return null for an absent key, this one returns
     * an empty string, so callers can test for emptiness without a null check.
     */
    public String getImage(Context ctx) {
        return getSharedPreferences(ctx).getString(image, "");
    }

    public void setClientecod(Context ctx, int valor) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putInt(clientecod, valor);
        editor.apply();
    }

    /**
     * Returns 0 both when nothing was stored and when 0 was stored, so the two cases cannot be
     * told apart here.
     */
    public int getClientecod(Context ctx) {
        return getSharedPreferences(ctx).getInt(clientecod, 0);
    }


    public void setEmpleadoEmail(Context ctx,String emailID) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(empleadoemail, emailID);
        editor.apply();
    }

    public String getEmpleadoEmail(Context ctx) {
        // Returns null when no employee email has been saved, for example before the first
        // setEmpleadoEmail or after clearShared.
        return getSharedPreferences(ctx).getString(empleadoemail, null);
    }

    /**
     * putBoolean takes a primitive, so a null valor throws NullPointerException on unboxing.
     */
    public void setPasarela( Context ctx,Boolean valor) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putBoolean(pasarela, valor);
        editor.apply();
    }

    /**
     * getBoolean yields a primitive that is boxed here, so this never returns null. An unset key
     * reads as false.
     */
    public Boolean getPasarela(Context ctx) {
        return getSharedPreferences(ctx).getBoolean(pasarela, false);
    }


    /**
     * Passing null to putString works like removing the key, so setPassword(ctx, null) followed by
     * getPassword(ctx) gives null, the same as a never-set key.
     */
    public void setPassword( Context ctx,String passID) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(password, passID);
        editor.apply();
    }

    public String getPassword(Context ctx) {
        return getSharedPreferences(ctx).getString(password, null);
    }


    public void setUsername(Context ctx,String userID) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(user, userID);
        editor.apply();
    }

    public String getUsername(Context ctx) {
        return getSharedPreferences(ctx).getString(user, null);
    }

    /**
     * Writes to the key named autuser, which getNombre reads back. No separate key exists for the
     * name.
     */
    public void setNombre(Context ctx,String valor) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(autuser, valor);
        editor.apply();
    }

    public String getNombre(Context ctx) {
        return getSharedPreferences(ctx).getString(autuser, null);
    }



    public void setApellidos(Context ctx,String apellidoID) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(apellido, apellidoID);
        editor.apply();
    }

    public String getApellidos(Context ctx) {
        return getSharedPreferences(ctx).getString(apellido, null);
    }


    /**
     * Stored as an int under empleadoCod. The string codes saved by setEmpleadoCod1 and
     * setEmpleadoCod2 are independent of this value.
     */
    public void setEmpleadoCod(Context ctx, int userID) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putInt(empleadoCod, userID);
        editor.apply();
    }

    public int getEmpleadoCod(Context ctx) {
        return getSharedPreferences(ctx).getInt(empleadoCod, 0);
    }


    public void setEmpleadoCod1(Context ctx,String empleadoID) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(empleadoCod1, empleadoID);
        editor.apply();
    }

    public String getEmpleadoCod1(Context ctx) {
        return getSharedPreferences(ctx).getString(empleadoCod1, null);
    }


    public void setEmpleadoCod2(Context ctx,String userID) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(empleadoCod2, userID);
        editor.apply();
    }

    public String getEmpleadoCod2(Context ctx) {
        return getSharedPreferences(ctx).getString(empleadoCod2, null);
    }

    //Borra los campos rellenados
    public void clearShared(Context ctx) {
        // clear() empties the whole APP_SETTINGS file, not only the keys declared in this class.
        // The values written by sharedRegistros under the same file name are erased too.
        // Afterwards, getters here return null, "", 0 or false, and sharedRegistros getters return
        // their defaults of 2 or 5.
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.clear();
        editor.apply();
    }

    public void setEstado(Context ctx, int valor) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putInt(estado, valor);
        editor.apply();
    }

    public int getEstado(Context ctx) {
        return getSharedPreferences(ctx).getInt(estado, 0);
    }


    /**
     * Returns 0 after queuing the write, whatever emailID was. The return value carries no result
     * of the store.
     */
    public int setEmail(Context ctx,String emailID) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(email, emailID);
        editor.apply();
        return 0;
    }

    public String getEmail(Context ctx) {
        return getSharedPreferences(ctx).getString(email, null);
    }


    /**
     * The int company code uses the key empresaCod. setEmpresaCod1 and setEmpresaCod2 keep string
     * codes under their own keys, and none of the three is derived from another.
     */
    public void setEmpresa(Context ctx, int valor) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putInt(empresaCod, valor);
        editor.apply();
    }

    public int getEmpresa(Context ctx) {
        return getSharedPreferences(ctx).getInt(empresaCod, 0);
    }

    public void setEmpresaCod1(Context ctx,String empresaID) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(empresaCod1, empresaID);
        editor.apply();
    }

    public String getEmpresaCod1(Context ctx) {
        return getSharedPreferences(ctx).getString(empresaCod1, null);
    }


    public void setEmpresaCod2(Context ctx,String empresaID) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(empresaCod2, empresaID);
        editor.apply();
    }

    public String getEmpresaCod2(Context ctx) {
        return getSharedPreferences(ctx).getString(empresaCod2, null);
    }

    /**
     * Stored as a plain int. getAutTipoCuenta returns 0 both for an absent key and for a stored 0.
     */
    public void setAutTipoCuenta(Context ctx, int valor) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putInt(autTipoCuenta, valor);
        editor.apply();
    }

    public int getAutTipoCuenta(Context ctx) {
        return getSharedPreferences(ctx).getInt(autTipoCuenta, 0);
    }

    public void setEmpresaNombre(Context ctx,String valor) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(empresaNombre, valor);
        editor.apply();
    }

    public String getEmpresaNombre(Context ctx) {
        return getSharedPreferences(ctx).getString(empresaNombre, null);
    }

    /**
     * Passing null removes the key, after which getEmpresaEmailNotif returns null.
     */
    public void setEmpresaEmailNotif(Context ctx,String emailID) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(empresaEmailNotif, emailID);
        editor.apply();
    }

    public String getEmpresaEmailNotif(Context ctx) {
        return getSharedPreferences(ctx).getString(empresaEmailNotif, null);
    }

    /**
     * This setter and the int settings after it, through setUbicacionCod, store the number
     * unchanged with no range check. Their getters read an absent key as 0.
     */
    public void setEmpleadoPausaMov(Context ctx, int valor) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putInt(empleadopausamov, valor);
        editor.apply();
    }

    public int getEmpleadoPausaMov(Context ctx) {
        return getSharedPreferences(ctx).getInt(empleadopausamov, 0);
    }

    public void setEmpleadoMinRetraso(Context ctx, int valor) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putInt(empleadominretraso, valor);
        editor.apply();
    }

    public int getEmpleadoMinRetraso(Context ctx) {
        return getSharedPreferences(ctx).getInt(empleadominretraso, 0);
    }

    public void setEmpleadoMinRetrasoTarde(Context ctx, int valor) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putInt(empleadominretrasotarde, valor);
        editor.apply();
    }

    public int getEmpleadoMinRetrasoTarde(Context ctx) {
        return getSharedPreferences(ctx).getInt(empleadominretrasotarde, 0);
    }

    public void setEmpleadoMinExtraJustifica(Context ctx, int valor) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putInt(empleadominextrajustifica, valor);
        editor.apply();
    }

    public int getEmpleadoMinExtraJustifica(Context ctx) {
        return getSharedPreferences(ctx).getInt(empleadominextrajustifica, 0);
    }

    /**
     * Saved as an int, not a boolean, so any integer the caller passes is kept exactly as given.
     */
    public void setJustificaTurnoCambiado(Context ctx, int valor) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putInt(justificaturnocambiado, valor);
        editor.apply();
    }

    public int getJustificaTurnoCambiado(Context ctx) {
        return getSharedPreferences(ctx).getInt(justificaturnocambiado, 0);
    }

    public void setVigilaSiFichaEntreTurnos(Context ctx, int valor) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putInt(vigilasifichaentreturnos, valor);
        editor.apply();
    }

    public int getVigilaSiFichaEntreTurnos(Context ctx) {
        return getSharedPreferences(ctx).getInt(vigilasifichaentreturnos, 0);
    }

    public void setEmpleadoTipoHorario(Context ctx, int valor) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putInt(empleadotipohorario, valor);
        editor.apply();
    }

    public int getEmpleadoTipoHorario(Context ctx) {
        return getSharedPreferences(ctx).getInt(empleadotipohorario, 0);
    }

    /**
     * Stored as an int. Before any call, or after clearShared, getPuedeVolcarPassword returns 0.
     */
    public void setPuedeVolcarPassword(Context ctx, int valor) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putInt(puedevolcarpassword, valor);
        editor.apply();
    }

    public int getPuedeVolcarPassword(Context ctx) {
        return getSharedPreferences(ctx).getInt(puedevolcarpassword, 0);
    }

    public void setUbicacionCod(Context ctx, int valor) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putInt(ubicacioncod, valor);
        editor.apply();
    }

    public int getUbicacionCod(Context ctx) {
        return getSharedPreferences(ctx).getInt(ubicacioncod, 0);
    }

    /**
     * Kept under a key separate from ubicacioncod, so the name and the code are not updated
     * together. Each must be set on its own.
     */
    public void setUbicacionNombre(Context ctx,String ubicacion) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(ubicacionNombre, ubicacion);
        editor.apply();
    }

    public String getUbicacionNombre(Context ctx) {
        return getSharedPreferences(ctx).getString(ubicacionNombre, null);
    }

    /**
     * Stores the zone string as given, with no parsing or validation. getTimeZone returns null
     * until this has been called.
     */
    public void setTimeZone(Context ctx, String cadena){
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(timezone, cadena);
        editor.apply();
    }

    public String getTimeZone(Context ctx){
        return getSharedPreferences(ctx).getString(timezone, null);
    }

}
