/*
 * Keeps shift times, alarm and notification counters, a saved record string and a session number
 * in the same private "APP_SETTINGS" preferences file that sharedPreferences uses. Each setter
 * opens a new editor, writes one key and calls apply(). Most setters return a fixed value that
 * does not depend on what was written. The integer getters fall back to 2 or 5 when a key is
 * absent, so callers get those numbers before anything is saved and again after
 * sharedPreferences.clearShared empties the file.
 */
package es.garderel.ficharbien.shared;

import android.content.Context;
import android.content.SharedPreferences;

public class sharedRegistros {
    /**
     * Same file name as in sharedPreferences.getSharedPreferences, so both classes share one
     * store, and a repeated key name would overwrite the other class's value.
     */
    private String APP_SETTINGS="APP_SETTINGS";
    private String registroA="registroA";
    private String numeroSesion = "numeroSesion";
    private String horMI = "horMI";
    private String horMF = "horMF";
    private String horTI = "horTI";
    private String horTF = "horTF";
    private String alarmOn = "alarmOn";
    private String numNotisF = "numNotisF";
    private String numNotis = "numNotis";
    private String numNotis2 = "numNotis2";
    private String numNotis3 = "numNotis3";
    private String numNotis4 = "numNotis4";
    private String numTiempo = "numTiempo";
    private String numSTiempo = "numSTiempo";
    private String numCalculoTiempo = "numCalculoTiempo";
    private String longitud = "longitud";
    private String latitud = "latitud";



    public SharedPreferences getSharedPreferences(Context ctx){
        return ctx.getSharedPreferences(APP_SETTINGS, Context.MODE_PRIVATE);
    }

    /**
     * Stores the time string as given, with no format check, and always returns null. The value is
     * read back through gethorMI. The three setters that follow behave the same way for their own
     * keys.
     */
    public String sethorMI(Context ctx, String hora)
    {
        SharedPreferences.Editor editor= getSharedPreferences(ctx).edit();
        editor.putString(horMI,hora);
        editor.apply();
        return null;
    }

    public String sethorMF(Context ctx,String hora)
    {
        SharedPreferences.Editor editor= getSharedPreferences(ctx).edit();
        editor.putString(horMF,hora);
        editor.apply();
        return null;
    }

    public String sethorTI(Context ctx, String hora)
    {
        SharedPreferences.Editor editor= getSharedPreferences(ctx).edit();
        editor.putString(horTI,hora);
        editor.apply();
        return null;
    }

    public String sethorTF(Context ctx,String hora)
    {
        SharedPreferences.Editor editor= getSharedPreferences(ctx).edit();
        editor.putString(horTF,hora);
        editor.apply();
        return null;
    }

    /**
     * putBoolean takes a primitive, so a null isOn throws NullPointerException on unboxing. The
     * method always returns null.
     */
    public String setAlarmOn(Context ctx,Boolean isOn)
    {
        SharedPreferences.Editor editor= getSharedPreferences(ctx).edit();
        editor.putBoolean(alarmOn,isOn);
        editor.apply();
        return null;
    }

    /**
     * Returns 2 regardless of num, which is also the value getNumNotisF gives when the key is
     * absent.
     */
    public int setNumNotisF(Context ctx,int num)
    {
        SharedPreferences.Editor editor= getSharedPreferences(ctx).edit();
        editor.putInt(numNotisF,num);
        editor.apply();
        return 2;
    }

    /**
     * Returns nothing, unlike setNumNotis2 through setNumNotis4, which each return 2.
     */
    public void setNumNotis(Context ctx,int num)
    {
        SharedPreferences.Editor editor= getSharedPreferences(ctx).edit();
        editor.putInt(numNotis,num);
        editor.apply();

    }

    public int setNumNotis2(Context ctx,int num)
    {
        SharedPreferences.Editor editor= getSharedPreferences(ctx).edit();
        editor.putInt(numNotis2,num);
        editor.apply();
        return 2;
    }

    public int setNumNotis3(Context ctx,int num)
    {
        SharedPreferences.Editor editor= getSharedPreferences(ctx).edit();
        editor.putInt(numNotis3,num);
        editor.apply();
        return 2;
    }

