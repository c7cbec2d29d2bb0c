/*
 * Renders the baby home-screen widget from a JSON config that WidgetUtils.readWidgetJson reads
 * under the key "baby_widget", or a generic masked view when WidgetUtils.isMasked reports true.
 * Each update builds fresh RemoteViews per widget instance and sets the title, subtitle, optional
 * forecast line and up to six activity rows. Each row shows a colored dot, a label and a relative
 * time computed from the activity timestamp. Text templates come from the config's "labels"
 * object, with built-in French defaults. Taps open the baby page, and a separate "+" button opens
 * the add page.
 */
package com.belratra.mobile;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.belratra.mobile.dev.R;

import widget.WidgetUtils;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class BabyWidgetProvider extends AppWidgetProvider {
    /**
     * The four id arrays are parallel: index i in each one addresses the row container, dot, label
     * and "since" text of the same row, so all four must keep the same length and order.
     */
    public static final int[] rowIds = {
        R.id.b_row_0, R.id.b_row_1, R.id.b_row_2, R.id.b_row_3, R.id.b_row_4, R.id.b_row_5
    };
    public static final int[] dotIds = {
        R.id.b_dot_0, R.id.b_dot_1, R.id.b_dot_2, R.id.b_dot_3, R.id.b_dot_4, R.id.b_dot_5
    };
    public static final int[] labelIds = {
        R.id.b_label_0, R.id.b_label_1, R.id.b_label_2, R.id.b_label_3, R.id.b_label_4, R.id.b_label_5
    };
    public static final int[] sinceIds = {
        R.id.b_since_0, R.id.b_since_1, R.id.b_since_2, R.id.b_since_3, R.id.b_since_4, R.id.b_since_5
    };

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Every view is set on each pass, because a RemoteViews object built here replaces the
        // widget's whole previous state.
        for (int appWidgetId : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_baby);

            // Contenu masqué : titre générique, aucune ligne, tap vers l'accueil.
            if (WidgetUtils.isMasked(context)) {
                views.setTextViewText(R.id.baby_title, context.getString(R.string.widget_title_baby));
                views.setViewVisibility(R.id.baby_subtitle, View.GONE);
                views.setViewVisibility(R.id.baby_forecast, View.GONE);
                views.setTextViewText(R.id.baby_empty, context.getString(R.string.widget_masked));
                views.setViewVisibility(R.id.baby_empty, View.VISIBLE);
                // Hides every row, so no earlier activity data stays visible while masked.
                for (int r : rowIds) views.setViewVisibility(r, View.GONE);
                views.setViewVisibility(R.id.baby_add_btn, View.GONE);
                views.setOnClickPendingIntent(R.id.baby_root, WidgetUtils.buildDeepLinkIntent(11, context, "belratra://home"));
                appWidgetManager.updateAppWidget(appWidgetId, views);
                // Skips the config read entirely, so nothing from the JSON reaches a masked
                // widget.
                continue;
            }

            // The config may be null, for example when nothing has been stored yet. Every read
            // below null-checks config or labels and falls back to resource strings or literal
            // defaults.
            JSONObject config = WidgetUtils.readWidgetJson(context, "baby_widget");
            JSONObject labels = config != null ? config.optJSONObject("labels") : null;

            String babyName = config != null ? config.optString("babyName", "") : "";
            views.setTextViewText(R.id.baby_title, babyName.isEmpty() ? context.getString(R.string.widget_title_baby) : babyName);

            String subtitle = context.getString(R.string.widget_baby_subtitle);
            if (labels != null) subtitle = labels.optString("subtitle", subtitle);
            views.setTextViewText(R.id.baby_subtitle, subtitle);
            views.setViewVisibility(R.id.baby_subtitle, View.VISIBLE);

            String emptyText = context.getString(R.string.widget_empty_baby);
            if (labels != null) emptyText = labels.optString("empty", emptyText);
            views.setTextViewText(R.id.baby_empty, emptyText);

            // Ligne prédiction (si encore valable : forecast.until futur et texte non vide).
            JSONObject forecast = config != null ? config.optJSONObject("forecast") : null;
            // The forecast shows only when "until" is strictly after now and "text" is non-empty.
            // A missing "until" defaults to 0 and therefore hides the line.
            boolean hasForecast = forecast != null
                && forecast.optLong("until", 0) > System.currentTimeMillis()
                && !forecast.optString("text", "").isEmpty();
            views.setViewVisibility(R.id.baby_forecast, hasForecast ? View.VISIBLE : View.GONE);
            if (hasForecast) views.setTextViewText(R.id.baby_forecast, forecast.optString("text", ""));

            JSONArray activities = config != null ? config.optJSONArray("activities") : null;
            int count = activities != null ? activities.length() : 0;
            // The empty message depends only on the array length. A non-empty array whose entries
            // are all non-objects hides the message and also shows no rows.
            views.setViewVisibility(R.id.baby_empty, count == 0 ? View.VISIBLE : View.GONE);

            // Only the first six entries are rendered, matching the six row slots. Later entries
            // are ignored, and unused slots are hidden.
            for (int i = 0; i < 6; i++) {
                if (i >= count) {
                    views.setViewVisibility(rowIds[i], View.GONE);
                    continue;
                }
                JSONObject a = activities.optJSONObject(i);
                if (a == null) {
                    views.setViewVisibility(rowIds[i], View.GONE);
                    continue;
                }
                views.setViewVisibility(rowIds[i], View.VISIBLE);

                // Teinte de la pastille (sauge par défaut si la couleur est invalide).
                int color = 0xFF9CAF88;
                // Color.parseColor throws IllegalArgumentException on a malformed string, so a bad
                // value keeps the sage default set just above.
                try { color = Color.parseColor(a.optString("color", "#9CAF88")); } catch (Exception ignored) {}
                views.setInt(dotIds[i], "setColorFilter", color);

                views.setTextViewText(labelIds[i], a.optString("label", ""));

                // "ts" is treated as epoch milliseconds. A missing value or 0 leaves the "since"
                // text empty.
                long ts = a.optLong("ts", 0);
                boolean running = a.optBoolean("running", false);
                String since = "";
                if (ts > 0) {
                    // Integer division floors the result, so 119 seconds gives 1 minute. A
                    // timestamp in the future yields a negative count.
                    long minutes = (System.currentTimeMillis() - ts) / DateUtils.MINUTE_IN_MILLIS;
                    if (running) {
                        String tpl = labels != null ? labels.optString("runningSince", "en cours depuis {t}") : "en cours depuis {t}";
                        String dur;
                        // Clamps a future start to 0 for running activities. For example, 135
                        // minutes becomes "2h15", and 120 minutes becomes "2h".
                        long m = Math.max(0, minutes);
                        if (m < 60) dur = m + " min";
                        else {
                            long h = m / 60, mm = m % 60;
                            dur = mm > 0 ? h + "h" + String.format(Locale.ROOT, "%02d", mm) : h + "h";
                        }
                        since = tpl.replace("{t}", dur);
                    } else if (minutes < 1) {
                        since = labels != null ? labels.optString("justNow", "à l'instant") : "à l'instant";
                    } else if (minutes < 60) {
                        String tpl = labels != null ? labels.optString("minutesAgo", "il y a {t} min") : "il y a {t} min";
                        since = tpl.replace("{t}", String.valueOf(minutes));
                    } else {
                        // For example, 90 minutes gives hours = 1 and "1h30", while 1500 minutes
                        // gives hours = 25, which falls to the days branch as days = 1.
                        long hours = minutes / 60;
                        if (hours < 24) {
                            long mm = minutes % 60;
                            // Locale.ROOT keeps the zero-padded minutes in ASCII digits whatever
                            // the device locale.
                            String h = mm > 0 ? hours + "h" + String.format(Locale.ROOT, "%02d", mm) : hours + "h";
                            String tpl = labels != null ? labels.optString("hoursAgo", "il y a {t}") : "il y a {t}";
                            since = tpl.replace("{t}", h);
                        } else {
                            long days = hours / 24;
                            String tpl = labels != null ? labels.optString("daysAgo", "il y a {t} j") : "il y a {t} j";
                            since = tpl.replace("{t}", String.valueOf(days));
                        }
                    }
                }
                views.setTextViewText(sinceIds[i], since);
            }

            // Tap sur le widget : ouvre la page baby.
            Intent openIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("belratra://baby"));
            // The explicit component sends the deep link straight to MainActivity instead of
            // letting the system resolve the URI.
            openIntent.setComponent(new ComponentName(context, MainActivity.class));
            // Request codes 11 and 12 keep the open and add PendingIntents apart.
            // FLAG_UPDATE_CURRENT refreshes an existing matching PendingIntent rather than
            // creating a new one.
            PendingIntent openPending = PendingIntent.getActivity(
                context, 11, openIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.baby_root, openPending);

            // Bouton "+" (ajout rapide), affiché selon les données du widget ; ouvre l'URL d'ajout.
            views.setViewVisibility(R.id.baby_add_btn,
                WidgetUtils.canAdd(config) ? View.VISIBLE : View.GONE);
            Intent addIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("belratra://baby/new"));
            addIntent.setComponent(new ComponentName(context, MainActivity.class));
            views.setOnClickPendingIntent(R.id.baby_add_btn,
                PendingIntent.getActivity(context, 12, addIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

            // The pushed views apply only to this instance id; the loop repeats the work for each
            // id.
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }
}
