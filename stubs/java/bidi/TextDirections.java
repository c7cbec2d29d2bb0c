// Stand-in for AndroidX core's TextDirectionHeuristicsCompat: the first-strong heuristic, left-to-right by default.
package bidi;

import app.operation.DataHolder;

public final class TextDirections {
    public static final DirectionAlgorithm FIRST_STRONG = new DirectionAlgorithm() {
    };
    public static final DataHolder DEFAULT = new DataHolder(FIRST_STRONG, false);

    private TextDirections() {
    }
}
