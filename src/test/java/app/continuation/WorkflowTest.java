/*
 * Robolectric tests for suspend functions in WorkflowLoaderCoroutineKt and for
 * kotlinx.serialization types used by workflows. The run helper wraps runBlocking so Java lambdas
 * can call suspend functions by passing along the continuation they receive. The tests check that
 * IAM token loading merges stored tokens under in-memory ones, wakes waiters and flushes queued
 * writes, and that fetchAll keys results by name. They also check that WorkflowStep decodes with
 * its defaults, and that a hand-built GeneratedSerialDescriptor compares and indexes its elements.
 */
package app.continuation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ag.a0_2;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;
import kotlinx.serialization.descriptors.StructureKind;
import kotlinx.serialization.json.Json;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import rc.IamTokenStore;
import serialization.DescriptorBuilder;
import serialization.GeneratedSerialDescriptor;
import uc.ContentFetcher;
import uc.FetchOptions;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WorkflowTest {
    /**
     * runBlocking blocks the test thread until the block completes and returns the block's value,
     * so results of suspend calls can be asserted directly.
     */
    private static Object run(kotlin.jvm.functions.Function2<kotlinx.coroutines.CoroutineScope, Continuation<? super Object>, Object> block) throws Exception {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
    }

    @Test
    public void iamTokenLoadMergesPersistedUnderMemoryAndWakesWaiters() throws Exception {
        a0_2 service = new a0_2("svc");
        a0_2 auth = new a0_2("auth");
        // The same environment name and a0_2 values are passed to loadIamTokens below, and the
        // test expects the load to see the entries written here.
        IamTokenStore.TokenStorage storage = IamTokenStore.openStorage(RuntimeEnvironment.getApplication(), "prod", service, auth);
        storage.write("a", "persisted-a".getBytes());
        storage.write("b", "persisted-b".getBytes());
        IamTokenStore store = new IamTokenStore();
        // Key a exists both in memory and in storage, and the memory value must win. Key b exists
        // only in storage and must be added.
        store.getTokens().put("a", "memory-a");
        AtomicReference<Boolean> woken = new AtomicReference<>();
        // The waiter records the flag it is woken with. The test expects it to be called with true
        // and then removed from the list.
        store.getStorageAttemptWaiters().add(enabled -> {
            woken.set(enabled);
            return Unit.INSTANCE;
        });
        // A write queued before the load is expected to be written to storage during the load.
        store.getPendingWrites().add(new IamTokenStore.PendingWrite("c", "queued-c"));

        run((scope, cont) -> WorkflowLoaderCoroutineKt.loadIamTokens(store, RuntimeEnvironment.getApplication(), "prod", service, auth, cont));
        assertEquals("memory-a", store.getTokens().get("a"));
        assertEquals("persisted-b", store.getTokens().get("b"));
        assertTrue(store.getStorageEnabled() && store.getStorageAttempted());
        assertEquals(Boolean.TRUE, woken.get());
        assertTrue(store.getStorageAttemptWaiters().isEmpty());
        assertEquals("queued-c", new String(storage.read("c")));
    }

    @Test
    public void fetchAllKeysEachResultByName() throws Exception {
        ContentFetcher fetcher = new ContentFetcher() {
            @Override
            public Object fetch(FetchOptions options, String name, Continuation<? super byte[]> continuation) {
                // Returns the bytes directly instead of suspending, so each fetch completes at
                // once.
                return ("body of " + name).getBytes();
            }
        };
        Map<String, byte[]> result = (Map<String, byte[]>) run((scope, cont) ->
                WorkflowLoaderCoroutineKt.fetchAll(Arrays.asList("a", "b", "a"), fetcher, new FetchOptions("http://localhost", 1000), cont));
        assertEquals(2, result.size());
        assertEquals("body of b", new String(result.get("b")));
    }

    @Test
    public void workflowStepDecodesWithItsDefaults() {
        WorkflowStep step = Json.Default.decodeFromString(WorkflowStep.Companion.serializer(),
                "{\"id\":\"s1\",\"type\":\"screen\",\"triggers\":[{\"type\":\"tap\",\"actionId\":\"next\"}]}");
        assertEquals("s1", step.getId());
        assertNull(step.getScreenId());
        assertTrue(step.getParamValues().isEmpty() && step.getTriggerActions().isEmpty());
        assertEquals(Collections.singletonList(new WorkflowTrigger("tap", "next")), step.getTriggers());
        assertNull(step.getMetadata());
    }

    private static GeneratedSerialDescriptor point(String yKindName, PrimitiveKind yKind) {
        DescriptorBuilder builder = new DescriptorBuilder("Point");
        // x is required, while y is marked optional by the last argument true, so
        // isElementOptional(1) is true.
        builder.element("x", SerialDescriptorsKt.PrimitiveSerialDescriptor("Int", PrimitiveKind.INT.INSTANCE), Collections.emptyList(), false);
        builder.element("y", SerialDescriptorsKt.PrimitiveSerialDescriptor(yKindName, yKind), Collections.emptyList(), true);
        List<SerialDescriptor> none = Collections.emptyList();
        // The element count of 2 matches the two elements added, and the descriptor has no type
        // parameters.
        return new GeneratedSerialDescriptor("Point", StructureKind.CLASS.INSTANCE, 2, none, builder);
    }

    @Test
    public void generatedDescriptorComparesElementsAndIndexesNames() {
        GeneratedSerialDescriptor point = point("Int", PrimitiveKind.INT.INSTANCE);
        assertEquals(point, point("Int", PrimitiveKind.INT.INSTANCE));
        assertEquals(point.hashCode(), point("Int", PrimitiveKind.INT.INSTANCE).hashCode());
        // Changing only y's kind and serial name makes the descriptors unequal, so equality
        // compares the element descriptors, not just the element names.
        assertNotEquals(point, point("Long", PrimitiveKind.LONG.INSTANCE));
        assertEquals(1, point.getElementIndex("y"));
        // An unknown name gives -3, kotlinx.serialization's unknown-name value, rather than an
        // index.
        assertEquals(-3, point.getElementIndex("z"));
        assertTrue(point.isElementOptional(1));
        // toString lists each element name with its descriptor's serial name.
        assertEquals("Point(x: Int, y: Int)", point.toString());
    }
}
