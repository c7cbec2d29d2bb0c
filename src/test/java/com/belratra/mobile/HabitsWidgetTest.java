/*
 * Exercises the habits widget from seeded CapacitorStorage JSON through to its drawn summary and
 * its +/− taps. place draws the widget from the current preferences. row builds the list factory
 * the launcher would use and returns a row's tap URIs. tap sends them through the list's
 * PendingIntent template and drains the main looper so the handler finishes before the asserts.
 * The tests then read back the stored items and the pending-increment queue, covering period
 * rollover, quit habits, date-change redraws, and widgets that are disabled or masked.
 */
package com.belratra.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belratra.mobile.dev.R;

import java.time.DayOfWeek;
import java.time.LocalDate;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The habits widget: its summary, and the + / − taps that come back through HABIT_WIDGET_CLICK. */
@RunWith(RobolectricTestRunner.class)
public class HabitsWidgetTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("CapacitorStorage", 0);
    /**
     * Read once per test instance; every seeded date is built relative to it.
     */
    private final LocalDate today = LocalDate.now();
    private AppWidgetManager manager;
    private int widgetId;

    private void put(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    private void place() {
        manager = AppWidgetManager.getInstance(app);
        // Calling this again after changing preferences redraws the widget from the new values.
        widgetId = shadowOf(manager).createWidget(HabitsWidgetProvider.class, R.layout.widget_habits);
    }

    private View view() {
        return shadowOf(manager).getViewFor(widgetId);
    }

    private String summary() {
        return ((TextView) view().findViewById(R.id.habits_summary)).getText().toString();
    }

    private WidgetRow row(int position) {
        Intent intent = new Intent(app, WidgetListService.class).putExtra("widget_type", "habits");
        WidgetRemoteViewsFactory f = (WidgetRemoteViewsFactory) Robolectric.setupService(WidgetListService.class).onGetViewFactory(intent);
        // The factory loads its rows only when the data set changes, so this must run before items
        // is read.
        f.onDataSetChanged();
        return f.items.get(position);
    }

    /** A tap as the launcher makes it: the list's template filled in with the row's URI. */
    private void tap(String uri) throws Exception {
        // The list's tag holds the fill-in template; sending it with the row URI copies what a
        // launcher does, and idling the main looper lets the broadcast be handled before
        // returning.
        PendingIntent template = (PendingIntent) view().findViewById(R.id.habits_list).getTag();
        template.send(app, 0, new Intent().setData(Uri.parse(uri)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JSONObject item(int i) throws Exception {
        return new JSONObject(prefs.getString("habits_widget", null)).getJSONArray("items").getJSONObject(i);
    }

    private JSONArray queue() throws Exception {
        String raw = prefs.getString("habits_pending_increments", null);
        return raw == null ? new JSONArray() : new JSONArray(raw);
    }

    @Test
    public void tapsChangeCountsWithPeriodRulesAndQueueTheChange() throws Exception {
        // A date in today's ISO week other than today: tomorrow on a Monday, yesterday otherwise,
        // e.g. Tuesday when today is Wednesday.
        LocalDate sameWeek = today.getDayOfWeek() == DayOfWeek.MONDAY ? today.plusDays(1) : today.minusDays(1);
        put("habits_widget", "{'todayDate':'" + sameWeek + "','items':["
            + "{'id':'h1','name':'Eau','todayCount':1,'isCompleted':true},"
            + "{'id':'h2','name':'Sport','frequency':'weekly','targetCount':3,'todayCount':1,'progressCount':3,'isCompleted':true},"
            + "{'id':'h3','name':'Tabac','type':'quit','isCompleted':true}]}");
        place();
        // The quit habit h3 is left out of the count; weekly h2 counts as done because progress 3
        // meets target 3 in the same week, while h1's completion belongs to the earlier day.
        assertEquals("1/2", summary());

        // The increment first rolls the day over: h1 restarts at 0 then becomes 1, h2's daily
        // count resets to 0 while its weekly progress stays 3, and todayDate becomes today.
        tap(row(0).incrementUri);
        assertEquals(1, item(0).getInt("todayCount"));
        assertTrue(item(0).getBoolean("isCompleted"));
        assertEquals(0, item(1).getInt("todayCount"));
        assertEquals(3, item(1).getInt("progressCount"));
        assertEquals(today.toString(), new JSONObject(prefs.getString("habits_widget", null)).getString("todayDate"));
        assertEquals("2/2", summary());

        // Going back to 0 clears h1's completion, and the summary drops back to 1/2.
        tap(row(0).decrementUri);
        assertEquals(0, item(0).getInt("todayCount"));
        assertFalse(item(0).getBoolean("isCompleted"));
        assertEquals("1/2", summary());
        // Each change is queued separately, with the habit id, a delta d of +1 or −1, and today's
        // date.
        JSONArray q = queue();
        assertEquals(2, q.length());
        assertEquals("h1", q.getJSONObject(0).getString("id"));
        assertEquals(1, q.getJSONObject(0).getInt("d"));
        assertEquals(-1, q.getJSONObject(1).getInt("d"));
        assertEquals(today.toString(), q.getJSONObject(1).getString("date"));
    }

    @Test
    public void decrementAtZeroQuitHabitsAndAnotherWeekChangeNothingOrRestart() throws Exception {
        put("habits_widget", "{'todayDate':'" + today + "','items':["
            + "{'id':'h1','name':'Eau','todayCount':0},"
            + "{'id':'q','name':'Tabac','type':'quit'}]}");
        place();
        // A decrement at 0 and an increment on a quit habit both do nothing: no queue entry, and
        // the count stays 0.
        tap("ournestwidget://decrement/h1");
        tap("ournestwidget://increment/q");
        assertEquals(0, queue().length());
        assertEquals(0, item(0).getInt("todayCount"));

        // The stored date is in a long-past week, so the increment restarts weekly progress at 0
        // and adds 1, giving 1 of target 2 and not completed.
        put("habits_widget", "{'todayDate':'2000-01-03','items':[{'id':'w','frequency':'weekly',"
            + "'targetCount':2,'todayCount':1,'progressCount':1}]}");
        // A pending value that is not a JSON array is replaced by a new array holding just this
        // change.
        put("habits_pending_increments", "pas un tableau");
        tap("ournestwidget://increment/w");
        assertEquals(1, item(0).getInt("progressCount"));
        assertFalse(item(0).getBoolean("isCompleted"));
        assertEquals(1, queue().length());
    }

    @Test
    public void periodRulesUseIsoWeeksAcrossNewYearAndCalendarMonths() {
        // 2024-12-30 and 2025-01-05 are in the same ISO week despite the new year, while the last
        // day of January and the first of February are in different monthly periods.
        assertTrue(HabitsWidgetProvider.isSamePeriod("weekly", "2024-12-30", "2025-01-05"));
        assertFalse(HabitsWidgetProvider.isSamePeriod("monthly", "2025-01-31", "2025-02-01"));
    }

    @Test
    public void dateChangeRedrawsTheSummary() {
        put("habits_widget", "{'todayDate':'" + today + "','items':[{'id':'h1','isCompleted':true}]}");
        place();
        assertEquals("1/1", summary());
        put("habits_widget", "{'todayDate':'2000-01-01','items':[{'id':'h1','isCompleted':true}]}");
        // A date-change broadcast makes the widget redraw; the stored date is now in the past, so
        // the completed item no longer counts, giving 0/1.
        app.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0/1", summary());
    }

    @Test
    public void maskedOrDisabledWidgetsNeverChangeCounts() throws Exception {
        String stored = "{'todayDate':'" + today + "','items':[{'id':'h1','name':'Eau','todayCount':1}]}";
        put("habits_widget", stored);
        put("widgets_disabled", "true");
        place();
        // With widgets disabled, a tap leaves the stored JSON exactly as written.
        tap("ournestwidget://increment/h1");
        assertEquals(stored, prefs.getString("habits_widget", null));

        // A template the launcher still holds from before masking.
        PendingIntent template = (PendingIntent) view().findViewById(R.id.habits_list).getTag();
        // Switching from disabled to masked and placing again draws the masked layout: the summary
        // is hidden and the empty view shows the placeholder text.
        prefs.edit().remove("widgets_disabled").putString("widgets_masked", "true").commit();
        place();
        assertEquals(View.GONE, view().findViewById(R.id.habits_summary).getVisibility());
        assertEquals("Contenu masqué", ((TextView) view().findViewById(R.id.habits_empty)).getText().toString());
        // A template captured before masking still reaches the handler, and it must leave both the
        // items and the queue untouched.
        template.send(app, 0, new Intent().setData(Uri.parse("ournestwidget://decrement/h1")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(stored, prefs.getString("habits_widget", null));
        assertNull(prefs.getString("habits_pending_increments", null));
    }
}
