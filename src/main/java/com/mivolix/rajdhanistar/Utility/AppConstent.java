package com.mivolix.rajdhanistar.Utility;

/**
 * Values shared by every request. appkeyurl goes into each request body as "app_key".
 */
public class AppConstent {
    /**
     * Public and not final, so a change here reaches every later request.
     */
    public static String appkeyurl = "rajstar-app-key";
}
