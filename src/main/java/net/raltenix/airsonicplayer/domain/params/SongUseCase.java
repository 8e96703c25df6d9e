/*
 * Use case that takes a String and delivers one PodcastChannel result.
 */
package net.raltenix.airsonicplayer.domain.params;

import net.raltenix.airsonicplayer.domain.UseCase;
import net.raltenix.airsonicplayer.core.model.PodcastChannel;

public interface SongUseCase extends UseCase<String, PodcastChannel> {
}
