/*
 * Renders a home-screen agenda widget made of two parts: a six-week month grid that starts on
 * Monday, and up to five of today's events read from JSON that WidgetUtils stores under
 * "calendar_widget". Both onUpdate and onReceive call updateWidget, which rebuilds every view from
 * the layout each time. Nothing is kept between redraws except the static view-id tables. When
 * WidgetUtils reports the widget as masked, the grid is still drawn, but no event data is read and
 * taps open the home link. Date, time and timezone broadcasts redraw every instance, because the
 * highlighted day and the shown month depend on the clock.
 */
package com.belratra.mobile;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import com.belratra.mobile.dev.R;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.TextStyle;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import widget.WidgetUtils;

public class AgendaWidgetProvider extends AppWidgetProvider {

    /**
     * Holds forty-two day cells in row-major order, six weeks of seven days. Index i is week i/7
     * and day i%7, counted from Monday, which matches the fill loop below.
     */
    public static final int[] cellIds = {
        R.id.ag_cell_00, R.id.ag_cell_01, R.id.ag_cell_02, R.id.ag_cell_03, R.id.ag_cell_04, R.id.ag_cell_05, R.id.ag_cell_06,
        R.id.ag_cell_07, R.id.ag_cell_08, R.id.ag_cell_09, R.id.ag_cell_10, R.id.ag_cell_11, R.id.ag_cell_12, R.id.ag_cell_13,
        R.id.ag_cell_14, R.id.ag_cell_15, R.id.ag_cell_16, R.id.ag_cell_17, R.id.ag_cell_18, R.id.ag_cell_19, R.id.ag_cell_20,
        R.id.ag_cell_21, R.id.ag_cell_22, R.id.ag_cell_23, R.id.ag_cell_24, R.id.ag_cell_25, R.id.ag_cell_26, R.id.ag_cell_27,
        R.id.ag_cell_28, R.id.ag_cell_29, R.id.ag_cell_30, R.id.ag_cell_31, R.id.ag_cell_32, R.id.ag_cell_33, R.id.ag_cell_34,
        R.id.ag_cell_35, R.id.ag_cell_36, R.id.ag_cell_37, R.id.ag_cell_38, R.id.ag_cell_39, R.id.ag_cell_40, R.id.ag_cell_41
    };
    /**
     * Filled by index with the letter for Monday first, then each following day through Sunday.
     */
    public static final int[] dayHeaderIds = {
        R.id.ag_sun_header, R.id.ag_mon_header, R.id.ag_tue_header, R.id.ag_wed_header, R.id.ag_thu_header, R.id.ag_fri_header, R.id.ag_sat_header
    };

    /**
     * Holds five event slots. rowIds, accentIds, timeIds and titleIds are parallel arrays, so
     * index i of each belongs to the same row, and the widget can show at most five events.
     */
    public static final int[] rowIds = { R.id.ag_row_0, R.id.ag_row_1, R.id.ag_row_2, R.id.ag_row_3, R.id.ag_row_4 };
    public static final int[] accentIds = { R.id.ag_accent_0, R.id.ag_accent_1, R.id.ag_accent_2, R.id.ag_accent_3, R.id.ag_accent_4 };
    public static final int[] timeIds = { R.id.ag_time_0, R.id.ag_time_1, R.id.ag_time_2, R.id.ag_time_3, R.id.ag_time_4 };
    public static final int[] titleIds = { R.id.ag_title_0, R.id.ag_title_1, R.id.ag_title_2, R.id.ag_title_3, R.id.ag_title_4 };

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

