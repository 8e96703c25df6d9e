/*
 * Use case that takes a Boolean and delivers a list of Song values.
 */
package net.raltenix.airsonicplayer.domain.params;

import net.raltenix.airsonicplayer.domain.UseCase;
import net.raltenix.airsonicplayer.core.model.Song;

import java.util.List;

public interface IndexListUseCase extends UseCase<Boolean, List<? extends Song>> {
}
