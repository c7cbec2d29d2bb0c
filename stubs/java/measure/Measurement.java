// Stand-in for a measured sample: its index and its value.
package measure;

public final class Measurement {
    public final int index;
    public final float value;

    public Measurement(int index, float value) {
        this.index = index;
        this.value = value;
    }
}
