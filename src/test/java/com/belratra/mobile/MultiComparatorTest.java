/*
 * Exercises MultiComparator, which takes its ordering from the integer kind passed to its
 * constructor. For most kinds the test sorts a few domain objects and compares the keys of the
 * sorted list. For the clip-candidate kinds it calls compare directly. A separate test checks that
 * DateLocaleData reads month maps from JSON, fills in fr-FR as the locale when the input has none,
 * and builds a LocaleConfig whose month map refuses writes.
 */
package com.belratra.mobile;

import static org.junit.Assert.*;

import android.util.Size;

import app.dispatch.NamedEntry;
import app.operation.PriorityItem;

import com.getcapacitor.JSObject;

import frames.FrameTimestamp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import localization.LocaleConfig;
import measure.Measurement;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import resolution.ResolutionEntry;
import resolution.TimedEntry;
import selection.ClipCandidate;
import selection.Ranking;
import selection.Segment;
import selection.Snapshot;

@RunWith(RobolectricTestRunner.class)
public class MultiComparatorTest {
    @SafeVarargs
    private static <T> List<Object> sorted(int kind, Function<T, Object> key, T... items) {
        List<T> list = new ArrayList<>(Arrays.asList(items));
        Collections.sort(list, new MultiComparator(kind));
        List<Object> keys = new ArrayList<>();
        for (T t : list) keys.add(key.apply(t));
        return keys;
    }

    @Test public void eachKindOrdersAsDocumented() {
        assertEquals(Arrays.asList(1L, 2L), sorted(0, o -> o.optLong("receivedAt"), new JSObject().put("receivedAt", 2L), new JSObject().put("receivedAt", 1L)));
        // All three timestamps share the first constructor argument, so the order values 1, 2, 3
        // come only from the other two arguments.
        assertEquals(Arrays.asList(1, 2, 3), sorted(1, f -> f.order, new FrameTimestamp(5, 2, 3), new FrameTimestamp(5, 1, 2), new FrameTimestamp(5, 1, 1)));
        assertEquals(Arrays.asList("a", "b"), sorted(2, e -> e.name, new NamedEntry("b"), new NamedEntry("a")));
        // Kind 3 puts the higher priority first: items 1 and 9 come out as 9, 1.
        assertEquals(Arrays.asList(9, 1), sorted(3, p -> p.priority, new PriorityItem(1), new PriorityItem(9)));
        assertEquals(Arrays.asList(-1, 1, 3), sorted(4, i -> i, 3, -1, 1));
        // Kinds 5, 7 and 8 sort whole lists, and the key reads only each list's first element to
        // tell the lists apart.
        assertEquals(Arrays.asList(1, 4), sorted(5, l -> l.get(0).position, Arrays.asList(new Segment(4)), Arrays.asList(new Segment(1), new Segment(9))));
        assertEquals(Arrays.asList(1, 7), sorted(7, l -> l.get(0).score, Arrays.asList(new Ranking(7)), Arrays.asList(new Ranking(1))));
        assertEquals(Arrays.asList(2, 3), sorted(8, l -> l.get(0).score, Arrays.asList(new Snapshot(3)), Arrays.asList(new Snapshot(2))));
        // Kinds 11 and 12 sort the same kind of Measurement pair by different fields. Under 11 the
        // index decides, so index 1 with value 5 comes first. Under 12 the value decides, so value
        // 0 comes first.
        assertEquals(Arrays.asList(1, 2), sorted(11, m -> m.index, new Measurement(2, 0f), new Measurement(1, 5f)));
        assertEquals(Arrays.asList(0f, 5f), sorted(12, m -> m.value, new Measurement(1, 5f), new Measurement(2, 0f)));
        assertEquals(Arrays.asList(1280, 1920), sorted(13, s -> s.getWidth(), new Size(1920, 1080), new Size(1280, 720)));
        assertEquals(Arrays.asList(1, 2), sorted(14, r -> r.info.level, new ResolutionEntry(2), new ResolutionEntry(1)));
        assertEquals(Arrays.asList(1L, 2L), sorted(15, t -> t.timestamp, new TimedEntry(2), new TimedEntry(1)));
        // Bytes: shorter first, then the first differing byte as a signed value.
        assertEquals(Arrays.asList(1, 2, 2), sorted(16, b -> b.length, new byte[] {1, 1}, new byte[] {5}, new byte[] {(byte) 0x80, 9}));
        // 0x80 is -128 as a signed byte, so at equal length it sorts before 1.
        assertTrue(new MultiComparator(16).compare(new byte[] {(byte) 0x80}, new byte[] {1}) < 0);
    }

    @Test public void trackCandidatesCompareEligibilityThenSizeThenQuality() {
        ClipCandidate good = new ClipCandidate(5, 5, true, true);
        ClipCandidate poor = new ClipCandidate(9, 9, false, false);
        // The candidate with both flags true wins even though the other has larger numbers, so the
        // flags are compared before the numbers.
        assertTrue(new MultiComparator(9).compare(good, poor) > 0);
        // Within constraints, a higher rank is better; outside them the order flips, and -1 (no value) stays lowest.
        assertTrue(new MultiComparator(10).compare(good, new ClipCandidate(3, 9, true, true)) > 0);
        assertTrue(new MultiComparator(10).compare(poor, new ClipCandidate(3, 9, false, false)) < 0);
        assertTrue(new MultiComparator(10).compare(good, new ClipCandidate(-1, 9, true, true)) > 0);
        // Kind 6 compares lists of candidates. A lone good candidate beats two poor ones, but a
        // lone poor one loses to two poor ones, so list length alone does not decide.
        assertTrue(new MultiComparator(6).compare(Arrays.asList(good), Arrays.asList(poor, poor)) > 0);
        assertTrue(new MultiComparator(6).compare(Arrays.asList(poor), Arrays.asList(poor, poor)) < 0);
    }

    @Test public void localeDataParsesMonthsAndBuildsAReadOnlyConfig() throws Exception {
        // Under jan the key "x" is not a day number and is dropped. feb maps to a number instead
        // of an object and ends up as an empty day map.
        DateLocaleData data = DateLocaleData.fromJson(new JSONObject("{\"months\":{\"jan\":{\"1\":[\"Nouvel an\"],\"x\":[\"skip\"]},\"feb\":3}}"));
        assertEquals("fr-FR", data.locale);
        LocaleConfig config = data.build();
        // Day keys come back as the Integer 1, not the string "1", which is why get(1) finds the
        // list.
        assertEquals(Arrays.asList("Nouvel an"), ((Map) config.months.get("jan")).get(1));
        assertEquals(1, ((Map) config.months.get("jan")).size());
        assertTrue(((Map) config.months.get("feb")).isEmpty());
        // Writing to the built months map must throw, so callers cannot change a built config.
        try {
            config.months.put("mar", null);
            fail("months must be read-only");
        } catch (UnsupportedOperationException expected) {
        }
        try {
            // A day whose value is a string instead of an array makes fromJson throw JSONException
            // instead of skipping that day.
            DateLocaleData.fromJson(new JSONObject("{\"months\":{\"jan\":{\"1\":\"x\"}}}"));
            fail("a day that is not an array aborts the parse");
        } catch (org.json.JSONException expected) {
        }
    }
}
