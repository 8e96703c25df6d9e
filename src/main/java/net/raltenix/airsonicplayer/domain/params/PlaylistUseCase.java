/*
 * Use case that takes a String and delivers a single Artist.
 */
package net.raltenix.airsonicplayer.domain.params;

import net.raltenix.airsonicplayer.domain.UseCase;
import net.raltenix.airsonicplayer.core.model.Artist;

public interface PlaylistUseCase extends UseCase<String, Artist> {
}
