/*
 * Immutable holder for one decoded barcode: its numeric format, raw value, display value and
 * subtitle, all fixed when constructed.
 */
package app.barcode.model;

public final class BarcodeInfo {
    public final int format;
    public final String rawValue;
    public final String displayValue;
    public final String subtitle;

    public BarcodeInfo(int format, String rawValue, String displayValue, String subtitle) {
        this.format = format;
        this.rawValue = rawValue;
        this.displayValue = displayValue;
        this.subtitle = subtitle;
    }
}
