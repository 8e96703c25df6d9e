/*
 * Supplies AirsonicLoginViewModel instances to a Dagger graph. get() pulls one LoginService, one
 * AirsonicUserDataStore and one BaseUrlProvider from the three providers, then hands them to
 * provideViewModel, which calls the view model constructor. create() is the static counterpart of
 * the constructor.
 */
package net.raltenix.airsonicplayer.remote.ui;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.raltenix.airsonicplayer.api.BaseUrlProvider;
import net.raltenix.airsonicplayer.remote.network.LoginService;
import net.raltenix.airsonicplayer.remote.user.AirsonicUserDataStore;

/**
 * Makes a new AirsonicLoginViewModel per get(); the providers are only read when get() runs, never
 * in the constructor.
 */
public final class AirsonicLoginViewModelFactory implements Factory<AirsonicLoginViewModel> {
    private final Provider<BaseUrlProvider> configProvider;

    private final Provider<LoginService> repositoryProvider;

    private final Provider<AirsonicUserDataStore> userRepositoryProvider;

    /**
     * Only stores the providers. Each provider's scope decides whether successive view models
     * share the same dependency instances.
     */
    public AirsonicLoginViewModelFactory(Provider<LoginService> repositoryProvider, Provider<AirsonicUserDataStore> userRepositoryProvider, Provider<BaseUrlProvider> configProvider) {
        super();
        this.repositoryProvider = repositoryProvider;
        this.userRepositoryProvider = userRepositoryProvider;
        this.configProvider = configProvider;
    }

    /**
     * Same as the constructor, with parameters in the same order.
     */
    public static AirsonicLoginViewModelFactory create(Provider<LoginService> repositoryProvider, Provider<AirsonicUserDataStore> userRepositoryProvider, Provider<BaseUrlProvider> configProvider) {
        return new AirsonicLoginViewModelFactory(repositoryProvider, userRepositoryProvider, configProvider);
    }

    /**
     * Builds a view model straight from ready dependencies, without going through providers.
     */
    public static AirsonicLoginViewModel provideViewModel(LoginService loginService, AirsonicUserDataStore userDataStore, BaseUrlProvider baseUrlProvider) {
        return new AirsonicLoginViewModel(loginService, userDataStore, baseUrlProvider);
    }

    /**
     * Each call asks every provider again, so three get() calls mean three view models and nine
     * provider lookups.
     */
    @Override
    public AirsonicLoginViewModel get() {
        // Keep the order LoginService, AirsonicUserDataStore, BaseUrlProvider to match the
        // AirsonicLoginViewModel constructor.
        return AirsonicLoginViewModelFactory.provideViewModel(this.repositoryProvider.get(), this.userRepositoryProvider.get(), this.configProvider.get());
    }
}
