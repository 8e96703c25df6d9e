/*
 * Builds an AirsonicEditUserViewModel from a LoginService, an AirsonicUserDataStore and a
 * BaseUrlProvider. The instance keeps one Provider per dependency. On get() it resolves all three
 * and passes them to the static provideViewModel, which calls the view model constructor directly.
 * The LoginService here comes from the remote.network package.
 */
package net.raltenix.airsonicplayer.remote.ui;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.raltenix.airsonicplayer.api.BaseUrlProvider;
import net.raltenix.airsonicplayer.remote.network.LoginService;
import net.raltenix.airsonicplayer.remote.user.AirsonicUserDataStore;

public final class AirsonicEditUserViewModelFactory implements Factory<AirsonicEditUserViewModel> {
    /**
     * Supplies the BaseUrlProvider, which is the third argument of the constructor, of create and
     * of provideViewModel.
     */
    private final Provider<BaseUrlProvider> configProvider;

    private final Provider<LoginService> repositoryProvider;

    private final Provider<AirsonicUserDataStore> userRepositoryProvider;

    /**
     * Parameter order differs from field declaration order: create, get and provideViewModel all
     * use login service, user data store, then base URL provider, and swapping them would mismatch
     * the types.
     */
    public AirsonicEditUserViewModelFactory(Provider<LoginService> repositoryProvider, Provider<AirsonicUserDataStore> userRepositoryProvider, Provider<BaseUrlProvider> configProvider) {
        super();
        this.repositoryProvider = repositoryProvider;
        this.userRepositoryProvider = userRepositoryProvider;
        this.configProvider = configProvider;
    }

    public static AirsonicEditUserViewModelFactory create(Provider<LoginService> repositoryProvider, Provider<AirsonicUserDataStore> userRepositoryProvider, Provider<BaseUrlProvider> configProvider) {
        return new AirsonicEditUserViewModelFactory(repositoryProvider, userRepositoryProvider, configProvider);
    }

    public static AirsonicEditUserViewModel provideViewModel(LoginService loginService, AirsonicUserDataStore userDataStore, BaseUrlProvider baseUrlProvider) {
        return new AirsonicEditUserViewModel(loginService, userDataStore, baseUrlProvider);
    }

    @Override
    public AirsonicEditUserViewModel get() {
        return AirsonicEditUserViewModelFactory.provideViewModel(this.repositoryProvider.get(), this.userRepositoryProvider.get(), this.configProvider.get());
    }
}
