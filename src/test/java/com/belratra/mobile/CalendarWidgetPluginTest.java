/*
 * Drives the CalendarWidget plugin through a Capacitor bridge in a Robolectric BridgeActivity,
 * calling its methods by name with JSON arguments just as the web layer does. Tests place widgets
 * through the shadow AppWidgetManager, then check three things: which update broadcasts refresh
 * sends, the per-group flags that status reports, and how takeHabitsQueue moves entries between
 * two keys. Those keys are in the CapacitorStorage preferences file, which the tests seed
 * directly.
 */
package com.belratra.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;

import com.belratra.mobile.dev.R;
import com.getcapacitor.Bridge;
import com.getcapacitor.BridgeActivity;
import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The CalendarWidget plugin called by name through the Capacitor host, as the web layer calls it. */
@RunWith(RobolectricTestRunner.class)
public class CalendarWidgetPluginTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same preferences file the plugin reads and writes; mode 0 opens it private to the app.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("CapacitorStorage", 0);
    private final AppWidgetManager manager = AppWidgetManager.getInstance(app);
    private Bridge bridge;

    @Before
    public void host() {
        ActivityController<BridgeActivity> controller = Robolectric.buildActivity(BridgeActivity.class);
        // The plugin is registered on the activity before setup, and setup produces the bridge
        // that every call goes through.
        controller.get().registerPlugin(CalendarWidgetPlugin.class);
        bridge = controller.setup().get().getBridge();
    }

    private JSObject call(String method, String json) throws Exception {
        // Calls the plugin by name, fails the test on any rejection, and returns the first
        // resolved result.
        PluginCall call = bridge.callPluginMethod("CalendarWidget", method, new JSObject(json));
        assertNull(call.errorMessage);
        return call.results.get(0);
    }

    private List<String> updateBroadcasts() {
        List<String> targets = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(i.getAction())) {
                // Each update is reduced to the provider's class name plus its first widget id,
                // the same form the tests build from createWidget's returned id.
                targets.add(i.getComponent().getShortClassName() + i.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)[0]);
            }
        }
        // Clearing afterwards means the next check only sees broadcasts from its own call.
        shadowOf(app).clearBroadcastIntents();
        return targets;
    }

    @Test
    public void refreshSendsUpdateToPlacedWidgetsOfTheGroupOrAll() throws Exception {
        // createWidget returns the new widget id, which is appended to match updateBroadcasts'
        // format.
        String grocery = "com.belratra.mobile.GroceryWidgetProvider" + shadowOf(manager).createWidget(GroceryWidgetProvider.class, R.layout.widget_grocery);
        String agenda = "com.belratra.mobile.AgendaWidgetProvider" + shadowOf(manager).createWidget(AgendaWidgetProvider.class, R.layout.widget_agenda);

        call("refresh", "{'group':'grocery'}");
        assertEquals(List.of(grocery), updateBroadcasts());
        // With no group, every placed widget is updated, agenda first, then grocery.
        call("refresh", "{}");
        assertEquals(List.of(agenda, grocery), updateBroadcasts());
        // A group with no placed widget sends nothing.
        call("refresh", "{'group':'baby'}");
        assertTrue(updateBroadcasts().isEmpty());
    }

    @Test
    public void statusReportsEachGroup() throws Exception {
        // A placed MyDay widget shows up under the "calendar" flag; every group with no placed
        // widget reports false.
        shadowOf(manager).createWidget(MyDayWidgetProvider.class, R.layout.widget_myday);
        shadowOf(manager).createWidget(HabitsWidgetProvider.class, R.layout.widget_habits);
        JSObject status = call("status", "{}");
        assertTrue(status.getBoolean("calendar"));
        assertTrue(status.getBoolean("habits"));
        for (String group : new String[] {"grocery", "baby", "tasks", "notes", "loyalty"}) assertFalse(group, status.getBoolean(group));
    }

    @Test
    public void takeHabitsQueueReturnsOrphanedThenPendingAndKeepsThemInFlight() throws Exception {
        // The in-flight key holds an entry left from an earlier take, and the pending key holds
        // one entry plus a null.
        prefs.edit().putString("habits_pending_increments_inflight", "[{'k':'a'}]")
            .putString("habits_pending_increments", "[{'k':'b'},null]").commit();
        // The in-flight entry comes first, then the pending one, with the null dropped; pending is
        // removed and the merged list stays stored as in-flight.
        assertEquals("[{\"k\":\"a\"},{\"k\":\"b\"}]", call("takeHabitsQueue", "{}").getString("entries"));
        assertNull(prefs.getString("habits_pending_increments", null));
        assertEquals("[{\"k\":\"a\"},{\"k\":\"b\"}]", prefs.getString("habits_pending_increments_inflight", null));

        // When the in-flight value is not valid JSON, the result is an empty array and the key is
        // removed.
        prefs.edit().putString("habits_pending_increments_inflight", "cassé").commit();
        assertEquals("[]", call("takeHabitsQueue", "{}").getString("entries"));
        assertNull(prefs.getString("habits_pending_increments_inflight", null));
    }
}
