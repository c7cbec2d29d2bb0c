package app.task;

import com.getcapacitor.PluginCall;

/**
 * The plugin call an image scan answers.
 */
public final class TaskCall {
    public final PluginCall pluginCall;

    public TaskCall(PluginCall pluginCall) {
        this.pluginCall = pluginCall;
    }
}
