// Stand-in for the outside library's data source factory for any URI: hands on to ExoPlayer's DefaultDataSourceFactory.
package unnamed;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.TransferListener;

public class ContentSourceFactory implements DataSource.Factory {

    private final DefaultDataSourceFactory factory;

    public ContentSourceFactory(Context context, TransferListener listener, DataSource.Factory baseFactory) {
        factory = new DefaultDataSourceFactory(context, listener, baseFactory);
    }

    @Override
    public DataSource createDataSource() {
        return factory.createDataSource();
    }
}
