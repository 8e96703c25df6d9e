package net.raltenix.airsonicplayer.testing;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import androidx.mediarouter.media.MediaRouteDescriptor;
import androidx.mediarouter.media.MediaRouteProvider;
import androidx.mediarouter.media.MediaRouteProviderDescriptor;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.List;

/**
 * The Cast framework's CastContext loads its module from Google Play services, which Robolectric has
 * not, so it fails to start here (the app then runs without casting). This shadow stands for a
 * framework that started and sees one Cast device: the route selector and the device's route come
 * from the options provider the manifest names, and a session starts and ends when the test says so.
 */
@Implements(CastContext.class)
public class ShadowCastFramework {
    private static CastContext context;
    private static CastOptions options;
    private static SessionManager sessions;
    private static final List<SessionManagerListener<CastSession>> listeners = new ArrayList<>();

    @Implementation
    protected static CastContext getSharedInstance(Context app) throws Exception {
        if (context == null) {
            String name = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString(CastContext.OPTIONS_PROVIDER_CLASS_NAME_KEY);
            options = ((OptionsProvider) Class.forName(name).getDeclaredConstructor().newInstance()).getCastOptions(app);
            context = Shadow.newInstanceOf(CastContext.class);
            sessions = Shadow.newInstanceOf(SessionManager.class);
            discoverOneDevice(app);
        }
        return context;
    }

    /** What the framework's route discovery would publish for one Cast device on the network. */
    private static void discoverOneDevice(Context app) {
        IntentFilter cast = new IntentFilter();
        cast.addCategory(CastMediaControlIntent.categoryForCast(options.getReceiverApplicationId()));
        MediaRouteProvider device = new MediaRouteProvider(app) {
        };
        device.setDescriptor(new MediaRouteProviderDescriptor.Builder()
                .addRoute(new MediaRouteDescriptor.Builder("device", "Living Room").addControlFilter(cast).build()).build());
        MediaRouter.getInstance(app).addProvider(device);
    }

    @Implementation
    protected SessionManager getSessionManager() {
        return sessions;
    }

    @Implementation
    protected MediaRouteSelector getMergedSelector() {
        return new MediaRouteSelector.Builder()
                .addControlCategory(CastMediaControlIntent.categoryForCast(options.getReceiverApplicationId())).build();
    }

    /**
     * The user picked the device in the route chooser. The listeners get no CastSession object: that
     * class fails Robolectric's bytecode check, and PlayerManager's cast player does not read it.
     */
    public static void startSession() {
        for (SessionManagerListener<CastSession> listener : new ArrayList<>(listeners)) listener.onSessionStarted(null, "session");
    }

    /** The user disconnected from the device. */
    public static void endSession() {
        for (SessionManagerListener<CastSession> listener : new ArrayList<>(listeners)) listener.onSessionEnded(null, 0);
    }

    @Resetter
    public static void reset() {
        context = null;
        listeners.clear();
    }

    @Implements(SessionManager.class)
    public static class Sessions {
        @Implementation
        @SuppressWarnings("unchecked")
        protected <T extends Session> void addSessionManagerListener(SessionManagerListener<T> listener, Class<T> type) {
            listeners.add((SessionManagerListener<CastSession>) listener);
        }

        @Implementation
        protected <T extends Session> void removeSessionManagerListener(SessionManagerListener<T> listener, Class type) {
            listeners.remove(listener);
        }

        /** No session at start (see startSession). */
        @Implementation
        protected CastSession getCurrentCastSession() {
            return null;
        }
    }
}
