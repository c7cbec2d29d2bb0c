/*
 * Drives PurchaseActionFunction through four of its kinds: attribute sync (2), product fetch (3),
 * product query (4) and purchase completion (0). setUp installs a DEBUG RecordingLog so each test
 * can compare exact log lines. The attribute tests share one cache and manager whose backend sends
 * through client, and client.sent records every request made.
 */
package app.purchases.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.purchases.RecordingLog;
import attributes.AttributesManager;
import backend.AttributesBackend;
import cache.AttributesCache;
import cache.SubscriberAttribute;
import core.DelayMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Set;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import network.RequestClient;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import products.ConfigStore;
import products.ProductCache;
import products.ProductQuery;
import products.StoreClient;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PurchaseActionFunctionTest {
    private RecordingLog log;
    private final AttributesCache cache = new AttributesCache();
    private final RequestClient client = new RequestClient();
    private final AttributesManager manager = new AttributesManager(cache, new AttributesBackend(client));
    private final List<Integer> completions = new ArrayList<>();
    private final List<Object> failedUsers = new ArrayList<>();

    @Before
    public void setUp() {
        log = RecordingLog.install(LogLevel.DEBUG);
    }

    private void sync() {
        // Completion records how many requests had been sent when it ran, which shows whether it
        // waited for all of them. onError records the user whose request failed.
        Function0<Object> completion = () -> completions.add(client.sent.size());
        Function2<Object, Object, Object> onError = (error, user) -> failedUsers.add(user);
        new PurchaseActionFunction(manager, completion, DelayMode.DEFAULT, onError, "sync", 2).invoke();
    }

    @Test
    public void nothingUnsyncedLogsAndCompletesOnce() {
        // u1's only attribute is already synced, and the blank user ID is skipped despite its
        // unsynced value, so nothing is left to send.
        cache.put("u1", new SubscriberAttribute("$email", "a@b.c", true));
        cache.put(" ", new SubscriberAttribute("$email", "blank", false));
        sync();
        // Completion still runs once, with 0 requests sent.
        assertEquals(Arrays.asList(0), completions);
        assertEquals(Arrays.asList("D [Purchases] - DEBUG: No subscriber attributes to synchronize."), log.lines);

        // At INFO the debug line is filtered out, but completion runs a second time.
        log = RecordingLog.install(LogLevel.INFO);
        sync();
        assertTrue(log.lines.isEmpty());
        assertEquals(2, completions.size());
    }

    @Test
    public void oneRequestPerUserAndCompletionAfterAllAnswer() {
        // u1 holds one unsynced and one synced attribute and u2 holds one unsynced; the empty user
        // ID is skipped, giving 2 requests.
        cache.put("u1", new SubscriberAttribute("$email", "a@b.c", false));
        cache.put("u1", new SubscriberAttribute("$phone", "1", true));
        cache.put("u2", new SubscriberAttribute("$email", "d@e.f", false));
        cache.put("", new SubscriberAttribute("$email", "none", false));
        sync();
        assertEquals(2, client.sent.size());
        assertEquals("/subscribers/u1/attributes", client.sent.get(0).getFirst());
        // The body for u1 carries only the unsynced $email, not the synced $phone.
        assertEquals("{attributes={$email={value=a@b.c}}}", client.sent.get(0).getSecond().toString());
        // The backend stand-in answers every request with an error; completion runs once, after both.
        assertEquals(Arrays.asList("u1", "u2"), failedUsers);
        assertEquals(Arrays.asList(2), completions);
        // A failed request leaves the attribute marked unsynced, so a later sync would pick it up
        // again.
        assertFalse(cache.readAll().get("u1").get("$email").isSynced);
    }

    @Test
    public void productRequestsShareACacheEntryAndQueriesFindNoProducts() {
        ConfigStore store = new ConfigStore(new ProductCache(null), new StoreClient());
        PluginInvoker invoker = new PluginInvoker(list -> Unit.INSTANCE, error -> Unit.INSTANCE);
        Surface first = new Surface(store, null, "monthly", "subs");
        // The first two calls ask for the same (monthly, subs) pair, so they share one cache entry
        // holding both callbacks, and yearly adds a second key.
        new PurchaseActionFunction(store, "monthly", "subs", invoker, first, 3).invoke();
        new PurchaseActionFunction(store, "monthly", "subs", invoker, first, 3).invoke();
        new PurchaseActionFunction(store, "yearly", "subs", invoker, first, 3).invoke();
        assertEquals(2, store.productCache.state.size());
        // The first value iterated is expected to be the shared entry with its two callbacks.
        assertEquals(2, store.productCache.state.values().iterator().next().size());

        List<Object> received = new ArrayList<>();
        PurchaseCallbackAction callback = new PurchaseCallbackAction(list -> { received.add(list); return Unit.INSTANCE; }, error -> Unit.INSTANCE);
        // The query finds no products, so the callback gets one call with an empty list.
        new PurchaseActionFunction(store, "user", new ProductQuery("subs", Arrays.asList("monthly")), callback,
                new ProductDetails(Arrays.asList("monthly"), "subs"), 4).invoke();
        assertEquals(Arrays.asList(Arrays.asList()), received);
    }

    @Test
    public void purchaseUpdatesCustomerInfoBeforeTheCallback() {
        PurchaseFlowController controller = new PurchaseFlowController(new CustomerInfo("u1", Set.of()));
        Receipt receipt = new Receipt("GPA.1", Arrays.asList("pro"), 1000L);
        List<Set<String>> seen = new ArrayList<>();
        // The callback records the entitlements it sees at call time, which shows the customer
        // info was updated before it ran.
        CallbackHolder callback = new CallbackHolder(r -> { seen.add(controller.customerInfo.activeEntitlements); return Unit.INSTANCE; });
        new PurchaseActionFunction(controller, new Date(5L), Set.of("pro"), receipt, callback, 0).invoke();
        assertEquals(Arrays.asList(Set.of("pro")), seen);
        // The receipt is also kept as the controller's last receipt.
        assertEquals(receipt, controller.lastReceipt);
    }
}
