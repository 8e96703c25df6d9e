/*
 * Converts between Date and epoch-millisecond Long values in both directions, passing null through
 * unchanged so nullable date columns round-trip.
 */
package net.raltenix.airsonicplayer.local.data.system;

import java.util.Date;

public final class DateConverters {
    public static final Long toTimestamp(Date date) {
        return date != null ? date.getTime() : null;
    }

    public static final Date toDate(Long timestamp) {
        if (timestamp == null) return null;
        return new Date(timestamp.longValue());
    }
}