    /**
     * Builds a complete RemoteViews for one instance and pushes it with updateAppWidget, and other
     * classes can call it too. When the widget is masked, data is null. Labels then fall back to
     * string resources and the locale to the device default.
     */
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_agenda);
        boolean masked = WidgetUtils.isMasked(context);
        JSONObject data = masked ? null : WidgetUtils.readWidgetJson(context, "calendar_widget");
        JSONObject labels = (data != null) ? data.optJSONObject("labels") : null;
        // The locale string falls back to fr-FR only when data exists but has no locale key.
        Locale locale = (data != null) ? WidgetUtils.parseLocale(data.optString("locale", "fr-FR")) : Locale.getDefault();

        int outMonth = context.getColor(R.color.widget_out_of_month);
        // From API 31, text colors are passed as resource ids through setColorStateList. Earlier
        // versions get one color resolved now from this context.
        boolean sysCS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;

        YearMonth yearMonth = YearMonth.now();
        String monthName = yearMonth.getMonth().getDisplayName(TextStyle.FULL_STANDALONE, locale);
        StringBuilder titleBuilder = new StringBuilder();
        // Upper-cases only the first character using the widget locale, so a lowercase standalone
        // name such as "janvier" shows as "Janvier" followed by the year. An empty name is left
        // unchanged.
        titleBuilder.append(monthName.isEmpty() ? monthName : monthName.substring(0, 1).toUpperCase(locale) + monthName.substring(1)).append(" ").append(yearMonth.getYear());
        views.setTextViewText(R.id.ag_month_title, titleBuilder.toString());

        String[] letters = new String[7];
        for (int i = 0; i < 7; i++) {
            // Narrow names are upper-cased and cut to one character, giving one letter per weekday
            // column starting on Monday.
            String nl = DayOfWeek.MONDAY.plus(i).getDisplayName(TextStyle.NARROW, locale).toUpperCase(locale);
            letters[i] = nl.isEmpty() ? "" : nl.substring(0, 1);
        }
        for (int i = 0; i < 7; i++) views.setTextViewText(dayHeaderIds[i], letters[i]);

        LocalDate today = LocalDate.now();
        LocalDate firstOfMonth = yearMonth.atDay(1);
        // grid starts on the Monday on or before the first of the month
        int dow = (firstOfMonth.getDayOfWeek().getValue() - DayOfWeek.MONDAY.getValue() + 7) % 7;
        // Example: if the first of the month is a Wednesday, getValue is 3 and (3 - 1 + 7) % 7 =
        // 2, so the grid starts two days earlier. A month that starts on Monday gives 0.
        LocalDate start = firstOfMonth.minusDays(dow);

        LocalDate d = start;
        // Forty-two cells always fit a month: at most six leading days plus 31 days is 37.
        for (int i = 0; i < 42; i++) {
            int cellId = cellIds[i];
            boolean isToday = d.equals(today);
            // Comparing only the Month is enough here, because the grid reaches at most into the
            // neighbouring months.
            boolean inMonth = d.getMonth().equals(yearMonth.getMonth());
            views.setTextViewText(cellId, String.valueOf(d.getDayOfMonth()));
            // Today's check comes first, so its circle and white text take precedence over the
            // in-month and out-of-month styling.
            if (isToday) {
                views.setInt(cellId, "setBackgroundResource", R.drawable.widget_today_circle);
                views.setTextColor(cellId, Color.WHITE);
            } else if (!inMonth) {
                views.setInt(cellId, "setBackgroundResource", 0);
                if (sysCS) views.setColorStateList(cellId, "setTextColor", R.color.widget_out_of_month);
                else views.setTextColor(cellId, outMonth);
            } else {
                views.setInt(cellId, "setBackgroundResource", 0);
                if (sysCS) views.setColorStateList(cellId, "setTextColor", R.color.widget_text);
                else views.setTextColor(cellId, context.getColor(R.color.widget_text));
            }
            d = d.plusDays(1);
        }
        
        // Masked instances get a generic title and a masked message. The add button, the overflow
        // and all event rows are hidden, taps go to the home link, and the method returns before
        // any event fields are used.
        if (masked) {
            views.setOnClickPendingIntent(R.id.agenda_grid_side, WidgetUtils.buildDeepLinkIntent(0, context, "exampleapp://home"));
            views.setOnClickPendingIntent(R.id.agenda_root, WidgetUtils.buildDeepLinkIntent(0, context, "exampleapp://home"));
            views.setTextViewText(R.id.ag_today_title, context.getString(R.string.widget_title_agenda));
            views.setTextViewText(R.id.ag_empty, context.getString(R.string.widget_masked));
            views.setViewVisibility(R.id.ag_empty, View.VISIBLE);
            views.setViewVisibility(R.id.ag_add_btn, View.GONE);
            views.setViewVisibility(R.id.ag_overflow, View.GONE);
            for (int i = 0; i < 5; i++) views.setViewVisibility(rowIds[i], View.GONE);
            appWidgetManager.updateAppWidget(appWidgetId, views);
            return;
        }

        views.setOnClickPendingIntent(R.id.agenda_grid_side, WidgetUtils.buildDeepLinkIntent(0, context, "exampleapp://calendar"));
        views.setOnClickPendingIntent(R.id.agenda_root, WidgetUtils.buildDeepLinkIntent(0, context, "exampleapp://calendar"));

        views.setTextViewText(R.id.ag_today_title, WidgetUtils.formatToday(locale, "dMMMM", "d MMMM"));
        String emptyLabel = context.getString(R.string.widget_empty_agenda);
        if (labels != null) emptyLabel = labels.optString("emptyShort", emptyLabel);
        views.setTextViewText(R.id.ag_empty, emptyLabel);
        // The add button's visibility depends on WidgetUtils.canAdd(data), but its click intent is
        // set in either case.
        views.setViewVisibility(R.id.ag_add_btn, WidgetUtils.canAdd(data) ? View.VISIBLE : View.GONE);
        views.setOnClickPendingIntent(R.id.ag_add_btn, WidgetUtils.buildDeepLinkIntent(2, context, "exampleapp://event/new"));

        // todayDate is compared with the ISO form of LocalDate (yyyy-MM-dd). A missing or empty
        // value counts as current, not stale.
        String todayDate = (data != null) ? data.optString("todayDate", "") : "";
        // data written for another day is not shown
        boolean stale = !todayDate.isEmpty() && !todayDate.equals(today.toString());

        JSONArray arr = (data != null && !stale) ? data.optJSONArray("today") : null;
        int len = (arr != null) ? arr.length() : 0;
        // When the data is stale, arr is null, so len and total are both 0, which hides every row
        // and the overflow. total may be larger than len when the writer sent only part of the
        // list, and it defaults to len.
        int total = (data != null && !stale) ? data.optInt("todayTotal", len) : len;
        int n = Math.min(len, 5);

        // The stale message replaces the empty label, and it is shown because len is 0 in that
        // case.
        if (stale) {
            String msg = context.getString(R.string.widget_stale_open);
            views.setTextViewText(R.id.ag_empty, labels != null ? labels.optString("stale", msg) : msg);
        }

        views.setViewVisibility(R.id.ag_empty, len == 0 ? View.VISIBLE : View.GONE);

        for (int i = 0; i < 5; i++) {
            if (i < n) {
                JSONObject evt = arr.optJSONObject(i);
                // An entry that is not an object hides its row but still counts toward n. Fewer
                // than five rows may then show, while overflow is still computed from n.
                if (evt == null) { views.setViewVisibility(rowIds[i], View.GONE); continue; }

                String title = evt.optString("title", "");
                String emoji = evt.optString("emoticon", "");
                if (!emoji.isEmpty()) title = emoji + " " + title;

                String timeTxt;
                boolean allDay = evt.optBoolean("allDay", false);
                if (allDay) {
                    // All-day events show a label in place of a time, taken from labels.allDay,
                    // with "jour." as the fallback.
                    timeTxt = labels != null ? labels.optString("allDay", "jour.") : "jour.";
                } else {
                    timeTxt = evt.optString("time", "");
                }

                views.setViewVisibility(rowIds[i], View.VISIBLE);
                int color;
                String hex = evt.optString("color", "#9CAF88");
                // A color that cannot be parsed falls back to the same default used when the key
                // is missing, at full alpha.
                try { color = Color.parseColor(hex); } catch (Exception ex) { color = 0xFF9CAF88; }
                views.setInt(accentIds[i], "setColorFilter", color);
                views.setTextViewText(timeIds[i], timeTxt);
                views.setTextViewText(titleIds[i], title);
                String deepLink = WidgetUtils.eventLink(evt);
                // Each row passes its own first argument to buildDeepLinkIntent, from 200 to 204,
                // which differs from the 0 and 2 used above.
                views.setOnClickPendingIntent(rowIds[i], WidgetUtils.buildDeepLinkIntent(200 + i, context, deepLink));
            } else {
                views.setViewVisibility(rowIds[i], View.GONE);
            }
        }

        // Example: todayTotal 8 with 8 entries gives n = 5 and overflow 3, shown as "+3 autres".
        // An overflow of exactly 1 uses the singular text. The {n} placeholder in either label is
        // replaced with the count.
        int overflow = total - n;
        if (overflow > 0) {
            views.setViewVisibility(R.id.ag_overflow, View.VISIBLE);
            String o = overflow > 1 ?
                (labels != null ? labels.optString("overflowMany", "+{n} autres") : "+{n} autres") :
                (labels != null ? labels.optString("overflowOne", "+{n} autre") : "+{n} autre");
            views.setTextViewText(R.id.ag_overflow, o.replace("{n}", String.valueOf(overflow)));
        } else {
            views.setViewVisibility(R.id.ag_overflow, View.GONE);
        }
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }
    
    @Override
    public final void onReceive(Context context, Intent intent) {
        // super.onReceive runs first, so standard widget broadcasts still reach onUpdate. Only the
        // date, timezone and time-change actions trigger the extra redraw.
        super.onReceive(context, intent);
        String action = intent.getAction();
        if (action != null && (
                action.equals(Intent.ACTION_DATE_CHANGED) || 
                action.equals(Intent.ACTION_TIMEZONE_CHANGED) || 
                action.equals(Intent.ACTION_TIME_CHANGED))) 
        {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            // Looks up every placed instance of this provider, because these broadcasts carry no
            // widget ids.
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, AgendaWidgetProvider.class));
            for (int appWidgetId : appWidgetIds) {
                updateWidget(context, appWidgetManager, appWidgetId);
            }
        }
    }
}
