package com.bumptech.glide;

import android.content.Context;
import androidx.annotation.NonNull;
import com.bumptech.glide.manager.RequestManagerRetriever;
import java.util.Collections;
import java.util.Set;
import net.raltenix.airsonicplayer.ImageRequests;

/** Tests' Glide module: hands out the app's ImageRequests, as the app's generated module will. */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    public GeneratedAppGlideModuleImpl(Context context) {}

    @NonNull @Override
    public Set<Class<?>> getExcludedModuleClasses() { return Collections.emptySet(); }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() { return ImageRequests::new; }

    @Override
    public boolean isManifestParsingEnabled() { return false; }
}
