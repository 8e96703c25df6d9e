/*
 * Builds the application's object graph with Dagger and hands it out on request. The constructor
 * runs initialize once, which wires the component-level providers in dependency order. Callers
 * then pull objects through the AppComponent getters, through inject(AirsonicApplication), or
 * through the small per-instance injectors held in the nested builder and Impl classes. Long-lived
 * objects such as the user manager, HTTP client, caches and download manager sit behind
 * DoubleCheck or SingleCheck wrappers, so later consumers share the instance built on the first
 * get(). Activities and services are routed by class through a DispatchingAndroidInjector,
 * fragments through a class-keyed map of fragment providers, and view models through
 * MapViewModelFactory.
 */
package net.raltenix.airsonicplayer.di;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;

import com.google.android.exoplayer2.database.DatabaseProvider;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.common.collect.ImmutableMap;
import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import java.io.File;
import java.util.Map;

import javax.inject.Provider;

import net.raltenix.airsonicplayer.AirsonicApplication;
import net.raltenix.airsonicplayer.AppInjector;
import net.raltenix.airsonicplayer.billing.BillingClientLifecycle;
import net.raltenix.airsonicplayer.ui.PlaybackSettings;
import net.raltenix.airsonicplayer.ui.async.SuspendAction;
import net.raltenix.airsonicplayer.ui.viewmodel.MapViewModelFactory;
import net.raltenix.airsonicplayer.ui.viewmodel.ViewModelFactoryProvider;
import net.raltenix.airsonicplayer.domain.CoroutineDispatchers;
import net.raltenix.airsonicplayer.domain.ItemFinder;
import net.raltenix.airsonicplayer.api.BaseUrlProvider;
import net.raltenix.airsonicplayer.service.NotificationHelper;
import net.raltenix.airsonicplayer.service.PlaylistRepository;
import net.raltenix.airsonicplayer.service.SongFetcher;
import net.raltenix.airsonicplayer.di.factory.AppStateFactory;
import net.raltenix.airsonicplayer.di.factory.BillingClientLifecycleFactory;
import net.raltenix.airsonicplayer.di.factory.BillingStoreFactory;
import net.raltenix.airsonicplayer.di.factory.CacheDirFactory;
import net.raltenix.airsonicplayer.di.factory.CacheFactory;
import net.raltenix.airsonicplayer.di.factory.CacheDataSourceFactory;
import net.raltenix.airsonicplayer.di.factory.ConnectivityManagerFactory;
import net.raltenix.airsonicplayer.di.factory.ConnectivityMonitorFactory;
import net.raltenix.airsonicplayer.di.factory.DatabaseProviderFactory;
import net.raltenix.airsonicplayer.di.factory.DispatcherFactory;
import net.raltenix.airsonicplayer.di.factory.DownloadCacheFactory;
import net.raltenix.airsonicplayer.di.factory.DownloadManagerFactory;
import net.raltenix.airsonicplayer.di.factory.DownloadServiceSubcomponent;
import net.raltenix.airsonicplayer.di.factory.DownloadTrackerFactory;
import net.raltenix.airsonicplayer.di.factory.EditUserActivitySubcomponent;
import net.raltenix.airsonicplayer.di.factory.ExternalFilesDirFactory;
import net.raltenix.airsonicplayer.di.factory.FirebaseAnalyticsFactory;
import net.raltenix.airsonicplayer.di.factory.HttpDataSourceFactoryProvider;
import net.raltenix.airsonicplayer.di.factory.MainActivitySubcomponent;
import net.raltenix.airsonicplayer.di.factory.MusicServiceSubcomponent;
import net.raltenix.airsonicplayer.di.factory.NetworkStatusFactory;
import net.raltenix.airsonicplayer.di.factory.PlayerFactory;
import net.raltenix.airsonicplayer.di.factory.PlayerServiceFactory;
import net.raltenix.airsonicplayer.di.factory.PreferencesFactory;
import net.raltenix.airsonicplayer.di.factory.PrivacyActivitySubcomponent;
import net.raltenix.airsonicplayer.di.factory.ProvidedSourceFactory;
import net.raltenix.airsonicplayer.di.factory.SettingsActivitySubcomponent;
import net.raltenix.airsonicplayer.di.factory.SettingsFactory;
import net.raltenix.airsonicplayer.di.factory.SettingsProviderFactory;
import net.raltenix.airsonicplayer.di.factory.SplashActivitySubcomponent;
import net.raltenix.airsonicplayer.di.factory.StorageProviderFactory;
import net.raltenix.airsonicplayer.di.factory.SyncServiceSubcomponent;
import net.raltenix.airsonicplayer.di.factory.DefaultDataSourceFactory;
import net.raltenix.airsonicplayer.di.factory.WifiManagerFactory;
import net.raltenix.airsonicplayer.download.AirsonicDownloadService;
import net.raltenix.airsonicplayer.download.DownloadServiceInjector;
import net.raltenix.airsonicplayer.media.MediaBrowserController;
import net.raltenix.airsonicplayer.ui.browse.MainActivityViewModel;
import net.raltenix.airsonicplayer.ui.browse.MediaControlViewModel;
import net.raltenix.airsonicplayer.ui.browse.MediaControlViewModel_Factory;
import net.raltenix.airsonicplayer.ui.browse.MediaViewModel_Factory;
import net.raltenix.airsonicplayer.ui.browse.PremiumViewModel;
import net.raltenix.airsonicplayer.ui.browse.PremiumViewModel_Factory;
import net.raltenix.airsonicplayer.remote.network.LoginService;
import net.raltenix.airsonicplayer.remote.network.NetworkClientFactory;
import net.raltenix.airsonicplayer.remote.di.EditUserActivityInjector;
import net.raltenix.airsonicplayer.remote.di.LoginActivityInjector;
import net.raltenix.airsonicplayer.remote.di.UserProviderFactory;
import net.raltenix.airsonicplayer.remote.ui.AirsonicEditUserActivity;
import net.raltenix.airsonicplayer.remote.ui.AirsonicEditUserViewModel;
import net.raltenix.airsonicplayer.remote.ui.AirsonicEditUserViewModelFactory;
import net.raltenix.airsonicplayer.remote.ui.AirsonicLoginActivity;
import net.raltenix.airsonicplayer.remote.ui.AirsonicLoginViewModel;
import net.raltenix.airsonicplayer.remote.ui.AirsonicLoginViewModelFactory;
import net.raltenix.airsonicplayer.remote.ui.EditUserActivityBinder;
import net.raltenix.airsonicplayer.remote.ui.LoginActivityBinder;
import net.raltenix.airsonicplayer.remote.user.AirsonicUserDataStore;
import net.raltenix.airsonicplayer.service.MusicService;
import net.raltenix.airsonicplayer.service.MusicServiceInjector;
import net.raltenix.airsonicplayer.service.UserManager;
import net.raltenix.airsonicplayer.sync.SyncService;
import net.raltenix.airsonicplayer.sync.SyncServiceInjector;
import net.raltenix.airsonicplayer.ui.activity.EditUserActivity;
import net.raltenix.airsonicplayer.ui.activity.EditUserActivityMembersInjector;
import net.raltenix.airsonicplayer.ui.activity.MainActivity;
import net.raltenix.airsonicplayer.ui.activity.MainActivityInjector;
import net.raltenix.airsonicplayer.ui.activity.PrivacyActivity;
import net.raltenix.airsonicplayer.ui.activity.SettingsActivity;
import net.raltenix.airsonicplayer.ui.activity.SettingsActivityInjector;
import net.raltenix.airsonicplayer.ui.activity.SplashActivity;
import net.raltenix.airsonicplayer.ui.activity.SplashActivityInjector;
import net.raltenix.airsonicplayer.ui.fragment.AlbumDetailsFragment;
import net.raltenix.airsonicplayer.ui.fragment.AlbumDetailsFragmentFactory;
import net.raltenix.airsonicplayer.ui.fragment.AlbumsFragment;
import net.raltenix.airsonicplayer.ui.fragment.AlbumsFragmentFactory;
import net.raltenix.airsonicplayer.ui.fragment.ArtistDetailsFragment;
import net.raltenix.airsonicplayer.ui.fragment.ArtistDetailsFragmentFactory;
import net.raltenix.airsonicplayer.ui.fragment.ArtistSongsFragment;
import net.raltenix.airsonicplayer.ui.fragment.ArtistSongsFragmentFactory;
import net.raltenix.airsonicplayer.ui.fragment.ArtistsFragment;
import net.raltenix.airsonicplayer.ui.fragment.CastFragmentFactory;
import net.raltenix.airsonicplayer.ui.fragment.InjectingNavHostFragment;
import net.raltenix.airsonicplayer.ui.fragment.InjectingNavHostFragmentFactory;
import net.raltenix.airsonicplayer.ui.fragment.MapBackedFragmentFactory;
import net.raltenix.airsonicplayer.ui.fragment.MapBackedFragmentFactoryFactory;
import net.raltenix.airsonicplayer.ui.fragment.MusicLibraryFragment;
import net.raltenix.airsonicplayer.ui.fragment.MusicLibraryFragmentFactory;
import net.raltenix.airsonicplayer.ui.fragment.PlaybackControlsFragment;
import net.raltenix.airsonicplayer.ui.fragment.PlaybackControlsFragmentFactory;
import net.raltenix.airsonicplayer.ui.fragment.PlaylistDetailsFragment;
import net.raltenix.airsonicplayer.ui.fragment.PlaylistDetailsFragmentFactory;
import net.raltenix.airsonicplayer.ui.fragment.PlaylistsFragment;
import net.raltenix.airsonicplayer.ui.fragment.MainFragmentFactory;
import net.raltenix.airsonicplayer.ui.fragment.PodcastChannelDetailsFragment;
import net.raltenix.airsonicplayer.ui.fragment.PodcastChannelDetailsFragmentFactory;
import net.raltenix.airsonicplayer.ui.fragment.PodcastChannelsFragment;
import net.raltenix.airsonicplayer.ui.fragment.SearchFragmentFactory;
import net.raltenix.airsonicplayer.ui.fragment.PodcastEpisodesFragment;
import net.raltenix.airsonicplayer.ui.fragment.AlbumDetailsViewModelFactory;
import net.raltenix.airsonicplayer.ui.fragment.PodcastsFragment;
import net.raltenix.airsonicplayer.ui.fragment.PodcastsFragmentFactory;
import net.raltenix.airsonicplayer.ui.fragment.SongsFragment;
import net.raltenix.airsonicplayer.ui.fragment.SharedViewModelFactory;
import net.raltenix.airsonicplayer.utils.ConnectivityMonitor;

