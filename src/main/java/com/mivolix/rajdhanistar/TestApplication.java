/*
 * Application subclass that keeps a static reference to itself and passes its base context through
 * LocaleHelper.onAttach, with "en", before any component starts.
 */
package com.mivolix.rajdhanistar;

import android.app.Application;
import android.content.Context;

import com.mivolix.rajdhanistar.Utility.LocaleHelper;

public class TestApplication extends Application {

    private static TestApplication mInstance;
    String lang = "";

    @Override
    public void onCreate() {
        super.onCreate();

        // getInstance returns null until this line has run.
        mInstance = this;
        lang = LocaleHelper.getLanguage(getApplicationContext());
    }

    public static synchronized TestApplication getInstance() {
        return mInstance;
    }

    /**
     * Stores the listener in BroadcastListener's static field, replacing any earlier one.
     */
    public void setConnectivityListener(BroadcastListener.ConnectivityReceiverListener listener) {
        BroadcastListener.connectivityReceiverListener = listener;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.onAttach(base, "en"));
    }

}
