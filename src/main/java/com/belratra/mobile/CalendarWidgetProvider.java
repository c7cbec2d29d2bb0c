package com.belratra.mobile;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import com.belratra.mobile.dev.R;

import widget.WidgetUtils;

/**
 * List widget of today's events from the "calendar_widget" payload, drawn like My Day; it redraws
 * on date, time and timezone changes because the stale check depends on the current date.
 */
public class CalendarWidgetProvider extends AppWidgetProvider {

    @Override
    public final void onUpdate(Context context, AppWidgetManager manager, int[] appWidgetIds) {
        for (int id : appWidgetIds) {
            updateWidget(context, manager, id);
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        String action = intent.getAction();
        if (action != null && (action.equals(Intent.ACTION_DATE_CHANGED)
                || action.equals(Intent.ACTION_TIMEZONE_CHANGED)
                || action.equals(Intent.ACTION_TIME_CHANGED))) {
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            for (int id : manager.getAppWidgetIds(new ComponentName(context, CalendarWidgetProvider.class))) {
                updateWidget(context, manager, id);
            }
        }
    }

    public static void updateWidget(Context context, AppWidgetManager manager, int id) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_calendar);

        Intent serviceIntent = new Intent(context, WidgetListService.class);
        serviceIntent.putExtra("widget_type", "calendar");
        serviceIntent.setData(Uri.parse("belratra-widget://calendar"));
        views.setRemoteAdapter(R.id.cal_list, serviceIntent);
        views.setEmptyView(R.id.cal_list, R.id.cal_empty);

        if (WidgetUtils.isMasked(context)) {
            views.setTextViewText(R.id.cal_title, context.getString(R.string.widget_title_calendar));
            views.setTextViewText(R.id.cal_count, "");
            views.setTextViewText(R.id.cal_empty, context.getString(R.string.widget_masked));
            views.setViewVisibility(R.id.cal_add_btn, View.GONE);
            views.setOnClickPendingIntent(R.id.cal_root,
                WidgetUtils.buildDeepLinkIntent(1, context, "belratra://home"));
            manager.updateAppWidget(id, views);
            manager.notifyAppWidgetViewDataChanged(id, R.id.cal_list);
            return;
        }

        org.json.JSONObject data = WidgetUtils.readWidgetJson(context, "calendar_widget");
        org.json.JSONObject labels = data != null ? data.optJSONObject("labels") : null;
        String titleFallback = context.getString(R.string.widget_title_calendar);
        views.setTextViewText(R.id.cal_title, labels != null ? labels.optString("calendarTitle", titleFallback) : titleFallback);
        String todayDate = data != null ? data.optString("todayDate", "") : "";
        boolean isStale = !todayDate.isEmpty() && !todayDate.equals(java.time.LocalDate.now().toString());
        String emptyFallback = isStale ? context.getString(R.string.widget_stale_open) : context.getString(R.string.widget_empty_calendar);
        views.setTextViewText(R.id.cal_empty, labels != null ? labels.optString(isStale ? "stale" : "empty", emptyFallback) : emptyFallback);
        // Count of today's events; blank when stale or none.
        org.json.JSONArray today = data != null && !isStale ? data.optJSONArray("today") : null;
        int total = data != null && !isStale ? data.optInt("todayTotal", today != null ? today.length() : 0) : 0;
        views.setTextViewText(R.id.cal_count, total > 0 ? String.valueOf(total) : "");

        views.setOnClickPendingIntent(R.id.cal_root,
            WidgetUtils.buildDeepLinkIntent(1, context, "belratra://calendar"));
        views.setViewVisibility(R.id.cal_add_btn, WidgetUtils.canAdd(data) ? View.VISIBLE : View.GONE);
        views.setOnClickPendingIntent(R.id.cal_add_btn,
            WidgetUtils.buildDeepLinkIntent(5, context, "belratra://event/new"));

        // Rows fill in their own event link.
        Intent clickIntent = new Intent(Intent.ACTION_VIEW);
        clickIntent.setComponent(new ComponentName(context, MainActivity.class));
        views.setPendingIntentTemplate(R.id.cal_list, PendingIntent.getActivity(context, 32, clickIntent,
            PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));

        manager.updateAppWidget(id, views);
        manager.notifyAppWidgetViewDataChanged(id, R.id.cal_list);
    }
}
