/*
 * Static setters that place injected dependencies into AirsonicLoginActivity, one field apiece.
 * Each is a plain assignment, so the activity's fields must be visible to this package.
 */
package net.raltenix.airsonicplayer.remote.ui;

import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import androidx.lifecycle.ViewModelProvider;

import net.raltenix.airsonicplayer.service.NotificationHelper;

public final class LoginActivityBinder {
    public static void setConnectivityManager(AirsonicLoginActivity target, ConnectivityManager connectivityManager) {
        target.connectivityManager = connectivityManager;
    }

    /**
     * The NotificationHelper ends up in the activity's syncScheduler field.
     */
    public static void setSettings(AirsonicLoginActivity target, NotificationHelper settings) {
        target.syncScheduler = settings;
    }

    public static void setViewModelFactory(AirsonicLoginActivity target, ViewModelProvider.Factory viewModelFactory) {
        target.viewModelFactory = viewModelFactory;
    }

    public static void setWifiManager(AirsonicLoginActivity target, WifiManager wifiManager) {
        target.wifiManager = wifiManager;
    }
}
