/*
 * States a download can be in, plus parsing of their stored text form back into the enum.
 */
package net.raltenix.airsonicplayer.remote.model

enum class DownloadStatus {
    NEW, DOWNLOADING, COMPLETED, ERROR, DELETED, SKIPPED;

    companion object {
        /**
         * Matching ignores case, so "Completed" gives COMPLETED, and any unrecognized text maps to
         * ERROR instead of throwing.
         */
        fun fromValue(valueString: String): DownloadStatus = when (valueString.lowercase()) {
            "new" -> NEW
            "downloading" -> DOWNLOADING
            "completed" -> COMPLETED
            "error" -> ERROR
            "deleted" -> DELETED
            "skipped" -> SKIPPED
            else -> ERROR
        }
    }
}
