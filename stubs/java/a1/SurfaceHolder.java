// Stand-in for the future that tells when a preview surface may be released (type only here).
package a1;

public class SurfaceHolder {
}
