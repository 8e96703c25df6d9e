/*
 * Use case that takes a String and delivers a single Album.
 */
package net.raltenix.airsonicplayer.domain.params;

import net.raltenix.airsonicplayer.domain.UseCase;
import net.raltenix.airsonicplayer.core.model.Album;

public interface AlbumUseCase extends UseCase<String, Album> {
}
