/*
 * Factory for Ac3Extractor. The no-argument createExtractors returns the array from
 * Ac3Extractor.a() unchanged. The Uri-and-Map variant passes this factory, the uri and the map to
 * ExtractorsFactoryHelper and returns that helper's array.
 */
package app.media.extractor;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.ts.Ac3Extractor;

import java.util.Map;

import defaults.ExtractorsFactoryHelper;

public final class Ac3ExtractorsFactory implements ExtractorsFactory {
    @Override // com.google.android.exoplayer2.extractor.ExtractorsFactory
    public Extractor[] createExtractors() {
        return Ac3Extractor.a();
    }

    @Override // com.google.android.exoplayer2.extractor.ExtractorsFactory
    public Extractor[] createExtractors(Uri uri, Map map) {
        return ExtractorsFactoryHelper.createExtractors(this, uri, map);
    }
}
