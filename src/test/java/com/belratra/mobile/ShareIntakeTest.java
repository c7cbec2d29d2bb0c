/*
 * Tests BelraTraSharePlugin's intake of share intents through a Capacitor bridge. OtherApp acts as
 * another package's content provider, and file bytes come from input streams registered on
 * Robolectric's content resolver. Intents are built by send and delivered either at launch or
 * through onNewIntent. Results are read back through the plugin's getPending, remove,
 * purgeOlderThan and clearAll calls, each awaited with PluginTestHost.call. setUp refills the
 * static file table before every test, so each test sees the same five files.
 */
package com.belratra.mobile;

import static com.belratra.mobile.PluginTestHost.call;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import com.getcapacitor.Bridge;
import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareIntakeTest {
    /** Another app's provider: name -> {mime, bytes (null: unreadable), declared size}; it opens nothing. */
    public static class OtherApp extends ContentProvider {
        /**
         * The map is static so setUp can fill it for the provider instance Robolectric creates.
         * Entries outlive a test, but setUp overwrites the same five names each time.
         */
        static final Map<String, Object[]> files = new HashMap<>();

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return (String) files.get(uri.getLastPathSegment())[0]; }
        @Override public Cursor query(Uri uri, String[] columns, String s, String[] a, String o) {
            Object[] f = files.get(uri.getLastPathSegment());
            MatrixCursor c = new MatrixCursor(columns);
            // Returns a one-row cursor holding the declared size when the first requested column
            // is SIZE, and the file name otherwise. The declared size may be null, as for doc.pdf,
            // so the plugin then sees an unknown size.
            c.addRow(new Object[] {OpenableColumns.SIZE.equals(columns[0]) ? f[2] : uri.getLastPathSegment()});
            return c;
        }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opening a file always fails, so bytes can come only from the streams registered in
            // setUp. gone.png has no stream and therefore cannot be read.
            throw new FileNotFoundException("gone");
        }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private Bridge bridge;

    @Before public void setUp() {
        Robolectric.setupContentProvider(OtherApp.class, "other.app");
        OtherApp.files.put("photo.jpg", new Object[] {"image/jpeg", new byte[] {1, 2, 3}, 3L});
        // The mixed-case type is expected back as application/pdf, so the plugin lowercases MIME
        // types.
        OtherApp.files.put("doc.pdf", new Object[] {"Application/PDF", new byte[] {4, 5}, null});
        OtherApp.files.put("notes.txt", new Object[] {"text/plain", new byte[] {6}, 1L});
        // The declared size is one byte over the limit while only one byte can be read, so
        // too_large shows the limit is checked against the declared size.
        OtherApp.files.put("huge.png", new Object[] {"image/png", new byte[] {7}, BelraTraSharePlugin.MAX_FILE_BYTES + 1});
        OtherApp.files.put("gone.png", new Object[] {"image/png", null, null});
        // Readable files are streamed through the resolver; the others fall through to the provider.
        for (Map.Entry<String, Object[]> f : OtherApp.files.entrySet()) {
            byte[] bytes = (byte[]) f.getValue()[1];
            if (bytes != null) shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(uri(f.getKey()), () -> new ByteArrayInputStream(bytes));
        }
    }

    private static Uri uri(String name) { return Uri.parse("content://other.app/" + name); }

    private static Intent send(String text, String... names) {
        // Uses ACTION_SEND_MULTIPLE with an ArrayList stream extra for two or more names, and
        // ACTION_SEND with a single stream or none otherwise. Names starting with file: are parsed
        // as they are; other names become content URIs on other.app.
        Intent i = new Intent(names.length > 1 ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND);
        if (text != null) i.putExtra(Intent.EXTRA_TEXT, text);
        ArrayList<Uri> uris = new ArrayList<>();
        for (String n : names) uris.add(n.startsWith("file:") ? Uri.parse(n) : uri(n));
        if (names.length > 1) i.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        else if (names.length == 1) i.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        return i;
    }

    private JSONArray pending() {
        return call(bridge, "BelraTraShare", "getPending", new JSObject()).getResult().optJSONArray("items");
    }

    private String errorOf(Intent share) {
        // Delivers the intent and reads the error of the last pending item, giving null when that
        // field is JSON null. It then clears all items so the next case starts empty. The last
        // item is the newest only because getPending lists the oldest first.
        bridge.onNewIntent(share);
        JSONArray items = pending();
        String error = items.optJSONObject(items.length() - 1).isNull("error") ? null : items.optJSONObject(items.length() - 1).optString("error");
        call(bridge, "BelraTraShare", "clearAll", new JSObject());
        return error;
    }

    @Test public void shareAtStartIsStoredOnceAndAnnouncedWhenJsListens() throws Exception {
        // Launching with the share intent makes the plugin store the share while it loads.
        bridge = PluginTestHost.start(send("Look", "photo.jpg", "doc.pdf"), BelraTraSharePlugin.class);
        JSONArray items = pending();
        assertEquals(1, items.length());
        JSONObject item = items.getJSONObject(0);
        assertEquals("Look", item.getString("text"));
        JSONArray files = item.getJSONArray("files");
        // Files keep the order of the share, so index 0 is photo.jpg and index 1 is doc.pdf.
        assertEquals("application/pdf", files.getJSONObject(1).getString("mime"));
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(new File(files.getJSONObject(0).getString("path")).toPath()));
        // Each copy lives under a folder named after its item's id.
        assertTrue(files.getJSONObject(0).getString("path").contains("/share-inbox/" + item.getString("id") + "/"));
        // The activity's intent was replaced, so loading again stores nothing more.
        bridge.getPlugin("BelraTraShare").getInstance().load();
        assertEquals(1, pending().length());
        JSObject listen = new JSObject().put("eventName", "shareReceived");
        PluginCall listener = call(bridge, "BelraTraShare", "addListener", listen);
        // Registering the listener returns the stored share's id right away, so the share is
        // announced once JS starts listening.
        assertEquals(item.getString("id"), listener.getResult().getString("id"));
    }

    @Test public void listsOldestFirstAndRemovesAsDocumented() throws Exception {
        bridge = PluginTestHost.start(new Intent(Intent.ACTION_MAIN), BelraTraSharePlugin.class);
        bridge.onNewIntent(send("first"));
        // Waiting on getPending lets the first share finish storing, and the short sleep gives the
        // two items different times, so the oldest-first order is fixed.
        pending();
        Thread.sleep(5);
        bridge.onNewIntent(send("second", "photo.jpg"));
        JSONArray items = pending();
        assertEquals("first", items.getJSONObject(0).getString("text"));
        String first = items.getJSONObject(0).getString("id");
        // An id built by prefixing ../ to the real id minus its first three characters removes
        // nothing; both items stay.
        call(bridge, "BelraTraShare", "remove", new JSObject().put("id", "../" + first.substring(3)));
        assertEquals(2, pending().length());
        call(bridge, "BelraTraShare", "remove", new JSObject().put("id", first));
        assertEquals("second", pending().getJSONObject(0).getString("text"));
        // purgeOlderThan removes items older than ms milliseconds. 60000 keeps the seconds-old
        // item, while -1 puts the cutoff just ahead of now, so the item is removed.
        assertEquals(0, call(bridge, "BelraTraShare", "purgeOlderThan", new JSObject().put("ms", 60000)).getResult().getInt("removed"));
        // Without ms the 7-day default keeps the fresh item.
        assertEquals(0, call(bridge, "BelraTraShare", "purgeOlderThan", new JSObject()).getResult().getInt("removed"));
        assertEquals(1, call(bridge, "BelraTraShare", "purgeOlderThan", new JSObject().put("ms", -1)).getResult().getInt("removed"));
        bridge.onNewIntent(send("third"));
        // clearAll also removes a share that was never read.
        call(bridge, "BelraTraShare", "clearAll", new JSObject());
        assertEquals(0, pending().length());
    }

    @Test public void skippedFilesGiveTheirErrorCodes() {
        bridge = PluginTestHost.start(new Intent(Intent.ACTION_MAIN), BelraTraSharePlugin.class);
        // A text/plain file is refused as unsupported. The item is still stored, carrying only the
        // error, even though it has no text.
        assertEquals("unsupported", errorOf(send(null, "notes.txt")));
        assertEquals("too_large", errorOf(send("t", "huge.png")));
        assertEquals("unreadable", errorOf(send("t", "gone.png")));
        assertNull("a stored file hides an unreadable one", errorOf(send(null, "gone.png", "photo.jpg")));
        // MAX_FILES + 1 copies of one valid URI exceed the count limit even though each file on
        // its own would be stored.
        String[] many = new String[BelraTraSharePlugin.MAX_FILES + 1];
        java.util.Arrays.fill(many, "photo.jpg");
        assertEquals("too_many", errorOf(send(null, many)));
        // The app's own private files are never copied.
        File own = new File(bridge.getContext().getFilesDir(), "secret.png");
        // A file: URI into the app's own files directory gets the same unsupported code as a
        // refused type.
        assertEquals("unsupported", errorOf(send(null, Uri.fromFile(own).toString())));
    }

    @Test public void relaunchFromHistoryAndOtherActionsStoreNothing() {
        bridge = PluginTestHost.start(new Intent(Intent.ACTION_MAIN), BelraTraSharePlugin.class);
        // None of these three intents is stored: a share relaunched from history, an ACTION_VIEW
        // carrying text, and a share whose text is only whitespace.
        bridge.onNewIntent(send("again").addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY));
        bridge.onNewIntent(new Intent(Intent.ACTION_VIEW).putExtra(Intent.EXTRA_TEXT, "x"));
        bridge.onNewIntent(send("   "));
        assertEquals(0, pending().length());
    }
}
