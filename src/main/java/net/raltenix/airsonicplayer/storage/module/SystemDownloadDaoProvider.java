/*
 * Supplies the PodcastEpisodeDao for a SystemDatabase. get() resolves the database provider and
 * passes the result to the static method below.
 */
package net.raltenix.airsonicplayer.storage.module;

import net.raltenix.airsonicplayer.local.data.system.SystemDatabase;
import net.raltenix.airsonicplayer.data.dao.PodcastEpisodeDao;

public final class SystemDownloadDaoProvider implements dagger.internal.Factory<PodcastEpisodeDao> {
    private final javax.inject.Provider<SystemDatabase> database;

    public SystemDownloadDaoProvider(javax.inject.Provider<SystemDatabase> databaseProvider) {
        this.database = databaseProvider;
    }

    @Override
    public PodcastEpisodeDao get() {
        return providePodcastEpisodeDao(database.get());
    }

    /**
     * Supplies a PodcastEpisodeDao, taken from DaoProvider's getPodcastEpisodeDao; static so it
     * works without creating this provider.
     */
    public static PodcastEpisodeDao providePodcastEpisodeDao(SystemDatabase systemDatabase) {
        // Works only on the database passed in and never reads the provider field, so the caller
        // decides which SystemDatabase is used.
        PodcastEpisodeDao podcastEpisodeDao = DaoProvider.Companion.getPodcastEpisodeDao(systemDatabase);
        // A null DAO is rejected here with a NullPointerException, so injection fails at once
        // instead of handing null to a consumer.
        dagger.internal.Preconditions.checkNotNull(podcastEpisodeDao, "Cannot return null from a non-@Nullable @Provides method");
        return podcastEpisodeDao;
    }
}
