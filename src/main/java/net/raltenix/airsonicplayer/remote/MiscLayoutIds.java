package net.raltenix.airsonicplayer.remote;

public final class MiscLayoutIds {
  /**
   * This is a constant int literal, so Java copies the value into callers at compile time.
   */
  public static final int miscLayout = 2130903041;
}
