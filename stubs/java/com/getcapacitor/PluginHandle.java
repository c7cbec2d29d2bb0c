// Stand-in for Capacitor's PluginHandle: one registered plugin, its instance and its @PluginMethod methods.
package com.getcapacitor;

import com.getcapacitor.annotation.CapacitorPlugin;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class PluginHandle {
    public final Bridge bridge;
    public final Class<? extends Plugin> pluginClass;
    public final String pluginId;
    public final Map<String, Method> pluginMethods = new HashMap<>();
    public Plugin instance;

    public PluginHandle(Bridge bridge, Class<? extends Plugin> pluginClass) {
        this.bridge = bridge;
        this.pluginClass = pluginClass;
        CapacitorPlugin annotation = pluginClass.getAnnotation(CapacitorPlugin.class);
        // Without @CapacitorPlugin this stub falls back to the simple class name, where
        // Capacitor's PluginHandle throws InvalidPluginException unless the class carries the
        // older @NativePlugin annotation.
        this.pluginId = annotation != null && !annotation.name().isEmpty() ? annotation.name() : pluginClass.getSimpleName();
        for (Method method : pluginClass.getMethods()) {
            if (method.isAnnotationPresent(PluginMethod.class)) pluginMethods.put(method.getName(), method);
        }
    }

    public String getId() {
        return pluginId;
    }

    public Plugin getInstance() {
        return instance;
    }

    /** Creates the plugin, hands it the bridge and this handle, and runs its load(). */
    public Plugin load() throws PluginLoadException {
        if (instance != null) return instance;
        try {
            instance = pluginClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new PluginLoadException("Unable to load plugin instance. Ensure plugin is publicly accessible", e);
        }
        instance.bridge = bridge;
        instance.handle = this;
        instance.load();
        return instance;
    }

    public void invoke(String methodName, PluginCall call)
        throws PluginLoadException, InvalidPluginMethodException, InvocationTargetException, IllegalAccessException {
        Method method = pluginMethods.get(methodName);
        if (method == null) {
            throw new InvalidPluginMethodException("No method " + methodName + " found for plugin " + pluginId, null);
        }
        method.invoke(load(), call);
    }
}
