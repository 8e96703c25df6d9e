/*
 * Use case that takes a String and delivers one Playlist.
 */
package net.raltenix.airsonicplayer.domain.params;

import net.raltenix.airsonicplayer.domain.UseCase;
import net.raltenix.airsonicplayer.core.model.Playlist;

public interface ArtistUseCase extends UseCase<String, Playlist> {
}
