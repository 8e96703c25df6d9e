/*
 * Supplies a File by passing the resolved Context to AppModule.Companion.createCacheDir; get calls
 * the module again on each use, and a null File raises NullPointerException with the fixed
 * message.
 */
package net.raltenix.airsonicplayer.di.factory;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.io.File;

import javax.inject.Provider;

public final class CacheDirFactory implements Factory<File> {
	private final Provider<Context> context;
	
	public CacheDirFactory(Provider<Context> context) {
		this.context = context;
	}
	
	@Override
    public File get() {
		return provideCacheDir(context.get());
	}
	
	public static CacheDirFactory create(Provider<Context> context) {
		return new CacheDirFactory(context);
	}
	
	public static File provideCacheDir(Context context) {
		return Preconditions.checkNotNull(AppModule.Companion.createCacheDir(context), "Cannot return null from a non-@Nullable @Provides method");
	}
}
