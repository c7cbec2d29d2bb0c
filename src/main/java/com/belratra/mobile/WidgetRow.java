package com.belratra.mobile;

/** One list row of a collection widget, filled by WidgetRemoteViewsFactory. */
public final class WidgetRow {
    public String title;
    public String detail;
    public String link;
    public String symbol;
    /** Null keeps the layout's own colour. */
    public Integer symbolColor;
    public Integer accentColor;
    /** The "+N autres" sentinel row. */
    public boolean overflow;
    public boolean done;
    public String incrementUri;
    public String decrementUri;
    public int pillRes;
}
