package com.mobile.skustack.utils;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Applies the app's chosen language to a context.
 */
public class LocaleUtils {

    private LocaleUtils() {}

    /**
     * Returns a context whose resources use the language @languageCode (e.g. "en", "es").
     */
    public static Context setLocale(Context context, String languageCode) {
        Locale locale = new Locale((languageCode != null && !languageCode.isEmpty()) ? languageCode : "en");
        Locale.setDefault(locale);
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }
}
