/*
 * Builds the rows of the app's home-screen list widgets from cached JSON snapshots and turns each
 * row into RemoteViews for the launcher. The host calls onDataSetChanged to rebuild the shared
 * items list. That method picks a branch by widgetType and reads one cache through
 * WidgetUtils.readWidgetJson. getCount and getViewAt then read the same list by position. Each
 * branch fills WidgetRow fields (title, detail, symbol, colours, links), and getViewAt picks a row
 * layout by widgetType and copies those fields into its slots. Calendar data and habit counters
 * are checked against the device's current date, so a snapshot written on an earlier day shows no
 * calendar rows and resets habit counts.
 */
package com.belratra.mobile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.belratra.mobile.dev.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import widget.WidgetUtils;

/**
 * One instance serves one widget kind: widgetType is fixed at construction, so every call on this
 * factory goes through the same branch of both switches.
 */
public final class WidgetRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    public final Context context;
    /**
     * Any value other than tasks, grocery, loyalty, notes or habits falls to the calendar branch
     * in both onDataSetChanged and getViewAt.
     */
    public final String widgetType;
    /**
     * Rebuilt from scratch on each onDataSetChanged and read by getCount and getViewAt; positions
     * index straight into it.
     */
    public final ArrayList<WidgetRow> items = new ArrayList<>();

    public WidgetRemoteViewsFactory(Context context, String widgetType) {
        this.context    = context;
        this.widgetType = widgetType;
    }

    /**
     * Nothing to prepare here; all loading happens in onDataSetChanged, which the host calls
     * before asking for rows.
     */
    @Override
    public void onCreate() {}

    @Override
    public void onDataSetChanged() {
        // Clearing first means every early return below leaves the widget empty instead of showing
        // the previous rows.
        items.clear();
        switch (widgetType) {
            // The default branch is the calendar widget, whatever widgetType string reaches it.
            default:
                JSONObject calData = WidgetUtils.readWidgetJson(context, "calendar_widget");
                if (calData == null) return;
                {
                    JSONObject labels  = calData.optJSONObject("labels");
                    // Detail text for all-day events, taken from the snapshot's translated labels,
                    // with a built-in fallback when labels or the key is missing.
                    String todayLabel  = labels != null ? labels.optString("allDay", "jour.") : "jour.";
                    // An empty todayDate turns off the date check below, so undated snapshots are
                    // always shown.
                    String calTodayDate = calData.optString("todayDate", "");
                    // LocalDate.toString gives yyyy-MM-dd in the device's default zone, the same
                    // shape as the snapshot date it is compared with.
                    String calDeviceDate = java.time.LocalDate.now().toString();
                    // N'afficher que les données du jour actuel — skip si date cachée dépassée.
                    if (!calTodayDate.isEmpty() && !calTodayDate.equals(calDeviceDate)) break;
                    // today = événements du jour seulement
                    JSONArray events = calData.optJSONArray("today");
                    // A missing today array returns before the overflow step, so no +N row is
                    // added either.
                    if (events == null) return;
                    for (int i = 0; i < events.length(); i++) {
                        JSONObject ev = events.optJSONObject(i);
                        if (ev == null) continue;
                        WidgetRow row = new WidgetRow();
                        String rawTitle = ev.optString("title", "");
                        String em = ev.optString("emoticon", "");
                        // With emoticon "🎉" and title "Lunch" the row reads "🎉 Lunch"; an empty
                        // emoticon leaves the title as is.
                        row.title = em.isEmpty() ? rawTitle : em + " " + rawTitle;
                        if (ev.optBoolean("allDay", false)) {
                            row.detail = todayLabel;
                        } else {
                            row.detail = ev.optString("time", "");
                        }
                        String color = ev.optString("color", "#9CAF88");
                        try {
                            // Color.parseColor throws on text it cannot parse; the catch falls
                            // back to the same colour used when the key is absent.
                            row.accentColor = Color.parseColor(color);
                        } catch (Exception ignored) {
                            row.accentColor = 0xFF9CAF88;
                        }
                        row.link   = WidgetUtils.eventLink(ev);
                        items.add(row);
                    }

                    // Sentinelle "+N autres" si todayTotal dépasse le nombre affiché
                    int todayTotal = calData.optInt("todayTotal", items.size());
                    // At this point items holds only event rows, because the list was cleared at
                    // the start. Example: todayTotal 7 with 5 rows gives overflow 2 and the plural
                    // template. A missing todayTotal defaults to the row count, which gives 0 and
                    // no extra row.
                    int overflow   = todayTotal - items.size();
                    if (overflow > 0) {
                        WidgetRow overflowRow = new WidgetRow();
                        String tmpl;
                        if (overflow > 1) {
                            tmpl = labels != null
                                ? labels.optString("overflowMany", "+{n} autres")
                                : "+{n} autres";
                        } else {
                            tmpl = labels != null
                                ? labels.optString("overflowOne", "+{n} autre")
                                : "+{n} autre";
                        }
                        // Every {n} is replaced, so "+{n} autres" with 2 becomes "+2 autres".
                        overflowRow.title    = tmpl.replace("{n}", String.valueOf(overflow));
                        overflowRow.detail   = "";
                        // getViewAt checks this flag before anything else and renders the row with
                        // its own layout.
                        overflowRow.overflow = true;
                        overflowRow.link     = null; // pas de deep link
                        items.add(overflowRow);
                    }
                }
                break;

            case "tasks":
                // Tasks and grocery share one loader, which tells them apart by widgetType rather
                // than by the cache key.
                loadListItems("tasks_widget");
                break;

            case "grocery":
                loadListItems("grocery_widget");
                break;

            case "loyalty":
                JSONObject loyData = WidgetUtils.readWidgetJson(context, "loyalty_widget");
                if (loyData == null) return;
                JSONArray loyArr = loyData.optJSONArray("items");
                if (loyArr == null) return;
                for (int i = 0; i < loyArr.length(); i++) {
                    JSONObject item = loyArr.optJSONObject(i);
                    if (item == null) continue;
                    WidgetRow row = new WidgetRow();
                    row.title = item.optString("name", "");
                    row.detail = "";
                    // Loyalty rows have no detail text; the check column shows this symbol in the
                    // item's colour.
                    row.symbol = "▮";
                    String lColor = item.optString("color", "");
                    try {
                        // An empty colour string skips parsing and takes the fallback directly; a
                        // malformed one reaches the same fallback through the catch.
                        row.symbolColor = lColor.isEmpty() ? 0xFFA8829B : Color.parseColor(lColor);
                    } catch (Exception ignored) {
                        row.symbolColor = 0xFFA8829B;
                    }
                    String lId = item.optString("id", "");
                    // Without an id the row gets the bare loyalty link instead of one that names
                    // an item.
                    row.link = lId.isEmpty()
                        ? "belratra://loyalty" : "belratra://loyalty/" + lId;
                    items.add(row);
                }
                break;

            case "notes":
                JSONObject notesData = WidgetUtils.readWidgetJson(context, "notes_widget");
                if (notesData == null) return;
                JSONArray notesArr = notesData.optJSONArray("items");
                if (notesArr == null) return;
                for (int i = 0; i < notesArr.length(); i++) {
                    JSONObject item = notesArr.optJSONObject(i);
                    if (item == null) continue;
                    WidgetRow row = new WidgetRow();
                    row.title  = item.optString("title", "");
                    row.detail = "";
                    // Pinned notes get a star and others a dot; both are tinted with the note's
                    // colour below.
                    row.symbol = item.optBoolean("pinned", false) ? "★" : "●";
                    String nColor = item.optString("color", "");
                    try {
                        row.symbolColor = nColor.isEmpty() ? 0xFF9CAF88 : Color.parseColor(nColor);
                    } catch (Exception ignored) {
                        row.symbolColor = 0xFF9CAF88;
                    }
                    String nId = item.optString("id", "");
                    // With an id the link uses the singular note path; without one it uses the
                    // plural notes path.
                    row.link = nId.isEmpty() ? "belratra://notes" : "belratra://note/" + nId;
                    items.add(row);
                }
                break;

            case "habits":
                JSONObject habitsData = WidgetUtils.readWidgetJson(context, "habits_widget");
                if (habitsData == null) return;
                JSONArray habitsArr = habitsData.optJSONArray("items");
                if (habitsArr == null) return;
                // Labels traduits depuis l'app.
                JSONObject hablabels  = habitsData.optJSONObject("labels");
                // Détection "data d'hier affichée" : compare todayDate (snapshot) à today (réel).
                // Si différent (= minuit passé sans resync), on remet le compteur du jour à 0.
                String todayDate   = habitsData.optString("todayDate", "");
                String deviceDate  = java.time.LocalDate.now().toString(); // yyyy-MM-dd, fuseau local
                // An empty todayDate is never treated as stale.
                boolean isZombieDay = !todayDate.isEmpty() && !todayDate.equals(deviceDate);
                for (int i = 0; i < habitsArr.length(); i++) {
                    JSONObject item = habitsArr.optJSONObject(i);
                    if (item == null) continue;
                    WidgetRow row = new WidgetRow();
                    row.title = item.optString("name", "");
                    String color     = item.optString("color", "");
                    String habType   = item.optString("type", "build");
                    int targetCount  = item.optInt("targetCount", 1);
                    String unit      = item.optString("unit", "");
                    // Counts completions for today only. On a stale day it is forced to 0, which
                    // later hides the decrement button.
                    int rawTodayCount = isZombieDay ? 0 : item.optInt("todayCount", 0);
                    String freq      = item.optString("frequency", "daily");
                    // Période "neuve" si :
                    //   - pas de jour zombie, OU
                    //   - la date du snapshot est dans la période courante
                    boolean isNewPeriod = !isZombieDay
                        || HabitsWidgetProvider.isSamePeriod(freq, todayDate, java.time.LocalDate.now().toString());
                    // progressCount, sinon todayCount.
                    int displayedCount = isNewPeriod
                        ? item.optInt("progressCount", item.optInt("todayCount", 0))
                        : 0;
                    // For a stale snapshot, isNewPeriod comes from
                    // HabitsWidgetProvider.isSamePeriod, given the frequency and the snapshot
                    // date. When it is false, displayedCount is 0 and isDone is false whatever the
                    // target. Otherwise done means the shown count reaches the target:
                    // progressCount 3 with targetCount 3 is done, 2 is not.
                    boolean isDone   = isNewPeriod && displayedCount >= targetCount;
                    // Quit habits show the days elapsed since quitStartedAt instead of a count,
                    // and never get +/- buttons.
                    if (habType.equals("quit")) {
                        row.symbol = "○";
                        try {
                            row.symbolColor = color.isEmpty() ? 0xFF9CAF88 : Color.parseColor(color);
                        } catch (Exception ignored) {
                            row.symbolColor = 0xFF9CAF88;
                        }
                        String qSince = item.optString("quitStartedAt", "");
                        // The locale only affects the singular/plural choice below and defaults to
                        // fr-FR when the snapshot has none.
                        java.util.Locale qLoc = WidgetUtils.parseLocale(
                            habitsData.optString("locale", "fr-FR"));
                        java.time.Instant qStart = null;
                        if (qSince != null) {
                            String qs = qSince.trim();
                            // Blank text or the literal string "null" leaves qStart null, which
                            // shows 0 days.
                            if (!qs.isEmpty() && !"null".equals(qs)) {
                                // Parsers are tried from most to least specific: a date-time with
                                // offset, then an instant ending in Z, then a local date-time in
                                // the device zone with a space or T separator, then a bare
                                // ten-character date at UTC midnight. Text that matches none of
                                // them leaves qStart null.
                                try {
                                    // Format ISO 8601 avec offset.
                                    qStart = java.time.OffsetDateTime.parse(qs).toInstant();
                                } catch (Exception ignored) {
                                    try {
                                        qStart = java.time.Instant.parse(qs);
                                    } catch (Exception ignored2) {
                                        try {
                                            // Sans T : "yyyy-MM-dd HH:mm:ss" (espace remplacé par T).
                                            // Suppose le fuseau local de l'appareil.
                                            qStart = java.time.LocalDateTime
                                                .parse(qs.replace(' ', 'T'))
                                                .atZone(java.time.ZoneId.systemDefault())
                                                .toInstant();
                                        } catch (Exception ignored3) {
                                            try {
                                                // Date seule "yyyy-MM-dd" supposée UTC minuit.
                                                if (qs.length() == 10) {
                                                    qStart = java.time.LocalDate.parse(qs)
                                                        .atStartOfDay(java.time.ZoneOffset.UTC)
                                                        .toInstant();
                                                }
                                            } catch (Exception ignored4) {}
                                        }
                                    }
                                }
                            }
                        }
                        long days = 0L;
                        if (qStart != null) {
                            // A start time in the future gives a negative duration, which is
                            // clamped to 0. toDays truncates, so 47 hours counts as 1 day.
                            days = java.time.Duration.ofMillis(Math.max(0L,
                                java.time.Duration.between(qStart, java.time.Instant.now()).toMillis())).toDays();
                        }
                        // En français, 0 et 1 prennent le singulier.
                        boolean isOne = "fr".equals(qLoc.getLanguage()) ? days <= 1L : days == 1L;
                        // In English, 0 days picks dayMany and only exactly 1 picks dayOne.
                        String dayKey = isOne ? "dayOne" : "dayMany";
                        // Used when labels or the key is missing; 5 days gives "5 jours".
                        String dayFallback = days + (isOne ? " jour" : " jours");
                        String dayStr = hablabels != null
                            ? hablabels.optString(dayKey, dayFallback)
                            : dayFallback;
                        // Affects only translated labels, since the fallback text already holds
                        // the number and has no {n}.
                        dayStr = dayStr.replace("{n}", String.valueOf(days));
                        row.detail = dayStr; // formaté localement, pas de "{n}" en string
                    } else {
                        row.symbol = isDone ? "✓" : "○";
                        // Couleur du cercle / "✓" :
                        //   • done → vert #4CAF50
                        //   • sinon → couleur primaire de l'habitude
                        int checkColor;
                        if (isDone) {
                            checkColor = 0xFF4CAF50;
                        } else if (!color.isEmpty()) {
                            try {
                                checkColor = Color.parseColor(color);
                            } catch (Exception ignored) {
                                checkColor = 0xFF9CAF88;
                            }
                        } else {
                            checkColor = 0xFF9CAF88;
                        }
                        row.symbolColor = checkColor;
                        // Example: displayedCount 2, targetCount 5 and unit "km" give "2/5 km";
                        // with no unit the detail is just "2/5".
                        row.detail = displayedCount + "/" + targetCount
                            + (unit.isEmpty() ? "" : " " + unit);
                        row.done = isDone; // strikethrough sur le nom
                    }
                    String hId = item.optString("id", "");
                    // Only non-quit habits with an id get +/- actions. Decrement also needs
                    // rawTodayCount above 0, so on a stale day the minus button is hidden even
                    // when isSamePeriod keeps a non-zero displayed count.
                    boolean canDelta = !hId.isEmpty() && !habType.equals("quit");
                    // Habit rows use the ournestwidget scheme, unlike the belratra links of the
                    // other widgets; an empty id gives the link without a habit path.
                    row.link = hId.isEmpty() ? "ournestwidget://open" : "ournestwidget://open/" + hId;
                    // Capacité +/- : id valide, type != quit.
                    row.incrementUri = canDelta ? "ournestwidget://increment/" + hId : null;
                    // Décrément : seulement si au moins une complétion aujourd'hui.
                    row.decrementUri = (canDelta && rawTodayCount > 0) ? "ournestwidget://decrement/" + hId : null;
                    // Trimming and upper-casing lets " #9caf88" match the case labels. Some colour
                    // pairs share one drawable, and any other value, including empty, gets the
                    // default pill.
                    String habitColor = color == null ? "" : color.trim().toUpperCase();
                    switch (habitColor) {
                        case "#9CAF88": row.pillRes = R.drawable.widget_hbg_9caf88; break;
                        case "#7E92AB": row.pillRes = R.drawable.widget_hbg_7e92ab; break;
                        case "#8B6BAF":
                        case "#9B8AAE": row.pillRes = R.drawable.widget_hbg_9b8aae; break;
                        case "#B58A96": row.pillRes = R.drawable.widget_hbg_b58a96; break;
                        case "#C08A3E":
                        case "#B78949": row.pillRes = R.drawable.widget_hbg_b78949; break;
                        case "#6E9C94": row.pillRes = R.drawable.widget_hbg_6e9c94; break;
                        case "#546A76": row.pillRes = R.drawable.widget_hbg_546a76; break;
                        case "#D4816F":
                        case "#CC8677": row.pillRes = R.drawable.widget_hbg_cc8677; break;
                        default: row.pillRes = R.drawable.widget_hbg_default; break;
                    }
                    items.add(row);
                }
                break;
        }
    }

    // Lignes des widgets liste (tâches / courses) lues depuis le cache JSON donné.
    public void loadListItems(String key) {
        // A missing cache or items array returns with no rows, and the list stays empty because
        // onDataSetChanged already cleared it.
        JSONObject data = WidgetUtils.readWidgetJson(context, key);
        if (data == null) return;
        JSONArray arr = data.optJSONArray("items");
        if (arr == null) return;
        String listId = data.optString("listId", "");
        // All rows of the list share one link, either to the whole list or to home when listId is
        // empty.
        String listLink = listId.isEmpty()
            ? "belratra://home" : "belratra://list/" + listId;
        for (int i = 0; i < arr.length(); i++) {
            JSONObject item = arr.optJSONObject(i);
            if (item == null) continue;
            WidgetRow row = new WidgetRow();
            row.title = item.optString("title", "");
            row.link  = listLink;
            if ("tasks".equals(widgetType)) {
                boolean mine = item.optBoolean("mine", false);
                row.symbol = mine ? "●" : "○";
                // A null symbolColor makes getViewAt skip setTextColor, so the layout's own text
                // colour applies; only rows marked mine get an explicit colour.
                row.symbolColor = mine ? Integer.valueOf(0xFF9CAF88) : null;
                row.detail = "";
            } else {
                row.symbol = "○";
                row.symbolColor = null;
                // Grocery rows carry the quantity in detail, which getViewAt writes into the
                // wrow_qty slot.
                row.detail = item.optString("quantity", "");
            }
            items.add(row);
        }
    }

    /**
     * Drops the rows when the host releases the factory.
     */
    @Override
    public void onDestroy() { items.clear(); }

    /**
     * The count includes the overflow row when one was added.
     */
    @Override
    public int getCount() { return items.size(); }

    @Override
    public RemoteViews getViewAt(int position) {
        // Out-of-range positions return null instead of throwing.
        if (position < 0 || position >= items.size()) return null;
        WidgetRow wrow = items.get(position);
        // Sentinelle "+N autres" → layout dédié.
        if (wrow.overflow) {
            // The overflow row writes its text straight onto wrow_root and returns before any
            // click intent is attached.
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_row_overflow);
            views.setTextViewText(R.id.wrow_root, wrow.title);
            return views;
        }
        // On choisit le layout selon le widget — habits embarque un layout dédié.
        int rowLayout;
        switch (widgetType) {
            case "habits":   rowLayout = R.layout.widget_row_habits; break;
            case "tasks":    rowLayout = R.layout.widget_row_tasks;   break;
            case "grocery":  rowLayout = R.layout.widget_row_grocery; break;
            case "notes":
            // Notes and loyalty reuse the tasks row layout, since they fill only the check and
            // title slots.
            case "loyalty":  rowLayout = R.layout.widget_row_tasks;   break;
            default:         rowLayout = R.layout.widget_row_myday;   break;
        }
        RemoteViews views = new RemoteViews(context.getPackageName(), rowLayout);

        // Remplissage des slots selon le widget_row_* utilisé pour CE widget.
        switch (widgetType) {
            case "habits":
                views.setTextViewText(R.id.wrow_check, wrow.symbol);
                if (wrow.symbolColor != null) views.setTextColor(R.id.wrow_check, wrow.symbolColor);
                if (wrow.done) {
                    SpannableString ss = new SpannableString(wrow.title);
                    // The strikethrough covers the whole title, from index 0 to its length, for
                    // habits marked done.
                    ss.setSpan(new StrikethroughSpan(), 0, ss.length(), 0);
                    views.setTextViewText(R.id.wrow_title, ss);
                } else {
                    views.setTextViewText(R.id.wrow_title, wrow.title);
                }
                views.setTextViewText(R.id.wrow_qty, wrow.detail);
                // Pill de progression colorée selon la couleur de l'habitude.
                if (wrow.pillRes != 0) {
                    // Every habit row gets a drawable from the colour switch, so this check
                    // matters only for rows built elsewhere.
                    views.setInt(R.id.wrow_pill, "setBackgroundResource", wrow.pillRes);
                }
                // Bouton "−" : visible si wrow.decrementUri non nul, sinon masqué.
                if (wrow.decrementUri != null) {
                    views.setViewVisibility(R.id.wrow_minus, android.view.View.VISIBLE);
                    // Each button gets its own fill-in intent carrying the habit URI. RemoteViews
                    // merges it with the pending intent template set on the collection, so the
                    // button does nothing without that template.
                    Intent minusFill = new Intent();
                    minusFill.setData(android.net.Uri.parse(wrow.decrementUri));
                    views.setOnClickFillInIntent(R.id.wrow_minus, minusFill);
                    // The accessibility label inserts the habit name through the string resource's
                    // format argument.
                    views.setContentDescription(R.id.wrow_minus,
                        context.getString(R.string.widget_a11y_habit_decrement, wrow.title));
                } else {
                    views.setViewVisibility(R.id.wrow_minus, android.view.View.GONE);
                }
                // Bouton "+" : visible si wrow.incrementUri non nul, sinon masqué.
                if (wrow.incrementUri != null) {
                    views.setViewVisibility(R.id.wrow_plus, android.view.View.VISIBLE);
                    Intent fill = new Intent();
                    fill.setData(android.net.Uri.parse(wrow.incrementUri));
                    views.setOnClickFillInIntent(R.id.wrow_plus, fill);
                    views.setContentDescription(R.id.wrow_plus,
                        context.getString(R.string.widget_a11y_habit_increment, wrow.title));
                } else {
                    views.setViewVisibility(R.id.wrow_plus, android.view.View.GONE);
                }
                break;

            case "tasks":
            case "notes":
            case "loyalty":
                // Cercle ou point dans la colonne check
                views.setTextViewText(R.id.wrow_check, wrow.symbol);
                if (wrow.symbolColor != null) views.setTextColor(R.id.wrow_check, wrow.symbolColor);
                views.setTextViewText(R.id.wrow_title, wrow.title);
                break;

            case "grocery":
                views.setTextViewText(R.id.wrow_check, wrow.symbol);
                if (wrow.symbolColor != null) views.setTextColor(R.id.wrow_check, wrow.symbolColor);
                views.setTextViewText(R.id.wrow_title, wrow.title);
                views.setTextViewText(R.id.wrow_qty, wrow.detail);
                break;

            case "calendar":
            default:
                // Tints the accent view with the event colour, and uses the default colour when
                // accentColor is unset.
                views.setInt(R.id.wrow_accent, "setColorFilter",
                    wrow.accentColor != null ? wrow.accentColor : 0xFF9CAF88);
                views.setTextViewText(R.id.wrow_time, wrow.detail);
                views.setTextViewText(R.id.wrow_title, wrow.title);
                break;
        }

        // Fill-in intent : chaque row a son propre URI
        if (wrow.link != null) {
            Intent fill = new Intent();
            fill.setData(android.net.Uri.parse(wrow.link));
            views.setOnClickFillInIntent(R.id.wrow_root, fill);
        }
        return views;
    }

    /**
     * Each factory uses at most two layouts: the overflow layout and the one row layout chosen for
     * its widgetType.
     */
    @Override
    public int getViewTypeCount() { return 2; }
    /**
     * Ids are positions, which shift whenever rows are added or removed; hasStableIds therefore
     * reports false.
     */
    @Override
    public long getItemId(int position) { return position; }
    @Override
    public boolean hasStableIds() { return false; }
    /**
     * Returning null lets the host show its default loading view.
     */
    @Override
    public RemoteViews getLoadingView() { return null; }
}
