package com.belratra.mobile;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

/**
 * Bridge that lets JS refresh widgets, query which ones are placed, and drain the habits increment
 * queue.
 */
@CapacitorPlugin(name = "CalendarWidget")
public class CalendarWidgetPlugin extends Plugin {
    // Refresh ciblé par groupe si fourni, sinon tous.
    @PluginMethod
    public void refresh(PluginCall call) {
        Context ctx = getContext();
        AppWidgetManager mgr = AppWidgetManager.getInstance(ctx);
        String group = call.getString("group", null);
        // A null group refreshes everything. "calendar" covers three providers. An unknown group
        // refreshes nothing but still resolves.
        if (group == null || group.equals("calendar")) {
            refreshProvider(ctx, mgr, CalendarWidgetProvider.class);
            refreshProvider(ctx, mgr, MyDayWidgetProvider.class);
            refreshProvider(ctx, mgr, AgendaWidgetProvider.class);
        }
        if (group == null || group.equals("grocery")) refreshProvider(ctx, mgr, GroceryWidgetProvider.class);
        if (group == null || group.equals("baby")) refreshProvider(ctx, mgr, BabyWidgetProvider.class);
        if (group == null || group.equals("tasks")) refreshProvider(ctx, mgr, TasksWidgetProvider.class);
        if (group == null || group.equals("notes")) refreshProvider(ctx, mgr, NotesWidgetProvider.class);
        if (group == null || group.equals("habits")) refreshProvider(ctx, mgr, HabitsWidgetProvider.class);
        if (group == null || group.equals("loyalty")) refreshProvider(ctx, mgr, LoyaltyWidgetProvider.class);
        call.resolve(new JSObject());
    }

    private boolean hasInstances(Context ctx, AppWidgetManager mgr, Class<?> cls) {
        return mgr.getAppWidgetIds(new ComponentName(ctx, cls)).length > 0;
    }

    @PluginMethod
    public void status(PluginCall call) {
        Context ctx = getContext();
        AppWidgetManager mgr = AppWidgetManager.getInstance(ctx);
        JSObject res = new JSObject();
        // True if any of the three calendar-style widgets is placed.
        res.put("calendar", hasInstances(ctx, mgr, CalendarWidgetProvider.class)
            || hasInstances(ctx, mgr, MyDayWidgetProvider.class)
            || hasInstances(ctx, mgr, AgendaWidgetProvider.class));
        res.put("grocery", hasInstances(ctx, mgr, GroceryWidgetProvider.class));
        res.put("baby", hasInstances(ctx, mgr, BabyWidgetProvider.class));
        res.put("tasks", hasInstances(ctx, mgr, TasksWidgetProvider.class));
        res.put("notes", hasInstances(ctx, mgr, NotesWidgetProvider.class));
        res.put("habits", hasInstances(ctx, mgr, HabitsWidgetProvider.class));
        res.put("loyalty", hasInstances(ctx, mgr, LoyaltyWidgetProvider.class));
        call.resolve(res);
    }

    /**
     * Draine la file « inflight + pending » des incréments d'habitudes accumulés par les
     * taps widget : les entries sont déplacées de pending vers inflight puis renvoyées au JS.
     *
     * Les entries d'un inflight orphelin d'un cycle précédent sont aussi récupérées.
     */
    @PluginMethod
    public void takeHabitsQueue(PluginCall call) {
        // On catch tout pour rejeter proprement l'appel.
        try {
            org.json.JSONArray combined = new org.json.JSONArray();
            // Sérialise tout le take sous le verrou de HabitsWidgetProvider.
            synchronized (HabitsWidgetProvider.lock) {
                SharedPreferences prefs = getContext().getSharedPreferences("CapacitorStorage", Context.MODE_PRIVATE);
                // 1) Récupère d'abord un éventuel inflight orphelin.
                appendAll(combined, prefs.getString("habits_pending_increments_inflight", null));
                // 2) Append le pending frais.
                appendAll(combined, prefs.getString("habits_pending_increments", null));
                // 3) Move pending → inflight.
                android.content.SharedPreferences.Editor ed = prefs.edit();
                if (combined.length() > 0) {
                    // Entries stay stored as inflight after being returned, so the next take picks
                    // them up again if they are still there.
                    ed.putString("habits_pending_increments_inflight", combined.toString());
                } else {
                    ed.remove("habits_pending_increments_inflight");
                }
                ed.remove("habits_pending_increments");
                // commit() synchrone pour que le commit soit confirmé avant de retourner.
                ed.commit();
            }
            JSObject res = new JSObject();
            // Returned as a JSON string, which is "[]" when there is nothing queued.
            res.put("entries", combined.toString());
            call.resolve(res);
        } catch (Exception e) {
            call.reject("takeHabitsQueue failed", null, e, null);
        }
    }

    /**
     * Append à `dest` tous les éléments du JSONArray sérialisé dans `rawSrc`. Tolère null
     * / vide / JSON cassé (log et ignore). Skip les nulls explicites dans le tableau.
     */
    private static void appendAll(org.json.JSONArray dest, String rawSrc) {
        // A malformed source string is logged and contributes nothing.
        if (rawSrc == null || rawSrc.isEmpty()) return;
        try {
            org.json.JSONArray src = new org.json.JSONArray(rawSrc);
            for (int i = 0; i < src.length(); i++) {
                Object v = src.opt(i);
                // Skips both Java nulls and JSON null literals.
                if (v != null && v != org.json.JSONObject.NULL) dest.put(v);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshProvider(Context ctx, AppWidgetManager mgr, Class<?> cls) {
        ComponentName name = new ComponentName(ctx, cls);
        int[] ids = mgr.getAppWidgetIds(name);
        // The broadcast is sent only when instances exist. It targets the provider explicitly and
        // carries its ids so onUpdate redraws each one.
        if (ids.length > 0) {
            Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            intent.setComponent(name);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
            ctx.sendBroadcast(intent);
        }
    }
}
