package widget;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.format.DateFormat;

import com.belratra.mobile.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Helpers shared by every home-screen widget: payloads, flags and queues live in the app's
 * SharedPreferences "CapacitorStorage", where the web app stores them as strings.
 */
public final class WidgetUtils {

    private WidgetUtils() {}

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("CapacitorStorage", Context.MODE_PRIVATE);
    }

    /** The stored payload for key, or null when masked, absent or not a JSON object. */
    public static JSONObject readWidgetJson(Context context, String key) {
        if (isMasked(context)) return null;
        String raw = prefs(context).getString(key, null);
        if (raw == null || raw.isEmpty()) return null;
        try {
            return new JSONObject(raw);
        } catch (Exception e) {
            return null;
        }
    }

    /** Masked mode: widgets show generic texts only, no payload data. */
    public static boolean isMasked(Context context) {
        return "true".equals(prefs(context).getString("widgets_masked", null));
    }

    /** Widgets switched off in the app: they draw but never change stored data. */
    public static boolean isDisabled(Context context) {
        return "true".equals(prefs(context).getString("widgets_disabled", null));
    }

    /** A BCP 47 tag such as "fr-FR" (or "fr_FR"); an empty tag gives the device locale. */
    public static Locale parseLocale(String tag) {
        if (tag == null || tag.isEmpty()) return Locale.getDefault();
        return Locale.forLanguageTag(tag.replace('_', '-'));
    }

    /** Today's date in the locale's best pattern for skeleton, or in fallbackPattern. */
    public static String formatToday(Locale locale, String skeleton, String fallbackPattern) {
        String pattern;
        try {
            pattern = DateFormat.getBestDateTimePattern(locale, skeleton);
        } catch (Exception e) {
            pattern = fallbackPattern;
        }
        return new SimpleDateFormat(pattern, locale).format(new Date());
    }

    /** Opens MainActivity on the deep link; the request code keeps each widget target apart. */
    public static PendingIntent buildDeepLinkIntent(int requestCode, Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setComponent(new ComponentName(context, MainActivity.class));
        return PendingIntent.getActivity(context, requestCode, intent,
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** The add button shows when there is a payload that does not forbid adding. */
    public static boolean canAdd(JSONObject payload) {
        return payload != null && payload.optBoolean("canAdd", true);
    }

    /** An event's own link when it has an id, else the calendar. */
    public static String eventLink(JSONObject event) {
        String id = event.optString("id", "");
        return id.isEmpty() ? "belratra://calendar" : "belratra://event/" + id;
    }
}
