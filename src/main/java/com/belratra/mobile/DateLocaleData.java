/*
 * Parses a locale tag and a nested object of months, each keyed by day number, from JSON into raw
 * maps. build then freezes these maps into a LocaleConfig. months is null until fromJson or
 * addAnnotation fills it, and build treats a null map as empty.
 */
package com.belratra.mobile;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import lombok.val;

import org.json.JSONException;
import org.json.JSONObject;

public final class DateLocaleData {
    public String locale;
    public HashMap months;
    
    
    public static DateLocaleData fromJson(JSONObject json) throws JSONException {
        val output = new DateLocaleData();
        // The locale falls back to "fr-FR" when the key is absent.
        output.locale = json.optString("locale", "fr-FR");
        
        output.months = new HashMap();
        val root = json.optJSONObject("months");
        
        if (root != null) {
            val monthKeys = root.keys();
            
            while (monthKeys.hasNext()) {
                val monthKey = monthKeys.next();
                val monthJson = root.optJSONObject(monthKey);
                val month = new HashMap();
                
                if (monthJson != null) {
                    val dayKeys = monthJson.keys();
                    
                    while (dayKeys.hasNext()) {
                        val dayKey = dayKeys.next();
                        val entries = new ArrayList();
                        // getJSONArray throws JSONException when a day's value is not an array,
                        // which aborts the whole parse. The month level is more lenient: a
                        // non-object month is stored as an empty map.
                        val arr = monthJson.getJSONArray(dayKey);
                        
                        for (int i = 0; i < arr.length(); i++) {
                            entries.add(arr.getString(i));
                        }
                        
                        // Day keys that are not integers are dropped quietly together with their
                        // entries, so "12" becomes key 12 while "x" is skipped.
                        try {
                            month.put(Integer.parseInt(dayKey), entries);
                        } catch (NumberFormatException ignored) { }
                    }
                }
                
                // Every month key is kept, even one whose value was not an object, and such a key
                // maps to an empty map.
                output.months.put(monthKey, month);
            }
        }
        
        return output;
    }
    
    /**
     * Copies months into a new map wrapped as unmodifiable, so later puts on this object do not
     * reach the config. The copy is shallow, so the inner day maps are still shared.
     */
    public localization.LocaleConfig build() {
        return new localization.LocaleConfig(
            locale,
            months == null ? Collections.emptyMap() : Collections.unmodifiableMap(new HashMap(months))
        );
    }
    
    public void addAnnotation(Annotation annotation) {
        if (this.months == null) {
            this.months = new HashMap();
        }
        
        // Annotations are keyed by their annotation type, so a second annotation of the same type
        // replaces the first. They share this map with the month-name keys.
        months.put(annotation.annotationType(), annotation);
    }
}
