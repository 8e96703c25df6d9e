/*
 * Builds cover art urls through whichever UrlProvider the supplier returns at call time.
 * getIconUrl asks the server for an image of size 320, while getCoverArtUrl leaves the size unset.
 */
package net.raltenix.airsonicplayer.remote.url

import net.raltenix.airsonicplayer.api.PasswordHasher
import net.raltenix.airsonicplayer.api.UrlProvider
import net.raltenix.airsonicplayer.ui.Supplier

class CoverArtUrlBuilder(
        private val urlProviderSelector: Supplier<UrlProvider>
) : PasswordHasher {

    override fun getCoverArtUrl(coverArtId: String): String {
        return urlProviderSelector.get().getUrl("rest/getCoverArt.view", listOf("id" to coverArtId))
    }

    override fun getIconUrl(coverArtId: String): String {
        return urlProviderSelector.get().getUrl("rest/getCoverArt.view",
                listOf("id" to coverArtId, "size" to 320.toString()))
    }
}
