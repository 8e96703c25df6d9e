/*
 * Two layout ids, used by DataBinderMapperImpl as lookup keys.
 */
package net.raltenix.airsonicplayer.remote;

public final class ActivityLayoutIds {
  public static final int editUserLayout = 2131558428;

  public static final int loginLayout = 2131558429;
}
