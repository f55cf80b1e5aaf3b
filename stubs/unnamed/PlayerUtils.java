// Stand-in for the outside library's player utilities: hands on to ExoPlayer's Util.
package unnamed;

import android.content.Context;

import com.google.android.exoplayer2.util.Util;

public final class PlayerUtils {

    public static String getUserAgent(Context context, String applicationName) {
        return Util.getUserAgent(context, applicationName);
    }
}
