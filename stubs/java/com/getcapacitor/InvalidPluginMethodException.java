// Stand-in for Capacitor's InvalidPluginMethodException: no @PluginMethod under the called name.
package com.getcapacitor;

public class InvalidPluginMethodException extends Exception {
    public InvalidPluginMethodException(String message, Throwable cause) {
        super(message, cause);
    }
}
