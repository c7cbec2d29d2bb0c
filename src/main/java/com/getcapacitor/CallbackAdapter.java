/*
 * Adapts one object to two callback interfaces. It keeps kind, target and callback as untyped
 * fields, and each path casts them to the types it expects. As an activity result callback, it
 * gives a ValueCallback either the target Uri in a one-element array or null. As a ResultConsumer
 * with kind 0, it records each permission's outcome in the PluginPermStates preferences and takes
 * the plugin's next saved call. It rejects that call if any requested permission is absent from
 * the manifest; otherwise it invokes the plugin's callback method with the call. Other kinds
 * forward the value to Plugin.dispatchActivityResult.
 */
package com.getcapacitor;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.Map;

import app.ActivityHost;
import permissions.PermissionHelper;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class CallbackAdapter implements ActivityResultCallback<ActivityResult>, ResultConsumer {
    /**
     * kind selects the branch in accept. target and callback must match the casts each path
     * performs: Plugin and Method in accept, Uri and ValueCallback in onActivityResult.
     */
    public final int kind;
    public final Object target;
    public final Object callback;

    public CallbackAdapter(int kind, Object target, Object callback) {
        this.kind = kind;
        this.target = target;
        this.callback = callback;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // Any result code other than RESULT_OK delivers null in place of an array.
        Uri uri = (Uri) target;
        ((ValueCallback<Uri[]>) callback)
                .onReceiveValue(result.resultCode == android.app.Activity.RESULT_OK ? new Uri[] { uri } : null);
    }

    // kind 0 handles a permission request result, any other kind forwards an activity result to the plugin
    @Override
    public void accept(Object value) {
        switch (kind) {
            case 0: {
                Plugin invoker = (Plugin) target;
                Method method = (Method) callback;
                Map<String, Boolean> result = (Map<String, Boolean>) value;
                Bridge bridge = invoker.bridge;
                String pluginId = invoker.handle.pluginId;
                // poll removes the oldest saved call id for this plugin, so each result uses up
                // one pending call in first-in order. When the plugin has no list, null is passed
                // to getSavedCall.
                LinkedList<String> calls = bridge.savedPermissionCallIds.get(pluginId);
                PluginCall call = bridge.getSavedCall(calls != null ? calls.poll() : null);
                ActivityHost activity = invoker.bridge.activity;
                boolean requestFailed = false;
                SharedPreferences prefs = activity.getSharedPreferences("PluginPermStates", Context.MODE_PRIVATE);
                for (Map.Entry<String, Boolean> entry : result.entrySet()) {
                    String permission = entry.getKey();
                    if (entry.getValue()) {
                        // A granted permission clears any stored state, and an editor is opened
                        // only when a state exists.
                        if (prefs.getString(permission, null) != null) {
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.remove(permission);
                            editor.apply();
                        }
                    } else {
                        SharedPreferences.Editor editor = prefs.edit();
                        boolean missingManifestPermission;
                        // Below API 33, a denied POST_NOTIFICATIONS is stored as denied without
                        // checking for a rationale.
                        if (Build.VERSION.SDK_INT < 33 && TextUtils.equals("android.permission.POST_NOTIFICATIONS", permission)) {
                            missingManifestPermission = false;
                        } else if (Build.VERSION.SDK_INT >= 32) {
                            missingManifestPermission = activity.shouldShowRequestPermissionRationale(permission);
                        } else {
                            // Reached only below API 32. On API 31, if the reflective lookup fails
                            // or the method is missing, it falls back to the activity's own check.
                            if (Build.VERSION.SDK_INT == 31) {
                                // API 31 asks the package manager through reflection
                                try {
                                    PackageManager packManager = activity.getApplication().getPackageManager();
                                    missingManifestPermission = (Boolean) PackageManager.class.getMethod(
                                            "shouldShowRequestPermissionRationale",
                                            new Class[] { String.class }).invoke(packManager, permission);
                                } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                                    missingManifestPermission = activity.shouldShowRequestPermissionRationale(permission);
                                }
                            } else {
                                missingManifestPermission = activity.shouldShowRequestPermissionRationale(permission);
                            }
                        }
                        // A true result stores prompt-with-rationale and false stores denied, and
                        // the editor is applied once per denied permission.
                        if (missingManifestPermission) {
                            editor.putString(permission, "prompt-with-rationale");
                        } else {
                            editor.putString(permission, "denied");
                        }
                        editor.apply();
                    }
                }
                String[] requestedPermissions = (String[]) (result.keySet().toArray(new String[0]));
                boolean allGranted = true;
                // Stops at the first requested permission that is not declared in the manifest.
                for (String perm : requestedPermissions) {
                    if (!PermissionHelper.hasDefinedPermission(activity, perm)) {
                        allGranted = false;
                        break;
                    }
                }
                if (!allGranted) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("Missing the following permissions in AndroidManifest.xml:\n");
                    // The rejection message lists every undeclared permission, one per line.
                    String[] missing = PermissionHelper.getUndefinedPermissions(activity, requestedPermissions);
                    for (String perm : missing) {
                        builder.append(perm + "\n");
                    }
                    call.reject(builder.toString(), null, null, null);
                } else {
                    // requestFailed is set only here, when every permission is declared, and it is
                    // what leads to invoking the plugin's method.
                    requestFailed = true;
                }
                if (requestFailed) {
                    try {
                        // setAccessible lets the reflective call reach a method that is not
                        // public. Reflection failures are printed and not rethrown.
                        method.setAccessible(true);
                        method.invoke(invoker, call);
                    } catch (IllegalAccessException | InvocationTargetException ex) {
                        ex.printStackTrace();
                    }
                }
                break;
            }
            default: {
                Plugin invoker = (Plugin) target;
                Method method = (Method) callback;
                ActivityResult result = (ActivityResult) value;
                // Other kinds cast value to an ActivityResult and leave the dispatch to the plugin
                // class.
                Plugin.dispatchActivityResult(invoker, method, result);
                break;
            }
        }
    }
}
