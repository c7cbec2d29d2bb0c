// Stand-in for Media3's ListenerSet.Event: called once per listener.
package playback;

public interface Callbacks {
    void invoke(Object listener);
}
