/*
 * Use case that takes a String and delivers a single Song.
 */
package net.raltenix.airsonicplayer.domain.params;

import net.raltenix.airsonicplayer.domain.UseCase;
import net.raltenix.airsonicplayer.core.model.Song;

public interface IndexUseCase extends UseCase<String, Song> {
}