/**
 * Instances come only from builder() and AppComponentFactory.create, because the constructor is
 * private. Every nested Impl class is an inner class, so it reads this component's provider fields
 * directly rather than copying them.
 */
public final class AirsonicAppComponent implements AppComponent {
  /**
   * Returned unchanged by getContext. Providers reach the application through applicationProvider
   * instead of through this field.
   */
  private final AirsonicApplication application;

  /**
   * Each of the ten builder and factory providers declared from here down to
   * loginActivityInjectorFactoryProvider and editUserActivityInjectorFactoryProvider returns a
   * fresh builder on every get(). They are the values of the class-keyed map that
   * getAndroidInjectorOfObject dispatches on.
   */
  private Provider<SplashActivitySubcomponent.Builder> splashActivitySubcomponentBuilderProvider;

  private Provider<MainActivitySubcomponent.Builder> mainActivitySubcomponentBuilderProvider;

  private Provider<EditUserActivitySubcomponent.Builder> editUserActivitySubcomponentBuilderProvider;

  private Provider<MusicServiceSubcomponent.Builder> musicServiceSubcomponentBuilderProvider;

  private Provider<SettingsActivitySubcomponent.Builder> settingsActivitySubcomponentBuilderProvider;

  private Provider<PrivacyActivitySubcomponent.Builder> privacyActivitySubcomponentBuilderProvider;

  private Provider<DownloadServiceSubcomponent.Builder> downloadServiceSubcomponentBuilderProvider;

  private Provider<SyncServiceSubcomponent.Builder> syncServiceSubcomponentBuilderProvider;

  private Provider<LoginActivityInjector.Factory> loginActivityInjectorFactoryProvider;

  private Provider<EditUserActivityInjector.Factory> editUserActivityInjectorFactoryProvider;

  /**
   * Wraps this component itself, so that userManagerProvider can receive the whole component as a
   * dependency.
   */
  private Provider<AppComponent> appComponentProvider;

  private Provider applicationProvider;

  private Provider<CoroutineDispatchers> coroutineDispatchersProvider;

  private Provider<AirsonicUserDataStore> userDataStoreProvider;

  /**
   * Keyed by source name, and it holds the one entry "airsonic". The entry's value is the user
   * data store provider itself, not an instance of the store.
   */
  private Provider<Map<String, Provider<ItemFinder>>> itemFinderMapProvider;

  /**
   * Cached with DoubleCheck. The application, the music, sync and edit-user injectors, and
   * dataSourceFactoryProvider all get the same user manager.
   */
  private Provider<UserManager> userManagerProvider;

  /**
   * Cached without locking and read by nearly every injector here, including the application, the
   * splash, main and edit-user activities, and both services.
   */
  private Provider<PlaybackSettings> settingsRepositoryProvider;

  private Provider<okhttp3.Interceptor> interceptorProvider;

  private Provider<okhttp3.OkHttpClient> okHttpClientProvider;

  private Provider<File> downloadDirProvider;

  private Provider<DatabaseProvider> databaseProviderProvider;

  private Provider<Cache> downloadCacheProvider;

  private Provider<HttpDataSource.Factory> httpDataSourceFactoryProvider;

  private Provider<DataSource.Factory> dataSourceFactoryProvider;

  private Provider<DownloadManager> downloadManagerProvider;

  private Provider<PlaylistRepository> downloadTrackerProvider;

  private Provider<BillingClientLifecycle> billingClientLifecycleProvider;

