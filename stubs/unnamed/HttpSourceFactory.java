// Stand-in for the outside library's HTTP data source factory: hands on to ExoPlayer's DefaultHttpDataSourceFactory.
package unnamed;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.TransferListener;

public class HttpSourceFactory implements DataSource.Factory {

    private final DefaultHttpDataSourceFactory factory;

    public HttpSourceFactory(String userAgent, TransferListener listener, int connectTimeoutMillis, int readTimeoutMillis, boolean allowCrossProtocolRedirects) {
        factory = new DefaultHttpDataSourceFactory(userAgent, listener, connectTimeoutMillis, readTimeoutMillis, allowCrossProtocolRedirects);
    }

    @Override
    public DataSource createDataSource() {
        return factory.createDataSource();
    }
}
