// Stand-in for the outside library's player: a real ExoPlayer SimpleExoPlayer that also takes a UrlMediaSource.
package unnamed;

import com.google.android.exoplayer2.SimpleExoPlayer;

public class VideoPlayer extends SimpleExoPlayer {

    public VideoPlayer(SimpleExoPlayer.Builder builder) {
        super(builder);
    }

    public void prepare(UrlMediaSource source) {
        prepare(source.mediaSource);
    }
}
