// Stand-in for Media3 Transformer.Listener.
package transform;

public interface TransformerListener {
    void onCompleted(Object composition, ExportResult result);
}
