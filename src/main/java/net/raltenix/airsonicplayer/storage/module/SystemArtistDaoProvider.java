/*
 * Supplies the ArtistDao that DaoProvider obtains from a SystemDatabase. Each get() resolves the
 * database provider first, then calls provideArtistDao.
 */
package net.raltenix.airsonicplayer.storage.module;

import net.raltenix.airsonicplayer.local.data.system.SystemDatabase;
import net.raltenix.airsonicplayer.data.dao.ArtistDao;

public final class SystemArtistDaoProvider implements dagger.internal.Factory<ArtistDao> {
    private final javax.inject.Provider<SystemDatabase> database;

    public SystemArtistDaoProvider(javax.inject.Provider<SystemDatabase> databaseProvider) {
        this.database = databaseProvider;
    }

    @Override
    public ArtistDao get() {
        return provideArtistDao(database.get());
    }

    public static ArtistDao provideArtistDao(SystemDatabase systemDatabase) {
        ArtistDao artistDao = DaoProvider.Companion.getArtistDao(systemDatabase);
        // Rejects a null ArtistDao here with a NullPointerException, so a consumer never receives
        // null through injection.
        dagger.internal.Preconditions.checkNotNull(artistDao, "Cannot return null from a non-@Nullable @Provides method");
        return artistDao;
    }
}
