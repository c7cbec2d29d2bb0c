/*
 * Drives CallbackAdapter, which delivers permission results, activity results and file-chooser
 * results back to their target. A bare Bridge on an ActivityHost registers PermsPlugin, whose two
 * methods only record the call and result they receive. savedCall creates a pending permission
 * request by saving the call on the bridge and queuing its id under the plugin name. Two
 * permission results in a row reach the first and then the second queued call, in that order.
 */
package com.getcapacitor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.webkit.WebView;

import app.ActivityHost;

import com.getcapacitor.annotation.CapacitorPlugin;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import androidx.activity.result.ActivityResult;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CallbackAdapterTest {
    /**
     * This test plugin only records what the adapter passes it, so each assertion can check
     * exactly which call and result arrived.
     */
    @CapacitorPlugin(name = "Perms")
    public static class PermsPlugin extends Plugin {
        PluginCall permissionCall;
        ActivityResult activityResult;

        void permissionsDone(PluginCall call) {
            permissionCall = call;
        }

        void picked(PluginCall call, ActivityResult result) {
            permissionCall = call;
            activityResult = result;
        }
    }

    private ActivityHost activity;
    private PermsPlugin plugin;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(ActivityHost.class).setup().get();
        Bridge bridge = new Bridge(activity, new WebView(activity), Collections.singletonList(PermsPlugin.class));
        plugin = (PermsPlugin) bridge.getPlugin("Perms").getInstance();
    }

    private PluginCall savedCall(String id) {
        PluginCall call = new PluginCall("Perms", "request", id, null);
        plugin.bridge.saveCall(call);
        // computeIfAbsent creates the plugin's id queue on first use, and later ids are appended
        // behind earlier ones.
        plugin.bridge.savedPermissionCallIds.computeIfAbsent("Perms", k -> new LinkedList<>()).add(id);
        return call;
    }

    private void permissionResult(String permission, boolean granted, String other, boolean otherGranted) throws Exception {
        Map<String, Boolean> result = new LinkedHashMap<>();
        result.put(permission, granted);
        if (other != null) result.put(other, otherGranted);
        // Built with 0 and a one-argument plugin method, the adapter takes a map from permission
        // name to granted flag, in the insertion order used here.
        new CallbackAdapter(0, plugin, PermsPlugin.class.getDeclaredMethod("permissionsDone", PluginCall.class)).accept(result);
    }

    @Test
    public void permissionResultStoresStatesAndRunsThePluginMethodOnlyForDeclaredPermissions() throws Exception {
        SharedPreferences prefs = activity.getSharedPreferences("PluginPermStates", 0);
        // RECORD_AUDIO starts with a stored denied state, so the test can see it cleared once the
        // permission is granted.
        prefs.edit().putString("android.permission.RECORD_AUDIO", "denied").commit();
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale("android.permission.CAMERA", true);
        PluginCall first = savedCall("1");
        PluginCall second = savedCall("2");

        // CAMERA is denied while a rationale would be shown, so it is stored as
        // prompt-with-rationale. RECORD_AUDIO is granted, so its stored state is removed. The
        // first queued call reaches the plugin method without error.
        permissionResult("android.permission.CAMERA", false, "android.permission.RECORD_AUDIO", true);
        assertEquals("prompt-with-rationale", prefs.getString("android.permission.CAMERA", null));
        assertNull(prefs.getString("android.permission.RECORD_AUDIO", null));
        assertSame(first, plugin.permissionCall);
        assertNull(first.errorMessage);

        plugin.permissionCall = null;
        // READ_CONTACTS is denied without a rationale and is stored as denied. Because it is
        // missing from the manifest, the second call rejects with a list of missing permissions,
        // and the plugin method does not run.
        permissionResult("android.permission.READ_CONTACTS", false, "android.permission.CAMERA", true);
        assertEquals("denied", prefs.getString("android.permission.READ_CONTACTS", null));
        assertNull(prefs.getString("android.permission.CAMERA", null));
        assertEquals("Missing the following permissions in AndroidManifest.xml:\nandroid.permission.READ_CONTACTS\n", second.errorMessage);
        assertNull(plugin.permissionCall);
    }

    @Test
    public void activityResultReachesThePluginWithItsCall() throws Exception {
        PluginCall call = savedCall("7");
        // The activity-result path finds call 7 through lastPluginCallId, so this must be set
        // before accept.
        plugin.lastPluginCallId = "7";
        ActivityResult result = new ActivityResult(Activity.RESULT_OK, null);
        // Built with 1 and a two-argument method, the adapter passes the saved call and the same
        // ActivityResult instance to the plugin.
        new CallbackAdapter(1, plugin, PermsPlugin.class.getDeclaredMethod("picked", PluginCall.class, ActivityResult.class)).accept(result);
        assertSame(call, plugin.permissionCall);
        assertSame(result, plugin.activityResult);
    }

    @Test
    public void fileChooserResultGivesTheUriOrNull() {
        Uri uri = Uri.parse("content://media/1");
        Uri[][] received = new Uri[1][];
        // This adapter holds a single URI and answers a WebView file chooser callback.
        CallbackAdapter adapter = new CallbackAdapter(0, uri, (android.webkit.ValueCallback<Uri[]>) value -> received[0] = value);
        // A result of RESULT_OK delivers an array holding just the held URI, and a cancelled
        // result delivers null.
        adapter.onActivityResult(new ActivityResult(Activity.RESULT_OK, null));
        assertArrayEquals(new Uri[] {uri}, received[0]);
        adapter.onActivityResult(new ActivityResult(Activity.RESULT_CANCELED, null));
        assertNull(received[0]);
    }
}
