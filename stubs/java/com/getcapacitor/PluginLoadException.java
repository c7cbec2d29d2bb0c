// Stand-in for Capacitor's PluginLoadException: a plugin class that can't be made or loaded.
package com.getcapacitor;

public class PluginLoadException extends Exception {
    public PluginLoadException(String message, Throwable cause) {
        super(message, cause);
    }
}
