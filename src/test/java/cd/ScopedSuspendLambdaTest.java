/*
 * Runs suspend code from plain Java tests by blocking on runBlocking, covering a file-backed
 * store, a buffered flow, chunked file reads, plugin error reporting, topic loading with blob
 * prefetch, workflow resolution and an identity lookup. Each test builds its objects and passes a
 * lambda to run. run returns the coroutine's value or rethrows its failure. The test then checks
 * that value, or the side effects left in lists, files or call objects. The TemporaryFolder rule
 * gives each test its own directory, so stores and prefetched blobs from one test are not seen by
 * another.
 */
package cd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.continuation.WorkflowResolver;
import app.operation.BlobPrefetcher;

import com.getcapacitor.PluginCall;
import com.capacitorjs.plugins.filesystem.FilesystemPlugin;

import db.IdentityStore;
import dg.BufferedChannelFlow;
import j7.BlockstoreEntry;
import k2.PersistentStore;
import nc.TopicLoader;
import nd.IdentityManager;
import uc.ContentFetcher;
import uc.FetchOptions;
import uc.Topic;
import uc.TopicRepository;
import ve.FileOperation;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.FlowKt;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ScopedSuspendLambdaTest {
    /**
     * A fresh directory is created before each test and deleted after it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Blocks the test thread until the block completes on an empty context and returns its result;
     * an exception thrown inside propagates out of here, which the try/fail checks below depend
     * on.
     */
    private static Object run(Function2<CoroutineScope, Continuation<? super Object>, Object> block) throws Exception {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
    }

    private static PersistentStore store(File file) {
        // Every call makes a new store over the same file with "start" as its initial value, so a
        // second store shows what reached the file rather than what one instance holds in memory.
        return new PersistentStore(file, "start", CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()));
    }

    @Test
    public void storeReadsAndUpdatesWithTheirFailureStates() throws Exception {
        File file = folder.newFile();
        // newFile creates the file; deleting it leaves only the path, so the first read has to
        // fall back to the initial value.
        file.delete();
        PersistentStore store = store(file);
        assertEquals("start", run((s, c) -> FlowKt.first(store.getData(), c)));
        // O applies the transform to the current value and returns the new one, here "start" +
        // "+1".
        assertEquals("start+1", run((s, c) -> store.O((value, k) -> value + "+1", c)));
        assertEquals("start+1", run((s, c) -> FlowKt.first(store.getData(), c)));
        // A new store over the same file also reads "start+1", so the update was persisted and not
        // only cached.
        assertEquals("start+1", run((s, c) -> FlowKt.first(store(file).getData(), c)));
        try {
            // A transform that throws must surface from run with its own message.
            run((s, c) -> store.O((value, k) -> {
                throw new IllegalStateException("no write");
            }, c));
            fail();
        } catch (IllegalStateException e) {
            assertEquals("no write", e.getMessage());
        }
        // With three raw bytes written over the file, a new store's read fails with an IOException
        // instead of producing a value.
        Files.write(file.toPath(), new byte[] {1, 2, 3});
        try {
            run((s, c) -> FlowKt.first(store(file).getData(), c));
            fail();
        } catch (java.io.IOException expected) {
        }
    }

    @Test
    public void flowsAndFileReadsEmitInOrder() throws Exception {
        // Even with capacity -3 and SUSPEND overflow, the buffered flow must deliver 1, 2, 3 in
        // their original order.
        assertEquals(Arrays.asList(1, 2, 3), run((s, c) -> FlowKt.toList(new BufferedChannelFlow(FlowKt.flowOf(1, 2, 3), -3,
                kotlinx.coroutines.channels.BufferOverflow.SUSPEND, EmptyCoroutineContext.INSTANCE), new ArrayList<>(), c)));

        File text = folder.newFile();
        // 9000 zero bytes decode to 9000 UTF-8 characters; two chunks with the second 808 long
        // means the first held 9000 − 808 = 8192.
        Files.write(text.toPath(), new byte[9000]);
        List<Object> chunks = new ArrayList<>();
        FlowCollector<Object> collector = (value, c) -> {
            chunks.add(value);
            return Unit.INSTANCE;
        };
        run((s, c) -> new ScopedSuspendLambda(text.getPath(), new ve.ReadOptions("UTF-8")).invoke(collector, c));
        assertEquals(2, chunks.size());
        assertEquals(808, ((String) chunks.get(1)).length());
        try {
            // A path with no file behind it must fail with FileMissingException even when no
            // encoding is given.
            run((s, c) -> new ScopedSuspendLambda(text.getPath() + ".gone", new ve.ReadOptions(null)).invoke(collector, c));
            fail();
        } catch (ve.FileMissingException expected) {
        }

        PluginCall call = new PluginCall("Filesystem", "readFile", "1", null);
        // A missing file must not throw here; the call is rejected instead, with a message
        // prefixed "readFile: " and the code DOES_NOT_EXIST.
        run((s, c) -> new ScopedSuspendLambda(new FilesystemPlugin(), new FileOperation("read", text.getPath() + ".gone", null), call, 9).invoke(null, c));
        assertTrue(call.errorMessage.startsWith("readFile: "));
        assertEquals("DOES_NOT_EXIST", call.errorCode);
    }

    @Test
    public void topicLoadingReadsCommittedEntriesAfterPrefetchingBlobs() throws Exception {
        List<String> fetched = Collections.synchronizedList(new ArrayList<>());
        // Records every fetched name; names under checkpointRules/ get a topic JSON whose entry
        // points to blob b1 with prefetch set, and any other name gets the one-byte body used as
        // blob content.
        ContentFetcher fetcher = new ContentFetcher() {
            @Override
            public Object fetch(FetchOptions options, String name, Continuation<? super byte[]> continuation) {
                fetched.add(name);
                return name.startsWith("checkpointRules/")
                        ? "{\"gate\":{\"value\":\"open\",\"blob_id\":\"b1\",\"prefetch\":true}}".getBytes() : new byte[] {1};
            }
        };
        FetchOptions options = new FetchOptions("http://localhost", 1000);
        TopicRepository repository = new TopicRepository(fetcher, options, new BlobPrefetcher(fetcher, options, folder.getRoot()), Dispatchers.getIO());
        run((s, c) -> new ScopedSuspendLambda(repository, Topic.CheckpointRules, "user").invoke(null, c));
        // The second lambda, built with 13, adds no fetch of its own, as the fetched list below
        // shows.
        run((s, c) -> new ScopedSuspendLambda(repository, Topic.CheckpointRules, 13).invoke(null, c));
        // The topic entry is fetched first, then the blob it marks for prefetch.
        assertEquals(Arrays.asList("checkpointRules/user", "b1"), fetched);
        // The prefetched blob is stored under the folder root, named by its blob id.
        assertTrue(new File(folder.getRoot(), "b1").exists());
        // Loading key "gate" reads the committed entry and pairs the key with its value "open".
        Object pairs = run((s, c) -> new ScopedSuspendLambda(Collections.singleton("gate"), new TopicLoader(repository), 8).invoke(s, c));
        assertEquals(Collections.singletonList(new Pair<>("gate", "open")), pairs);
    }

    @Test
    public void workflowsResolveInOrderAndBlockstoreIdIsAliased() throws Exception {
        // The resolver turns each id into "body-" plus the id.
        WorkflowResolver resolver = new WorkflowResolver((id, c) -> "body-" + id, 1);
        // A mutable list is passed in; the pairs come back in the same order as the input ids.
        Object pairs = run((s, c) -> new ScopedSuspendLambda(new ArrayList<>(Arrays.asList("a", "b")), resolver, 1).invoke(s, c));
        assertEquals(Arrays.asList(new Pair<>("a", "body-a"), new Pair<>("b", "body-b")), pairs);

        IdentityManager manager = new IdentityManager("anon");
        IdentityStore identity = new IdentityStore(manager, null, null);
        // The blockstore holds "user-9" under the app user id key while the manager still reports
        // "anon".
        identity.blockstore.put("com.revenuecat.purchases.app_user_id", new BlockstoreEntry("user-9".getBytes()));
        boolean[] completed = new boolean[1];
        // After this runs, the manager's current user becomes the blockstore value and the
        // completion callback has been called.
        run((s, c) -> new ScopedSuspendLambda(identity, "anon", () -> {
            completed[0] = true;
            return Unit.INSTANCE;
        }).invoke(null, c));
        assertEquals("user-9", manager.getCurrentAppUserId());
        assertTrue(completed[0]);
    }
}
