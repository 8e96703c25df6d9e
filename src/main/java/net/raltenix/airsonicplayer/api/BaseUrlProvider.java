package net.raltenix.airsonicplayer.api;

/**
 * Single method supplying the SSID of the connected Wi-Fi network, or null without one.
 */
public interface BaseUrlProvider { String getConnectedWifiSsid(); }
