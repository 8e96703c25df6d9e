/*
 * Supplies the PlaylistDao that DaoProvider takes from a SystemDatabase. The database provider is
 * resolved on every get().
 */
package net.raltenix.airsonicplayer.storage.module;

import net.raltenix.airsonicplayer.local.data.system.SystemDatabase;
import net.raltenix.airsonicplayer.data.dao.PlaylistDao;

public final class SystemPlaylistDaoProvider implements dagger.internal.Factory<PlaylistDao> {
    private final javax.inject.Provider<SystemDatabase> database;

    public SystemPlaylistDaoProvider(javax.inject.Provider<SystemDatabase> databaseProvider) {
        this.database = databaseProvider;
    }

    @Override
    public PlaylistDao get() {
        return providePlaylistDao(database.get());
    }

    public static PlaylistDao providePlaylistDao(SystemDatabase systemDatabase) {
        PlaylistDao playlistDao = DaoProvider.Companion.getPlaylistDao(systemDatabase);
        // Throws a NullPointerException with this message if DaoProvider returned null.
        dagger.internal.Preconditions.checkNotNull(playlistDao, "Cannot return null from a non-@Nullable @Provides method");
        return playlistDao;
    }
}
