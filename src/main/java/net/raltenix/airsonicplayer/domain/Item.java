/*
 * Domain item that exposes a string id through getUid and a name.
 */
package net.raltenix.airsonicplayer.domain;

public interface Item {
    String getUid();
    String getName();
}
