// Stand-in for the built locale settings: the locale tag and its months map, read-only.
package localization;

import java.util.Map;

public final class LocaleConfig {
    public final String locale;
    public final Map months;

    public LocaleConfig(String locale, Map months) {
        this.locale = locale;
        this.months = months;
    }
}
