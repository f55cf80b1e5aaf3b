// Stand-in for the outside library's player factory: builds a VideoPlayer with ExoPlayer's builder.
package unnamed;

import android.content.Context;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class PlayerFactory {

    public static VideoPlayer create(Context context, TrackSelector trackSelector) {
        return new VideoPlayer(new SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector));
    }
}
