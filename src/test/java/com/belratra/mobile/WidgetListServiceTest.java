/*
 * Gets the RemoteViewsFactory that WidgetListService returns for each widget_type extra and feeds
 * it JSON payloads stored in the CapacitorStorage preferences. Each load runs onCreate and then
 * onDataSetChanged before getCount or getViewAt is read, so rows always reflect the preferences
 * written just before. Rows are inflated into real views so their text, colours and visibility can
 * be checked, and the factory's items list is read for each row's link, increment URI and pill
 * drawable. Calendar and habits payloads carry today's date, and setting widgets_masked to true
 * empties every list type.
 */
package com.belratra.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belratra.mobile.dev.R;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** List rows as the launcher gets them: WidgetListService hands a factory for the adapter intent's widget_type. */
@RunWith(RobolectricTestRunner.class)
public class WidgetListServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each load replaces this, so assertions always apply to the factory of the most recent widget
     * type.
     */
    private WidgetRemoteViewsFactory factory;

    private void put(String key, String value) {
        app.getSharedPreferences("CapacitorStorage", 0).edit().putString(key, value).commit();
    }

    private void load(String type) {
        Intent intent = new Intent(app, WidgetListService.class).putExtra("widget_type", type);
        // The cast relies on the service returning a WidgetRemoteViewsFactory, whose items list
        // the tests read directly.
        factory = (WidgetRemoteViewsFactory) Robolectric.setupService(WidgetListService.class).onGetViewFactory(intent);
        factory.onCreate();
        // Rows are loaded here, after onCreate, so getCount and getViewAt see the current payload.
        factory.onDataSetChanged();
    }

    private View row(int position) {
        // apply inflates the RemoteViews into a real view under a FrameLayout parent, so
        // findViewById can read the row's widgets.
        return factory.getViewAt(position).apply(app, new FrameLayout(app));
    }

    private static CharSequence text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText();
    }

    @Test
    public void calendarRowsWithAllDayLabelAndOverflowRow() {
        // Only two of the three entries in the today array are objects, and the string entry is
        // skipped. With todayTotal 4, the list holds two event rows plus one overflow row for the
        // 4 - 2 = 2 events not listed.
        put("calendar_widget", "{'todayDate':'" + LocalDate.now() + "','todayTotal':4,'today':["
            + "{'title':'Dentiste','time':'14:30','id':'e7','emoticon':'🦷'},"
            + "{'title':'Congé','allDay':true},'pas un objet']}");
        load("calendar");
        assertEquals(3, factory.getCount());
        View first = row(0);
        assertEquals("🦷 Dentiste", text(first, R.id.wrow_title).toString());
        assertEquals("14:30", text(first, R.id.wrow_time).toString());
        assertEquals("belratra://event/e7", factory.items.get(0).link);
        // An all-day event shows the all-day label in the time column instead of a time.
        assertEquals("jour.", text(row(1), R.id.wrow_time).toString());
        // The overflow row puts its text on the row root and has no link, so tapping it opens
        // nothing specific.
        assertEquals("+2 autres", text(row(2), R.id.wrow_root).toString());
        assertNull(factory.items.get(2).link);
    }

    @Test
    public void calendarStaleOrMalformedPayloadGivesNoRows() {
        // The myday type reads the calendar payload too, and a todayDate that is not today gives
        // no rows, even though an event is present.
        put("calendar_widget", "{'todayDate':'2000-01-01','today':[{'title':'Vieux'}]}");
        load("myday");
        assertEquals(0, factory.getCount());
        // JSON that does not parse gives an empty list rather than an exception.
        put("calendar_widget", "{pas du json");
        load("calendar");
        assertEquals(0, factory.getCount());
    }

    @Test
    public void maskedModeGivesNoRows() {
        // Valid payloads exist for every type, so the empty lists below come from the masked flag
        // alone.
        put("calendar_widget", "{'today':[{'title':'SECRET RDV'}]}");
        for (String key : new String[] {"notes", "grocery", "loyalty", "tasks", "habits"}) {
            put(key + "_widget", "{'items':[{'title':'SECRET','name':'SECRET','id':'x'}]}");
        }
        put("widgets_masked", "true");
        for (String type : new String[] {"calendar", "myday", "notes", "grocery", "loyalty", "tasks", "habits"}) {
            load(type);
            assertEquals(type, 0, factory.getCount());
        }
    }

    @Test
    public void tasksGroceryLoyaltyAndNotesRows() {
        // A row flagged mine gets a filled dot in the 0xFF9CAF88 colour, and the others get a
        // hollow circle. Rows without their own id link to the list named by listId.
        put("tasks_widget", "{'listId':'T1','items':[{'title':'Appeler','mine':true},{'title':'Ranger'}]}");
        load("tasks");
        View mine = row(0);
        assertEquals("●", text(mine, R.id.wrow_check).toString());
        assertEquals(0xFF9CAF88, ((TextView) mine.findViewById(R.id.wrow_check)).getCurrentTextColor());
        assertEquals("○", text(row(1), R.id.wrow_check).toString());
        assertEquals("belratra://list/T1", factory.items.get(1).link);

        // The quantity goes in its own column, and grocery rows all link to the home deep link.
        put("grocery_widget", "{'items':[{'title':'Lait','quantity':'2 L'}]}");
        load("grocery");
        View milk = row(0);
        assertEquals("Lait", text(milk, R.id.wrow_title).toString());
        assertEquals("2 L", text(milk, R.id.wrow_qty).toString());
        assertEquals("belratra://home", factory.items.get(0).link);

        // The card colour is parsed to the opaque 0xFF123456, and a card without an id falls back
        // to the loyalty list link.
        put("loyalty_widget", "{'items':[{'name':'Boulangerie','id':'c1','color':'#123456'},{'name':'Sans id'}]}");
        load("loyalty");
        View card = row(0);
        assertEquals("▮", text(card, R.id.wrow_check).toString());
        assertEquals(0xFF123456, ((TextView) card.findViewById(R.id.wrow_check)).getCurrentTextColor());
        assertEquals("belratra://loyalty/c1", factory.items.get(0).link);
        assertEquals("belratra://loyalty", factory.items.get(1).link);

        // A pinned note gets a star and others get a dot; a note with an id links to itself, and
        // one without falls back to the notes list.
        put("notes_widget", "{'items':[{'title':'Épinglée','pinned':true,'id':'n1'},{'title':'Autre'}]}");
        load("notes");
        assertEquals("★", text(row(0), R.id.wrow_check).toString());
        assertEquals("●", text(row(1), R.id.wrow_check).toString());
        assertEquals("belratra://note/n1", factory.items.get(0).link);
        assertEquals("belratra://notes", factory.items.get(1).link);
    }

    @Test
    public void habitsRowsShowDoneAndQuitStatesWithPillColours() {
        // Courir is done because todayCount 2 reaches targetCount 2, and its colour has a trailing
        // space. Lire shows progressCount 1 rather than todayCount 0. Tabac is a quit habit
        // started three UTC days ago, and the last entry has no id.
        put("habits_widget", "{'todayDate':'" + LocalDate.now() + "','locale':'fr-FR','items':["
            + "{'id':'h1','name':'Courir','targetCount':2,'todayCount':2,'unit':'km','color':'#9caf88 '},"
            + "{'id':'h2','name':'Lire','targetCount':3,'todayCount':0,'progressCount':1,'color':'#D4816F'},"
            + "{'id':'h3','name':'Tabac','type':'quit','quitStartedAt':'" + LocalDate.now(java.time.ZoneOffset.UTC).minusDays(3) + "'},"
            + "{'name':'Sans id','color':'#000000'}]}");
        load("habits");
        View done = row(0);
        assertEquals("✓", text(done, R.id.wrow_check).toString());
        assertEquals(0xFF4CAF50, ((TextView) done.findViewById(R.id.wrow_check)).getCurrentTextColor());
        // The span range 0 to 6 covers the six letters of Courir, so a done habit's title is
        // struck through.
        assertTrue(((Spanned) text(done, R.id.wrow_title)).getSpans(0, 6, StrikethroughSpan.class).length > 0);
        assertEquals("2/2 km", text(done, R.id.wrow_qty).toString());
        assertEquals(View.VISIBLE, done.findViewById(R.id.wrow_minus).getVisibility());
        // Despite the trailing space, the colour still selects its matching pill drawable.
        assertEquals(R.drawable.widget_hbg_9caf88, factory.items.get(0).pillRes);

        View open = row(1);
        assertEquals("○", text(open, R.id.wrow_check).toString());
        assertEquals("1/3", text(open, R.id.wrow_qty).toString());
        // The minus button is hidden when nothing has been counted today, even though
        // progressCount is 1.
        assertEquals(View.GONE, open.findViewById(R.id.wrow_minus).getVisibility());
        assertEquals("ournestwidget://increment/h2", factory.items.get(1).incrementUri);
        // This colour selects a pill drawable with a different hex name, so the pill resource is
        // not built from the colour text itself.
        assertEquals(R.drawable.widget_hbg_cc8677, factory.items.get(1).pillRes);

        View quit = row(2);
        // A quit habit shows the days elapsed since quitStartedAt in place of a count, and both
        // its plus and minus buttons are hidden.
        assertEquals("3 jours", text(quit, R.id.wrow_qty).toString());
        assertEquals(View.GONE, quit.findViewById(R.id.wrow_plus).getVisibility());
        assertEquals(View.GONE, quit.findViewById(R.id.wrow_minus).getVisibility());

        // An entry without an id gets the generic open link, no increment URI and the default
        // pill.
        assertEquals("ournestwidget://open", factory.items.get(3).link);
        assertNull(factory.items.get(3).incrementUri);
        assertEquals(R.drawable.widget_hbg_default, factory.items.get(3).pillRes);
    }
}
