/*
 * Produces a UserManager from the AppComponent and a String-keyed map of ItemFinder providers,
 * both resolved from their own providers on each get(). The static provide method forwards them to
 * AppModule.Companion and throws on a null result.
 */
package net.raltenix.airsonicplayer.di.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.raltenix.airsonicplayer.domain.ItemFinder;
import net.raltenix.airsonicplayer.di.AppComponent;
import net.raltenix.airsonicplayer.service.UserManager;

import java.util.Map;

public final class PlayerServiceFactory implements Factory<UserManager> {
  private final Provider<AppComponent> appComponentProvider;

  /**
   * The map holds providers rather than ItemFinder instances, so handing the map over creates no
   * ItemFinder by itself.
   */
  private final Provider<Map<String, Provider<ItemFinder>>> itemFinderProviders;

  public PlayerServiceFactory(Provider<AppComponent> appComponentProvider,
      Provider<Map<String, Provider<ItemFinder>>> itemFinderProviders) {
    this.appComponentProvider = appComponentProvider;
    this.itemFinderProviders = itemFinderProviders;
  }

  public static PlayerServiceFactory create(Provider<AppComponent> appComponentProvider,
      Provider<Map<String, Provider<ItemFinder>>> itemFinderProviders) {
    return new PlayerServiceFactory(appComponentProvider, itemFinderProviders);
  }

  public static UserManager provideUserManager(AppComponent appComponent,
      Map<String, Provider<ItemFinder>> itemFinders) {
    UserManager userManager = AppModule.Companion.provideUserManager(appComponent, itemFinders);
    Preconditions.checkNotNull(userManager, "Cannot return null from a non-@Nullable @Provides method");
    return userManager;
  }

  @Override
  public UserManager get() {
    // appComponentProvider is resolved before the map, following Java's left-to-right argument
    // evaluation.
    return provideUserManager(appComponentProvider.get(), itemFinderProviders.get());
  }
}
