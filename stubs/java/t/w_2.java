// Stand-in for CameraX camera2's session state helpers: the switch code of a state (k) and its name (m).
package t;

public final class w_2 {
    private w_2() {}

    public enum State { UNINITIALIZED, INITIALIZED, GET_SURFACE, OPENING, OPENED, CLOSED, RELEASING, RELEASED }

    /** OPENING, CLOSED and RELEASING are 4, 5 and 6; the others 1, 2, 3, 7 and 8 in their order. */
    public static int k(State state) {
        switch (state) {
            case OPENING: return 4;
            case CLOSED: return 5;
            case RELEASING: return 6;
            case OPENED: return 7;
            case RELEASED: return 8;
            default: return state.ordinal() + 1;
        }
    }

    public static String m(State state) {
        return state.name();
    }
}
