/*
 * Maps each DownloadStatus to a small branch number, so a switch can pick a branch by looking up a
 * status's ordinal in an int array. Nine arrays are built, and every one holds the same contents.
 * DOWNLOADED maps to 1 and DOWNLOADING maps to 2. Every other status keeps the array default of 0,
 * which selects the default branch. Each array is sized from DownloadStatus.values(), so adding a
 * status to the enum grows the arrays instead of causing an index error.
 */
package net.raltenix.airsonicplayer.auto;

import net.raltenix.airsonicplayer.core.model.DownloadStatus;

public final class DownloadStatusSwitchMaps {
    /**
     * Indexed by ordinal: looking up DOWNLOADING.ordinal() yields 2, while any status not set in
     * the static block yields 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[DownloadStatus.values().length];
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;
    public static final int[] $EnumSwitchMapping$3;
    public static final int[] $EnumSwitchMapping$4;
    public static final int[] $EnumSwitchMapping$5;
    public static final int[] $EnumSwitchMapping$6;
    public static final int[] $EnumSwitchMapping$7;
    public static final int[] $EnumSwitchMapping$8;

    static {
        DownloadStatus downloaded = DownloadStatus.DOWNLOADED;
        $EnumSwitchMapping$0[downloaded.ordinal()] = 1;
        DownloadStatus downloading = DownloadStatus.DOWNLOADING;
        $EnumSwitchMapping$0[downloading.ordinal()] = 2;
        // The remaining arrays are allocated here in the static block rather than at their
        // declarations. They are filled the same way, reusing the two constants read above.
        $EnumSwitchMapping$1 = new int[DownloadStatus.values().length];
        $EnumSwitchMapping$1[downloaded.ordinal()] = 1;
        $EnumSwitchMapping$1[downloading.ordinal()] = 2;
        $EnumSwitchMapping$2 = new int[DownloadStatus.values().length];
        $EnumSwitchMapping$2[downloaded.ordinal()] = 1;
        $EnumSwitchMapping$2[downloading.ordinal()] = 2;
        $EnumSwitchMapping$3 = new int[DownloadStatus.values().length];
        $EnumSwitchMapping$3[downloaded.ordinal()] = 1;
        $EnumSwitchMapping$3[downloading.ordinal()] = 2;
        $EnumSwitchMapping$4 = new int[DownloadStatus.values().length];
        $EnumSwitchMapping$4[downloaded.ordinal()] = 1;
        $EnumSwitchMapping$4[downloading.ordinal()] = 2;
        $EnumSwitchMapping$5 = new int[DownloadStatus.values().length];
        $EnumSwitchMapping$5[downloaded.ordinal()] = 1;
        $EnumSwitchMapping$5[downloading.ordinal()] = 2;
        $EnumSwitchMapping$6 = new int[DownloadStatus.values().length];
        $EnumSwitchMapping$6[downloaded.ordinal()] = 1;
        $EnumSwitchMapping$6[downloading.ordinal()] = 2;
        $EnumSwitchMapping$7 = new int[DownloadStatus.values().length];
        $EnumSwitchMapping$7[downloaded.ordinal()] = 1;
        $EnumSwitchMapping$7[downloading.ordinal()] = 2;
        $EnumSwitchMapping$8 = new int[DownloadStatus.values().length];
        $EnumSwitchMapping$8[downloaded.ordinal()] = 1;
        $EnumSwitchMapping$8[downloading.ordinal()] = 2;
    }
}
