// Stand-in for Media3 Transformer's SampleExporter.
package z4;

public abstract class c1_2 {
}
