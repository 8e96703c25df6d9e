/*
 * Picks the binding class for a layout from its resource id and the root view's tag, covering the
 * two ids in ActivityLayoutIds. layoutIds turns a resource id into a local index, 1 or 2.
 * getDataBinder switches on that index and checks the tag before building EditUserBindingImpl or
 * SettingsFormBinding. getLayoutId maps a tag back to its id. Layouts from the base adapters
 * library are left to the mapper returned by collectDependencies.
 */
package net.raltenix.airsonicplayer.remote;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import net.raltenix.airsonicplayer.remote.binding.EditUserBindingImpl;
import net.raltenix.airsonicplayer.remote.binding.SettingsFormBinding;

public class DataBinderMapperImpl extends androidx.databinding.DataBinderMapper {
  /**
   * SparseIntArray.get returns 0 for an absent key, so the local indices start at 1 and 0 means
   * the layout is not one of these.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(2);
  static {
    layoutIds.put(net.raltenix.airsonicplayer.remote.ActivityLayoutIds.editUserLayout, 1);
    layoutIds.put(net.raltenix.airsonicplayer.remote.ActivityLayoutIds.loginLayout, 2);
  }

  @Override
  public List<androidx.databinding.DataBinderMapper> collectDependencies() {
    ArrayList<androidx.databinding.DataBinderMapper> result = new ArrayList<androidx.databinding.DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(final androidx.databinding.DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // The tag must match exactly, including the trailing _0; any other tag on this layout
          // throws IllegalArgumentException rather than binding the wrong class.
          if("layout/activity_edit_user_0".equals(tag)) {
            return new EditUserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_edit_user is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/activity_login_0".equals(tag)) {
            return new SettingsFormBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(final androidx.databinding.DataBindingComponent component, View[] views, int layoutId) {
    // Builds no binding: for a known layout it only checks that the first view has a tag, and
    // otherwise returns null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if ("layout/activity_edit_user_0".equals(tag)) return net.raltenix.airsonicplayer.remote.ActivityLayoutIds.editUserLayout;
    if ("layout/activity_login_0".equals(tag)) return net.raltenix.airsonicplayer.remote.ActivityLayoutIds.loginLayout;
    return 0;
  }

  /**
   * Indexed by local BR id: convertBrIdToString(11) gives viewModel, and any id below 0 or above
   * 12 gives null.
   */
  private static final String[] brNames = {"_all", "internalUrl", "internalUrlError", "password", "passwordError",
      "syncFrequency", "url", "urlError", "userName", "userNameError", "valid", "viewModel", "wifiSsid"};

  @Override
  public String convertBrIdToString(int localId) {
    return localId >= 0 && localId < brNames.length ? brNames[localId] : null;
  }
}
