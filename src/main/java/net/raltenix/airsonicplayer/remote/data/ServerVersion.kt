/*
 * Parses a dotted version string and orders versions numerically, so minimum-version checks can be
 * written against V1_8_0.
 */
package net.raltenix.airsonicplayer.remote.data

/** A Subsonic REST API version such as 1.16.1, ordered number by number. */
data class ServerVersion(val major: Int, val minor: Int, val patch: Int) : Comparable<ServerVersion> {
    /**
     * Compares major, then minor, then patch, so 1.16.1 is greater than 1.8.0 because 16 > 8.
     */
    override fun compareTo(other: ServerVersion): Int =
        compareValuesBy(this, other, { it.major }, { it.minor }, { it.patch })

    companion object {
        val V1_8_0 = ServerVersion(1, 8, 0)

        fun parse(version: String): ServerVersion {
            // Missing parts become 0, so "1.8" parses to 1.8.0. A part that is not a number throws
            // NumberFormatException.
            val parts = version.split('.').map { it.toInt() }
            return ServerVersion(parts[0], parts.getOrElse(1) { 0 }, parts.getOrElse(2) { 0 })
        }
    }
}
