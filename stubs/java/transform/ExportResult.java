// Stand-in for Media3 Transformer's ExportResult.
package transform;

public class ExportResult {
}
