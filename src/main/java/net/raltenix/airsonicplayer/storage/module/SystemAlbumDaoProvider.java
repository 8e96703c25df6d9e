/*
 * Supplies the AlbumDao that DaoProvider derives from a SystemDatabase. get() resolves the
 * database provider on every call and then delegates to the static method.
 */
package net.raltenix.airsonicplayer.storage.module;

import net.raltenix.airsonicplayer.local.data.system.SystemDatabase;
import net.raltenix.airsonicplayer.data.dao.AlbumDao;

public final class SystemAlbumDaoProvider implements dagger.internal.Factory<AlbumDao> {
    private final javax.inject.Provider<SystemDatabase> database;

    public SystemAlbumDaoProvider(javax.inject.Provider<SystemDatabase> databaseProvider) {
        this.database = databaseProvider;
    }

    @Override
    public AlbumDao get() {
        return provideAlbumDao(database.get());
    }

    public static AlbumDao provideAlbumDao(SystemDatabase systemDatabase) {
        AlbumDao albumDao = DaoProvider.Companion.getAlbumDao(systemDatabase);
        // A null result from DaoProvider is turned into an immediate NullPointerException carrying
        // this message, instead of being injected.
        dagger.internal.Preconditions.checkNotNull(albumDao, "Cannot return null from a non-@Nullable @Provides method");
        return albumDao;
    }
}
