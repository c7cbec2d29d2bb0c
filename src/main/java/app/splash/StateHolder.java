package app.splash;

/**
 * Exposes its current state, one of four constants.
 */
public interface StateHolder {
    Enum<?> state();
}
