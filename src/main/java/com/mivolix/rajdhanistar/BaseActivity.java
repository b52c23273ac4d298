/*
 * Gives each screen its own connectivity receiver. It is registered in onResume and unregistered
 * in onPause, so it runs only while the screen is in front. On resume the screen also makes itself
 * the application-wide listener, which the receiver calls for each connectivity broadcast.
 */
package com.mivolix.rajdhanistar;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

/**
 * Screens that extend this one show the no-internet message when the connection drops while
 * they are in front.
 */
public class BaseActivity extends AppCompatActivity implements BroadcastListener.ConnectivityReceiverListener {

    private final BroadcastListener connectivityReceiver = new BroadcastListener();

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is set before registering because the connectivity broadcast can be
        // delivered as soon as the receiver is registered.
        TestApplication.getInstance().setConnectivityListener(this);
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        // This must pair with the registration in onResume. Unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(connectivityReceiver);
        super.onPause();
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Only a lost connection is announced; regaining it shows nothing.
        if (!isConnected) {
            Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), R.string.nointernet, Snackbar.LENGTH_LONG);
            View snackBarView = snackbar.getView();
            snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
            snackbar.show();
        }
    }
}