  /**
   * Paired with noOpPinnedDownloadUpdaterProvider below. downloadHelperProvider receives both
   * SongFetcher providers and the billing lifecycle.
   */
  private Provider<SongFetcher> pinnedDownloadUpdaterProvider;

  private Provider<SongFetcher> noOpPinnedDownloadUpdaterProvider;

  private Provider<SuspendAction<SongFetcher>> downloadHelperProvider;

  private Provider<ConnectivityManager> connectivityManagerProvider;

  private Provider<WifiManager> wifiManagerProvider;

  /**
   * Built from the connectivity and wifi managers. It is returned by getWifiSsidProvider and
   * passed to both the login and the edit-user view models.
   */
  private Provider<BaseUrlProvider> networkStateProvider;

  private Provider<MediaBrowserController> mediaBrowserControllerProvider;

  /**
   * This field and mapBackedFragmentFactoryProvider start as DelegateFactory placeholders. The
   * fragment providers can capture them before their real delegates exist.
   */
  private Provider<InjectingNavHostFragment> injectingNavHostFragmentProvider;

  private Provider mapBackedFragmentFactoryProvider;

  private Provider<MusicLibraryFragment> musicLibraryFragmentProvider;

  private Provider<PodcastsFragment> podcastsFragmentProvider;

  private Provider<ConnectivityMonitor> connectivityMonitorProvider;

  private Provider<MainActivityViewModel> mainActivityViewModelProvider;

  private Provider<PremiumViewModel> premiumViewModelProvider;

  private Provider<MediaControlViewModel> mediaControlViewModelProvider;

  private Provider<LoginService> loginServiceProvider;

  private Provider<AirsonicLoginViewModel> airsonicLoginViewModelProvider;

  private Provider<AirsonicEditUserViewModel> airsonicEditUserViewModelProvider;

  /**
   * Holds the same five view-model keys as getMapOfClassOfAndProviderOfViewModelOf. If a view
   * model is added to one map and not the other, the fragments and the activities resolve
   * different sets.
   */
  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider;

  private Provider mapViewModelFactoryProvider;

  private Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  private Provider<ArtistsFragment> artistsFragmentProvider;

  private Provider<AlbumsFragment> albumsFragmentProvider;

  private Provider<SongsFragment> songsFragmentProvider;

  private Provider<PodcastChannelDetailsFragment> podcastChannelDetailsFragmentProvider;

  private Provider<PodcastChannelsFragment> podcastChannelsFragmentProvider;

  private Provider<PodcastEpisodesFragment> podcastEpisodesFragmentProvider;

  private Provider<PlaybackControlsFragment> playbackControlsFragmentProvider;

  private Provider<ArtistDetailsFragment> artistDetailsFragmentProvider;

  private Provider<PlaylistDetailsFragment> playlistDetailsFragmentProvider;

  private Provider<ArtistSongsFragment> artistSongsFragmentProvider;

  private Provider<AlbumDetailsFragment> albumDetailsFragmentProvider;

  private Provider<PlaylistsFragment> playlistsFragmentProvider;

  /**
   * Keys must match getMapOfClassOfAndProviderOfFragment, which MainActivity's fragment factory
   * uses. The map-backed fragment factory delegate reads this provider instead.
   */
  private Provider<Map<Class<? extends Fragment>, Provider<Fragment>>> mapOfClassOfAndProviderOfFragmentProvider;

  /**
   * cacheDirProvider and cacheProvider are only read by the MusicService injector. That is why
   * they can be assigned after the delegate wiring.
   */
  private Provider<File> cacheDirProvider;

  private Provider<Cache> cacheProvider;

  /**
   * initialize must complete here, before the object is returned. Any provider left unassigned
   * would stay null for the lifetime of the component.
   */
  private AirsonicAppComponent(AirsonicApplication application) {
    this.application = application;
    initialize(application);

  }

  /**
   * Builds a new ImmutableMap on each call from the component-level view-model providers.
   * ImmutableMap.of throws IllegalArgumentException if two keys are equal, so a repeated class
   * fails at lookup time rather than being overwritten.
   */
  private Map<Class<? extends ViewModel>, Provider<ViewModel>> getMapOfClassOfAndProviderOfViewModelOf() {
    return ImmutableMap.<Class<? extends ViewModel>, Provider<ViewModel>>of(MainActivityViewModel.class, (Provider) mainActivityViewModelProvider, PremiumViewModel.class, (Provider) premiumViewModelProvider, MediaControlViewModel.class, (Provider) mediaControlViewModelProvider, AirsonicLoginViewModel.class, (Provider) airsonicLoginViewModelProvider, AirsonicEditUserViewModel.class, (Provider) airsonicEditUserViewModelProvider);
  }

