/*
 * Robolectric tests for two bridge tasks run against a real Capacitor Filesystem plugin. The
 * filesystem helper builds an activity and a Bridge registered with only FilesystemPlugin, and
 * both tests use the plugin it returns as their context. One test invokes PermissionCallSuspend
 * directly with a hand-made continuation and checks that its callback receives the resolved URI.
 * The other runs PluginLoadTask on file URLs and then drains the main looper, so results posted
 * through the Handler become visible to the assertions.
 */
package app.bridge2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import app.ActivityHost;

import com.capacitorjs.plugins.filesystem.FilesystemPlugin;
import com.getcapacitor.Bridge;
import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;

import kotlin.coroutines.Continuation;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import transport.RequestHandler;
import app.model.ContentUriResult;
import app.model.ResolvedUri;
import app.model.StorageType;
import app.model.UriRequest;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class Bridge2Test {
    /**
     * Each call creates a fresh activity and bridge, so tests share no plugin state. The cast
     * holds because the bridge was given only the FilesystemPlugin class and the plugin is looked
     * up under the name Filesystem.
     */
    private static FilesystemPlugin filesystem() {
        ActivityHost activity = Robolectric.buildActivity(ActivityHost.class).setup().get();
        Bridge bridge = new Bridge(activity, new WebView(activity), Collections.singletonList(FilesystemPlugin.class));
        return (FilesystemPlugin) bridge.getPlugin("Filesystem").getInstance();
    }

    @Test
    public void permissionCallSuspendRunsTheCallbackWithTheResolvedUri() throws Exception {
        FilesystemPlugin plugin = filesystem();
        AtomicReference<Object> received = new AtomicReference<>();
        // The latch lets the test wait up to five seconds for the callback instead of assuming it
        // already ran when invoke returned.
        CountDownLatch ran = new CountDownLatch(1);
        PermissionCallSuspend task = new PermissionCallSuspend(plugin, new UriRequest("a.txt", StorageType.INTERNAL_FILES),
                new PluginCall("Filesystem", "readFile", "1", null), (uri, continuation) -> {
                    received.set(uri);
                    ran.countDown();
                    return kotlin.Unit.INSTANCE;
                }, null);
        ResolvedUri uri = new ContentUriResult(android.net.Uri.fromFile(new File("a.txt")));
        // A minimal continuation with an empty context. Its resumeWith does nothing, so the test
        // depends only on invoke's return value and the callback, never on a resumption.
        Continuation<Object> caller = new Continuation<Object>() {
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            public void resumeWith(Object result) {}
        };
        // The test expects invoke to return Unit, meaning the step finished without suspending.
        assertEquals(kotlin.Unit.INSTANCE, task.invoke(uri, caller));
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        assertEquals(uri, received.get());
    }

    @Test
    public void pluginLoadTaskPostsTheDownloadOrItsError() throws Exception {
        FilesystemPlugin plugin = filesystem();
        File source = File.createTempFile("source", ".bin");
        Files.write(source.toPath(), new byte[] {7, 8, 9});
        Handler main = new Handler(Looper.getMainLooper());

        // The call names a relative path and the CACHE directory, so the download should land at
        // cacheDir/dl/out.bin, including the dl subdirectory.
        PluginCall call = new PluginCall("Filesystem", "downloadFile", "1", new JSObject().put("path", "dl/out.bin").put("directory", "CACHE"));
        new PluginLoadTask(new PluginLoader(), source.toURI().toString(), call, plugin.getBridge(), null, main,
                new RequestHandler(plugin, "CACHE", call)).invoke();
        // No result is set right after invoke, because the outcome is posted to the main Handler
        // and delivered only when the looper is idled on the next line.
        assertNull(call.getResult());
        shadowOf(Looper.getMainLooper()).idle();
        File saved = new File(plugin.getContext().getCacheDir(), "dl/out.bin");
        // The resolved call reports the absolute path of the saved file, and that file holds the
        // three bytes written to the source.
        assertEquals(saved.getAbsolutePath(), call.getResult().getString("path"));
        assertEquals(3, saved.length());

        // This call omits the directory and points at a file that does not exist, so an error
        // carrying the fixed prefix is posted instead of a result.
        PluginCall failing = new PluginCall("Filesystem", "downloadFile", "2", new JSObject().put("path", "x.bin"));
        new PluginLoadTask(new PluginLoader(), new File(source.getParent(), "missing").toURI().toString(), failing,
                plugin.getBridge(), null, main, new RequestHandler(plugin, null, failing)).invoke();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(failing.errorMessage.startsWith("Error downloading file: "));
    }
}
