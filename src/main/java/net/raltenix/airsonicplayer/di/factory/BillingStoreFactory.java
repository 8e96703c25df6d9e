/*
 * Supplies a SuspendAction over SongFetcher. It passes a resolved BillingClientLifecycle and two
 * unresolved SongFetcher providers to AppModule.Companion.provideDownloadPinnedServiceSelector,
 * then checks the returned action for null.
 */
package net.raltenix.airsonicplayer.di.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.raltenix.airsonicplayer.billing.BillingClientLifecycle;
import net.raltenix.airsonicplayer.service.SongFetcher;
import net.raltenix.airsonicplayer.ui.async.SuspendAction;

public final class BillingStoreFactory implements Factory<SuspendAction<SongFetcher>> {
	private final Provider<BillingClientLifecycle> lifecycle;
	/**
	 * primaryStore and secondaryStore stay as providers rather than instances on every path
	 * through this class, including the static provide method.
	 */
	private final Provider<SongFetcher> primaryStore;
	private final Provider<SongFetcher> secondaryStore;
	
	public BillingStoreFactory(Provider<BillingClientLifecycle> lifecycle, Provider<SongFetcher> primaryStore, Provider<SongFetcher> secondaryStore) {
		this.lifecycle = lifecycle;
		this.primaryStore = primaryStore;
		this.secondaryStore = secondaryStore;
	}
	
	@Override
    public SuspendAction<SongFetcher> get() {
		// Only lifecycle is resolved now; both store providers go on unresolved, so
		// provideDownloadPinnedServiceSelector decides whether and when each get runs.
		return provideBillingStore(lifecycle.get(), primaryStore, secondaryStore);
	}
	
	public static BillingStoreFactory create(Provider<BillingClientLifecycle> lifecycle, Provider<SongFetcher> primaryStore, Provider<SongFetcher> secondaryStore) {
		return new BillingStoreFactory(lifecycle, primaryStore, secondaryStore);
	}
	
	/**
	 * Callers that already hold a lifecycle can use this without a factory instance; a null module
	 * result raises NullPointerException with the fixed message.
	 */
	public static SuspendAction<SongFetcher> provideBillingStore(BillingClientLifecycle lifecycle, Provider<SongFetcher> primaryStore, Provider<SongFetcher> secondaryStore) {
		return Preconditions.checkNotNull(AppModule.Companion.provideDownloadPinnedServiceSelector(lifecycle, primaryStore, secondaryStore), "Cannot return null from a non-@Nullable @Provides method");
	}
}
