/*
 * Signals, as an IOException, that no active network was available when a stream was opened or
 * read.
 */
package net.raltenix.airsonicplayer.service;

import java.io.IOException;

public final class NoNetworkException extends IOException {
}
