/*
 * Tests BarcodeResultAdapter built from three kinds of input: an ML Kit zzyb barcode parcel, a
 * JsPromptResult, and a ContentResolver. The first test fills every value-type field of one parcel
 * and reads each back through the adapter, and the second drives completePrompt both ways. The
 * third feeds MatrixCursor rows to the static size and date helpers, with a ContentProvider
 * registered under "nofiles" behind the Uri. The last maps exceptions raised for a content Uri.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.webkit.JsPromptResult;

import com.google.android.gms.internal.mlkit_vision_barcode.zzxq;
import com.google.android.gms.internal.mlkit_vision_barcode.zzyb;

import java.io.FileNotFoundException;
import java.util.Arrays;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BarcodeResultAdapterTest {
    /**
     * Used both for the barcode's single phone and for entries of the contact's phone list.
     */
    static zzyb.Phone phone(String number, int type) {
        zzyb.Phone phone = new zzyb.Phone();
        phone.number = number;
        phone.type = type;
        return phone;
    }

    @Test
    public void mapsEachValueTypeOfTheParcel() {
        zzyb parcel = new zzyb();
        // Points (1,5) and (4,2) span x 1 to 4 and y 2 to 5, so the expected bounding rect is
        // Rect(1, 2, 4, 5).
        parcel.cornerPoints = new Point[] {new Point(1, 5), new Point(4, 2)};
        parcel.email = new zzyb.Email();
        parcel.email.type = 1;
        parcel.email.address = "a@b.c";
        parcel.email.subject = "Hi";
        parcel.email.body = "Body";
        parcel.phone = phone("123", 2);
        parcel.url = new zzyb.Pair();
        parcel.url.first = "Title";
        parcel.url.second = "https://x.y";
        parcel.wifi = new zzyb.WiFi();
        parcel.wifi.ssid = "net";
        parcel.wifi.password = "pw";
        parcel.wifi.encryption = 2;
        parcel.geo = new zzyb.Geo();
        parcel.geo.lat = 48.8;
        parcel.geo.lng = 2.3;
        parcel.calendar = new zzyb.Calendar();
        parcel.calendar.summary = "Meeting";
        parcel.calendar.start = new zzxq();
        parcel.calendar.start.year = 2026;
        parcel.calendar.start.month = 12;
        parcel.calendar.start.day = 16;
        parcel.calendar.start.utc = true;
        parcel.driverLicense = new zzyb.DriverLicense();
        // Only slot 5 of the licence fields is set; the test expects it back as documentType.
        parcel.driverLicense.fields[5] = "DL";
        parcel.contact = new zzyb.Contact();
        parcel.contact.name = new zzyb.PersonName();
        parcel.contact.name.formatted = "Ann Lee";
        parcel.contact.name.first = "Ann";
        // The phone array ends in null and the expected phone list has size 1, so the null entry
        // is dropped.
        parcel.contact.phones = new zzyb.Phone[] {phone("555", 1), null};
        parcel.contact.urls = new String[] {"https://ann.example"};
        zzyb.Address address = new zzyb.Address();
        address.lines = new String[] {"1 Main St"};
        parcel.contact.addresses = new zzyb.Address[] {address};
        BarcodeResultAdapter adapter = new BarcodeResultAdapter(parcel);

        assertEquals(new Rect(1, 2, 4, 5), adapter.r());
        assertEquals(new Rect(1, 2, 4, 5), adapter.getBounds());
        qb.d_2 email = adapter.h();
        assertEquals(Arrays.asList(1, "a@b.c", "Hi", "Body"), Arrays.asList(email.type, email.address, email.subject, email.body));
        assertEquals("123", adapter.k().number);
        assertEquals(2, adapter.k().type);
        assertEquals("https://x.y", adapter.getUrl().second);
        assertEquals("Title", adapter.getUrl().first);
        assertEquals(Arrays.asList("net", "pw", 2), Arrays.asList(adapter.R().ssid, adapter.R().password, adapter.R().encryptionType));
        assertEquals(48.8, adapter.M().lat, 0);
        c3_2 event = adapter.t();
        assertEquals("Meeting", event.summary);
        assertEquals(2026, event.start.year);
        assertTrue(event.start.isUtc);
        // Only the event's start was set, so its end is expected null.
        assertNull(event.end);
        assertEquals("DL", adapter.n().documentType);
        c3_2 contact = adapter.C();
        assertEquals("Ann Lee", contact.name.formattedName);
        assertEquals("Ann", contact.name.first);
        assertEquals(1, contact.phones.size());
        assertEquals(Arrays.asList("https://ann.example"), contact.urls);
        // Emails were never set, yet the list is expected empty rather than null.
        assertTrue(contact.emails.isEmpty());
        assertEquals("1 Main St", contact.addresses.get(0).lines[0]);
        assertNull(adapter.y());
        // A parcel with nothing set has no corner points, and the bounds are then expected null.
        assertNull(new BarcodeResultAdapter(new zzyb()).r());
    }

    @Test
    public void completePromptConfirmsWithTheValueOrCancels() {
        String[] answer = new String[1];
        // The receiver stores the confirmed string, or "cancelled" when the result reports no
        // confirmation.
        JsPromptResult confirmed = new JsPromptResult(result -> answer[0] = result.getResult() ? ((JsPromptResult) result).getStringResult() : "cancelled");
        new BarcodeResultAdapter(confirmed).completePrompt("typed", true);
        assertEquals("typed", answer[0]);
        JsPromptResult cancelled = new JsPromptResult(result -> { });
        new BarcodeResultAdapter(cancelled).completePrompt("typed", false);
        // With false the prompt is cancelled, which the Robolectric shadow records; this receiver
        // does nothing.
        assertTrue(shadowOf(cancelled).wasCancelled());
    }

    /** A provider with no files behind its rows. */
    public static class NoFiles extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        /**
         * No file stands behind any Uri, so a row without _size cannot get its size from a file
         * either.
         */
        public AssetFileDescriptor openAssetFile(Uri uri, String mode) { return null; }
    }

    @Test
    public void sizeAndDateComeFromTheirColumnsWithFallbacks() throws Exception {
        Robolectric.setupContentProvider(NoFiles.class, "nofiles");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = Uri.parse("content://nofiles/1");
        BarcodeResultAdapter adapter = new BarcodeResultAdapter(resolver);
        MatrixCursor cursor = new MatrixCursor(new String[] {"_size", "datetaken", "date_added"});
        cursor.addRow(new Object[] {"1234", "abc", "5"});
        cursor.addRow(new Object[] {null, null, "7"});
        cursor.moveToFirst();
        // The string "1234" in _size parses to 1234.
        assertEquals(1234L, BarcodeResultAdapter.getSize(adapter, cursor, uri));
        // The unparsable "abc" in datetaken gives 0, even though date_added holds "5".
        assertEquals(0L, BarcodeResultAdapter.getDateTaken(cursor));
        cursor.moveToNext();
        assertEquals(0L, BarcodeResultAdapter.getSize(adapter, cursor, uri));
        // A null datetaken also gives 0 although date_added is "7", while the datetaken column
        // exists.
        assertEquals(0L, BarcodeResultAdapter.getDateTaken(cursor));
        MatrixCursor added = new MatrixCursor(new String[] {"date_added"});
        added.addRow(new Object[] {"77"});
        added.moveToFirst();
        // Without a datetaken column, date_added is used: "77" gives 77, with no unit scaling.
        assertEquals(77L, BarcodeResultAdapter.getDateTaken(added));
        // findColumnIndex returns null, not -1, when none of the names is a column.
        assertNull(BarcodeResultAdapter.findColumnIndex(added, Arrays.asList("datetaken", "_size")));
    }

    @Test
    public void mapsMissingAndUnsupportedErrors() {
        Uri uri = Uri.parse("content://media/1");
        // A FileNotFoundException becomes a ve.FileMissingException whose message contains the
        // Uri.
        Throwable missing = BarcodeResultAdapter.mapException(new FileNotFoundException(), uri);
        assertTrue(missing instanceof ve.FileMissingException);
        assertTrue(missing.getMessage().contains("content://media/1"));
        assertTrue(BarcodeResultAdapter.mapException(new UnsupportedOperationException(), uri) instanceof ve.t_2);
        IllegalStateException other = new IllegalStateException();
        // Any other exception is returned as the same object.
        assertSame(other, BarcodeResultAdapter.mapException(other, uri));
    }
}
