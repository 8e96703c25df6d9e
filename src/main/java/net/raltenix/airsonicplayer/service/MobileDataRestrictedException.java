/*
 * Signals, as an IOException, that streaming was refused on a metered network.
 */
package net.raltenix.airsonicplayer.service;

import java.io.IOException;

public final class MobileDataRestrictedException extends IOException {
}
