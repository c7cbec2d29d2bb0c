package com.belratra.mobile;

import android.content.Intent;
import android.widget.RemoteViewsService;

/** Hands each collection widget the factory for the intent's "widget_type". */
public class WidgetListService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        String type = intent.getStringExtra("widget_type");
        return new WidgetRemoteViewsFactory(getApplicationContext(), type != null ? type : "calendar");
    }
}
