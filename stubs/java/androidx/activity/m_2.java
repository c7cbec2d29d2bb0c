// Stand-in for an R8-merged AndroidX Activity lambda: runs its wrapped action.
package androidx.activity;

public class m_2 {
    public final Runnable action;

    public m_2(Runnable action) {
        this.action = action;
    }

    public static void a(m_2 lambda) {
        lambda.action.run();
    }
}
