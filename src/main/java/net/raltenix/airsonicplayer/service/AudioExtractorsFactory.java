/*
 * Supplies the audio player with parsers for MP3, fragmented and plain MP4, Ogg and FLAC streams,
 * returning a new array of new extractor instances on every call so that no parser state is shared
 * between media sources.
 */
package net.raltenix.airsonicplayer.service;

import com.google.android.exoplayer2.ext.flac.FlacExtractor;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.mp3.Mp3Extractor;
import com.google.android.exoplayer2.extractor.mp4.FragmentedMp4Extractor;
import com.google.android.exoplayer2.extractor.mp4.Mp4Extractor;
import com.google.android.exoplayer2.extractor.ogg.OggExtractor;

public final class AudioExtractorsFactory implements ExtractorsFactory {
    @Override
    public Extractor[] createExtractors() {
       // The player probes these extractors in array order and keeps the first that recognises the
       // stream, so reordering them changes which parser handles an ambiguous file.
       return new Extractor[] {
               new Mp3Extractor(4),
               new FragmentedMp4Extractor(),
               new Mp4Extractor(),
               new OggExtractor(),
               new FlacExtractor(1)
       };
    }
}
