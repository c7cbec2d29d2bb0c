// Stand-in for RevenueCat's LogHandler: verbose (w), debug (B), info (N), warn (p) and error (u).
package ac;

public interface z0_2 {
    void w(String tag, String msg);

    void B(String tag, String msg);

    void N(String tag, String msg);

    void p(String tag, String msg);

    void u(String msg, Throwable throwable);
}
