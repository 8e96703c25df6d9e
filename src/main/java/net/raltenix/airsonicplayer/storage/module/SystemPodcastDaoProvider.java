package net.raltenix.airsonicplayer.storage.module;

import net.raltenix.airsonicplayer.local.data.system.SystemDatabase;
import net.raltenix.airsonicplayer.data.dao.PodcastChannelDao;

public final class SystemPodcastDaoProvider implements dagger.internal.Factory<PodcastChannelDao> {
    private final javax.inject.Provider<SystemDatabase> database;

    public SystemPodcastDaoProvider(javax.inject.Provider<SystemDatabase> databaseProvider) {
        this.database = databaseProvider;
    }

    @Override
    public PodcastChannelDao get() {
        return providePodcastDao(database.get());
    }

    /**
     * Supplies a PodcastChannelDao, taken from DaoProvider's providePodcastDao; static so it works
     * without creating this provider.
     */
    public static PodcastChannelDao providePodcastDao(SystemDatabase systemDatabase) {
        PodcastChannelDao podcastDao = DaoProvider.Companion.getPodcastChannelDao(systemDatabase);
        dagger.internal.Preconditions.checkNotNull(podcastDao, "Cannot return null from a non-@Nullable @Provides method");
        return podcastDao;
    }
}
