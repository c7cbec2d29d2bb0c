/*
 * Writable option bundle: it fills SurfaceSet's two maps in place, and setOption writes into both.
 */
package app.dispatch;

import java.util.LinkedHashMap;

/** Options that can still be set (CameraX MutableOptionsBundle). */
public final class MutableOptions extends SurfaceSet {
    private MutableOptions() {
        super(new LinkedHashMap<>(), new LinkedHashMap<>());
    }

    public static MutableOptions create() {
        return new MutableOptions();
    }

    /**
     * Each key keeps its value and priority; the copy has its own maps, so later edits leave the
     * source unchanged.
     */
    public static MutableOptions copyOf(SurfaceSet options) {
        MutableOptions copy = new MutableOptions();
        for (ConfigOption key : options.keys()) copy.setOption(key, options.getPriority(key), options.get(key));
        return copy;
    }

    /**
     * A repeated key replaces the earlier value and priority but keeps its first insertion
     * position.
     */
    public void setOption(ConfigOption key, OptionPriority priority, Object value) {
        values.put(key, value);
        priorities.put(key, priority);
    }
}
