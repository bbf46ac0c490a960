/*
 * Factory for Ac3Extractor. createExtractors returns a one-element array holding a new Ac3Extractor, and
 * the Uri-and-Map variant returns the same as the no-argument one.
 */
package app.media.extractor;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.ts.Ac3Extractor;

import java.util.Map;

public final class Ac3ExtractorsFactory implements ExtractorsFactory {
    @Override // com.google.android.exoplayer2.extractor.ExtractorsFactory
    public Extractor[] createExtractors() {
        return new Extractor[]{new Ac3Extractor()};
    }

    @Override // com.google.android.exoplayer2.extractor.ExtractorsFactory
    public Extractor[] createExtractors(Uri uri, Map map) {
        return createExtractors();
    }
}
