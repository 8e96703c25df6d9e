/*
 * Supplies the PlaylistSongJoinDao for a SystemDatabase. get() resolves the database provider each
 * time and delegates to the static method below.
 */
package net.raltenix.airsonicplayer.storage.module;

import net.raltenix.airsonicplayer.local.data.system.SystemDatabase;
import net.raltenix.airsonicplayer.data.dao.PlaylistSongJoinDao;

public final class SystemSongDaoProvider implements dagger.internal.Factory<PlaylistSongJoinDao> {
    private final javax.inject.Provider<SystemDatabase> database;

    public SystemSongDaoProvider(javax.inject.Provider<SystemDatabase> databaseProvider) {
        this.database = databaseProvider;
    }

    @Override
    public PlaylistSongJoinDao get() {
        return providePlaylistSongJoinDao(database.get());
    }

    /**
     * Supplies a PlaylistSongJoinDao, taken from DaoProvider's getPlaylistSongJoinDao; static so
     * it works without a provider instance.
     */
    public static PlaylistSongJoinDao providePlaylistSongJoinDao(SystemDatabase systemDatabase) {
        // Depends only on the database argument, never on this object's provider field.
        PlaylistSongJoinDao playlistSongJoinDao = DaoProvider.Companion.getPlaylistSongJoinDao(systemDatabase);
        // Null from DaoProvider is rejected with a NullPointerException carrying this message, so
        // injection fails immediately.
        dagger.internal.Preconditions.checkNotNull(playlistSongJoinDao, "Cannot return null from a non-@Nullable @Provides method");
        return playlistSongJoinDao;
    }
}
