// Stand-in for the outside library's image loader: hands on to Glide.
package unnamed;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public final class ImageLoader {

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
