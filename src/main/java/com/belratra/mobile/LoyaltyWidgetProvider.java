/*
 * Renders each loyalty widget instance from the JSON stored under "loyalty_widget": a list bound
 * to WidgetListService with type "loyalty", plus a title, empty text, count badge, row click
 * template, header link and add button. Unlike the total, the title comes from the "labels"
 * object. In the masked state a placeholder is pushed and the config is not read.
 */
package com.belratra.mobile;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import com.belratra.mobile.dev.R;

import widget.WidgetUtils;

import org.json.JSONObject;

public class LoyaltyWidgetProvider extends AppWidgetProvider {

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_loyalty);

            // Bind collection adapter
            Intent serviceIntent = new Intent(context, WidgetListService.class);
            serviceIntent.putExtra("widget_type", "loyalty");
            // The data URI keeps this adapter intent distinct from other widget types' intents,
            // since intents that differ only in extras compare as equal.
            serviceIntent.setData(Uri.parse("belratra-widget://loyalty"));
            views.setRemoteAdapter(R.id.loyalty_list, serviceIntent);
            views.setEmptyView(R.id.loyalty_list, R.id.loyalty_empty);

            // Masked: the badge is blanked, the add button is hidden and the root opens home;
            // continue skips the config-driven steps.
            if (WidgetUtils.isMasked(context)) {
                views.setTextViewText(R.id.loyalty_title, context.getString(R.string.widget_title_loyalty));
                views.setTextViewText(R.id.loyalty_count, "");
                views.setTextViewText(R.id.loyalty_empty, context.getString(R.string.widget_masked));
                views.setViewVisibility(R.id.loyalty_add_btn, View.GONE);
                views.setOnClickPendingIntent(R.id.loyalty_root, WidgetUtils.buildDeepLinkIntent(45, context, "belratra://home"));
                appWidgetManager.updateAppWidget(appWidgetId, views);
                appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.loyalty_list);
                continue;
            }

            JSONObject config = WidgetUtils.readWidgetJson(context, "loyalty_widget");
            JSONObject labels = config != null ? config.optJSONObject("labels") : null;

            // A missing labels object or title falls back to the resource title; otherwise the
            // title follows a card prefix.
            String cardTitle = labels != null ? labels.optString("title", "") : "";
            views.setTextViewText(R.id.loyalty_title, cardTitle.isEmpty()
                    ? context.getString(R.string.widget_title_loyalty) : "💳 " + cardTitle);

            String emptyText = context.getString(R.string.widget_empty_loyalty);
            if (labels != null) {
                emptyText = labels.optString("empty", emptyText);
            }
            views.setTextViewText(R.id.loyalty_empty, emptyText);

            int total = config != null ? config.optInt("total", 0) : 0;
            // A total of zero or less, or a missing one, leaves the badge blank.
            views.setTextViewText(R.id.loyalty_count, total > 0 ? String.valueOf(total) : "");

            Intent fillIntent = new Intent(Intent.ACTION_VIEW);
            fillIntent.setComponent(new android.content.ComponentName(context, MainActivity.class));
            // Mutable because each row's fill-in intent is merged into this template when the row
            // is tapped.
            PendingIntent fillPi = PendingIntent.getActivity(
                    context, 44, fillIntent,
                    PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            views.setPendingIntentTemplate(R.id.loyalty_list, fillPi);

            Intent headerIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("belratra://loyalty"));
            headerIntent.setComponent(new android.content.ComponentName(context, MainActivity.class));
            PendingIntent headerPi = PendingIntent.getActivity(
                    context, 45, headerIntent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.loyalty_root, headerPi);

            // Add button — visible only when adding is allowed; deep-links to `belratra://loyalty/new`.
            views.setViewVisibility(R.id.loyalty_add_btn, WidgetUtils.canAdd(config) ? View.VISIBLE : View.GONE);
            Intent addIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("belratra://loyalty/new"));
            addIntent.setComponent(new android.content.ComponentName(context, MainActivity.class));
            PendingIntent addPi = PendingIntent.getActivity(
                    context, 46, addIntent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.loyalty_add_btn, addPi);

            // The views are pushed first, then the list adapter is told to reload.
            appWidgetManager.updateAppWidget(appWidgetId, views);
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.loyalty_list);
        }
    }
}
