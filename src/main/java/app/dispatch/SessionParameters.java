package app.dispatch;

/** A read-only set of options (CameraX Config). */
public interface SessionParameters {
    Iterable<ConfigOption> keys();

    Object get(ConfigOption key);

    OptionPriority getPriority(ConfigOption key);
}