    public int setNumNotis4(Context ctx,int num)
    {
        SharedPreferences.Editor editor= getSharedPreferences(ctx).edit();
        editor.putInt(numNotis4,num);
        editor.apply();
        return 2;
    }

    /**
     * Returns 5 regardless of num, which matches the default used by getNumTiempo.
     */
    public int setNumTiempo(Context ctx,int num)
    {
        SharedPreferences.Editor editor= getSharedPreferences(ctx).edit();
        editor.putInt(numTiempo,num);
        editor.apply();
        return 5;
    }

    public int setNumSTiempo(Context ctx,int num)
    {
        SharedPreferences.Editor editor= getSharedPreferences(ctx).edit();
        editor.putInt(numSTiempo,num);
        editor.apply();
        return 2;
    }

    public void setNumCalculoTiempo(Context ctx,int num)
    {
        SharedPreferences.Editor editor= getSharedPreferences(ctx).edit();
        editor.putInt(numCalculoTiempo,num);
        editor.apply();

    }

    public int getNumCalculoTiempo(Context ctx){
        // Falls back to 5 when the key is absent. For example, after clearShared this reads 5
        // until setNumCalculoTiempo is called again.
        return getSharedPreferences(ctx).getInt(numCalculoTiempo, 5);
    }

    public int getNumSTiempo(Context ctx){
        // Default of 2, so getNumSTiempo and getNumTiempo disagree when nothing is stored (2 and
        // 5).
        return getSharedPreferences(ctx).getInt(numSTiempo, 2);
    }

    public int getNumTiempo(Context ctx){
        return getSharedPreferences(ctx).getInt(numTiempo, 5);
    }

    public int getNumNotisF(Context ctx){
        return getSharedPreferences(ctx).getInt(numNotisF, 2);
    }

    public int getNumNotis(Context ctx){
        return getSharedPreferences(ctx).getInt(numNotis, 2);
    }

    public int getNumNotis2(Context ctx){
        return getSharedPreferences(ctx).getInt(numNotis2, 2);
    }

    public int getNumNotis3(Context ctx){
        return getSharedPreferences(ctx).getInt(numNotis3, 2);
    }

    public int getNumNotis4(Context ctx){
        return getSharedPreferences(ctx).getInt(numNotis4, 2);
    }

    public boolean getAlarmOn(Context ctx){
        // Returns a primitive, so an unset key reads as false, never null.
        return getSharedPreferences(ctx).getBoolean(alarmOn, false);
    }

    public String gethorMI(Context ctx)
    {
        // Returns null until sethorMI has stored a value. The other shift-time getters below
        // behave the same way.
        return getSharedPreferences(ctx).getString(horMI,null);
    }

    public String gethorMF(Context ctx)
    {
        return getSharedPreferences(ctx).getString(horMF,null);
    }

    public String gethorTI(Context ctx)
    {
        return getSharedPreferences(ctx).getString(horTI,null);
    }

    public String gethorTF(Context ctx)
    {
        return getSharedPreferences(ctx).getString(horTF,null);
    }

    /**
     * Stores registroAdapter as one string with no conversion, and always returns null.
     */
    public String setRegistroA(Context ctx,String registroAdapter)
    {
        SharedPreferences.Editor editor= getSharedPreferences(ctx).edit();
        editor.putString(registroA,registroAdapter);
        editor.apply();
        return null;
    }
    public String getRegistroA(Context ctx)
    {
        return getSharedPreferences(ctx).getString(registroA,null);
    }

    /**
     * The session number is stored as a string, not an int, and the method always returns 0.
     */
    public int setNumeroSesion(Context ctx,String numero)
    {
        SharedPreferences.Editor editor= getSharedPreferences(ctx).edit();
        editor.putString(numeroSesion,numero);
        editor.apply();
        return 0;
    }

    public String getNumeroSesion(Context ctx)
    {
        // Returns null when no session number has been saved, for example after clearShared.
        return getSharedPreferences(ctx).getString(numeroSesion,null);
    }

}
