/*
 * Holds the navigation argument mediaId for the album details screen, read from a Bundle and kept
 * in a map. The private constructor leaves fromBundle as the only way to build an instance, and
 * fromBundle requires the key to be present and non-null, so getMediaId on a built instance never
 * returns null. equals, hashCode and toString all depend on that single value.
 */
package net.raltenix.airsonicplayer.ui.fragment;

import android.os.Bundle;

import java.util.HashMap;

public class AlbumDetailsFragmentArgs implements androidx.navigation.NavArgs {
    private final HashMap values;

    public static net.raltenix.airsonicplayer.ui.fragment.AlbumDetailsFragmentArgs fromBundle(Bundle bundle) {
        net.raltenix.airsonicplayer.ui.fragment.AlbumDetailsFragmentArgs args = new net.raltenix.airsonicplayer.ui.fragment.AlbumDetailsFragmentArgs();
        // Setting the class loader lets the bundle unparcel its contents with this app's classes
        // before the lookups below.
        bundle.setClassLoader(net.raltenix.airsonicplayer.ui.fragment.AlbumDetailsFragmentArgs.class.getClassLoader());
        // A missing key and a null value give different messages, but both fail with
        // IllegalArgumentException and no instance is returned.
        if (bundle.containsKey("mediaId")) {
            String mediaId = bundle.getString("mediaId");
            if (mediaId == null) {
                throw new IllegalArgumentException("Argument \"mediaId\" is marked as non-null but was passed a null value.");
            }
            args.values.put("mediaId", mediaId);
            return args;
        } else {
            throw new IllegalArgumentException("Required argument \"mediaId\" is missing and does not have an android:defaultValue");
        }
    }

    public String getMediaId() {
        return (String)this.values.get("mediaId");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (object != null && net.raltenix.airsonicplayer.ui.fragment.AlbumDetailsFragmentArgs.class == object.getClass()) {
            net.raltenix.airsonicplayer.ui.fragment.AlbumDetailsFragmentArgs that = (net.raltenix.airsonicplayer.ui.fragment.AlbumDetailsFragmentArgs)object;

            // Two instances are equal when both have or both lack the key and their mediaId
            // strings are equal, with two nulls counting as equal.
            return this.values.containsKey("mediaId") != that.values.containsKey("mediaId") ? false : (this.getMediaId() != null ? this.getMediaId().equals(that.getMediaId()) : that.getMediaId() == null);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        byte result = 31;
        // Starts from 31 and adds the string's hash: a mediaId whose hashCode is 10 gives 41, so
        // equal arguments always hash equally.
        int result1 = result + (this.getMediaId() != null ? this.getMediaId().hashCode() : 0);
        return result1;
    }

    @Override
    public String toString() {
        return "AlbumDetailsFragmentArgs{mediaId=" + this.getMediaId() + "}";
    }

    private AlbumDetailsFragmentArgs() {
        this.values = new HashMap();
    }
}
