/*
 * Use case that takes a Boolean and delivers a list of Playlist values.
 */
package net.raltenix.airsonicplayer.domain.params;

import net.raltenix.airsonicplayer.domain.UseCase;
import net.raltenix.airsonicplayer.core.model.Playlist;

import java.util.List;

public interface ArtistListUseCase extends UseCase<Boolean, List<? extends Playlist>> {
}
