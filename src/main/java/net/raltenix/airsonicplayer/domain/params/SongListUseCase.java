/*
 * Use case that takes a Boolean and delivers a list of PodcastChannel values.
 */
package net.raltenix.airsonicplayer.domain.params;

import net.raltenix.airsonicplayer.domain.UseCase;
import net.raltenix.airsonicplayer.core.model.PodcastChannel;

import java.util.List;

public interface SongListUseCase extends UseCase<Boolean, List<? extends PodcastChannel>> {
}
