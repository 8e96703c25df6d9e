/*
 * Reads the required string argument mediaId out of a navigation Bundle and keeps it for the
 * artist details screen. fromBundle() is the only way to get an instance, and it either stores a
 * non-null mediaId or throws IllegalArgumentException, so every instance that escapes holds one.
 * equals(), hashCode() and toString() all work from that single value.
 */
package net.raltenix.airsonicplayer.ui.fragment;

import android.os.Bundle;

import java.util.HashMap;

public class ArtistDetailsFragmentArgs implements androidx.navigation.NavArgs {

  @SuppressWarnings("unchecked")
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  private ArtistDetailsFragmentArgs() {}

  @SuppressWarnings("unchecked")
  public static ArtistDetailsFragmentArgs fromBundle(Bundle bundle) {
    ArtistDetailsFragmentArgs __result = new ArtistDetailsFragmentArgs();
    // This changes the caller's bundle: its class loader is set before any value is read from it.
    bundle.setClassLoader(ArtistDetailsFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("mediaId")) {
      String mediaId;
      mediaId = bundle.getString("mediaId");
      // getString() also returns null when the key maps to a value that is not a String, so that
      // case lands in this same exception.
      if (mediaId == null) {
        throw new IllegalArgumentException("Argument \"mediaId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("mediaId", mediaId);
    }
    else {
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
    ArtistDetailsFragmentArgs that = (ArtistDetailsFragmentArgs) object;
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
    // For mediaId "a" (hash 97) this gives 31 * 1 + 97 = 128.
    result = 31 * result + (getMediaId() != null ? getMediaId().hashCode() : 0);
    return result;
  }

  @SuppressWarnings("unchecked")
  @Override
  public String toString() {
    return "ArtistDetailsFragmentArgs{"
        + "mediaId=" + getMediaId()
        + "}";
  }
}
