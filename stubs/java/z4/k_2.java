// Stand-in for Media3 Transformer's Codec.DecoderFactory.
package z4;

public interface k_2 {
}
