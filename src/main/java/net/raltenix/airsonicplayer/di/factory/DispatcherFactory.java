/*
 * Supplies an okhttp3.Interceptor from AppModule.Companion.provideLoggingInterceptor, checked for
 * null. As it needs no inputs, create() always returns one shared instance.
 */
package net.raltenix.airsonicplayer.di.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DispatcherFactory implements Factory<okhttp3.Interceptor> {
  @Override
  public okhttp3.Interceptor get() {
    // No result is cached here; each get() calls the module method again.
    return provideLoggingInterceptor();
  }

  public static DispatcherFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static okhttp3.Interceptor provideLoggingInterceptor() {
    okhttp3.Interceptor dispatcher = AppModule.Companion.provideLoggingInterceptor();
    Preconditions.checkNotNull(dispatcher, "Cannot return null from a non-@Nullable @Provides method");
    return dispatcher;
  }

  private static final class InstanceHolder {
    private static final DispatcherFactory INSTANCE = new DispatcherFactory();
  }
}
