/*
 * Calls b_2 built from several different argument objects, most with a small int kind, and checks
 * the value each invoke returns and the side effect left on its argument. The second test runs one
 * kind over a Store that holds date-keyed sets and a plain value, with a DailyCounter supplying
 * today's key, and checks which entries survive and whether DailyCounter.COUNT_KEY is written.
 */
package androidx.camera.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import app.callbacks.ResultHolder;
import app.purchases.DailyCounter;
import jg.ExceptionSink;
import jg.ExceptionSource;
import o2.Key;
import o2.Store;
import w5.NotificationRequest;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class B2Test {
    @Test
    public void eachKindDoesItsJob() throws Exception {
        assertEquals("done", new b_2(new ResultHolder("done"), 0).invoke(null));

        List<Object> list = new ArrayList<>();
        // Invoked with the list itself the result is "(this Collection)", the text
        // java.util.AbstractCollection.toString prints for a collection containing itself; any
        // other argument, such as 7, comes back as its plain string.
        assertEquals("(this Collection)", new b_2(list, 1).invoke(list));
        assertEquals("7", new b_2(list, 1).invoke(7));

        List<Object> dispatched = new ArrayList<>();
        // The method reference is cast to h0.Dispatcher to pick that constructor; the test expects
        // Unit back and the value passed on to the list.
        assertEquals(Unit.INSTANCE, new b_2((h0.Dispatcher) dispatched::add, 2).invoke("value"));
        assertEquals(List.of("value"), dispatched);

        ExceptionSink sink = new ExceptionSink();
        // This overload takes a source object instead of a kind number; afterwards the sink must
        // be completed with no error.
        new b_2(sink, new ExceptionSource()).invoke(null);
        assertTrue(sink.getCompleted());
        assertNull(sink.getError());

        ArrayList<Object> ids = new ArrayList<>();
        // The request's first argument, 4, is the value expected to be collected in ids.
        assertEquals(true, new b_2(ids, 6).invoke(new NotificationRequest(4, "t", "b")));
        assertEquals(List.of(4), ids);

        assertEquals(42, new b_2(new androidx.activity.o_2(() -> 42), 9).invoke(null));
    }

    @Test
    public void dailyCounterKeepsOnlyTodaysSets() {
        DailyCounter counter = new DailyCounter();
        // today comes from the current clock, so the key always matches the day the test runs; the
        // fixed older key never does.
        Object today = counter.dayKey(System.currentTimeMillis());
        Store store = new Store();
        Key<Object> withToday = new Key<>("a");
        Key<Object> old = new Key<>("b");
        Key<Object> plain = new Key<>("name");
        store.set(withToday, Set.of(today, "2001-01-01"));
        store.set(old, Set.of("2001-01-01"));
        store.set(plain, "kept");
        new b_2(counter, 5).invoke(store);
        // Of the mixed set only today's key remains, the set holding only the old key is gone, the
        // non-set value is untouched, and the count is 1.
        assertEquals(Set.of(today), store.get(withToday));
        assertNull(store.get(old));
        assertEquals("kept", store.get(plain));
        assertEquals(1L, (long) store.get(DailyCounter.COUNT_KEY));

        store.set(withToday, Set.of("2001-01-01"));
        new b_2(counter, 5).invoke(store);
        // When no set holds today's key any more, the count entry is absent rather than stored as
        // zero.
        assertFalse(store.asMap().containsKey(DailyCounter.COUNT_KEY));
    }
}
