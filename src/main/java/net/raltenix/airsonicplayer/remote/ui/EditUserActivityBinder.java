/*
 * Static setters that write injected dependencies into AirsonicEditUserActivity, one field each.
 * Each assigns directly, so the target's fields must be visible to this package.
 */
package net.raltenix.airsonicplayer.remote.ui;

import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import androidx.lifecycle.ViewModelProvider;

import net.raltenix.airsonicplayer.service.NotificationHelper;

public final class EditUserActivityBinder {
    public static void setConnectivityManager(AirsonicEditUserActivity target, ConnectivityManager connectivityManager) {
        target.connectivityManager = connectivityManager;
    }

    /**
     * The NotificationHelper is stored in the activity's syncScheduler field.
     */
    public static void setSettings(AirsonicEditUserActivity target, NotificationHelper settings) {
        target.syncScheduler = settings;
    }

    public static void setViewModelFactory(AirsonicEditUserActivity target, ViewModelProvider.Factory viewModelFactory) {
        target.viewModelFactory = viewModelFactory;
    }

    public static void setWifiManager(AirsonicEditUserActivity target, WifiManager wifiManager) {
        target.wifiManager = wifiManager;
    }
}
