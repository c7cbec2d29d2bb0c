/*
 * Drives the habits widget: updateWidget renders a list bound to WidgetListService and a
 * done/total summary from the JSON stored under "habits_widget". Taps on list rows come back as a
 * broadcast to onReceive. Increment and decrement taps go through recordIncrement, which edits the
 * stored JSON under a shared lock in saveIncrement, queues the change under
 * "habits_pending_increments" and re-renders every habits widget. Counters are kept per period:
 * when the stored date differs from today, isSamePeriod decides whether daily, weekly and monthly
 * habits keep their progress within the same day, ISO week or month. Date, time and time zone
 * changes also re-render all instances.
 */
package com.belratra.mobile;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import com.belratra.mobile.dev.R;

import widget.WidgetUtils;

import java.time.LocalDate;
import java.time.temporal.WeekFields;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HabitsWidgetProvider extends AppWidgetProvider {

    /**
     * Static monitor held around each read-modify-write of the stored habits JSON done through
     * recordIncrement, so concurrent taps do not overwrite each other's edits.
     */
    public static final Object lock = new Object();

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The superclass call comes first so standard widget broadcasts still reach onUpdate; the
        // checks below only add handling for other actions.
        super.onReceive(context, intent);
        String action = intent.getAction();
        if (action == null) return;

        // A day boundary or clock change can make the stored todayDate stale, so every placed
        // habits widget is re-rendered to recompute its summary.
        if (action.equals(Intent.ACTION_DATE_CHANGED)
                || action.equals(Intent.ACTION_TIMEZONE_CHANGED)
                || action.equals(Intent.ACTION_TIME_CHANGED)) {
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            int[] ids = manager.getAppWidgetIds(
                new android.content.ComponentName(context, HabitsWidgetProvider.class));
            for (int id : ids) {
                updateWidget(context, manager, id);
            }
            return;
        }

        // The tapped row's fill-in data is merged into the template built in updateWidget. The
        // host of that data URI picks the action and its last path segment is the habit id; any
        // other host opens the habits page, with the id appended when present.
        if ("com.belratra.mobile.HABIT_WIDGET_CLICK".equals(action)) {
            Uri data = intent.getData();
            if (data != null) {
                String host = data.getHost();
                String habitId = data.getLastPathSegment();
                if ("increment".equals(host) && habitId != null) {
                    recordIncrement(1, context, habitId);
                } else if ("decrement".equals(host) && habitId != null) {
                    recordIncrement(-1, context, habitId);
                } else {
                    String deepLink = "belratra://habits";
                    if (habitId != null) deepLink += "/" + habitId;
                    Intent openIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
                    openIntent.setComponent(new android.content.ComponentName(context, MainActivity.class));
                    // The activity is started from a broadcast receiver rather than from an
                    // activity, and that requires a new task.
                    openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(openIntent);
                }
            }
        }
    }

    /**
     * Static so onReceive and recordIncrement can redraw a single instance by id without a
     * provider object; it builds fresh RemoteViews on every call.
     */
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_habits);

        // Bind collection adapter
        Intent serviceIntent = new Intent(context, WidgetListService.class);
        serviceIntent.putExtra("widget_type", "habits");
        serviceIntent.setData(Uri.parse("belratra-widget://habits"));
        views.setRemoteAdapter(R.id.habits_list, serviceIntent);
        views.setEmptyView(R.id.habits_list, R.id.habits_empty);

        // In the masked state the summary is hidden, the empty view shows the masked text and the
        // root opens home; the stored config is not read.
        if (WidgetUtils.isMasked(context)) {
            views.setTextViewText(R.id.habits_title, context.getString(R.string.widget_title_habits));
            views.setViewVisibility(R.id.habits_summary, View.GONE);
            views.setTextViewText(R.id.habits_empty, context.getString(R.string.widget_masked));
            views.setOnClickPendingIntent(R.id.habits_root, WidgetUtils.buildDeepLinkIntent(40, context, "belratra://home"));
            appWidgetManager.updateAppWidget(appWidgetId, views);
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.habits_list);
            return;
        }

        JSONObject config = WidgetUtils.readWidgetJson(context, "habits_widget");
        JSONObject labels = config != null ? config.optJSONObject("labels") : null;

        // Title
        String title = config != null ? config.optString("title", "") : "";
        views.setTextViewText(R.id.habits_title, title.isEmpty()
                ? context.getString(R.string.widget_title_habits) : "🌱 " + title);

        String emptyText = context.getString(R.string.widget_empty_habits);
        views.setTextViewText(R.id.habits_empty, labels != null ? labels.optString("empty", emptyText) : emptyText);

        // Summary example: items of types build, build and quit, with the first completed and
        // todayDate equal to today, give total 2 and done 1, shown as "1/2". Quit habits are
        // excluded from both counts.
        int done = 0;
        int total = 0;
        if (config != null) {
            String todayDate = config.optString("todayDate", "");
            String currentDate = LocalDate.now().toString();
            // An empty todayDate never triggers a reset, so isCompleted is then taken as stored;
            // only a non-empty, different date makes completion depend on isSamePeriod.
            boolean needsReset = !todayDate.isEmpty() && !todayDate.equals(currentDate);
            JSONArray items = config.optJSONArray("items");
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                if (item == null) continue;
                String type = item.optString("type", "build");
                if ("quit".equals(type)) continue;
                total++;
                String freq = item.optString("frequency", "daily");
                // A stale item still counts as done while its period has not ended, for example a
                // weekly habit completed earlier in the same ISO week.
                boolean inPeriod = !needsReset || isSamePeriod(freq, todayDate, currentDate);
                if (inPeriod && item.optBoolean("isCompleted", false)) {
                    done++;
                }
            }
        }
        // With no countable items the summary is hidden rather than showing 0/0.
        if (total > 0) {
            views.setTextViewText(R.id.habits_summary, done + "/" + total);
            views.setViewVisibility(R.id.habits_summary, View.VISIBLE);
        } else {
            views.setViewVisibility(R.id.habits_summary, View.GONE);
        }

        // Per-item click → broadcast handled in onReceive (increment, decrement or open the habit)
        Intent clickIntent = new Intent(context, HabitsWidgetProvider.class).setAction("com.belratra.mobile.HABIT_WIDGET_CLICK");
        PendingIntent clickPi = PendingIntent.getBroadcast(
                context, 42, clickIntent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        views.setPendingIntentTemplate(R.id.habits_list, clickPi);

        // Header click → open habits page
        Intent headerIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("belratra://habits"));
        headerIntent.setComponent(new android.content.ComponentName(context, MainActivity.class));
        PendingIntent headerPi = PendingIntent.getActivity(
                context, 40, headerIntent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.habits_root, headerPi);

        appWidgetManager.updateAppWidget(appWidgetId, views);
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.habits_list);
    }

    /** Applies a count change under the shared lock, then refreshes all habits widgets. */
    public static void recordIncrement(int delta, Context context, String habitId) {
        // Masked or disabled widgets never mutate
        if (WidgetUtils.isMasked(context) || WidgetUtils.isDisabled(context)) return;
        // Failures while saving, such as malformed stored JSON, are printed and swallowed, and the
        // widgets are still refreshed below.
        try {
            synchronized (lock) {
                saveIncrement(delta, context, habitId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int[] ids = manager.getAppWidgetIds(
            new android.content.ComponentName(context, HabitsWidgetProvider.class));
        for (int id : ids) {
            updateWidget(context, manager, id);
        }
    }

    /**
     * Called by recordIncrement inside the lock; it reads, edits and writes the stored JSON in one
     * pass.
     */
    public static void saveIncrement(int delta, Context context, String habitId) throws JSONException {
        SharedPreferences prefs = context.getSharedPreferences("CapacitorStorage", Context.MODE_PRIVATE);
        String todayDate = LocalDate.now().toString();
        String raw = prefs.getString("habits_widget", null);
        // With nothing stored there is nothing to update and nothing is queued.
        if (raw == null) return;

        JSONObject config = new JSONObject(raw);
        boolean modified = false;
        boolean incremented = false;

        // Reset stale widget counters before mutation (daily→day, weekly→week, monthly→month)
        String storedDate = config.optString("todayDate", "");
        // Reset example: a daily habit last saved on an earlier day drops its progress to 0, while
        // a monthly one saved earlier in the same month keeps it. Either way todayCount is zeroed
        // and isCompleted is recomputed against targetCount, which defaults to 1.
        if (!storedDate.isEmpty() && !storedDate.equals(todayDate)) {
            JSONArray items = config.optJSONArray("items");
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                if (item == null) continue;
                // Items without progressCount fall back to todayCount, then to 0.
                int progress = item.optInt("progressCount", item.optInt("todayCount", 0));
                String freq = item.optString("frequency", "daily");
                // Progress carries over only while still in the same period
                if (!isSamePeriod(freq, storedDate, todayDate)) {
                    progress = 0;
                }
                item.put("todayCount", 0);
                item.put("progressCount", progress);
                item.put("isCompleted", progress >= item.optInt("targetCount", 1));
            }
            // Stamping today's date makes later calls on the same day skip this reset.
            config.put("todayDate", todayDate);
            modified = true;
        }

        JSONArray items = config.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item == null) continue;
            // Only the first item whose id matches is edited; the loop stops at that item whether
            // or not anything changed.
            if (!habitId.equals(item.optString("id"))) continue;

            // Quit habits are not counted from the widget
            if ("quit".equals(item.optString("type", "build"))) break;

            // Clamp at 0 so repeated decrements can't go negative
            int oldCount = item.optInt("todayCount", 0);
            // Example: todayCount 2, delta -1, progressCount 5 and targetCount 3 give todayCount
            // 1, progressCount 4 and isCompleted true. A decrement at 0 stays at 0 and breaks out
            // without queuing anything.
            int newCount = Math.max(0, oldCount + delta);
            if (newCount == oldCount) break; // no change to this habit

            int targetCount = item.optInt("targetCount", 1);
            int oldProgress = item.optInt("progressCount", oldCount);
            // Progress moves by the step actually applied to todayCount rather than by delta, and
            // is clamped at 0 on its own.
            int newProgress = Math.max(0, oldProgress + (newCount - oldCount));

            item.put("todayCount", newCount);
            item.put("progressCount", newProgress);
            item.put("isCompleted", newProgress >= targetCount);
            modified = true;
            incremented = true;
            break;
        }

        // incremented is only set together with modified, so the queued entry below is always
        // written by the same apply call as the config.
        SharedPreferences.Editor editor = prefs.edit();
        if (modified) {
            editor.putString("habits_widget", config.toString());
        }

        // Queue the applied change with a unique key (habitId:date:nanoTime)
        JSONArray pending = null;
        if (incremented) {
            String pendingRaw = prefs.getString("habits_pending_increments", null);
            try {
                // Stored queue text that cannot be parsed is replaced by a fresh array holding
                // only the new entry.
                pending = pendingRaw != null ? new JSONArray(pendingRaw) : new JSONArray();
            } catch (Exception e) {
                pending = new JSONArray();
            }
            // System.nanoTime keeps keys distinct for repeated taps on the same habit and day.
            // Each entry records the id, delta, date, key and wall-clock time.
            String key = habitId + ":" + todayDate + ":" + System.nanoTime();
            pending.put(new JSONObject().put("id", habitId).put("d", delta)
                    .put("date", todayDate).put("k", key).put("t", System.currentTimeMillis()));
            editor.putString("habits_pending_increments", pending.toString());
        }

        if (modified) {
            editor.apply();
        }
    }

    /**
     * Weekly habits compare ISO week keys, and monthly ones compare the leading seven yyyy-MM
     * characters. Any other frequency, including daily or unknown values, needs the exact same
     * date string.
     */
    public static boolean isSamePeriod(String frequency, String dateA, String dateB) {
        if ("weekly".equals(frequency)) {
            return weekKey(dateA).equals(weekKey(dateB));
        } else if ("monthly".equals(frequency)) {
            // Strings shorter than seven characters never match as monthly.
            return dateA.length() >= 7 && dateB.length() >= 7 && dateA.substring(0, 7).equals(dateB.substring(0, 7));
        }
        return dateA.equals(dateB);
    }

    public static String weekKey(String dateStr) {
        try {
            LocalDate d = LocalDate.parse(dateStr);
            // The ISO week-based year is paired with the week, so a late-December date that falls
            // in week 1 of the next year gets the next year's key.
            int week = d.get(WeekFields.ISO.weekOfWeekBasedYear());
            int year = d.get(WeekFields.ISO.weekBasedYear());
            // Weeks below 10 are zero-padded, so week 5 yields "-W05" and the keys keep a fixed
            // format.
            return year + "-W" + (week < 10 ? "0" + week : String.valueOf(week));
        } catch (Exception e) {
            // An unparsable date returns itself, so two identical unparsable strings still count
            // as the same week.
            return dateStr;
        }
    }
}
