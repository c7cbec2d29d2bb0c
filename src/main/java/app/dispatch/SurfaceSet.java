/*
 * Reads options from two maps keyed by ConfigOption, one holding values and one holding
 * priorities. Instances made by from hold unmodifiable copies, while MutableOptions fills the same
 * maps in place.
 */
package app.dispatch;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** An immutable snapshot of options with their priorities (CameraX OptionsBundle). */
public class SurfaceSet implements SessionParameters {
    protected final Map<ConfigOption, Object> values;
    protected final Map<ConfigOption, OptionPriority> priorities;

    protected SurfaceSet(Map<ConfigOption, Object> values, Map<ConfigOption, OptionPriority> priorities) {
        this.values = values;
        this.priorities = priorities;
    }

    /**
     * Copying both maps keeps later setOption calls on the builder out of this snapshot, and order
     * follows the builder's insertion order.
     */
    public static SurfaceSet from(MutableOptions options) {
        return new SurfaceSet(Collections.unmodifiableMap(new LinkedHashMap<>(options.values)),
                Collections.unmodifiableMap(new LinkedHashMap<>(options.priorities)));
    }

    /** The use-case config made from a builder's options. */
    public static SurfaceSet fromConfig(MutableOptions options) {
        return from(options);
    }

    @Override
    public Iterable<ConfigOption> keys() {
        return values.keySet();
    }

    @Override
    public Object get(ConfigOption key) {
        // A missing key throws instead of returning null, so a stored null stays distinct from an
        // absent option.
        if (!values.containsKey(key)) throw new IllegalArgumentException("Option does not exist: " + key.id);
        return values.get(key);
    }

    @Override
    public OptionPriority getPriority(ConfigOption key) {
        // Unlike get, an absent key returns null here.
        return priorities.get(key);
    }

    public Object getOption(ConfigOption key, Object defaultValue) {
        // The default is returned only for a missing key; a key stored with null still returns
        // null.
        return values.containsKey(key) ? values.get(key) : defaultValue;
    }
}
