// Stand-in for the outside library's extractors factory: hands on to ExoPlayer's DefaultExtractorsFactory.
package unnamed;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;

public class MediaExtractors implements ExtractorsFactory {

    @Override
    public Extractor[] createExtractors() {
        return new DefaultExtractorsFactory().createExtractors();
    }
}
