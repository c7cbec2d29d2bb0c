// Stand-in for AndroidX Activity's ActivityResultLauncher (non-generic here).
package e;

public abstract class c_2 {
    public abstract void a(Object input);
}
