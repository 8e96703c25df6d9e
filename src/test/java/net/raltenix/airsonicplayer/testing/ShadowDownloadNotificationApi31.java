package net.raltenix.airsonicplayer.testing;

import androidx.core.app.NotificationCompat;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * exoplayer-ui 2.19.1's DownloadNotificationHelper calls NotificationCompat.Builder#setForegroundServiceBehavior
 * on Android 12+, a method of androidx.core 1.7; the build holds core 1.6.0 (aapt2 here links no later one), so
 * that call throws NoSuchMethodError. Tests that start the download service leave it out; the build needs a core
 * with it (see the player report).
 */
@Implements(className = "com.google.android.exoplayer2.ui.DownloadNotificationHelper$Api31", isInAndroidSdk = false)
public class ShadowDownloadNotificationApi31 {
    @Implementation
    public static void setForegroundServiceBehavior(NotificationCompat.Builder builder) {}
}
