// Stand-in for the outside library's playback interface: its Listener is an ExoPlayer event listener,
// so a player it is added to reports its state changes to it.
package unnamed;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.TrackGroupArray;

public interface MediaPlayback {

    interface Listener extends Player.EventListener {

        void onTimelineChanged(PlaybackTimeline timeline, Object manifest, int reason);

        void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionGroup trackSelections);

        void onParametersChanged(PlaybackSettings parameters);

        void onShuffleModeChanged(boolean isShuffleModeEnabled);

        void onDiscontinuity(int reason);

        void onPlayerError(PlaybackFailure error);
    }
}
