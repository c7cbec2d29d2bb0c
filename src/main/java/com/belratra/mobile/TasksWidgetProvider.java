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

import org.json.JSONObject;

/**
 * Task-list widget from the "tasks_widget" payload, drawn like the grocery widget.
 */
public class TasksWidgetProvider extends AppWidgetProvider {

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_tasks);

            Intent serviceIntent = new Intent(context, WidgetListService.class);
            serviceIntent.putExtra("widget_type", "tasks");
            serviceIntent.setData(Uri.parse("belratra-widget://tasks"));
            views.setRemoteAdapter(R.id.tasks_list, serviceIntent);
            views.setEmptyView(R.id.tasks_list, R.id.tasks_empty);

            if (WidgetUtils.isMasked(context)) {
                views.setTextViewText(R.id.tasks_title, context.getString(R.string.widget_title_tasks));
                views.setTextViewText(R.id.tasks_count, "");
                views.setTextViewText(R.id.tasks_empty, context.getString(R.string.widget_masked));
                views.setViewVisibility(R.id.tasks_add_btn, View.GONE);
                views.setOnClickPendingIntent(R.id.tasks_root, WidgetUtils.buildDeepLinkIntent(20, context, "belratra://home"));
                appWidgetManager.updateAppWidget(appWidgetId, views);
                appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.tasks_list);
                continue;
            }

            JSONObject config = WidgetUtils.readWidgetJson(context, "tasks_widget");
            JSONObject labels = config != null ? config.optJSONObject("labels") : null;

            String listName = config != null ? config.optString("listName", "") : "";
            views.setTextViewText(R.id.tasks_title, listName.isEmpty() ? context.getString(R.string.widget_title_tasks) : "✅ " + listName);

            String emptyText = context.getString(R.string.widget_empty_tasks);
            if (labels != null) emptyText = labels.optString("empty", emptyText);
            views.setTextViewText(R.id.tasks_empty, emptyText);

            int total = config != null ? config.optInt("total", 0) : 0;
            views.setTextViewText(R.id.tasks_count, total > 0 ? String.valueOf(total) : "");

            Intent fillIntent = new Intent(Intent.ACTION_VIEW);
            fillIntent.setComponent(new ComponentName(context, MainActivity.class));
            views.setPendingIntentTemplate(R.id.tasks_list, PendingIntent.getActivity(context, 33, fillIntent,
                PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));

            // Header opens the list, or home without a list id; the add button needs both a list
            // id and the payload's permission.
            String listId = config != null ? config.optString("listId", "") : "";
            views.setOnClickPendingIntent(R.id.tasks_root, WidgetUtils.buildDeepLinkIntent(20, context,
                listId.isEmpty() ? "belratra://home" : "belratra://list/" + listId));
            if (!listId.isEmpty() && WidgetUtils.canAdd(config)) {
                views.setViewVisibility(R.id.tasks_add_btn, View.VISIBLE);
                views.setOnClickPendingIntent(R.id.tasks_add_btn,
                    WidgetUtils.buildDeepLinkIntent(21, context, "belratra://list/" + listId + "/new"));
            } else {
                views.setViewVisibility(R.id.tasks_add_btn, View.GONE);
            }

            appWidgetManager.updateAppWidget(appWidgetId, views);
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.tasks_list);
        }
    }
}
