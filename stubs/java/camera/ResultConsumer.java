// Stand-in for Play services' ModuleInstallRequest: the modules to install and the progress listener.
package camera;

import java.util.List;

public class ResultConsumer {
    public final List<?> apis;
    public final Object listener;

    public ResultConsumer(List<?> apis, Object listener) {
        this.apis = apis;
        this.listener = listener;
    }
}
