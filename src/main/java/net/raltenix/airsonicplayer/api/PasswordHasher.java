package net.raltenix.airsonicplayer.api;

/**
 * getIconUrl asks for the same cover art as getCoverArtUrl, 320 pixels in size.
 */
public interface PasswordHasher {
    String getCoverArtUrl(String coverArtId);
    String getIconUrl(String coverArtId);
}
