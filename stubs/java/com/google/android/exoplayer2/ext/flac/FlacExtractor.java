// Stand-in for ExoPlayer's FLAC extension (native libFLAC), which no registry here serves: it hands
// every call on to the FLAC extractor of ExoPlayer's own extractor module.
package com.google.android.exoplayer2.ext.flac;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.PositionHolder;

import java.io.IOException;

public final class FlacExtractor implements Extractor {
    private final Extractor extractor;

    public FlacExtractor(int flags) {
        extractor = new com.google.android.exoplayer2.extractor.flac.FlacExtractor(flags);
    }

    @Override
    public boolean sniff(ExtractorInput input) throws IOException {
        return extractor.sniff(input);
    }

    @Override
    public void init(ExtractorOutput output) {
        extractor.init(output);
    }

    @Override
    public int read(ExtractorInput input, PositionHolder seekPosition) throws IOException {
        return extractor.read(input, seekPosition);
    }

    @Override
    public void seek(long position, long timeUs) {
        extractor.seek(position, timeUs);
    }

    @Override
    public void release() {
        extractor.release();
    }
}
