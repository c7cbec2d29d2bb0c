/*
 * Option key identified only by its id string.
 */
package app.dispatch;

/** A named configuration option (CameraX Config.Option). */
public final class ConfigOption {
    public final String id;

    public ConfigOption(String id) {
        this.id = id;
    }

    /**
     * Equal ids make equal keys, so separately built options share map entries.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof ConfigOption && ((ConfigOption) o).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
