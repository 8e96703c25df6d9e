/*
 * Podcast channel whose status is required while title and description are optional.
 */
package net.raltenix.airsonicplayer.remote.model

data class PodcastChannel(
    val id: String,
    val title: String?,
    val description: String?,
    val coverArt: String?,
    val status: String,
    val episodes: List<PodcastEpisode>,
)
