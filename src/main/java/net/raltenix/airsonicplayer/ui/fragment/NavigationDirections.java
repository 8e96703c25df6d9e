/*
 * Describes the navigation action to the podcast channel screen: actionToPodcastChannel builds an
 * action carrying one required mediaId, which the navigator reads back through getActionId and
 * getArguments. A null mediaId is rejected at construction, so every built action holds the key.
 */
package net.raltenix.airsonicplayer.ui.fragment;

import android.os.Bundle;

import java.util.HashMap;

import net.raltenix.airsonicplayer.R;

public class NavigationDirections {
    public static net.raltenix.airsonicplayer.ui.fragment.NavigationDirections.ActionToPodcastChannel actionToPodcastChannel(String mediaId) {
        return new net.raltenix.airsonicplayer.ui.fragment.NavigationDirections.ActionToPodcastChannel(mediaId);
    }

    public static class ActionToPodcastChannel implements androidx.navigation.NavDirections {
        private final HashMap values;

        private ActionToPodcastChannel(String mediaId) {
            this.values = new HashMap();
            if (mediaId == null) {
                throw new IllegalArgumentException("Argument \"mediaId\" is marked as non-null but was passed a null value.");
            } else {
                this.values.put("mediaId", mediaId);
            }
        }

        @Override
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            // The constructor always stores the key, so in practice the bundle always carries
            // mediaId.
            if (this.values.containsKey("mediaId")) {
                __result.putString("mediaId", (String)this.values.get("mediaId"));
            }
            return __result;
        }

        @Override
        public int getActionId() {
            return R.id.action_navigation_podcasts_to_navigation_podcast_channel;
        }

        public String getMediaId() {
            return (String)this.values.get("mediaId");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else if (object == null || net.raltenix.airsonicplayer.ui.fragment.NavigationDirections.ActionToPodcastChannel.class != object.getClass()) {
                return false;
            } else {
                net.raltenix.airsonicplayer.ui.fragment.NavigationDirections.ActionToPodcastChannel that = (net.raltenix.airsonicplayer.ui.fragment.NavigationDirections.ActionToPodcastChannel)object;

                // Compares key presence first; because && binds tighter than ?:, the mediaId and
                // action id comparisons apply only when both actions have or both lack the key.
                return this.values.containsKey("mediaId") != that.values.containsKey("mediaId") ? false : (this.getMediaId() != null ? this.getMediaId().equals(that.getMediaId()) : that.getMediaId() == null) && this.getActionId() == that.getActionId();
            }
        }

        @Override
        public int hashCode() {
            byte result = 31;
            int result1 = result + (this.getMediaId() != null ? this.getMediaId().hashCode() : 0);
            // 31 plus the mediaId hash, then times 31 plus the action id: a hash of 10 and an
            // action id of 5 give 41 * 31 + 5 = 1276.
            result1 = 31 * result1 + this.getActionId();
            return result1;
        }

        @Override
        public String toString() {
            return "ActionNavigationPodcastsToNavigationPodcastChannel(actionId=" + this.getActionId() + "){mediaId=" + this.getMediaId() + "}";
        }
    }
}
