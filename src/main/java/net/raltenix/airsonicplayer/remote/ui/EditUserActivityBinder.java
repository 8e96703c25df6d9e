package net.raltenix.airsonicplayer.remote.ui;

import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import androidx.lifecycle.l0;

import net.raltenix.airsonicplayer.service2.NotificationHelper;

/**
 * Member-injection setters that write straight to the activity's fields, so those fields must stay
 * visible to this package. setSettings fills syncScheduler.
 */
public final class EditUserActivityBinder {
    public static void setConnectivityManager(AirsonicEditUserActivity target, ConnectivityManager connectivityManager) {
        target.connectivityManager = connectivityManager;
    }

    public static void setSettings(AirsonicEditUserActivity target, NotificationHelper settings) {
        target.syncScheduler = settings;
    }

    public static void setViewModelFactory(AirsonicEditUserActivity target, l0.b_2 viewModelFactory) {
        target.viewModelFactory = viewModelFactory;
    }

    public static void setWifiManager(AirsonicEditUserActivity target, WifiManager wifiManager) {
        target.wifiManager = wifiManager;
    }
}
