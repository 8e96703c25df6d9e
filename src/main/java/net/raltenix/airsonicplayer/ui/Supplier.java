/*
 * Generic no-argument supplier whose get returns a value of type T.
 */
package net.raltenix.airsonicplayer.ui;

public interface Supplier<T> {
  T get();
}
