/*
 * Supplies the app's CoroutineDispatchers to Dagger by delegating to
 * AppModule.Companion.provideCoroutineDispatchers. It takes no inputs, so one shared factory
 * instance serves every caller.
 */
package net.raltenix.airsonicplayer.di.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.raltenix.airsonicplayer.domain.CoroutineDispatchers;

public final class AppStateFactory implements Factory<CoroutineDispatchers> {
  @Override
  public CoroutineDispatchers get() {
    return provideCoroutineDispatchers();
  }

  /**
   * The holder class is initialized on the first call, which creates the single instance lazily
   * and thread-safely.
   */
  public static AppStateFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineDispatchers provideCoroutineDispatchers() {
    CoroutineDispatchers coroutineDispatchers = AppModule.Companion.provideCoroutineDispatchers();
    Preconditions.checkNotNull(coroutineDispatchers, "Cannot return null from a non-@Nullable @Provides method");
    return coroutineDispatchers;
  }

  private static final class InstanceHolder {
    private static final AppStateFactory INSTANCE = new AppStateFactory();
  }
}
