/*
 * Download states, each with an integer code that fromCode maps back.
 */
package net.raltenix.airsonicplayer.core.model

enum class DownloadStatus(val code : Int) {
    NOT_DOWNLOADED(0),
    QUEUED(1),
    DOWNLOADING(2),
    DOWNLOADED(4);

    companion object {
        /**
         * Unlisted codes throw IllegalStateException; for example 3 falls between DOWNLOADING and
         * DOWNLOADED yet matches no entry.
         */
        fun fromCode(code: Int): DownloadStatus = when(code) {
            NOT_DOWNLOADED.code -> NOT_DOWNLOADED
            QUEUED.code -> QUEUED
            DOWNLOADING.code -> DOWNLOADING
            DOWNLOADED.code -> DOWNLOADED
            else -> throw IllegalStateException()
        }
    }
}
