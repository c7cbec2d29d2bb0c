// Stand-in for a playback UI controller: refreshes its view through the given action.
package playback;

public class PlaybackController {
    private final Runnable refresher;

    public PlaybackController(Runnable refresher) {
        this.refresher = refresher;
    }

    public void refresh() {
        refresher.run();
    }
}
