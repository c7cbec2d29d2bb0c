package com.belratra.mobile;

import android.graphics.Rect;
import android.os.Build;
import android.webkit.WebView;

import app.task.MultiTaskRunnable;

import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the system back gesture off the WebView's left and right edges, so the web layer's own edge
 * swipes reach it. Widths are CSS pixels; 0 leaves an edge to the system.
 */
@CapacitorPlugin(name = "GestureExclusion")
public class GestureExclusionPlugin extends Plugin {

    @PluginMethod
    public void setEdges(PluginCall call) {
        Double left = call.getDouble("left", 0.0);
        Double right = call.getDouble("right", 0.0);
        // Views are touched on the UI thread only.
        getActivity().runOnUiThread(new MultiTaskRunnable(this, call, left, right, 4));
    }

    /** Sets the exclusion rects to the two edge strips (API 29+; an older device just resolves). */
    public static void runSetEdges(GestureExclusionPlugin plugin, PluginCall call, Double left, Double right) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            WebView webView = plugin.getBridge().getWebView();
            float density = webView.getResources().getDisplayMetrics().density;
            int width = webView.getWidth();
            int height = webView.getHeight();
            int leftPx = Math.round((float) (left * density));
            int rightPx = Math.round((float) (right * density));
            List<Rect> rects = new ArrayList<>();
            if (leftPx > 0) rects.add(new Rect(0, 0, leftPx, height));
            if (rightPx > 0) rects.add(new Rect(width - rightPx, 0, width, height));
            webView.setSystemGestureExclusionRects(rects);
        }
        call.resolve();
    }
}
