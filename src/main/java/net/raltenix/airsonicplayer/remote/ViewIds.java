/*
 * One view id; EditUserBindingImpl registers it so that mapBindings fills binding slot 13.
 */
package net.raltenix.airsonicplayer.remote;

public final class ViewIds {
  public static final int viewId = 2131362362;
}
