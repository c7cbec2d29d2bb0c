/*
 * Copies the bytes at a URL into a file that the call's "path" and optional "directory" pick,
 * creating missing parent folders first. It returns the file's absolute path as "path", and
 * network or file errors propagate to the caller.
 */
package app.bridge2;

import app.callbacks.DispatchAdapter;

import com.capacitorjs.plugins.filesystem.FilesystemPlugin;
import com.getcapacitor.Bridge;
import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads a URL into the file the call names ("path", under the optional "directory") and
 * answers with that file's path.
 */
public class PluginLoader {
    public JSObject load(String url, PluginCall call, Bridge bridge, DispatchAdapter progress) throws Exception {
        String path = call.getString("path");
        File directory = new FilesystemPlugin.LegacyFilesystem(bridge.getContext()).getDirectory(call.getString("directory"));
        // With no directory, a relative path is resolved against the process's working directory.
        File target = directory == null ? new File(path) : new File(directory, path);
        File parent = target.getParentFile();
        // If the folders cannot be made, opening the output stream below throws instead.
        if (parent != null) parent.mkdirs();
        // Both streams close even if the copy fails midway, leaving a partly written file behind.
        try (InputStream in = new URL(url).openConnection().getInputStream(); OutputStream out = new FileOutputStream(target)) {
            in.transferTo(out);
        }
        JSObject result = new JSObject();
        result.put("path", target.getAbsolutePath());
        return result;
    }
}
