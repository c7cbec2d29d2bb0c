// Stand-in for Media3's PlayerId: its log-session state.
package j3;

public class SessionHolder {
    public final SessionState state = new SessionState();
}
