// Stand-in for Media3's DefaultMediaSourceFactory.
package m3;

public final class o_2 {
    public final android.content.Context context;
    public final r3.k_2 extractorsFactory;

    public o_2(android.content.Context context, r3.k_2 extractorsFactory) {
        this.context = context;
        this.extractorsFactory = extractorsFactory;
    }
}
