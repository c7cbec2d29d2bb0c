package app.dispatch;

/** How strongly an option value holds (CameraX Config.OptionPriority). */
public enum OptionPriority {
    ALWAYS_OVERRIDE, HIGH_PRIORITY_REQUIRED, REQUIRED, OPTIONAL
}
