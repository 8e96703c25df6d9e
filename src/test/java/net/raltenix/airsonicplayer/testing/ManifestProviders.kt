package net.raltenix.airsonicplayer.testing

import android.content.ContentProvider
import android.content.Context
import android.content.pm.PackageManager
import org.robolectric.Robolectric

/** Starts the manifest's content providers (WorkManager's and Firebase's start-up), as Android does before the app runs; Robolectric does not. */
fun startManifestProviders(context: Context) =
    context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PROVIDERS).providers.forEach {
        Robolectric.setupContentProvider(Class.forName(it.name).asSubclass(ContentProvider::class.java), it.authority)
    }
