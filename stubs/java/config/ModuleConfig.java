// Stand-in for ML Kit's GmsBarcodeScannerOptions: formats mask (a) and auto zoom (b).
package config;

public class ModuleConfig {
    public final int a;
    public final boolean b;

    public ModuleConfig(int formats, boolean enableAutoZoom) {
        this.a = formats;
        this.b = enableAutoZoom;
    }
}
