// Stand-in for AndroidX core's TextDirectionHeuristicsCompat.TextDirectionAlgorithm.
package bidi;

public interface DirectionAlgorithm {
}
