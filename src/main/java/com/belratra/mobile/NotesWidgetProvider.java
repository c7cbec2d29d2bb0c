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

public class NotesWidgetProvider extends AppWidgetProvider {

    @Override
    public final void onUpdate(Context context, AppWidgetManager manager, int[] appWidgetIds) {
        for (int id : appWidgetIds) {
            // A fresh RemoteViews is built for every id, so no state is carried over from one
            // instance to the next.
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_notes);

            // ListView RemoteAdapter
            Intent serviceIntent = new Intent(context, WidgetListService.class);
            serviceIntent.putExtra("widget_type", "notes");
            // This URI keeps the Notes adapter intent apart from the My Day one, since extras
            // alone do not make intents distinct.
            serviceIntent.setData(Uri.parse("belratra-widget://notes"));
            views.setRemoteAdapter(R.id.notes_list, serviceIntent);
            views.setEmptyView(R.id.notes_list, R.id.notes_empty);

            if (WidgetUtils.isMasked(context)) {
                views.setTextViewText(R.id.notes_title, context.getString(R.string.widget_title_notes));
                views.setTextViewText(R.id.notes_count, "");
                views.setTextViewText(R.id.notes_empty, context.getString(R.string.widget_masked));
                views.setViewVisibility(R.id.notes_add_btn, View.GONE);
                views.setOnClickPendingIntent(R.id.notes_root,
                    WidgetUtils.buildDeepLinkIntent(24, context, "belratra://home"));
                manager.updateAppWidget(id, views);
                manager.notifyAppWidgetViewDataChanged(id, R.id.notes_list);
                // continue skips the data-driven setup for this id, but the loop still moves on to
                // the other instances.
                continue;
            }

            org.json.JSONObject config = WidgetUtils.readWidgetJson(context, "notes_widget");

            // Construit depuis le payload (labels injectés dans notes_widget)
            org.json.JSONObject labels = config != null ? config.optJSONObject("labels") : null;
            // A non-empty title gets a note emoji prefix, for example "Courses" is shown as "📝
            // Courses"; when it is missing or empty the resource title is used.
            String titleExtra = config != null ? config.optString("title", "") : "";
            views.setTextViewText(R.id.notes_title,
                titleExtra.isEmpty() ? context.getString(R.string.widget_title_notes) : "📝 " + titleExtra);
            String emptyFallback = context.getString(R.string.widget_empty_notes);
            views.setTextViewText(R.id.notes_empty, labels != null ? labels.optString("empty", emptyFallback) : emptyFallback);
            int total = config != null ? config.optInt("total", 0) : 0;
            // A total of zero or less, or one that is missing, leaves the counter blank instead of
            // showing "0".
            views.setTextViewText(R.id.notes_count, total > 0 ? String.valueOf(total) : "");

            // Modèle d'intent pour les clics sur les notes de la liste
            Intent noteClickIntent = new Intent(Intent.ACTION_VIEW);
            noteClickIntent.setComponent(new ComponentName(context, MainActivity.class));
            // It is mutable so that each note row can fill in its own data, and request code 34
            // keeps it apart from the root (24) and add (25) PendingIntents.
            PendingIntent clickTemplate = PendingIntent.getActivity(context, 34, noteClickIntent,
                PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            views.setPendingIntentTemplate(R.id.notes_list, clickTemplate);

            // Tap root → liste des notes
            Intent listIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("belratra://notes"));
            listIntent.setComponent(new ComponentName(context, MainActivity.class));
            // A fixed deep link needs no fill-in, so this PendingIntent is immutable.
            views.setOnClickPendingIntent(R.id.notes_root,
                PendingIntent.getActivity(context, 24, listIntent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));

            // Bouton "+" → nouvelle note
            views.setViewVisibility(R.id.notes_add_btn, WidgetUtils.canAdd(config) ? View.VISIBLE : View.GONE);
            Intent addIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("belratra://note/new"));
            addIntent.setComponent(new ComponentName(context, MainActivity.class));
            views.setOnClickPendingIntent(R.id.notes_add_btn,
                PendingIntent.getActivity(context, 25, addIntent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));

            manager.updateAppWidget(id, views);
            manager.notifyAppWidgetViewDataChanged(id, R.id.notes_list);
        }
    }
}
