// Stand-in for AndroidX Core's NotificationCompat.BigTextStyle (obfuscated k1.m_2, a merged style class
// whose int picks the kind; only the big-text kind is used).
package k1;

public class m_2 {
    public final int kind;
    /** The big text. */
    public CharSequence f;

    public m_2(int kind) {
        this.kind = kind;
    }
}
