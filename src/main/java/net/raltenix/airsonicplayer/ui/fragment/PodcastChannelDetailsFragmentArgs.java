/*
 * Reads and holds the navigation argument for the podcast channel details screen. The constructor
 * is private, so fromBundle is the only way to get an instance, and it demands a non-null
 * "mediaId" string. equals, hashCode and toString all work from that single stored entry.
 */
package net.raltenix.airsonicplayer.ui.fragment;

import android.os.Bundle;

import java.util.HashMap;

public class PodcastChannelDetailsFragmentArgs implements androidx.navigation.NavArgs {
  private final HashMap arguments = new HashMap();

  private PodcastChannelDetailsFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  public static PodcastChannelDetailsFragmentArgs fromBundle(Bundle bundle) {
    PodcastChannelDetailsFragmentArgs __result = new PodcastChannelDetailsFragmentArgs();
    // Sets the class loader before any read, so values in the bundle can be unparcelled with this
    // app's classes.
    bundle.setClassLoader(PodcastChannelDetailsFragmentArgs.class.getClassLoader());
    // Two failure cases are kept apart: a missing key and a key mapped to null both throw
    // IllegalArgumentException, with different messages.
    if (bundle.containsKey("mediaId")) {
      String mediaId;
      mediaId = bundle.getString("mediaId");
      if (mediaId == null) {
        throw new IllegalArgumentException("Argument \"mediaId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("mediaId", mediaId);
    } else {
      throw new IllegalArgumentException("Required argument \"mediaId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public String getMediaId() {
    return (String) arguments.get("mediaId");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || PodcastChannelDetailsFragmentArgs.class != object.getClass()) {
        return false;
    }
    PodcastChannelDetailsFragmentArgs that = (PodcastChannelDetailsFragmentArgs) object;
    // Compares only whether the key is present; the value check follows.
    if (arguments.containsKey("mediaId") != that.arguments.containsKey("mediaId")) {
      return false;
    }
    if (getMediaId() != null ? !getMediaId().equals(that.getMediaId()) : that.getMediaId() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Starting from 1, a mediaId of "abc" gives 31 + "abc".hashCode().
    result = 31 * result + (getMediaId() != null ? getMediaId().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "PodcastChannelDetailsFragmentArgs{"
        + "mediaId=" + getMediaId()
        + "}";
  }
}
