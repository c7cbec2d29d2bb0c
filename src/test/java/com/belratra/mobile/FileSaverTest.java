/*
 * Checks that FileSaver decodes the call's base64 data into a new Downloads entry, resolves with
 * that entry's URI, keeps only the last segment of the given file name, and rejects calls that
 * lack fileName or data.
 */
package com.belratra.mobile;

import static com.belratra.mobile.PluginTestHost.call;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import com.getcapacitor.Bridge;
import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileSaverTest {
    @Test public void savesTheBytesIntoDownloadsAndRejectsMissingFields() {
        Bridge bridge = PluginTestHost.start(new Intent(), FileSaverPlugin.class);
        // The shadow resolver's first insert is expected to get id 1; registering an output stream
        // for that URI captures what the plugin writes.
        Uri expected = Uri.withAppendedPath(MediaStore.Downloads.EXTERNAL_CONTENT_URI, "1");
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        shadowOf(bridge.getContext().getContentResolver()).registerOutputStream(expected, written);
        // "../report.csv" must be stored with display name "report.csv", with the parent step
        // removed.
        JSObject data = new JSObject().put("fileName", "../report.csv").put("mimeType", "text/csv")
            .put("data", Base64.encodeToString("a,b\n1,2".getBytes(), Base64.NO_WRAP));

        PluginCall saved = call(bridge, "FileSaver", "saveFile", data);

        assertEquals(expected.toString(), saved.getResult().optString("uri"));
        assertEquals("a,b\n1,2", written.toString());
        assertEquals("report.csv", shadowOf(bridge.getContext().getContentResolver()).getInsertStatements().get(0)
            .getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        // Each missing field gets its own message: fileName absent with data given, then data
        // absent with fileName given.
        assertEquals("fileName is required", call(bridge, "FileSaver", "saveFile", new JSObject().put("data", "AA==")).errorMessage);
        assertEquals("data is required", call(bridge, "FileSaver", "saveFile", new JSObject().put("fileName", "x")).errorMessage);
    }
}
