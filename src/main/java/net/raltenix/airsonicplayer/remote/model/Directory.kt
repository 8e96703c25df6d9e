/*
 * Directory node holding its name, play count and Child entries.
 */
package net.raltenix.airsonicplayer.remote.model

data class Directory(
    val id: String,
    val parent: String?,
    val name: String,
    val playCount: Int,
    val children: List<Child>,
)
