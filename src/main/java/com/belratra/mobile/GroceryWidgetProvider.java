/*
 * Renders every grocery widget instance passed to onUpdate from the JSON stored under
 * "grocery_widget", which it reads through WidgetUtils. Each instance gets a list bound to
 * WidgetListService with type "grocery", plus a title, empty text, an item-count badge, a click
 * template for list rows, a header link and an optional add button. When WidgetUtils reports the
 * widgets as masked, a placeholder is pushed instead and the stored config is not read. Each pass
 * ends by pushing the views and then asking the list to reload its data.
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

public class GroceryWidgetProvider extends AppWidgetProvider {

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Each id gets its own RemoteViews built from scratch, so nothing from an earlier update
        // carries over.
        for (int appWidgetId : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_grocery);

            // Bind collection adapter
            Intent serviceIntent = new Intent(context, WidgetListService.class);
            serviceIntent.putExtra("widget_type", "grocery");
            // Intents that differ only in extras compare as equal, so this data URI keeps the
            // grocery adapter intent distinct from those other widget types bind to the same
            // service.
            serviceIntent.setData(Uri.parse("belratra-widget://grocery"));
            views.setRemoteAdapter(R.id.grocery_list, serviceIntent);
            // The empty view is shown in place of the list whenever the adapter reports no rows.
            views.setEmptyView(R.id.grocery_list, R.id.grocery_empty);

            // The masked branch still binds and notifies the adapter, but it blanks the badge,
            // hides the add button and points the root at the home link. It then skips every
            // config-driven step with continue.
            if (WidgetUtils.isMasked(context)) {
                views.setTextViewText(R.id.grocery_title, context.getString(R.string.widget_title_grocery));
                views.setTextViewText(R.id.grocery_count, "");
                views.setTextViewText(R.id.grocery_empty, context.getString(R.string.widget_masked));
                views.setViewVisibility(R.id.grocery_add_btn, View.GONE);
                views.setOnClickPendingIntent(R.id.grocery_root, WidgetUtils.buildDeepLinkIntent(10, context, "belratra://home"));
                appWidgetManager.updateAppWidget(appWidgetId, views);
                appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.grocery_list);
                continue;
            }

            // Fetch persisted configuration (may be null if not yet configured)
            JSONObject config = WidgetUtils.readWidgetJson(context, "grocery_widget");
            // labels stays null when there is no config or the config has no "labels" object; the
            // empty-text step below then keeps the resource string.
            JSONObject labels = config != null ? config.optJSONObject("labels") : null;

            // List name
            String listName = config != null ? config.optString("listName", "") : "";
            // An empty or missing listName falls back to the resource title; otherwise the name is
            // shown after a cart prefix.
            views.setTextViewText(R.id.grocery_title, listName.isEmpty() ? context.getString(R.string.widget_title_grocery) : "🛒 " + listName);

            // Empty text (localized)
            String emptyText = context.getString(R.string.widget_empty_grocery);
            if (labels != null) {
                emptyText = labels.optString("empty", emptyText);
            }
            views.setTextViewText(R.id.grocery_empty, emptyText);

            // Count badge
            int total = config != null ? config.optInt("total", 0) : 0;
            // A total that is zero, negative or missing leaves the badge blank rather than showing
            // 0.
            views.setTextViewText(R.id.grocery_count, total > 0 ? String.valueOf(total) : "");

            // Activity template for item clicks
            Intent fillIntent = new Intent(Intent.ACTION_VIEW);
            fillIntent.setComponent(new android.content.ComponentName(context, MainActivity.class));
            // The template must be mutable because each row's fill-in intent is merged into it
            // when the row is tapped. FLAG_UPDATE_CURRENT refreshes, in place, any matching
            // PendingIntent created earlier with the same request code.
            PendingIntent fillPi = PendingIntent.getActivity(
                    context, 31, fillIntent,
                    PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            views.setPendingIntentTemplate(R.id.grocery_list, fillPi);

            // Header click → open the specific list
            String listId = config != null ? config.optString("listId", "") : "";
            String openUri = listId.isEmpty() ? "belratra://home" : "belratra://list/" + listId;
            Intent headerIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(openUri));
            headerIntent.setComponent(new android.content.ComponentName(context, MainActivity.class));
            PendingIntent headerPi = PendingIntent.getActivity(
                    context, 10, headerIntent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.grocery_root, headerPi);

            // Add button — shown only with a list id and when adding is allowed;
            // deep-links to `belratra://list/<listId>/new`.
            if (!listId.isEmpty() && WidgetUtils.canAdd(config)) {
                views.setViewVisibility(R.id.grocery_add_btn, View.VISIBLE);
                Intent addIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("belratra://list/" + listId + "/new"));
                addIntent.setComponent(new android.content.ComponentName(context, MainActivity.class));
                PendingIntent addPi = PendingIntent.getActivity(
                        context, 13, addIntent,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                views.setOnClickPendingIntent(R.id.grocery_add_btn, addPi);
            } else {
                views.setViewVisibility(R.id.grocery_add_btn, View.GONE);
            }

            // The views are pushed before the list is told its data changed, so the reload runs
            // against the adapter bound above.
            appWidgetManager.updateAppWidget(appWidgetId, views);
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.grocery_list);
        }
    }
}
