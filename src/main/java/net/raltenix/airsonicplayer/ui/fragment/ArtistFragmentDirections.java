/*
 * Builds the two navigation actions that leave the artist screen, one toward the artist's songs
 * and one toward an album, each carrying a non-null mediaId string. The static methods are the way
 * in, since both constructors are private, and they throw IllegalArgumentException on a null id.
 * Each action turns its id into a fresh Bundle under the key "mediaId" in getArguments() and pairs
 * it with a fixed destination resource id from getActionId(). A navigation controller reads both
 * values when it is handed these NavDirections.
 */
package net.raltenix.airsonicplayer.ui.fragment;

import android.os.Bundle;

import java.util.HashMap;

import net.raltenix.airsonicplayer.R;

public class ArtistFragmentDirections {
  /**
   * Throws IllegalArgumentException for a null mediaId; an empty string is accepted and stored as
   * given.
   */
  public static ActionArtistToSongs actionArtistToSongs(String mediaId) {
    return new ActionArtistToSongs(mediaId);
  }

  public static ActionArtistToAlbum actionArtistToAlbum(String mediaId) {
    return new ActionArtistToAlbum(mediaId);
  }

  /**
   * Never changes after construction: arguments is filled only in the constructor and never
   * modified, so equals() and hashCode() stay stable while instances sit in hash-based
   * collections.
   */
  public static class ActionArtistToSongs implements androidx.navigation.NavDirections {
    @SuppressWarnings("unchecked")
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionArtistToSongs(String mediaId) {
      // Rejecting null here means arguments always contains "mediaId", so getArguments() always writes the
      // key.
      if (mediaId == null) {
          throw new IllegalArgumentException("Argument \"mediaId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("mediaId", mediaId);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Bundle getArguments() {
      // A new Bundle is made on every call, so a caller that edits the result does not change this
      // action.
      Bundle __result = new Bundle();
      if (arguments.containsKey("mediaId")) {
        String mediaId = (String) arguments.get("mediaId");
        __result.putString("mediaId", mediaId);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_navigation_artist_to_navigation_artist_songs;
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
      ActionArtistToSongs that = (ActionArtistToSongs) object;
      // Both sides always hold the key, since the constructor stores it, so this check never
      // returns false for built actions.
      if (arguments.containsKey("mediaId") != that.arguments.containsKey("mediaId")) {
        return false;
      }
      // Ids compare with String.equals(), so two actions with equal but distinct string objects
      // are equal.
      if (getMediaId() != null ? !getMediaId().equals(that.getMediaId()) : that.getMediaId() != null) {
        return false;
      }
      // The classes already match at this point and getActionId() returns a constant for each
      // class, so this check cannot fail here.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getMediaId() != null ? getMediaId().hashCode() : 0);
      // Worked example: mediaId "a" gives 31 * (31 + 97) + getActionId() = 3968 + getActionId().
      result = 31 * result + getActionId();
      return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public String toString() {
      return "ActionNavigationArtistToNavigationArtistSongs(actionId=" + getActionId() + "){"
          + "mediaId=" + getMediaId()
          + "}";
    }
  }

  /**
   * Same contract as ActionArtistToSongs, but getActionId() returns
   * R.id.action_navigation_artist_to_navigation_album.
   */
  public static class ActionArtistToAlbum implements androidx.navigation.NavDirections {
    @SuppressWarnings("unchecked")
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionArtistToAlbum(String mediaId) {
      if (mediaId == null) {
          throw new IllegalArgumentException("Argument \"mediaId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("mediaId", mediaId);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("mediaId")) {
        String mediaId = (String) arguments.get("mediaId");
        __result.putString("mediaId", mediaId);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // Apart from the toString() label, this is the only value that differs from
      // ActionArtistToSongs; getClass() in equals() already keeps this action from equaling a
      // songs action with the same mediaId.
      return R.id.action_navigation_artist_to_navigation_album;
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
      ActionArtistToAlbum that = (ActionArtistToAlbum) object;
      if (arguments.containsKey("mediaId") != that.arguments.containsKey("mediaId")) {
        return false;
      }
      if (getMediaId() != null ? !getMediaId().equals(that.getMediaId()) : that.getMediaId() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getMediaId() != null ? getMediaId().hashCode() : 0);
      // For mediaId "a" this is 31 * 128 + getActionId(), the same mediaId part as the songs
      // action; only the action id term separates their hashes.
      result = 31 * result + getActionId();
      return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public String toString() {
      return "ActionNavigationArtistToNavigationAlbum(actionId=" + getActionId() + "){"
          + "mediaId=" + getMediaId()
          + "}";
    }
  }
}
