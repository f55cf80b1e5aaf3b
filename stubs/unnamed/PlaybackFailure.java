// Stand-in for an outside-library type in MediaPlayback.Listener; none of its members is used.
package unnamed;

public class PlaybackFailure {
}
