package com.mivolix.rajdhanistar.Utility;

/**
 * Holds the app-wide locale manager that screens use to switch language.
 */
public class App {
    /**
     * Created once, when App is first used. setNewLocale is the only LocaleHelper method that
     * needs an instance.
     */
    public static LocaleHelper localeManager = new LocaleHelper();
}
