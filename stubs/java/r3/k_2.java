// Stand-in for Media3's DefaultExtractorsFactory.
package r3;

public final class k_2 {
}
