package net.raltenix.airsonicplayer;

import android.content.Context;

import net.raltenix.airsonicplayer.service.UserManager;

/**
 * What Glide's cover-art loader needs from the running application: its users' graphs.
 */
final class ImageLoaderDependencies {
    private ImageLoaderDependencies() {}

    static UserManager from(Context context) {
        return ((AirsonicApplication) context.getApplicationContext()).userManager;
    }
}
