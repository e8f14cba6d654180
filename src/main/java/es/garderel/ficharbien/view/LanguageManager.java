/*
 * Switches the app's locale to a language code and keeps that code in the private "LANG"
 * preferences under "lang", which getLang reads back with "es" as the default. Login calls
 * updateResource(getLang()) before inflating its layout, because the change only reaches resources
 * resolved after the call.
 */
package es.garderel.ficharbien.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class LanguageManager {
    private final Context context;
    private final SharedPreferences sharedPreferences;

    public LanguageManager(Context context){
        this.context = context;
        sharedPreferences = context.getSharedPreferences("LANG",Context.MODE_PRIVATE);
    }

    public void updateResource (String code){
        Locale locale = new Locale(code);
        Locale.setDefault(locale);

        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        setLang(code);
    }

    public String getLang(){
        return sharedPreferences.getString("lang", "es");
    }

    public void setLang(String lang){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("lang", lang);
        // apply() writes to disk in the background, but the in-memory value is visible to getLang
        // at once.
        editor.apply();
    }
}
