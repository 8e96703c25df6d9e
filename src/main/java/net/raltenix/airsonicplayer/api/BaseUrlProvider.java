package net.raltenix.airsonicplayer.api;

/**
 * Single method supplying the server base URL as a String.
 */
public interface BaseUrlProvider { String getBaseUrl(); }
