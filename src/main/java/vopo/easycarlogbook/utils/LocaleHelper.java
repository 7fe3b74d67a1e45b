/*
 * Called from an activity's attachBaseContext: it reads the stored value, builds the Locale, makes
 * it the JVM default and returns a new context whose configuration carries it.
 */
package vopo.easycarlogbook.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

import vopo.easycarlogbook.ApiModelHelper;
import vopo.easycarlogbook.databases.DBManager;

/**
 * Applies the language stored in PARAMETER_SET_LOCALE to a context: "system" keeps the device's
 * language, a value such as "de" or "en_US" sets that language (and country).
 */
public class LocaleHelper {

    public static Context onAttach(Context context) {
        DBManager dbManager = new DBManager(context);
        dbManager.open();
        String setLocale = dbManager.getParameter("PARAMETER_SET_LOCALE");
        dbManager.close();

        Locale locale;
        // An empty value counts as "system", and the device's first locale is taken, not the
        // app's.
        if (setLocale.isEmpty() || setLocale.equals("system")) {
            locale = Resources.getSystem().getConfiguration().getLocales().get(0);
        } else if (setLocale.contains("_")) {
            // Splits at the first underscore: "en_US" gives language "en", country "US".
            locale = new Locale(setLocale.substring(0, setLocale.indexOf("_")), setLocale.substring(setLocale.indexOf("_") + 1));
        } else {
            locale = new Locale(setLocale);
        }
        // Also reaches code that calls Locale.getDefault(), such as LocationHelper's Geocoder.
        Locale.setDefault(locale);

        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocales(ApiModelHelper.createLocaleList(new Locale[]{locale}));
        } else {
            configuration.setLocale(locale);
        }
        // The passed context is left as it was; only the returned one uses the locale.
        return context.createConfigurationContext(configuration);
    }
}
