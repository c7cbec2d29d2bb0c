package app.dispatch;

/** An entry ordered by its name. */
public final class NamedEntry {
    public final String name;

    public NamedEntry(String name) {
        this.name = name;
    }
}
