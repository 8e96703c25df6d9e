/*
 * Builds the three navigation actions that leave the music library screen, toward an album, an
 * artist or a playlist, each carrying one non-null mediaId string. Callers go through the static
 * methods, since every constructor is private, and a null id throws IllegalArgumentException
 * there. Each action exposes its id as a fresh Bundle keyed "mediaId" through getArguments() and a
 * fixed destination resource id through getActionId(). These are the two values a navigation
 * controller reads when it is handed NavDirections. The three classes share one shape and differ
 * only in that action id and their toString() label.
 */
package net.raltenix.airsonicplayer.ui.fragment;

import android.os.Bundle;

import java.util.HashMap;

import net.raltenix.airsonicplayer.R;

public class MusicLibraryFragmentDirections {
  /**
   * Throws IllegalArgumentException on null; any other string, even an empty one, is stored as
   * given.
   */
  public static ActionMusicLibraryToAlbum actionMusicLibraryToAlbum(String mediaId) {
    return new ActionMusicLibraryToAlbum(mediaId);
  }

  /**
   * Same null rule as the album action; the id is passed through unchanged toward the artist
   * destination.
   */
  public static ActionMusicLibraryToArtist actionMusicLibraryToArtist(String mediaId) {
    return new ActionMusicLibraryToArtist(mediaId);
  }

  public static ActionMusicLibraryToPlaylist actionMusicLibraryToPlaylist(String mediaId) {
    return new ActionMusicLibraryToPlaylist(mediaId);
  }

  /**
   * Holds its single argument in an untyped HashMap that is filled once in the constructor and
   * never changed afterwards, so equals() and hashCode() stay stable.
   */
  public static class ActionMusicLibraryToAlbum implements androidx.navigation.NavDirections {
    @SuppressWarnings("unchecked")
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionMusicLibraryToAlbum(String mediaId) {
      // A null mediaId throws IllegalArgumentException at construction, so the later containsKey
      // checks in getArguments() and equals always see the key.
      if (mediaId == null) {
          throw new IllegalArgumentException("Argument \"mediaId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("mediaId", mediaId);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Bundle getArguments() {
      // Built anew on each call, so changes a caller makes to the returned Bundle never reach this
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
      return R.id.action_navigation_music_library_to_navigation_album;
    }

    @SuppressWarnings("unchecked")
    public String getMediaId() {
      // Never null for a built action, because the constructor refuses null.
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
      ActionMusicLibraryToAlbum that = (ActionMusicLibraryToAlbum) object;
      if (arguments.containsKey("mediaId") != that.arguments.containsKey("mediaId")) {
        return false;
      }
      // This is a null-safe comparison using String.equals(); given the constructor's check, only
      // the non-null branch is ever taken.
      if (getMediaId() != null ? !getMediaId().equals(that.getMediaId()) : that.getMediaId() != null) {
        return false;
      }
      // This cannot fail after the getClass() check, since each class returns one constant id.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getMediaId() != null ? getMediaId().hashCode() : 0);
      // Worked example: mediaId "a" gives 31 * (31 * 1 + 97) + getActionId() = 3968 + getActionId().
      result = 31 * result + getActionId();
      return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public String toString() {
      // The label includes the numeric action id from getActionId(), so logs show the resource integer
      // rather than its name.
      return "ActionNavigationMusicLibraryToNavigationAlbum(actionId=" + getActionId() + "){"
          + "mediaId=" + getMediaId()
          + "}";
    }
  }

  /**
   * Same shape as ActionMusicLibraryToAlbum; only the action id and the toString() label differ.
   */
  public static class ActionMusicLibraryToArtist implements androidx.navigation.NavDirections {
    @SuppressWarnings("unchecked")
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionMusicLibraryToArtist(String mediaId) {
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
      // Destination id that a navigation controller reads; equals() and hashCode() both include
      // it.
      return R.id.action_navigation_music_library_to_navigation_artist;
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
      ActionMusicLibraryToArtist that = (ActionMusicLibraryToArtist) object;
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
      // For mediaId "a" this step gives 31 * 1 + 97 = 128; the next line multiplies by 31 again
      // and adds the artist action id.
      result = 31 * result + (getMediaId() != null ? getMediaId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public String toString() {
      return "ActionNavigationMusicLibraryToNavigationArtist(actionId=" + getActionId() + "){"
          + "mediaId=" + getMediaId()
          + "}";
    }
  }

  /**
   * Same shape as the album and artist actions, but it points at the playlist destination instead.
   */
  public static class ActionMusicLibraryToPlaylist implements androidx.navigation.NavDirections {
    @SuppressWarnings("unchecked")
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionMusicLibraryToPlaylist(String mediaId) {
      // Only null is rejected; the id is not checked for being empty or well formed.
      if (mediaId == null) {
          throw new IllegalArgumentException("Argument \"mediaId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("mediaId", mediaId);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Bundle getArguments() {
      // A fresh Bundle is made on each call; the "mediaId" key is always written, because the
      // constructor ensures the map holds it.
      Bundle __result = new Bundle();
      if (arguments.containsKey("mediaId")) {
        String mediaId = (String) arguments.get("mediaId");
        __result.putString("mediaId", mediaId);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_navigation_music_library_to_navigation_playlist;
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
      ActionMusicLibraryToPlaylist that = (ActionMusicLibraryToPlaylist) object;
      // Both sides always hold the key, so this comparison never returns false for built actions.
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
      // Equal actions give equal hashes, since both inputs here are the values equals() compares.
      result = 31 * result + (getMediaId() != null ? getMediaId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public String toString() {
      return "ActionNavigationMusicLibraryToNavigationPlaylist(actionId=" + getActionId() + "){"
          + "mediaId=" + getMediaId()
          + "}";
    }
  }
}
