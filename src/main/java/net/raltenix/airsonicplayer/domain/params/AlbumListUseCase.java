/*
 * Use case that takes a Boolean and delivers, through the continuation, a list of Album values.
 */
package net.raltenix.airsonicplayer.domain.params;

import net.raltenix.airsonicplayer.domain.UseCase;
import net.raltenix.airsonicplayer.core.model.Album;

import java.util.List;

public interface AlbumListUseCase extends UseCase<Boolean, List<? extends Album>> {
}
