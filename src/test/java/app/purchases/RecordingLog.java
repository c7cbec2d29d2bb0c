package app.purchases;

import app.purchases.actions.LogLevel;
import java.util.ArrayList;
import java.util.List;

/** Installs itself as the one RevenueCat log handler at the given level and keeps each line as "L tag: msg". */
public class RecordingLog implements kc.LogHandler {
    public final List<String> lines = new ArrayList<>();

    public static RecordingLog install(LogLevel level) {
        RecordingLog log = new RecordingLog();
        kc.LoggerProvider.setHandler(log);
        kc.LogConfig.setLevel(level);
        return log;
    }

    public String all() {
        return String.join("\n", lines);
    }

    @Override public void verbose(String tag, String msg) { lines.add("V " + tag + ": " + msg); }
    @Override public void debug(String tag, String msg) { lines.add("D " + tag + ": " + msg); }
    @Override public void info(String tag, String msg) { lines.add("I " + tag + ": " + msg); }
    @Override public void warn(String tag, String msg) { lines.add("W " + tag + ": " + msg); }
    @Override public void error(String msg, Throwable t) { lines.add("E " + msg); }
}
