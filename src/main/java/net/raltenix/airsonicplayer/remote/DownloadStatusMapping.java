/*
 * Fills, at class initialization, a table that turns a DownloadStatus ordinal into a fixed
 * integer; for example, COMPLETED gives 3 whatever its ordinal is.
 */
package net.raltenix.airsonicplayer.remote;

import net.raltenix.airsonicplayer.remote.model.DownloadStatus;

/**
 * Switch case indices for DownloadStatus ordinals.
 */
public final class DownloadStatusMapping {
    /**
     * Sized from values(), so the slot of any constant not assigned below stays 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[DownloadStatus.values().length];

    static {
        $EnumSwitchMapping$0[DownloadStatus.NEW.ordinal()] = 1;
        $EnumSwitchMapping$0[DownloadStatus.DOWNLOADING.ordinal()] = 2;
        $EnumSwitchMapping$0[DownloadStatus.COMPLETED.ordinal()] = 3;
        $EnumSwitchMapping$0[DownloadStatus.ERROR.ordinal()] = 4;
        $EnumSwitchMapping$0[DownloadStatus.DELETED.ordinal()] = 5;
        $EnumSwitchMapping$0[DownloadStatus.SKIPPED.ordinal()] = 6;
    }
}
