/*
 * Picks the app's display language when the shared instance is built and applies it to both the
 * JVM default locale and the app's resources. Known languages are held in languagesDict, keyed by
 * LocaleInfo.getKey(). The constructor resolves a key in this order: a saved preference, then the
 * system locale, then "en". It hands the match to applyLanguage, which can also be called later to
 * switch languages. Only a match from the saved preference counts as an override and is written
 * back.
 */
package com.mobile.skustack.utils;

import android.content.res.Configuration;

import com.mobile.skustack.Skustack;

import java.util.HashMap;
import java.util.Locale;

public class LocaleController {

    public HashMap<String, LocaleInfo> languagesDict = new HashMap<>();
    private HashMap<String, String> localeValues = new HashMap<>();
    private String languageOverride;
    private Locale systemDefaultLocale;
    private Locale currentLocale;
    private LocaleInfo currentLocaleInfo;
    private String currentSystemLocale;

    private static volatile LocaleController Instance = null;
    /**
     * Double-checked locking: the volatile field makes a fully built instance visible to other
     * threads. The second null check inside the lock stops two racing callers from each building
     * one.
     */
    public static LocaleController getInstance() {
        LocaleController localInstance = Instance;
        if (localInstance == null) {
            synchronized (LocaleController.class) {
                localInstance = Instance;
                if (localInstance == null) {
                    Instance = localInstance = new LocaleController();
                }
            }
        }
        return localInstance;
    }

    public LocaleController() {
        systemDefaultLocale = Locale.getDefault();
        // The languages the app ships: values/ is English.
        LocaleInfo english = new LocaleInfo();
        english.name = english.nameEnglish = "English";
        english.shortName = "en";
        languagesDict.put(english.getKey(), english);
        try {
            LocaleInfo currentInfo = null;
            boolean override = false;
            // A saved key wins only if it is still in languagesDict. An unknown key falls through
            // to the system locale without being treated as an override.
            String lang = Skustack.getPreferenceString("KEY_LANGUAGE", null);
            if (lang != null) {
                currentInfo = getLanguageFromDict(lang);
                if (currentInfo != null) {
                    override = true;
                }
            }

            if (currentInfo == null) {
                currentInfo = getLanguageFromDict(systemDefaultLocale.getLanguage());
            }
            if (currentInfo == null) {
                // Tries the full tag next, so a de_CH system locale looks up "de" and then
                // "de_CH". At this point only the English entry exists, so every miss ends at
                // "en".
                currentInfo = getLanguageFromDict(getLocaleString(systemDefaultLocale));
                if (currentInfo == null) {
                    currentInfo = getLanguageFromDict("en");
                }
            }
            applyLanguage(currentInfo, override);
        } catch (Exception e) {
            ConsoleLogger.errorConsole(getClass(), e.toString());
        }
    }

    public LocaleInfo getLanguageFromDict(String key) {
        if (key == null) {
            return null;
        }
        return languagesDict.get(key);
    }

    /**
     * Builds language_COUNTRY_VARIANT, adding an underscore only where a later part exists:
     * ("de","CH","") gives "de_CH" and ("en","","POSIX") gives "en__POSIX". A null locale, or one
     * with neither language nor country, gives "en".
     */
    private String getLocaleString(Locale locale) {
        if (locale == null) {
            return "en";
        }
        String languageCode = locale.getLanguage();
        String countryCode = locale.getCountry();
        String variantCode = locale.getVariant();
        if (languageCode.length() == 0 && countryCode.length() == 0) {
            return "en";
        }
        StringBuilder result = new StringBuilder(11);
        result.append(languageCode);
        if (countryCode.length() > 0 || variantCode.length() > 0) {
            result.append('_');
        }
        result.append(countryCode);
        if (variantCode.length() > 0) {
            result.append('_');
        }
        result.append(variantCode);
        return result.toString();
    }

    /**
     * Null input is ignored. The Locale is built from shortName alone, so any country part is
     * dropped. With override set, the key is saved under KEY_LANGUAGE so that the next constructor
     * run picks it first. Failures are logged, not thrown.
     */
    public void applyLanguage(LocaleInfo localeInfo, boolean override) {
        if (localeInfo == null) {
            return;
        }
        try {
            Locale newLocale;
            if (override) {
                languageOverride = localeInfo.shortName;
                Skustack.postPref("KEY_LANGUAGE", localeInfo.getKey());
            }
            newLocale = new Locale(localeInfo.shortName);
            currentLocale = newLocale;
            currentLocaleInfo = localeInfo;
            Locale.setDefault(currentLocale);
            Configuration config = new Configuration();
            config.locale = currentLocale;
            Skustack.context.getResources().updateConfiguration(config, Skustack.context.getResources().getDisplayMetrics());
        } catch (Exception e) {
            ConsoleLogger.errorConsole(getClass(), e.toString());
        }
    }

    public static class LocaleInfo {
        public String name;
        public String nameEnglish;
        public String shortName;
        public String getKey() {
            return shortName;
        }
    }

}
