// Stand-in for ML Kit's Barcode.GeoPoint value.
package qb;

public class e_2 {
    public final double lat;
    public final double lng;

    public e_2(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }
}
