/*
 * Supplies the SongDao for a SystemDatabase. get() resolves the database provider on each call and
 * delegates to provideSongDao.
 */
package net.raltenix.airsonicplayer.storage.module;

import net.raltenix.airsonicplayer.local.data.system.SystemDatabase;
import net.raltenix.airsonicplayer.data.dao.SongDao;

public final class SystemSyncDaoProvider implements dagger.internal.Factory<SongDao> {
    private final javax.inject.Provider<SystemDatabase> database;

    public SystemSyncDaoProvider(javax.inject.Provider<SystemDatabase> databaseProvider) {
        this.database = databaseProvider;
    }

    @Override
    public SongDao get() {
        return provideSongDao(database.get());
    }

    /**
     * Supplies a SongDao, taken from DaoProvider's getSongDao; static so it works without a
     * provider instance.
     */
    public static SongDao provideSongDao(SystemDatabase systemDatabase) {
        // Uses only the database passed in, so the caller picks which SystemDatabase backs the
        // DAO.
        SongDao songDao = DaoProvider.Companion.getSongDao(systemDatabase);
        // Throws a NullPointerException with this message if DaoProvider returns null, instead of
        // injecting null.
        dagger.internal.Preconditions.checkNotNull(songDao, "Cannot return null from a non-@Nullable @Provides method");
        return songDao;
    }
}
