// Stand-in for an ML Kit detection client built from its SDK component.
package detection;

public class DetectionClient {
    public final mlkit.SdkComponent component;

    public DetectionClient(mlkit.SdkComponent component) {
        this.component = component;
    }
}