  /**
   * Builds a new map on each call. The expected size of 10 matches the ten entries put here, and
   * build() rejects duplicate keys. Each value is a provider, so a builder is only created when a
   * class is actually being injected.
   */
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
    return ImmutableMap.<Class<?>, Provider<AndroidInjector.Factory<?>>>builderWithExpectedSize(10).put(SplashActivity.class, (Provider) splashActivitySubcomponentBuilderProvider).put(MainActivity.class, (Provider) mainActivitySubcomponentBuilderProvider).put(EditUserActivity.class, (Provider) editUserActivitySubcomponentBuilderProvider).put(MusicService.class, (Provider) musicServiceSubcomponentBuilderProvider).put(SettingsActivity.class, (Provider) settingsActivitySubcomponentBuilderProvider).put(PrivacyActivity.class, (Provider) privacyActivitySubcomponentBuilderProvider).put(AirsonicDownloadService.class, (Provider) downloadServiceSubcomponentBuilderProvider).put(SyncService.class, (Provider) syncServiceSubcomponentBuilderProvider).put(AirsonicLoginActivity.class, (Provider) loginActivityInjectorFactoryProvider).put(AirsonicEditUserActivity.class, (Provider) editUserActivityInjectorFactoryProvider).build();
  }

  /**
   * Builds a new fifteen-entry map on each call for MainActivity's fragment factory. The values
   * stay providers, so a fragment is only constructed when the factory asks for that class.
   */
  private Map<Class<? extends Fragment>, Provider<Fragment>> getMapOfClassOfAndProviderOfFragment() {
    return ImmutableMap.<Class<? extends Fragment>, Provider<Fragment>>builderWithExpectedSize(15).put(InjectingNavHostFragment.class, (Provider) injectingNavHostFragmentProvider).put(MusicLibraryFragment.class, (Provider) musicLibraryFragmentProvider).put(PodcastsFragment.class, (Provider) podcastsFragmentProvider).put(ArtistsFragment.class, (Provider) artistsFragmentProvider).put(AlbumsFragment.class, (Provider) albumsFragmentProvider).put(SongsFragment.class, (Provider) songsFragmentProvider).put(PodcastChannelDetailsFragment.class, (Provider) podcastChannelDetailsFragmentProvider).put(PodcastChannelsFragment.class, (Provider) podcastChannelsFragmentProvider).put(PodcastEpisodesFragment.class, (Provider) podcastEpisodesFragmentProvider).put(PlaybackControlsFragment.class, (Provider) playbackControlsFragmentProvider).put(ArtistDetailsFragment.class, (Provider) artistDetailsFragmentProvider).put(PlaylistDetailsFragment.class, (Provider) playlistDetailsFragmentProvider).put(ArtistSongsFragment.class, (Provider) artistSongsFragmentProvider).put(AlbumDetailsFragment.class, (Provider) albumDetailsFragmentProvider).put(PlaylistsFragment.class, (Provider) playlistsFragmentProvider).build();
  }

  /**
   * Used by the login and edit-user injectors, which call it from their inner classes.
   * MainActivitySubcomponentImpl defines its own version, which shadows this one inside that
   * class.
   */
  private MapViewModelFactory getMapViewModelFactory() {
    return new MapViewModelFactory(getMapOfClassOfAndProviderOfViewModelOf());
  }

  /**
   * Order matters: each create call receives the current value of the provider fields it is
   * passed. A field assigned further down would be handed over as null, so new providers must go
   * after everything they depend on.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final AirsonicApplication application) {
    // The anonymous providers capture no other providers, so they can be built first. Each get()
    // returns a new builder bound to this outer component.
    this.splashActivitySubcomponentBuilderProvider = new Provider<SplashActivitySubcomponent.Builder>() {
      @Override
      public SplashActivitySubcomponent.Builder get() {
        return new SplashActivitySubcomponentBuilder();
      }
    };
    this.mainActivitySubcomponentBuilderProvider = new Provider<MainActivitySubcomponent.Builder>() {
      @Override
      public MainActivitySubcomponent.Builder get() {
        return new MainActivitySubcomponentBuilder();
      }
    };
    this.editUserActivitySubcomponentBuilderProvider = new Provider<EditUserActivitySubcomponent.Builder>() {
      @Override
      public EditUserActivitySubcomponent.Builder get() {
        return new EditUserActivitySubcomponentBuilder();
      }
    };
    this.musicServiceSubcomponentBuilderProvider = new Provider<MusicServiceSubcomponent.Builder>() {
      @Override
      public MusicServiceSubcomponent.Builder get() {
        return new MusicServiceSubcomponentBuilder();
      }
    };
    this.settingsActivitySubcomponentBuilderProvider = new Provider<SettingsActivitySubcomponent.Builder>() {
      @Override
      public SettingsActivitySubcomponent.Builder get() {
        return new SettingsActivitySubcomponentBuilder();
      }
    };
    this.privacyActivitySubcomponentBuilderProvider = new Provider<PrivacyActivitySubcomponent.Builder>() {
      @Override
      public PrivacyActivitySubcomponent.Builder get() {
        return new PrivacyActivitySubcomponentBuilder();
      }
    };
    this.downloadServiceSubcomponentBuilderProvider = new Provider<DownloadServiceSubcomponent.Builder>() {
      @Override
      public DownloadServiceSubcomponent.Builder get() {
        return new DownloadServiceSubcomponentBuilder();
      }
    };
    this.syncServiceSubcomponentBuilderProvider = new Provider<SyncServiceSubcomponent.Builder>() {
      @Override
      public SyncServiceSubcomponent.Builder get() {
        return new SyncServiceSubcomponentBuilder();
      }
    };
    this.loginActivityInjectorFactoryProvider = new Provider<LoginActivityInjector.Factory>() {
      @Override
      public LoginActivityInjector.Factory get() {
        return new LoginActivityInjectorFactory();
      }
    };
    this.editUserActivityInjectorFactoryProvider = new Provider<EditUserActivityInjector.Factory>() {
      @Override
      public EditUserActivityInjector.Factory get() {
        return new EditUserActivityInjectorFactory();
      }
    };
    // InstanceFactory returns the same object on every get(). applicationProvider therefore always
    // yields the application passed to the constructor.
    this.appComponentProvider = InstanceFactory.create(this);
    this.applicationProvider = InstanceFactory.create(application);
    // DoubleCheck gives one set of dispatchers for the component, shared by the user data store
    // and downloadTrackerProvider.
    this.coroutineDispatchersProvider = DoubleCheck.provider(AppStateFactory.create());
    // Not wrapped in a cache here. The item-finder map and the login and edit-user view models
    // each go through this provider, so any reuse of the store depends on the factory.
    this.userDataStoreProvider = UserProviderFactory.create(applicationProvider, coroutineDispatchersProvider);
    // builder(1) sizes the map for its single entry. The map holds the provider, so the store is
    // only created when a consumer calls get() on that entry.
    this.itemFinderMapProvider = MapProviderFactory.<String, ItemFinder>builder(1).put("airsonic", (Provider) userDataStoreProvider).build();
    // Depends on appComponentProvider, so the user manager is able to pull further objects from
    // this component after it is built.
    this.userManagerProvider = DoubleCheck.provider(PlayerServiceFactory.create(appComponentProvider, itemFinderMapProvider));
    this.settingsRepositoryProvider = SingleCheck.provider(PlayerFactory.create(applicationProvider));
    // The interceptor is cached without locking. The HTTP client, which is cached with
    // DoubleCheck, is what the other consumers share.
    this.interceptorProvider = SingleCheck.provider(DispatcherFactory.create());
    this.okHttpClientProvider = DoubleCheck.provider(ProvidedSourceFactory.create(interceptorProvider));
    // Cached without locking, and read by both downloadCacheProvider and downloadTrackerProvider.
    this.downloadDirProvider = SingleCheck.provider(ExternalFilesDirFactory.create(applicationProvider));
    // DoubleCheck yields one database provider. Three consumers read it: the download cache, the
    // download manager and the playback cache built in cacheProvider.
    this.databaseProviderProvider = DoubleCheck.provider(DatabaseProviderFactory.create(applicationProvider));
    // Combines the download directory and the shared database provider. The result is cached with
    // DoubleCheck, so downloadManagerProvider and the MusicService data source see the same cache.
    this.downloadCacheProvider = DoubleCheck.provider(DownloadCacheFactory.create(downloadDirProvider, databaseProviderProvider));
    // Wraps the shared OkHttp client. Requests from this HTTP data source factory therefore go
    // through the client, and through its interceptor.
    this.httpDataSourceFactoryProvider = SingleCheck.provider(HttpDataSourceFactoryProvider.create(okHttpClientProvider));
    // Adds the user manager on top of the HTTP factory. Both the download manager and each
    // MusicService cache data source build on this factory.
    this.dataSourceFactoryProvider = SingleCheck.provider(DefaultDataSourceFactory.create(httpDataSourceFactoryProvider, userManagerProvider));
    // DoubleCheck keeps a single DownloadManager. The download service and downloadTrackerProvider
    // both receive this one.
    this.downloadManagerProvider = DoubleCheck.provider(DownloadManagerFactory.create(applicationProvider, downloadCacheProvider, dataSourceFactoryProvider, databaseProviderProvider, settingsRepositoryProvider));
    // Takes five providers, among them the shared download manager, download directory, user
    // manager and dispatchers. It is returned by getDownloadTracker and injected into
    // MusicService.
    this.downloadTrackerProvider = DoubleCheck.provider(DownloadTrackerFactory.create(applicationProvider, downloadManagerProvider, downloadDirProvider, userManagerProvider, coroutineDispatchersProvider));
    // The billing lifecycle is cached without locking. Premium view models, the music library and
    // podcast fragments, MainActivity and SettingsActivity all receive it.
    this.billingClientLifecycleProvider = SingleCheck.provider(BillingClientLifecycleFactory.create(applicationProvider));
    this.pinnedDownloadUpdaterProvider = SingleCheck.provider(SettingsProviderFactory.create(downloadTrackerProvider, settingsRepositoryProvider));
    this.noOpPinnedDownloadUpdaterProvider = SingleCheck.provider(SettingsFactory.create());
    // Built from three cached providers and cached itself, so getSuspendAction returns the same
    // object after the first call, unless two threads race on that first call.
    this.downloadHelperProvider = SingleCheck.provider(BillingStoreFactory.create(billingClientLifecycleProvider, pinnedDownloadUpdaterProvider, noOpPinnedDownloadUpdaterProvider));
    // connectivityManagerProvider and wifiManagerProvider are each obtained from the application
    // and cached. The network status provider, the connectivity monitor and the login and
    // edit-user activities read them.
    this.connectivityManagerProvider = SingleCheck.provider(ConnectivityManagerFactory.create(applicationProvider));
    this.wifiManagerProvider = SingleCheck.provider(WifiManagerFactory.create(applicationProvider));
    this.networkStateProvider = SingleCheck.provider(NetworkStatusFactory.create(connectivityManagerProvider, wifiManagerProvider));
    // Not wrapped in a cache here. Whether the view models and fragments share one controller is
    // left to the factory.
    this.mediaBrowserControllerProvider = PreferencesFactory.create(applicationProvider);
    // DelegateFactory.get throws IllegalStateException until setDelegate runs, so nothing may call
    // get() on these two before the end of initialize.
    this.injectingNavHostFragmentProvider = new DelegateFactory<>();
    this.mapBackedFragmentFactoryProvider = new DelegateFactory<>();
    // Captures the placeholder rather than a real fragment factory. Only the placeholder can exist
    // yet, because the fragment map it resolves to includes this very provider.
    this.musicLibraryFragmentProvider = MusicLibraryFragmentFactory.create(mapBackedFragmentFactoryProvider, billingClientLifecycleProvider);
    this.podcastsFragmentProvider = PodcastsFragmentFactory.create(mapBackedFragmentFactoryProvider, billingClientLifecycleProvider);
    this.connectivityMonitorProvider = ConnectivityMonitorFactory.create(connectivityManagerProvider);
    // mainActivityViewModelProvider uses the settings, the media browser controller and the user
    // manager. It is keyed as MainActivityViewModel in both view-model maps.
    this.mainActivityViewModelProvider = MediaViewModel_Factory.create(settingsRepositoryProvider, mediaBrowserControllerProvider, userManagerProvider);
    this.premiumViewModelProvider = PremiumViewModel_Factory.create(billingClientLifecycleProvider);
    this.mediaControlViewModelProvider = MediaControlViewModel_Factory.create(mediaBrowserControllerProvider);
    // Not cached here. The login and edit-user view models each obtain a login service through
    // this one provider, which is backed by the shared HTTP client.
    this.loginServiceProvider = NetworkClientFactory.create(okHttpClientProvider);
    this.airsonicLoginViewModelProvider = AirsonicLoginViewModelFactory.create(loginServiceProvider, userDataStoreProvider, networkStateProvider);
    this.airsonicEditUserViewModelProvider = AirsonicEditUserViewModelFactory.create(loginServiceProvider, userDataStoreProvider, networkStateProvider);
    // builder(5) matches the five entries. Like the other map providers, it stores providers, so
    // no view model is created until the factory looks one up.
    this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(5).put(MainActivityViewModel.class, (Provider) mainActivityViewModelProvider).put(PremiumViewModel.class, (Provider) premiumViewModelProvider).put(MediaControlViewModel.class, (Provider) mediaControlViewModelProvider).put(AirsonicLoginViewModel.class, (Provider) airsonicLoginViewModelProvider).put(AirsonicEditUserViewModel.class, (Provider) airsonicEditUserViewModelProvider).build();
    // This raw-typed provider is what the fragment providers receive. Fragments therefore resolve
    // view models through the component-level map, not through MainActivity's copy.
    this.mapViewModelFactoryProvider = ViewModelFactoryProvider.create(mapOfClassOfAndProviderOfViewModelProvider);
    this.firebaseAnalyticsProvider = SingleCheck.provider(FirebaseAnalyticsFactory.create(applicationProvider));
    // Eleven fragment providers in the lines below take the same five dependencies: controller,
    // connectivity monitor, view-model factory, settings and analytics. The factory names pair
    // with fragment fields as written.
    this.artistsFragmentProvider = AlbumsFragmentFactory.create(mediaBrowserControllerProvider, connectivityMonitorProvider, mapViewModelFactoryProvider, settingsRepositoryProvider, firebaseAnalyticsProvider);
    this.albumsFragmentProvider = CastFragmentFactory.create(mediaBrowserControllerProvider, connectivityMonitorProvider, mapViewModelFactoryProvider, settingsRepositoryProvider, firebaseAnalyticsProvider);
    this.songsFragmentProvider = SharedViewModelFactory.create(mediaBrowserControllerProvider, connectivityMonitorProvider, mapViewModelFactoryProvider, settingsRepositoryProvider, firebaseAnalyticsProvider);
    this.podcastChannelDetailsFragmentProvider = PodcastChannelDetailsFragmentFactory.create(mediaBrowserControllerProvider, connectivityMonitorProvider, mapViewModelFactoryProvider, settingsRepositoryProvider, firebaseAnalyticsProvider);
    this.podcastChannelsFragmentProvider = SearchFragmentFactory.create(mediaBrowserControllerProvider, connectivityMonitorProvider, mapViewModelFactoryProvider, settingsRepositoryProvider, firebaseAnalyticsProvider);
    this.podcastEpisodesFragmentProvider = AlbumDetailsViewModelFactory.create(mediaBrowserControllerProvider, connectivityMonitorProvider, mapViewModelFactoryProvider, settingsRepositoryProvider, firebaseAnalyticsProvider);
    // The playback controls fragment needs only the view-model factory, unlike the other
    // fragments.
    this.playbackControlsFragmentProvider = PlaybackControlsFragmentFactory.create(mapViewModelFactoryProvider);
    this.artistDetailsFragmentProvider = ArtistDetailsFragmentFactory.create(mediaBrowserControllerProvider, connectivityMonitorProvider, mapViewModelFactoryProvider, settingsRepositoryProvider, firebaseAnalyticsProvider);
    this.playlistDetailsFragmentProvider = PlaylistDetailsFragmentFactory.create(mediaBrowserControllerProvider, connectivityMonitorProvider, mapViewModelFactoryProvider, settingsRepositoryProvider, firebaseAnalyticsProvider);
    this.artistSongsFragmentProvider = ArtistSongsFragmentFactory.create(mediaBrowserControllerProvider, connectivityMonitorProvider, mapViewModelFactoryProvider, settingsRepositoryProvider, firebaseAnalyticsProvider);
    this.albumDetailsFragmentProvider = AlbumDetailsFragmentFactory.create(mediaBrowserControllerProvider, connectivityMonitorProvider, mapViewModelFactoryProvider, settingsRepositoryProvider, firebaseAnalyticsProvider);
    this.playlistsFragmentProvider = MainFragmentFactory.create(mediaBrowserControllerProvider, connectivityMonitorProvider, mapViewModelFactoryProvider, settingsRepositoryProvider, firebaseAnalyticsProvider);
    // builder(15) matches the fifteen entries. This is the map the
    // mapBackedFragmentFactoryProvider delegate resolves against, and it contains providers that
    // themselves depend on that delegate.
    this.mapOfClassOfAndProviderOfFragmentProvider = MapProviderFactory.<Class<? extends Fragment>, Fragment>builder(15).put(InjectingNavHostFragment.class, (Provider) injectingNavHostFragmentProvider).put(MusicLibraryFragment.class, (Provider) musicLibraryFragmentProvider).put(PodcastsFragment.class, (Provider) podcastsFragmentProvider).put(ArtistsFragment.class, (Provider) artistsFragmentProvider).put(AlbumsFragment.class, (Provider) albumsFragmentProvider).put(SongsFragment.class, (Provider) songsFragmentProvider).put(PodcastChannelDetailsFragment.class, (Provider) podcastChannelDetailsFragmentProvider).put(PodcastChannelsFragment.class, (Provider) podcastChannelsFragmentProvider).put(PodcastEpisodesFragment.class, (Provider) podcastEpisodesFragmentProvider).put(PlaybackControlsFragment.class, (Provider) playbackControlsFragmentProvider).put(ArtistDetailsFragment.class, (Provider) artistDetailsFragmentProvider).put(PlaylistDetailsFragment.class, (Provider) playlistDetailsFragmentProvider).put(ArtistSongsFragment.class, (Provider) artistSongsFragmentProvider).put(AlbumDetailsFragment.class, (Provider) albumDetailsFragmentProvider).put(PlaylistsFragment.class, (Provider) playlistsFragmentProvider).build();
    // Closes the cycle between the fragment providers and the fragment factory they depend on.
    DelegateFactory.setDelegate(mapBackedFragmentFactoryProvider, MapBackedFragmentFactoryFactory.create(mapOfClassOfAndProviderOfFragmentProvider));
    // Set after the map-backed factory delegate, because this delegate is built on
    // mapBackedFragmentFactoryProvider. Calling setDelegate a second time on the same
    // DelegateFactory throws.
    DelegateFactory.setDelegate(injectingNavHostFragmentProvider, InjectingNavHostFragmentFactory.create(mapBackedFragmentFactoryProvider));
    // cacheDirProvider and cacheProvider build the playback cache. Its directory is cached without
    // locking, while the cache itself is cached with DoubleCheck and shares
    // databaseProviderProvider with the download cache.
    this.cacheDirProvider = SingleCheck.provider(CacheDirFactory.create(applicationProvider));
    this.cacheProvider = DoubleCheck.provider(CacheFactory.create(cacheDirProvider, databaseProviderProvider));
  }

  /**
   * Builds a new dispatching injector on each call. It has the ten class-keyed factories and an
   * empty string-keyed map, so lookup happens by class only.
   */
  private DispatchingAndroidInjector<Object> getAndroidInjectorOfObject() {
    return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.<String, Provider<AndroidInjector.Factory<?>>>of());
  }

  /**
   * Creates a new fragment factory on each call, backed by a freshly built fragment-provider map.
   * MainActivity receives one of these during injection.
   */
  private MapBackedFragmentFactory getMapBackedFragmentFactory() {
    return new MapBackedFragmentFactory(getMapOfClassOfAndProviderOfFragment());
  }

  /**
   * Order: the Android injector first, then the user manager, then the playback settings. The
   * first get() on either cached provider builds the shared instance that later consumers also
   * receive.
   */
  private AirsonicApplication injectAirsonicApplication(AirsonicApplication instance) {
    DaggerApplication_MembersInjector.injectAndroidInjector(instance, getAndroidInjectorOfObject());
    AppInjector.injectUserManager(instance, userManagerProvider.get());
    AppInjector.injectPlaybackSettings(instance, settingsRepositoryProvider.get());
    return instance;
  }

  /**
   * The only public entry point. It returns the factory, and create on that factory builds the
   * component.
   */
  public static AppComponent.Factory builder() {
    return new AppComponentFactory();
  }

  /**
   * Delegates to injectAirsonicApplication and ignores its return value. The fields of the passed
   * application are set in place.
   */
  @Override
  public void inject(AirsonicApplication app) {
    injectAirsonicApplication(app);
  }

  @Override
  public Context getContext() {
    return application;
  }

  /**
   * The network status object is cached without locking. After the first call, this getter returns
   * the same object as the one given to the login and edit-user view models.
   */
  @Override
  public BaseUrlProvider getWifiSsidProvider() {
    return networkStateProvider.get();
  }

  /**
   * Returns the cached value built in downloadHelperProvider.
   */
  @Override
  public SuspendAction<SongFetcher> getSuspendAction() {
    return downloadHelperProvider.get();
  }

  /**
   * Returns the same cached settings instance that the injectors receive.
   */
  @Override
  public PlaybackSettings getPlaybackSettings() {
    return settingsRepositoryProvider.get();
  }

  /**
   * DoubleCheck means every caller gets the single client, including the HTTP data source factory
   * and the login service.
   */
  @Override
  public okhttp3.OkHttpClient getHttpClient() {
    return okHttpClientProvider.get();
  }

  /**
   * Returns the same tracker that is injected into MusicService.
   */
  @Override
  public PlaylistRepository getDownloadTracker() {
    return downloadTrackerProvider.get();
  }

  private static final class AppComponentFactory implements AppComponent.Factory {
    @Override
    public AppComponent create(AirsonicApplication application) {
      // A null application throws NullPointerException here, before any provider is wired.
      Preconditions.checkNotNull(application);
      return new AirsonicAppComponent(application);
    }
  }

  /**
   * Each create call rejects a null activity and returns a new injector object. The same pattern
   * repeats in the builders and factories below.
   */
  private final class SplashActivitySubcomponentBuilder implements SplashActivitySubcomponent.Builder {
    @Override
    public SplashActivitySubcomponent create(SplashActivity splashActivity) {
      Preconditions.checkNotNull(splashActivity);
      return new SplashActivitySubcomponentImpl(splashActivity);
    }
  }

  private final class SplashActivitySubcomponentImpl implements SplashActivitySubcomponent {
    private SplashActivitySubcomponentImpl(SplashActivity splashActivity) {

    }

    /**
     * Sets the Android injector before the user preferences. The Android injector is rebuilt on
     * every injection through getAndroidInjectorOfObject.
     */
    private SplashActivity injectSplashActivity(SplashActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getAndroidInjectorOfObject());
      SplashActivityInjector.injectUserPreferences(instance, settingsRepositoryProvider.get());
      return instance;
    }

    @Override
    public void inject(SplashActivity arg0) {
      injectSplashActivity(arg0);
    }
  }

  private final class MainActivitySubcomponentBuilder implements MainActivitySubcomponent.Builder {
    @Override
    public MainActivitySubcomponent create(MainActivity mainActivity) {
      Preconditions.checkNotNull(mainActivity);
      return new MainActivitySubcomponentImpl(mainActivity);
    }
  }

  /**
   * Unlike the other injectors, this one builds its own view-model providers. It rebuilds them
   * from the same parent providers and factories that the component-level fields use.
   */
  private final class MainActivitySubcomponentImpl implements MainActivitySubcomponent {
    /**
     * The six fields declared from here down to airsonicEditUserViewModelProvider mirror the
     * component fields of the same names, so within this class the names shadow the outer ones.
     */
    private Provider<MainActivityViewModel> mainActivityViewModelProvider;

    private Provider<PremiumViewModel> premiumViewModelProvider;

    private Provider<MediaControlViewModel> mediaControlViewModelProvider;

    private Provider<LoginService> loginServiceProvider;

    private Provider<AirsonicLoginViewModel> airsonicLoginViewModelProvider;

    private Provider<AirsonicEditUserViewModel> airsonicEditUserViewModelProvider;

    private MainActivitySubcomponentImpl(MainActivity mainActivity) {
      initialize(mainActivity);

    }

    /**
     * Runs once per MainActivity injector. The login service provider must be assigned before the
     * two view models that take it.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final MainActivity mainActivity) {
      this.mainActivityViewModelProvider = MediaViewModel_Factory.create(settingsRepositoryProvider, mediaBrowserControllerProvider, userManagerProvider);
      this.premiumViewModelProvider = PremiumViewModel_Factory.create(billingClientLifecycleProvider);
      this.mediaControlViewModelProvider = MediaControlViewModel_Factory.create(mediaBrowserControllerProvider);
      this.loginServiceProvider = NetworkClientFactory.create(okHttpClientProvider);
      this.airsonicLoginViewModelProvider = AirsonicLoginViewModelFactory.create(loginServiceProvider, userDataStoreProvider, networkStateProvider);
      this.airsonicEditUserViewModelProvider = AirsonicEditUserViewModelFactory.create(loginServiceProvider, userDataStoreProvider, networkStateProvider);
    }

    /**
     * Same five keys as the outer method, but resolved against this injector's view-model
     * providers.
     */
    private Map<Class<? extends ViewModel>, Provider<ViewModel>> getMapOfClassOfAndProviderOfViewModelOf() {
      return ImmutableMap.<Class<? extends ViewModel>, Provider<ViewModel>>of(MainActivityViewModel.class, (Provider) mainActivityViewModelProvider, PremiumViewModel.class, (Provider) premiumViewModelProvider, MediaControlViewModel.class, (Provider) mediaControlViewModelProvider, AirsonicLoginViewModel.class, (Provider) airsonicLoginViewModelProvider, AirsonicEditUserViewModel.class, (Provider) airsonicEditUserViewModelProvider);
    }

    /**
     * Shadows the outer getMapViewModelFactory, so MainActivity's view models come from this
     * injector's providers.
     */
    private MapViewModelFactory getMapViewModelFactory() {
      return new MapViewModelFactory(getMapOfClassOfAndProviderOfViewModelOf());
    }

    /**
     * Does not set an Android injector, unlike the splash and edit-user activities. The fragment
     * factory comes from the outer component and is built fresh on this call.
     */
    private MainActivity injectMainActivity(MainActivity instance) {
      MainActivityInjector.injectUserPreferences(instance, settingsRepositoryProvider.get());
      MainActivityInjector.injectViewModelFactory(instance, getMapViewModelFactory());
      MainActivityInjector.injectFragmentManager(instance, getMapBackedFragmentFactory());
      MainActivityInjector.injectBillingLifecycle(instance, billingClientLifecycleProvider.get());
      return instance;
    }

    @Override
    public void inject(MainActivity arg0) {
      injectMainActivity(arg0);
    }
  }

  private final class EditUserActivitySubcomponentBuilder implements EditUserActivitySubcomponent.Builder {
    @Override
    public EditUserActivitySubcomponent create(EditUserActivity editUserActivity) {
      Preconditions.checkNotNull(editUserActivity);
      return new EditUserActivitySubcomponentImpl(editUserActivity);
    }
  }

  private final class EditUserActivitySubcomponentImpl implements EditUserActivitySubcomponent {
    private EditUserActivitySubcomponentImpl(EditUserActivity editUserActivity) {

    }

    /**
     * Order: the Android injector, the preferences, then the user manager, which is passed as the
     * activity's playback controller.
     */
    private EditUserActivity injectEditUserActivity(EditUserActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getAndroidInjectorOfObject());
      EditUserActivityMembersInjector.injectUserPreferences(instance, settingsRepositoryProvider.get());
      EditUserActivityMembersInjector.injectPlaybackController(instance, userManagerProvider.get());
      return instance;
    }

    @Override
    public void inject(EditUserActivity arg0) {
      injectEditUserActivity(arg0);
    }
  }

  private final class MusicServiceSubcomponentBuilder implements MusicServiceSubcomponent.Builder {
    @Override
    public MusicServiceSubcomponent create(MusicService musicService) {
      Preconditions.checkNotNull(musicService);
      return new MusicServiceSubcomponentImpl(musicService);
    }
  }

  /**
   * Each MusicService injector keeps its own cached cache-aware data source factory. A second
   * injector would build a second one.
   */
  private final class MusicServiceSubcomponentImpl implements MusicServiceSubcomponent {
    private Provider<DataSource.Factory> cacheDataSourceFactoryProvider;

    private MusicServiceSubcomponentImpl(MusicService musicService) {
      initialize(musicService);

    }

    /**
     * Combines the shared data source factory, the download cache, the playback cache, the
     * connectivity manager and the settings. It is cached without locking.
     */
    private void initialize(final MusicService musicService) {
      this.cacheDataSourceFactoryProvider = SingleCheck.provider(CacheDataSourceFactory.create(dataSourceFactoryProvider, downloadCacheProvider, cacheProvider, connectivityManagerProvider, settingsRepositoryProvider));
    }

    /**
     * The download tracker is set through injectNetworkSettings and the user manager through
     * injectPlaybackController. Both are shared instances from the outer component.
     */
    private MusicService injectMusicService(MusicService instance) {
      MusicServiceInjector.injectNetworkSettings(instance, downloadTrackerProvider.get());
      MusicServiceInjector.injectDataSourceFactory(instance, cacheDataSourceFactoryProvider.get());
      MusicServiceInjector.injectUserPreferences(instance, settingsRepositoryProvider.get());
      MusicServiceInjector.injectPlaybackController(instance, userManagerProvider.get());
      return instance;
    }

    @Override
    public void inject(MusicService arg0) {
      injectMusicService(arg0);
    }
  }

  private final class SettingsActivitySubcomponentBuilder implements SettingsActivitySubcomponent.Builder {
    @Override
    public SettingsActivitySubcomponent create(SettingsActivity settingsActivity) {
      Preconditions.checkNotNull(settingsActivity);
      return new SettingsActivitySubcomponentImpl(settingsActivity);
    }
  }

  private final class SettingsActivitySubcomponentImpl implements SettingsActivitySubcomponent {
    private SettingsActivitySubcomponentImpl(SettingsActivity settingsActivity) {

    }

    /**
     * Only the billing lifecycle is injected, and it is the shared cached instance.
     */
    private SettingsActivity injectSettingsActivity(SettingsActivity instance) {
      SettingsActivityInjector.injectBillingLifecycle(instance, billingClientLifecycleProvider.get());
      return instance;
    }

    @Override
    public void inject(SettingsActivity arg0) {
      injectSettingsActivity(arg0);
    }
  }

  private final class PrivacyActivitySubcomponentBuilder implements PrivacyActivitySubcomponent.Builder {
    @Override
    public PrivacyActivitySubcomponent create(PrivacyActivity privacyActivity) {
      Preconditions.checkNotNull(privacyActivity);
      return new PrivacyActivitySubcomponentImpl(privacyActivity);
    }
  }

  private final class PrivacyActivitySubcomponentImpl implements PrivacyActivitySubcomponent {
    private PrivacyActivitySubcomponentImpl(PrivacyActivity privacyActivity) {

    }

    /**
     * Sets no members on the activity.
     */
    @Override
    public void inject(PrivacyActivity arg0) {
    }
  }

  private final class DownloadServiceSubcomponentBuilder implements DownloadServiceSubcomponent.Builder {
    @Override
    public DownloadServiceSubcomponent create(AirsonicDownloadService airsonicDownloadService) {
      Preconditions.checkNotNull(airsonicDownloadService);
      return new DownloadServiceSubcomponentImpl(airsonicDownloadService);
    }
  }

  private final class DownloadServiceSubcomponentImpl implements DownloadServiceSubcomponent {
    private DownloadServiceSubcomponentImpl(AirsonicDownloadService airsonicDownloadService) {

    }

    /**
     * Passes the component's single DownloadManager and the shared settings to the download
     * service.
     */
    private AirsonicDownloadService injectAirsonicDownloadService(AirsonicDownloadService instance) {
      DownloadServiceInjector.setDownloadManager(instance, downloadManagerProvider.get());
      DownloadServiceInjector.setPlaybackSettings(instance, settingsRepositoryProvider.get());
      return instance;
    }

    @Override
    public void inject(AirsonicDownloadService arg0) {
      injectAirsonicDownloadService(arg0);
    }
  }

  private final class SyncServiceSubcomponentBuilder implements SyncServiceSubcomponent.Builder {
    @Override
    public SyncServiceSubcomponent create(SyncService syncService) {
      Preconditions.checkNotNull(syncService);
      return new SyncServiceSubcomponentImpl(syncService);
    }
  }

  private final class SyncServiceSubcomponentImpl implements SyncServiceSubcomponent {
    private SyncServiceSubcomponentImpl(SyncService syncService) {

    }

    /**
     * The shared user manager is passed in as the sync controller.
     */
    private SyncService injectSyncService(SyncService instance) {
      SyncServiceInjector.injectSyncController(instance, userManagerProvider.get());
      return instance;
    }

    @Override
    public void inject(SyncService arg0) {
      injectSyncService(arg0);
    }
  }

  /**
   * create rejects a null activity and returns a new injector, which builds its own settings
   * provider.
   */
  private final class LoginActivityInjectorFactory implements LoginActivityInjector.Factory {
    @Override
    public LoginActivityInjector create(AirsonicLoginActivity airsonicLoginActivity) {
      Preconditions.checkNotNull(airsonicLoginActivity);
      return new LoginActivitySubcomponentImpl(airsonicLoginActivity);
    }
  }

  private final class LoginActivitySubcomponentImpl implements LoginActivityInjector {
    private Provider<NotificationHelper> syncServiceCallbacksProvider;

    private LoginActivitySubcomponentImpl(AirsonicLoginActivity airsonicLoginActivity) {
      initialize(airsonicLoginActivity);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final AirsonicLoginActivity airsonicLoginActivity) {
      // Cached without locking, but only within this injector. Each login activity injection
      // therefore builds one of these from the application.
      this.syncServiceCallbacksProvider = SingleCheck.provider(StorageProviderFactory.create(applicationProvider));
    }

    private AirsonicLoginActivity injectAirsonicLoginActivity(AirsonicLoginActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getAndroidInjectorOfObject());
      // This call resolves to the outer component's view-model factory, because this class does
      // not define its own.
      LoginActivityBinder.setViewModelFactory(instance, getMapViewModelFactory());
      LoginActivityBinder.setConnectivityManager(instance, connectivityManagerProvider.get());
      LoginActivityBinder.setWifiManager(instance, wifiManagerProvider.get());
      LoginActivityBinder.setSettings(instance, syncServiceCallbacksProvider.get());
      return instance;
    }

    @Override
    public void inject(AirsonicLoginActivity arg0) {
      injectAirsonicLoginActivity(arg0);
    }
  }

  private final class EditUserActivityInjectorFactory implements EditUserActivityInjector.Factory {
    @Override
    public EditUserActivityInjector create(AirsonicEditUserActivity airsonicEditUserActivity) {
      Preconditions.checkNotNull(airsonicEditUserActivity);
      return new EditUserActivityInjectorImpl(airsonicEditUserActivity);
    }
  }

  /**
   * Mirrors the login injector: it has its own cached settings provider and uses the outer
   * view-model factory.
   */
  private final class EditUserActivityInjectorImpl implements EditUserActivityInjector {
    private Provider<NotificationHelper> syncServiceCallbacksProvider;

    private EditUserActivityInjectorImpl(AirsonicEditUserActivity airsonicEditUserActivity) {
      initialize(airsonicEditUserActivity);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final AirsonicEditUserActivity airsonicEditUserActivity) {
      this.syncServiceCallbacksProvider = SingleCheck.provider(StorageProviderFactory.create(applicationProvider));
    }

    private AirsonicEditUserActivity injectAirsonicEditUserActivity(AirsonicEditUserActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getAndroidInjectorOfObject());
      // Uses the component-level view-model map, which includes the AirsonicEditUserViewModel
      // provider that was built from the shared login service and data store providers.
      EditUserActivityBinder.setViewModelFactory(instance, getMapViewModelFactory());
      EditUserActivityBinder.setConnectivityManager(instance, connectivityManagerProvider.get());
      EditUserActivityBinder.setWifiManager(instance, wifiManagerProvider.get());
      EditUserActivityBinder.setSettings(instance, syncServiceCallbacksProvider.get());
      return instance;
    }

    @Override
    public void inject(AirsonicEditUserActivity arg0) {
      injectAirsonicEditUserActivity(arg0);
    }
  }
}
