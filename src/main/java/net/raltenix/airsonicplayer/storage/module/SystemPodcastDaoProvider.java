/*
 * Supplies the PodcastChannelDao for a SystemDatabase. get() resolves the database provider on
 * each call and hands it to the static method.
 */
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
        return providePodcastChannelDao(database.get());
    }

    /**
     * Supplies a PodcastChannelDao, taken from DaoProvider's getPodcastChannelDao; static so it
     * works without creating this provider.
     */
    public static PodcastChannelDao providePodcastChannelDao(SystemDatabase systemDatabase) {
        // Uses only the database argument, so the caller decides which SystemDatabase the DAO
        // comes from.
        PodcastChannelDao podcastChannelDao = DaoProvider.Companion.getPodcastChannelDao(systemDatabase);
        // A null DAO stops injection here with a NullPointerException rather than reaching a
        // consumer.
        dagger.internal.Preconditions.checkNotNull(podcastChannelDao, "Cannot return null from a non-@Nullable @Provides method");
        return podcastChannelDao;
    }
}
