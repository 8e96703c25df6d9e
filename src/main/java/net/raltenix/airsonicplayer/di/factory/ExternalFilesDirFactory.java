/*
 * Supplies a File from AppModule.Companion.createExternalFilesDir for the resolved Context.
 * Because a null fails Preconditions.checkNotNull with NullPointerException, the module method
 * must return a File whenever this binding is used.
 */
package net.raltenix.airsonicplayer.di.factory;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.io.File;

import javax.inject.Provider;

public final class ExternalFilesDirFactory implements Factory<File> {
	private final Provider<Context> context;
	
	public ExternalFilesDirFactory(Provider<Context> context) {
		this.context = context;
	}
	
	@Override
    public File get() {
		return provideExternalFilesDir(context.get());
	}
	
	public static ExternalFilesDirFactory create(Provider<Context> context) {
		return new ExternalFilesDirFactory(context);
	}
	
	public static File provideExternalFilesDir(Context context) {
		return Preconditions.checkNotNull(AppModule.Companion.createExternalFilesDir(context), "Cannot return null from a non-@Nullable @Provides method");
	}
}
