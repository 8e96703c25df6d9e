/*
 * Gives the values of BR a second set of names; because each is a copy of a BR constant, changing
 * a BR number changes the matching name here too.
 */
package net.raltenix.airsonicplayer.remote;

/** The ids of {@link BR} under the names SettingsFormBinding reads. */
public final class BindingIds {
  public static final int all = BR.all;
  public static final int internalUrl = BR.internalUrl;
  public static final int internalUrlError = BR.internalUrlError;
  public static final int password = BR.password;
  public static final int passwordError = BR.passwordError;
  public static final int syncFrequency = BR.syncFrequency;
  public static final int url = BR.url;
  public static final int urlError = BR.urlError;
  public static final int userName = BR.userName;
  public static final int userNameError = BR.userNameError;
  /**
   * Under this name the value is BR.valid, so a change signalled for valid and one read as
   * validateAll are the same id.
   */
  public static final int validateAll = BR.valid;
  public static final int viewModel = BR.viewModel;
  public static final int wifiSsid = BR.wifiSsid;
}
