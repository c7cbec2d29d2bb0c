// Stand-in for Play services' Clock.
package timing;

public interface TimeSource {
    long currentTimeMillis();
}
