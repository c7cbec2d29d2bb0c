// Stand-in for ML Kit's SDK component that a detection client is built from.
package mlkit;

public class SdkComponent {
}
