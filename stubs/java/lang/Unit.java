// Stand-in name for kotlin.Unit, which Java cannot import under another name: its one instance.
package lang;

public final class Unit {
    public static final kotlin.Unit INSTANCE = kotlin.Unit.INSTANCE;

    private Unit() {}
}
