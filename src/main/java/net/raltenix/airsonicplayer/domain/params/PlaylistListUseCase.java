/*
 * Use case that takes a Boolean and delivers a list of Artist values.
 */
package net.raltenix.airsonicplayer.domain.params;

import net.raltenix.airsonicplayer.domain.UseCase;
import net.raltenix.airsonicplayer.core.model.Artist;

import java.util.List;

public interface PlaylistListUseCase extends UseCase<Boolean, List<? extends Artist>> {
}
