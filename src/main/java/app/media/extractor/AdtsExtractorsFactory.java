/*
 * Factory for AdtsExtractor. Without arguments, createExtractors returns the array produced by
 * AdtsExtractor.a() unchanged. With a Uri and a Map, it delegates to ExtractorsFactoryHelper,
 * passing this factory along with the uri and map.
 */
package app.media.extractor;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.ts.AdtsExtractor;

import java.util.Map;

import defaults.ExtractorsFactoryHelper;

public final class AdtsExtractorsFactory implements ExtractorsFactory {
    @Override // com.google.android.exoplayer2.extractor.ExtractorsFactory
    public Extractor[] createExtractors() {
        return AdtsExtractor.a();
    }

    @Override // com.google.android.exoplayer2.extractor.ExtractorsFactory
    public Extractor[] createExtractors(Uri uri, Map map) {
        return ExtractorsFactoryHelper.createExtractors(this, uri, map);
    }
}
