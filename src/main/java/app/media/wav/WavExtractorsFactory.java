/*
 * Factory for WavExtractor. The no-argument createExtractors returns WavExtractor.a()'s array
 * unchanged. The Uri-and-Map overload passes this factory, the uri and the map to
 * ExtractorsFactoryHelper and returns the array it produces.
 */
package app.media.wav;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.wav.WavExtractor;

import java.util.Map;

import defaults.ExtractorsFactoryHelper;

public final class WavExtractorsFactory implements ExtractorsFactory {
    @Override // com.google.android.exoplayer2.extractor.ExtractorsFactory
    public Extractor[] createExtractors() {
        return WavExtractor.a();
    }

    @Override // com.google.android.exoplayer2.extractor.ExtractorsFactory
    public Extractor[] createExtractors(Uri uri, Map map) {
        return ExtractorsFactoryHelper.createExtractors(this, uri, map);
    }
}
