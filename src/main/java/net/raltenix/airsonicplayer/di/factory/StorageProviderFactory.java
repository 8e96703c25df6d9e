/*
 * Supplies a NotificationHelper built from a Context through
 * AppModule.Companion.provideSyncServiceCallbacks, for use by Dagger or by direct calls to the
 * static method.
 */
package net.raltenix.airsonicplayer.di.factory;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.raltenix.airsonicplayer.service.NotificationHelper;

/**
 * Every get() resolves the Context again and delegates to AppModule.Companion.provideSyncServiceCallbacks.
 * Nothing is cached in this class.
 */
public final class StorageProviderFactory implements Factory<NotificationHelper> {
  private final Provider<Context> contextProvider;

  public StorageProviderFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static StorageProviderFactory create(Provider<Context> contextProvider) {
    // Each call wraps the given provider in a new factory.
    return new StorageProviderFactory(contextProvider);
  }

  /**
   * Throws NullPointerException with the message below if the module method returns null, so an
   * injected NotificationHelper is never null.
   */
  public static NotificationHelper provideSyncServiceCallbacks(Context context) {
    NotificationHelper notificationHelper = AppModule.Companion.provideSyncServiceCallbacks(context);
    Preconditions.checkNotNull(notificationHelper, "Cannot return null from a non-@Nullable @Provides method");
    return notificationHelper;
  }

  @Override
  public NotificationHelper get() {
    return provideSyncServiceCallbacks(contextProvider.get());
  }
}
