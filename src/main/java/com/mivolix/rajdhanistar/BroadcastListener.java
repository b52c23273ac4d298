/*
 * Forwards each received broadcast to one static listener, passing the NetworkCheck result for the
 * receiving context as the connected flag.
 */
package com.mivolix.rajdhanistar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivolix.rajdhanistar.Utility.NetworkCheck;

/**
 * Receives connectivity changes and tells the listener that the screen in front registered
 * through TestApplication.setConnectivityListener.
 */
public class BroadcastListener extends BroadcastReceiver {
    /**
     * Static, so it is shared by every receiver instance and the latest assignment applies to all
     * of them. While it is null, broadcasts are ignored.
     */
    public static ConnectivityReceiverListener connectivityReceiverListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (connectivityReceiverListener != null) {
            connectivityReceiverListener.onNetworkConnectionChanged(NetworkCheck.isConnected(context));
        }
    }

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }
}
