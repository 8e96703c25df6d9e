/*
 * Use case that takes a String and delivers one PodcastEpisode result.
 */
package net.raltenix.airsonicplayer.domain.params;

import net.raltenix.airsonicplayer.domain.UseCase;
import net.raltenix.airsonicplayer.core.model.PodcastEpisode;

public interface DirectoryUseCase extends UseCase<String, PodcastEpisode> {
}
