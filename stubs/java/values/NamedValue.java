// Stand-in for a library enum-like value that carries its constant name.
package values;

public class NamedValue {
    public final String name;

    public NamedValue(String name) {
        this.name = name;
    }
}
