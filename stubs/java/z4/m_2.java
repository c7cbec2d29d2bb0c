// Stand-in for Media3 Transformer's Composition: its sequences.
package z4;

import java.util.List;

public final class m_2 {
    public final List<?> a;

    public m_2(List<?> sequences) {
        this.a = sequences;
    }
}
