/*
 * Pulls the required mediaId string for the playlist details screen out of a navigation Bundle and
 * keeps it. Instances come only from fromBundle(), which stores a non-null id or throws
 * IllegalArgumentException, so each one carries exactly that one value. equals(), hashCode() and
 * toString() all derive from it.
 */
package net.raltenix.airsonicplayer.ui.fragment;

import android.os.Bundle;

import java.util.HashMap;

public class PlaylistDetailsFragmentArgs implements androidx.navigation.NavArgs {

  @SuppressWarnings("unchecked")
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  private PlaylistDetailsFragmentArgs() {}

  @SuppressWarnings("unchecked")
  public static PlaylistDetailsFragmentArgs fromBundle(Bundle bundle) {
    PlaylistDetailsFragmentArgs __result = new PlaylistDetailsFragmentArgs();
    // Sets the class loader on the bundle that is passed in, so the caller's object is changed as
    // a side effect.
    bundle.setClassLoader(PlaylistDetailsFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("mediaId")) {
      String mediaId;
      mediaId = bundle.getString("mediaId");
      if (mediaId == null) {
        throw new IllegalArgumentException("Argument \"mediaId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("mediaId", mediaId);
    }
    else {
      // A bundle without the key is rejected, because there is no default id to fall back on.
      throw new IllegalArgumentException("Required argument \"mediaId\" is missing and does not have an android:defaultValue");  }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public String getMediaId() {
    return (String) arguments.get("mediaId");
  }

  @SuppressWarnings("unchecked")
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    PlaylistDetailsFragmentArgs that = (PlaylistDetailsFragmentArgs) object;
    if (arguments.containsKey("mediaId") != that.arguments.containsKey("mediaId")) {
      return false;
    }
    if (getMediaId() != null ? !getMediaId().equals(that.getMediaId()) : that.getMediaId() != null) {
      return false;
    }
    return true;
  }

  @SuppressWarnings("unchecked")
  @Override
  public int hashCode() {
    int result = 1;
    // With mediaId "p" (hash 112) this yields 31 + 112 = 143.
    result = 31 * result + (getMediaId() != null ? getMediaId().hashCode() : 0);
    return result;
  }

  @SuppressWarnings("unchecked")
  @Override
  public String toString() {
    return "PlaylistDetailsFragmentArgs{"
        + "mediaId=" + getMediaId()
        + "}";
  }
}
