/*
 * Supplies the SystemDatabase that DaoProvider returns for a given Context and AirsonicUser. Each
 * get() resolves both providers, context first, and then delegates to provideDatabase. Whether
 * repeated calls yield the same database is decided by DaoProvider or by the binding's scope, not
 * by this class. create is a static shortcut for the constructor.
 */
package net.raltenix.airsonicplayer.storage.module;

import android.content.Context;

import net.raltenix.airsonicplayer.local.data.system.SystemDatabase;
import net.raltenix.airsonicplayer.remote.user.AirsonicUser;

public final class SystemDatabaseProvider implements dagger.internal.Factory<SystemDatabase> {
    private final javax.inject.Provider<Context> context;
    private final javax.inject.Provider<AirsonicUser> user;

    public SystemDatabaseProvider(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<AirsonicUser> userProvider) {
        this.context = contextProvider;
        this.user = userProvider;
    }

    @Override
    public SystemDatabase get() {
        return provideDatabase(this.context.get(), this.user.get());
    }

    public static SystemDatabaseProvider create(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<AirsonicUser> userProvider) {
        return new SystemDatabaseProvider(contextProvider, userProvider);
    }

    public static SystemDatabase provideDatabase(Context context, AirsonicUser airsonicUser) {
        SystemDatabase systemDatabase = DaoProvider.Companion.getDatabase(context, airsonicUser);
        // A null database from DaoProvider fails here with a NullPointerException and this
        // message.
        dagger.internal.Preconditions.checkNotNull(systemDatabase, "Cannot return null from a non-@Nullable @Provides method");
        return systemDatabase;
    }
}
