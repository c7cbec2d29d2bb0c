/*
 * Checks PurchasesCoreHelper and a few small classes beside it. Offerings results must reach the
 * static OfferingsBridge callback, log messages must carry their emoji prefix, and the paywall
 * asset loader must cope without a warmer. Secure-store JSON must load or fall back to an empty
 * map, and three small mappings must hold. Tests that read log output install a RecordingLog
 * first, so the level passed to install decides which lines get recorded.
 */
package app.purchases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.billing.OfferingsLogMessage;
import app.purchase.model.PaywallAssetLoader;
import app.purchase.model.PurchaseEventSwitchMap;
import app.purchases.actions.BillingError;
import app.purchases.actions.LogLevel;
import app.purchases.actions.OfferingInfo;
import app.purchases.actions.OfferingSet;
import app.purchases.actions.OfferingsBridge;
import app.purchases.actions.PurchaseActionFunction;
import app.purchases.actions.x2_2;
import core.ErrorCode;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import models.ProductInfo;
import models.ReplacementModeStr;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import paywall.PurchaseFlowEvent;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PurchasesCoreHelperTest {

    @Test
    public void offeringsResultsGoToTheBridgeWithOneSideNull() {
        List<Object[]> calls = new ArrayList<>();
        // The bridge callback is static, so each call is kept as an {offerings, error} pair in
        // arrival order for the checks below.
        OfferingsBridge.setCallback((offerings, error) -> calls.add(new Object[] {offerings, error}));
        OfferingSet set = new OfferingSet("default", Map.of());
        BillingError error = new BillingError(x2_2.NetworkError, "offline");
        PurchasesCoreHelper helper = new PurchasesCoreHelper(0);
        // onReceived must send (set, null) and onError must send (null, error), landing at indexes
        // 0 and 1.
        helper.onReceived(set);
        helper.onError(error);
        assertSame(set, calls.get(0)[0]);
        assertNull(calls.get(0)[1]);
        assertNull(calls.get(1)[0]);
        assertSame(error, calls.get(1)[1]);
    }

    @Test
    public void logMessagesStartWithTheIntentEmoji() {
        Map<String, String> products = Map.of("monthly", "P1M", "yearly", "P1Y");
        // The count in the first message is the map size, 2. The trailing number picks the
        // message: 7 gives the count text and 1 prints the map itself.
        assertEquals("ℹ️ Building offerings response with 2 products", new OfferingsLogMessage(ErrorCode.DEBUG, products, 7).invoke());
        assertEquals("ℹ️ Retrieved productData: {monthly=P1M}", new OfferingsLogMessage(ErrorCode.DEBUG, Map.of("monthly", "P1M"), 1).invoke());
        // The expected text has two spaces on each side of the StoreProduct part, so any change to
        // the separators in the builder breaks this match.
        assertEquals("💰 Product change started:  StoreProduct(id=pro, type=subs)  - offering: default oldProductId: basic replacementMode WITH_TIME_PRORATION",
                new PurchaseActionFunction(ErrorCode.PURCHASE, new ProductInfo("pro", "subs"), new OfferingInfo("default"), "basic",
                        new ReplacementModeStr("WITH_TIME_PRORATION"), 1).invoke());
    }

    @Test
    public void withoutAWarmerTheLoaderGivesNullAndLogsOneDebugLine() {
        // At DEBUG the loader's debug line is recorded; exactly one line is expected, tagged
        // [Purchases].
        RecordingLog log = RecordingLog.install(LogLevel.DEBUG);
        PaywallAssetLoader loader = new PaywallAssetLoader(RuntimeEnvironment.getApplication());
        loader.verifyWarmer();
        assertNull(loader.warmer.getValue());
        assertEquals(1, log.lines.size());
        assertTrue(log.lines.get(0).startsWith("D [Purchases] - DEBUG: No PaywallAssetWarmer found"));
    }

    @Test
    public void secureStoreLoadFallsBackToAnEmptyMap() throws Exception {
        RecordingLog log = RecordingLog.install(LogLevel.WARN);
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        // A missing file gives an empty map and logs nothing, while a corrupt one gives an empty
        // map plus a warning naming only the file name.
        assertTrue(PurchasesCoreHelper.loadSecureStore(new File(dir, "missing.json")).isEmpty());
        assertTrue(log.lines.isEmpty());
        File corrupt = new File(dir, "corrupt.json");
        Files.writeString(corrupt.toPath(), "{not json");
        assertTrue(PurchasesCoreHelper.loadSecureStore(corrupt).isEmpty());
        assertTrue(log.lines.get(0).startsWith("W [Purchases] - WARN: Failed to load secure store from corrupt.json"));
        File good = new File(dir, "good.json");
        Files.writeString(good.toPath(), "{\"token\":\"abc\",\"n\":2}");
        // Map.of equality needs the parsed 2 to come back as an Integer; a Long 2 would make the
        // maps unequal.
        assertEquals(Map.of("token", "abc", "n", 2), PurchasesCoreHelper.loadSecureStore(good));
    }

    @Test
    public void formatTypeSevenMapsToSixAndAllOthersToThree() {
        PurchasesCoreHelper helper = new PurchasesCoreHelper(0);
        // Only 7 maps to 6; 1 and -7 both fall to 3.
        assertEquals(6, helper.mapFormatType(7));
        assertEquals(3, helper.mapFormatType(1));
        assertEquals(3, helper.mapFormatType(-7));
        assertFalse(helper.isStyledText("plain"));
    }

    @Test
    public void engineFactoryBuildsASha512Digest() throws Exception {
        assertEquals("SHA-512", ((java.security.MessageDigest) new PurchasesCoreHelper(0).newInstance(null)).getAlgorithm());
    }

    @Test
    public void purchaseEventSwitchMapNumbersTheThreeHandledEvents() {
        // The array is indexed by enum ordinal. The three handled events get cases 1 to 3, and
        // IMPRESSION keeps the int default 0.
        int[] map = PurchaseEventSwitchMap.$SwitchMap$paywall$PurchaseFlowEvent;
        assertEquals(1, map[PurchaseFlowEvent.PURCHASE_INITIATED.ordinal()]);
        assertEquals(2, map[PurchaseFlowEvent.CANCEL.ordinal()]);
        assertEquals(3, map[PurchaseFlowEvent.PURCHASE_ERROR.ordinal()]);
        assertEquals(0, map[PurchaseFlowEvent.IMPRESSION.ordinal()]);
    }
}
