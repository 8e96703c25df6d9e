/*
 * Holds one podcast channel's fields immutably, with separate status and downloadStatus Ints.
 */
package net.raltenix.airsonicplayer.offline.model

data class PodcastChannelLocalModel(
    val id: String,
    val title: String?,
    val description: String?,
    val coverArt: String?,
    val status: Int,
    val downloadStatus: Int
)
