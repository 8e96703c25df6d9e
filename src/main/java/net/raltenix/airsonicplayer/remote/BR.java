/*
 * Numbers each bindable property that the module's data-binding code can signal a change for, so
 * one int can name a property; setVariable in SettingsFormBindingBase compares against viewModel.
 */
package net.raltenix.airsonicplayer.remote;

/** Bindable property ids of this module's view models; 0 means every property. */
public final class BR {
  /**
   * all is 0, and it stands for every property at once.
   */
  public static final int all = 0;
  public static final int internalUrl = 1;
  public static final int internalUrlError = 2;
  public static final int password = 3;
  public static final int passwordError = 4;
  public static final int syncFrequency = 5;
  public static final int url = 6;
  public static final int urlError = 7;
  public static final int userName = 8;
  public static final int userNameError = 9;
  public static final int valid = 10;
  public static final int viewModel = 11;
  public static final int wifiSsid = 12;
}
