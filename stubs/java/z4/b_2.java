// Stand-in for Media3 Transformer's AssetLoader.Factory.
package z4;

import android.os.Looper;

public interface b_2 {
    d_2 d(a0_2 editedMediaItem, Looper looper, c_2 listener, a_2 compositionSettings);
}
