// Stand-in for the source of an adjustment's offset.
package temporal;

public interface OffsetSource {
    int getOffset();
}
