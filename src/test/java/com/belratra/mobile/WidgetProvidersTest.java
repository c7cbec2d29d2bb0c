/*
 * Places each home-screen AppWidgetProvider through the shadow AppWidgetManager and reads the
 * views it draws. The JSON payload is written to the CapacitorStorage preferences before place,
 * and every place replaces view, so each assertion reads the latest drawing of the current
 * preferences. click performs a real click, checks that the started activity is MainActivity and
 * returns its data string, so every deep link is checked through its PendingIntent. The tests
 * cover the agenda month grid, the baby activity tiles and six list widgets driven by one table,
 * each also in masked mode.
 */
package com.belratra.mobile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belratra.mobile.dev.R;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home-screen widgets as the launcher places and draws them through AppWidgetManager. */
@RunWith(RobolectricTestRunner.class)
public class WidgetProvidersTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private View view;

    private void put(String key, String value) {
        app.getSharedPreferences("CapacitorStorage", 0).edit().putString(key, value).commit();
    }

    private void place(Class<? extends AppWidgetProvider> provider, int layout) {
        AppWidgetManager m = AppWidgetManager.getInstance(app);
        // createWidget runs the provider's update for a new widget id, and getViewFor returns the
        // RemoteViews it applied, inflated as a view.
        view = shadowOf(m).getViewFor(shadowOf(m).createWidget(provider, layout));
    }

    private int id(String name) {
        // Ids are resolved by name, so the list table can reach each widget's prefix_title,
        // prefix_count and similar views from its prefix.
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    private String text(int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private int shown(int id) {
        return view.findViewById(id).getVisibility();
    }

    /** Clicks the view and returns the deep link of the activity it starts. */
    private String click(int id) {
        view.findViewById(id).performClick();
        // Each click is expected to start exactly one activity, and this takes the next started
        // intent, so clicks must be checked one at a time.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        return started.getDataString();
    }

    @Test
    public void agendaDrawsMonthGridAndTodaysEventsWithOverflow() {
        LocalDate today = LocalDate.now();
        // There are seven entries and a todayTotal of 8. Five rows are drawn, up to ag_row_4, and
        // the overflow counts 8 - 5 = 3. The unparseable colour on the second entry must not stop
        // the drawing.
        put("calendar_widget", "{'locale':'fr-FR','todayDate':'" + today + "','todayTotal':8,'labels':{'allDay':'Journée'},'today':["
            + "{'title':'Réunion','time':'09:00','emoticon':'📅','id':'e1','color':'#FF0000'},{'title':'Férié','allDay':true,"
            + "'color':'rouge?'},{'title':'C'},{'title':'D'},{'title':'E'},{'title':'F'},{'title':'G'}]}");
        place(AgendaWidgetProvider.class, R.layout.widget_agenda);

        String month = YearMonth.now().getMonth().getDisplayName(TextStyle.FULL_STANDALONE, Locale.FRANCE);
        // The month name is the French standalone form with its first letter capitalised, followed
        // by the year.
        assertEquals(month.substring(0, 1).toUpperCase() + month.substring(1) + " " + today.getYear(), text(R.id.ag_month_title));
        // The week starts on Monday, so the first day header is L.
        assertEquals("L", text(AgendaWidgetProvider.dayHeaderIds[0]));
        LocalDate first = today.withDayOfMonth(1);
        // The offset is the ISO weekday of the 1st minus one. For example, if the month begins on
        // a Wednesday, the offset is 2, cell 0 shows the Monday two days earlier, and the 15th
        // lands in cell 2 + 15 - 1 = 16.
        int offset = first.getDayOfWeek().getValue() - 1;
        assertEquals(String.valueOf(first.minusDays(offset).getDayOfMonth()), text(AgendaWidgetProvider.cellIds[0]));
        int[] cells = AgendaWidgetProvider.cellIds;
        TextView todayCell = view.findViewById(cells[offset + today.getDayOfMonth() - 1]);
        assertEquals(String.valueOf(today.getDayOfMonth()), todayCell.getText().toString());
        // Today's cell is drawn in white, while cells[offset], the 1st of the month, uses the
        // normal widget text colour.
        assertEquals(0xFFFFFFFF, todayCell.getCurrentTextColor());
        assertEquals(app.getColor(R.color.widget_text), ((TextView) view.findViewById(cells[offset])).getCurrentTextColor());

        assertEquals(DateTimeFormatter.ofPattern("d MMMM", Locale.FRANCE).format(today), text(R.id.ag_today_title));
        assertEquals("📅 Réunion", text(R.id.ag_title_0));
        // The labels.allDay value from the payload replaces the default all-day text.
        assertEquals("Journée", text(R.id.ag_time_1));
        assertEquals(View.VISIBLE, shown(R.id.ag_row_4));
        assertEquals("+3 autres", text(R.id.ag_overflow));
        assertEquals(View.GONE, shown(R.id.ag_empty));
        assertEquals("belratra://event/e1", click(R.id.ag_row_0));
        assertEquals("exampleapp://event/new", click(R.id.ag_add_btn));
    }

    @Test
    public void agendaStalePayloadShowsOpenMessageAndOneOverflowIsSingular() {
        // A todayDate that is not today shows the open-the-app message and hides both the rows and
        // the overflow, even with todayTotal 9.
        put("calendar_widget", "{'todayDate':'2000-01-01','todayTotal':9,'today':[{'title':'A'}]}");
        place(AgendaWidgetProvider.class, R.layout.widget_agenda);
        assertEquals("Ouvrez l'app pour mettre à jour", text(R.id.ag_empty));
        assertEquals(View.GONE, shown(R.id.ag_row_0));
        assertEquals(View.GONE, shown(R.id.ag_overflow));

        // There is no todayDate here, and five entries against a todayTotal of 6 leave one
        // overflow, which uses the singular form. canAdd false hides the add button.
        put("calendar_widget", "{'todayTotal':6,'canAdd':false,'today':[{},{},{},{},{}]}");
        place(AgendaWidgetProvider.class, R.layout.widget_agenda);
        assertEquals("+1 autre", text(R.id.ag_overflow));
        assertEquals(View.GONE, shown(R.id.ag_add_btn));
    }

    @Test
    public void agendaMaskedShowsNoPayloadData() {
        // In masked mode the title falls back to the generic agenda text, no event rows are shown,
        // and the root opens the home link.
        put("widgets_masked", "true");
        put("calendar_widget", "{'todayTotal':1,'today':[{'title':'Secret'}]}");
        place(AgendaWidgetProvider.class, R.layout.widget_agenda);
        assertEquals("Agenda", text(R.id.ag_today_title));
        assertEquals("Contenu masqué", text(R.id.ag_empty));
        assertEquals(View.GONE, shown(R.id.ag_row_0));
        assertEquals("exampleapp://home", click(R.id.agenda_root));
    }

    @Test
    public void babyShowsSixActivitiesWithSinceTextsAndForecast() {
        long now = System.currentTimeMillis(), min = 60_000L;
        // The timestamps give the expected since texts in order: 5 minutes ago gives "il y a 5
        // min"; a running activity from 65 minutes ago gives "en cours depuis 1h05"; 135 minutes
        // gives 2h15; 50 hours gives 2 j; exactly 120 minutes gives 2h with no minutes; a time 10
        // seconds ahead gives "à l'instant". The seventh entry has no tile. The forecast runs
        // until an hour from now, so it is shown.
        put("baby_widget", "{'babyName':'Léa','canAdd':false,'forecast':{'text':'Biberon vers 15h','until':" + (now + 3_600_000L)
            + "},'activities':[{'label':'Biberon','ts':" + (now - 5 * min) + ",'color':'#ABCDEF'},{'ts':" + (now - 65 * min)
            + ",'running':true},{'ts':" + (now - 135 * min) + "},{'ts':" + (now - 50 * 60 * min) + "},{'ts':" + (now - 120 * min)
            + "},{'ts':" + (now + 10_000L) + "},{'label':'Septième'}]}");
        place(BabyWidgetProvider.class, R.layout.widget_baby);
        assertEquals("Léa", text(R.id.baby_title));
        String[] since = {"il y a 5 min", "en cours depuis 1h05", "il y a 2h15", "il y a 2 j", "il y a 2h", "à l'instant"};
        for (int i = 0; i < 6; i++) assertEquals(since[i], text(BabyWidgetProvider.sinceIds[i]));
        assertEquals("Biberon vers 15h", text(R.id.baby_forecast));
        assertEquals(View.GONE, shown(R.id.baby_empty));
        assertEquals(View.GONE, shown(R.id.baby_add_btn));
        assertEquals("belratra://baby", click(R.id.baby_root));
    }

    @Test
    public void babyExpiredForecastHiddenAddAllowedAndMaskedMode() {
        // A forecast until time of 1 ms after the epoch is already past, so the forecast is
        // hidden. With no baby name, the title falls back to Bébé, and with no activities the
        // empty text and add button are shown.
        put("baby_widget", "{'forecast':{'text':'x','until':1},'activities':[]}");
        place(BabyWidgetProvider.class, R.layout.widget_baby);
        assertEquals("Bébé", text(R.id.baby_title));
        assertEquals(View.GONE, shown(R.id.baby_forecast));
        assertEquals(View.VISIBLE, shown(R.id.baby_empty));
        assertEquals(View.VISIBLE, shown(R.id.baby_add_btn));
        assertEquals("belratra://baby/new", click(R.id.baby_add_btn));

        // Masking hides the add button and every activity row and sends the root to home, whatever
        // the payload holds.
        put("widgets_masked", "true");
        place(BabyWidgetProvider.class, R.layout.widget_baby);
        assertEquals("Contenu masqué", text(R.id.baby_empty));
        assertEquals(View.GONE, shown(R.id.baby_add_btn));
        assertEquals(View.GONE, shown(BabyWidgetProvider.rowIds[0]));
        assertEquals("belratra://home", click(R.id.baby_root));
    }

    /** Provider, layout, id prefix, title, count, empty text, add button shown, root link. */
    private final Object[][] lists = {
        {CalendarWidgetProvider.class, R.layout.widget_calendar, "cal", "Mon agenda", "2", "Rien", View.VISIBLE, "belratra://calendar"},
        {MyDayWidgetProvider.class, R.layout.widget_myday, "myday", "Ma journée", null, "Rien", View.VISIBLE, "belratra://my-day"},
        {NotesWidgetProvider.class, R.layout.widget_notes, "notes", "📝 Perso", "4", "Vide", View.GONE, "belratra://notes"},
        {GroceryWidgetProvider.class, R.layout.widget_grocery, "grocery", "🛒 Maison", "3", "Liste vide", View.VISIBLE, "belratra://list/L1"},
        {LoyaltyWidgetProvider.class, R.layout.widget_loyalty, "loyalty", "💳 Cartes", "", "Aucune carte", View.VISIBLE, "belratra://loyalty"},
        {TasksWidgetProvider.class, R.layout.widget_tasks, "tasks", "✅ Boulot", "5", "Aucune tâche", View.GONE, "belratra://list/T1"},
    };

    /**
     * The unchecked cast is for the provider class read from the untyped table row.
     */
    @SuppressWarnings("unchecked")
    @Test
    public void listWidgetsDrawHeaderCountEmptyAddAndClickTemplateThenMaskedMode() {
        // The calendar and my-day widgets both read this one calendar payload, and each takes its
        // own title from labels.
        put("calendar_widget", "{'todayDate':'" + LocalDate.now() + "','today':[{'title':'A'},{'title':'B'}],"
            + "'labels':{'calendarTitle':'Mon agenda','myDayTitle':'Ma journée','empty':'Rien'}}");
        // Loyalty's expected count is empty with a total of 0, and the notes title gets an emoji
        // before the payload title.
        put("notes_widget", "{'title':'Perso','total':4,'canAdd':false,'labels':{'empty':'Vide'}}");
        put("grocery_widget", "{'listName':'Maison','total':3,'listId':'L1'}");
        put("loyalty_widget", "{'labels':{'title':'Cartes'},'total':0}");
        put("tasks_widget", "{'listName':'Boulot','total':5,'listId':'T1','canAdd':false}");
        for (Object[] w : lists) {
            String p = (String) w[2];
            place((Class<? extends AppWidgetProvider>) w[0], (Integer) w[1]);
            assertEquals(p, w[3], text(id(p + "_title")));
            if (w[4] != null) assertEquals(p, w[4], text(id(p + "_count")));
            assertEquals(p, w[5], text(id(p + "_empty")));
            assertEquals(p, w[6], shown(id(p + "_add_btn")));
            assertEquals(p, w[7], click(id(p + "_root")));
            // The list view's tag holds the click template PendingIntent that row clicks fill in,
            // and it must target MainActivity.
            PendingIntent template = (PendingIntent) view.findViewById(id(p + "_list")).getTag();
            assertEquals(p, MainActivity.class.getName(), shadowOf(template).getSavedIntent().getComponent().getClassName());
        }

        // With masking on, every list widget shows the masked text, hides its add button and sends
        // its root to home, whatever its payload holds.
        put("widgets_masked", "true");
        for (Object[] w : lists) {
            String p = (String) w[2];
            place((Class<? extends AppWidgetProvider>) w[0], (Integer) w[1]);
            assertEquals(p, "Contenu masqué", text(id(p + "_empty")));
            assertEquals(p, View.GONE, shown(id(p + "_add_btn")));
            assertEquals(p, "belratra://home", click(id(p + "_root")));
        }
    }
}
