/*
 * Stores the chosen language code in the "RajStarPrefs" preferences and applies it by setting the
 * JVM default locale and building a context that carries it. onAttach restores the saved code,
 * falling back to the given default. setNewLocale saves the code before applying it, so later
 * onAttach calls see it.
 */
package com.mivolix.rajdhanistar.Utility;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Keeps the chosen language in "RajStarPrefs" under "language" and applies it to a context.
 */
public class LocaleHelper {
    public static Context onAttach(Context context, String defaultLanguage) {
        return setLocale(context, getPersistedLanguage(context, defaultLanguage));
    }

    public static String getLanguage(Context context) {
        return getPersistedLanguage(context, Locale.getDefault().getLanguage());
    }

    public void setNewLocale(Context context, String language) {
        context.getSharedPreferences("RajStarPrefs", Context.MODE_PRIVATE).edit().putString("language", language).apply();
        setLocale(context, language);
    }

    private static String getPersistedLanguage(Context context, String defaultLanguage) {
        return context.getSharedPreferences("RajStarPrefs", Context.MODE_PRIVATE).getString("language", defaultLanguage);
    }

    /**
     * Resources follow the language only through the returned context; the original context's
     * configuration is copied, not changed.
     */
    private static Context setLocale(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
