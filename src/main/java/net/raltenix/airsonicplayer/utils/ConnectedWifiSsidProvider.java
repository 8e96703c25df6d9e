/*
 * Reports the name of the Wi-Fi network the device is connected to, or null. getConnectedWifiSsid
 * walks every network known to the connectivity manager. At the first one that is connected and
 * uses the Wi-Fi transport, it asks the Wi-Fi manager for the SSID of the current connection.
 */
package net.raltenix.airsonicplayer.utils;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import net.raltenix.airsonicplayer.api.BaseUrlProvider;

/**
 * getConnectedWifiSsid yields the SSID of the connected Wi-Fi network.
 */
public final class ConnectedWifiSsidProvider implements BaseUrlProvider {
    private final ConnectivityManager connectivityManager;

    private final WifiManager wifiManager;

    public ConnectedWifiSsidProvider(ConnectivityManager connectivityManager, WifiManager wifiManager) {
        this.connectivityManager = connectivityManager;
        this.wifiManager = wifiManager;
    }

    // SSID of the current Wi-Fi connection, without the surrounding quotes.
    private final String getCurrentSsid() {
        WifiInfo connectionInfo = this.wifiManager.getConnectionInfo();
        // Removes every double quote, matching case-sensitively, so the quoted value "Cafe" comes
        // back as Cafe; missing connection info yields null.
        return connectionInfo != null ? kotlin.text.StringsKt.replace(connectionInfo.getSSID(), "\"", "", false) : null;
    }

    @Override
    public String getConnectedWifiSsid() {
        for (Network network : this.connectivityManager.getAllNetworks()) {
            NetworkInfo networkInfo = this.connectivityManager.getNetworkInfo(network);
            if (networkInfo.isConnected()) {
                NetworkCapabilities networkCapabilities = this.connectivityManager.getNetworkCapabilities(network);
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    return getCurrentSsid();
                }
            }
        }
        // Reached when no network is both connected and on Wi-Fi, including when getAllNetworks
        // returns an empty array.
        return null;
    }
}
