/*
 * onAttach reads LANG_CODE, falling back to the given default, and passes it to setLocale.
 * setLocale stores it again, sets the process-wide default locale, updates the context's own
 * resources, and returns a new context built for that locale.
 */
package com.evnorio.helpers;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Gives a context the stored language (LANG_CODE).
 */
public class LocaleHelper {

    public static Context onAttach(Context context, String defaultLanguage) {
        return setLocale(context, PreferenceConnector.readString(context, "LANG_CODE", defaultLanguage));
    }

    /**
     * Stores the language and returns a context whose resources use it.
     */
    public static Context setLocale(Context context, String language) {
        PreferenceConnector.writeString(context, "LANG_CODE", language);
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        // Works on a copy of the configuration for the new context; the update on the following
        // lines still changes the existing resources as well.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context.createConfigurationContext(configuration);
    }
}
