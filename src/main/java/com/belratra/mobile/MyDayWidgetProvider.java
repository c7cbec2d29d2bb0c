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

public class MyDayWidgetProvider extends AppWidgetProvider {

    @Override
    public final void onUpdate(Context context, AppWidgetManager manager, int[] appWidgetIds) {
        for (int id : appWidgetIds) {
            updateWidget(context, manager, id);
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The superclass call keeps the standard widget broadcasts, such as update and deletion,
        // going to onUpdate and the other callbacks.
        super.onReceive(context, intent);
        String action = intent.getAction();
        // A day or clock change can make "today" outdated, so every placed instance of this
        // provider is rebuilt.
        if (action != null && (action.equals(Intent.ACTION_DATE_CHANGED)
                || action.equals(Intent.ACTION_TIMEZONE_CHANGED)
                || action.equals(Intent.ACTION_TIME_CHANGED))) {
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            int[] ids = manager.getAppWidgetIds(
                new android.content.ComponentName(context, MyDayWidgetProvider.class)
            );
            for (int id : ids) {
                updateWidget(context, manager, id);
            }
        }
    }

    public static void updateWidget(Context context, AppWidgetManager manager, int id) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_myday);

        // ListView RemoteAdapter
        Intent serviceIntent = new Intent(context, WidgetListService.class);
        serviceIntent.putExtra("widget_type", "myday");
        // Intents that differ only in extras count as equal, so this distinct URI keeps the My Day
        // adapter apart from the other widget lists.
        serviceIntent.setData(Uri.parse("belratra-widget://myday"));
        views.setRemoteAdapter(R.id.myday_list, serviceIntent);
        views.setEmptyView(R.id.myday_list, R.id.myday_empty);

        if (WidgetUtils.isMasked(context)) {
            views.setTextViewText(R.id.myday_title, context.getString(R.string.widget_title_myday));
            views.setViewVisibility(R.id.myday_subtitle, View.GONE);
            views.setTextViewText(R.id.myday_empty, context.getString(R.string.widget_masked));
            views.setViewVisibility(R.id.myday_add_btn, View.GONE);
            views.setOnClickPendingIntent(R.id.myday_root,
                WidgetUtils.buildDeepLinkIntent(4, context, "belratra://home"));
            manager.updateAppWidget(id, views);
            // After the views are pushed, the list is told to reload its rows so that masked data
            // is not left on screen.
            manager.notifyAppWidgetViewDataChanged(id, R.id.myday_list);
            return;
        }

        org.json.JSONObject data = WidgetUtils.readWidgetJson(context, "calendar_widget");

        // Construit depuis le payload (labels injectés dans calendar_widget)
        org.json.JSONObject labels = data != null ? data.optJSONObject("labels") : null;
        // With data but no locale the widget falls back to fr-FR; with no data at all it uses the
        // device default.
        java.util.Locale locale = data != null ? WidgetUtils.parseLocale(data.optString("locale", "fr-FR")) : java.util.Locale.getDefault();
        String titleFallback = context.getString(R.string.widget_title_myday);
        views.setTextViewText(R.id.myday_title, labels != null ? labels.optString("myDayTitle", titleFallback) : titleFallback);
        String todayDate = data != null ? data.optString("todayDate", "") : "";
        // todayDate is compared with LocalDate.now() in ISO form. An empty value is never stale,
        // and any other mismatch selects the stale text, looked up under the "stale" label instead
        // of "empty".
        boolean isStale = !todayDate.isEmpty() && !todayDate.equals(java.time.LocalDate.now().toString());
        String emptyFallback = isStale ? context.getString(R.string.widget_stale_open) : context.getString(R.string.widget_empty_myday);
        String emptyText = labels != null ? labels.optString(isStale ? "stale" : "empty", emptyFallback) : emptyFallback;
        views.setTextViewText(R.id.myday_empty, emptyText);

        // Date sous le titre, première lettre en majuscule
        String dateText = WidgetUtils.formatToday(locale, "EEEEdMMMM", "EEEE d MMMM");
        // Only the first character is upper-cased, in the widget's locale, so a weekday such as
        // "lundi" becomes "Lundi"; an empty result is left as it is.
        if (dateText.length() > 0) {
            dateText = dateText.substring(0, 1).toUpperCase(locale) + dateText.substring(1);
        }
        views.setTextViewText(R.id.myday_subtitle, dateText);
        views.setViewVisibility(R.id.myday_subtitle, View.VISIBLE);

        // Tap en-tête → Mon Jour
        views.setOnClickPendingIntent(R.id.myday_root,
            WidgetUtils.buildDeepLinkIntent(4, context, "belratra://my-day"));

        // canAdd reads the possibly null data to decide whether the "+" button is shown.
        views.setViewVisibility(R.id.myday_add_btn,
            WidgetUtils.canAdd(data) ? View.VISIBLE : View.GONE);
        views.setOnClickPendingIntent(R.id.myday_add_btn,
            WidgetUtils.buildDeepLinkIntent(3, context, "belratra://event/new"));

        // Fill-in intent pour les clics sur événements
        Intent clickIntent = new Intent(Intent.ACTION_VIEW);
        clickIntent.setComponent(new ComponentName(context, MainActivity.class));
        // The template must be mutable because each list row merges its own fill-in intent into
        // it, and request code 30 keeps it apart from the other PendingIntents aimed at
        // MainActivity.
        PendingIntent clickTemplate = PendingIntent.getActivity(context, 30, clickIntent,
            PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        views.setPendingIntentTemplate(R.id.myday_list, clickTemplate);

        manager.updateAppWidget(id, views);
        // Pushing the views first and then notifying makes the list fetch fresh rows for the new
        // layout.
        manager.notifyAppWidgetViewDataChanged(id, R.id.myday_list);
    }
}
