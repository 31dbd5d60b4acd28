/*
 * Each connectivity broadcast re-checks the network through CommonUtils.isConnectingToInternet and
 * passes the result to the static listener, if one is set. isConnected runs the same check on
 * demand with the application context.
 */
package com.evnorio.helpers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evnorio.app.MyAndroidApp;

/**
 * Tells the one registered listener whether the network is there after each connectivity change.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    /**
     * Holds a single listener: assigning a new one replaces the old one, and null makes onReceive
     * do nothing.
     */
    public static ConnectivityReceiverListener connectivityReceiverListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (connectivityReceiverListener != null) {
            connectivityReceiverListener.onNetworkConnectionChanged(CommonUtils.isConnectingToInternet(context));
        }
    }

    public static boolean isConnected() {
        return CommonUtils.isConnectingToInternet(MyAndroidApp.getInstance());
    }

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }
}
