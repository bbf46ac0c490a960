/*
 * Factory for PsExtractor. The no-argument createExtractors returns PsExtractor.a()'s array
 * directly. The Uri-and-Map overload forwards this factory, the uri and the header map to
 * ExtractorsFactoryHelper and returns whatever array the helper gives back.
 */
package app.media.extractor;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.ts.PsExtractor;

import java.util.Map;

import defaults.ExtractorsFactoryHelper;

public final class PsExtractorsFactory implements ExtractorsFactory {
    @Override // com.google.android.exoplayer2.extractor.ExtractorsFactory
    public Extractor[] createExtractors() {
        return PsExtractor.a();
    }

    @Override // com.google.android.exoplayer2.extractor.ExtractorsFactory
    public Extractor[] createExtractors(Uri uri, Map map) {
        return ExtractorsFactoryHelper.createExtractors(this, uri, map);
    }
}
