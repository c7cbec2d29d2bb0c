// Stand-in for Play services' ModuleInstallResponse (0 = already installed).
package moduleinstall;

public class InstallResponse {
    public final int resultCode;

    public InstallResponse(int resultCode) {
        this.resultCode = resultCode;
    }
}
