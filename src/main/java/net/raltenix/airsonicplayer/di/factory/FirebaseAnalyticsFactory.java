/*
 * Supplies a FirebaseAnalytics instance created by AppModule.Companion.createFirebaseAnalytics
 * from the resolved Context.
 */
package net.raltenix.airsonicplayer.di.factory;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FirebaseAnalyticsFactory implements Factory<FirebaseAnalytics> {
	private final Provider<Context> context;
	
	public FirebaseAnalyticsFactory(Provider<Context> context) {
		this.context = context;
	}
	
	@Override
    public FirebaseAnalytics get() {
		return provideFirebaseAnalytics(context.get());
	}
	
	public static FirebaseAnalyticsFactory create(Provider<Context> context) {
		return new FirebaseAnalyticsFactory(context);
	}
	
	/**
	 * get keeps no result, so each call reaches the module method again; a null return raises
	 * NullPointerException with the fixed message.
	 */
	public static FirebaseAnalytics provideFirebaseAnalytics(Context context) {
		return Preconditions.checkNotNull(AppModule.Companion.createFirebaseAnalytics(context), "Cannot return null from a non-@Nullable @Provides method");
	}
}
