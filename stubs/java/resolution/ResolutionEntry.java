// Stand-in for an entry with a resolution level, as sorted by level.
package resolution;

public final class ResolutionEntry {
    public final Info info;

    public ResolutionEntry(int level) {
        this.info = new Info(level);
    }

    public static final class Info {
        public final int level;

        Info(int level) {
            this.level = level;
        }
    }
}
