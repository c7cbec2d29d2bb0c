/*
 * Checks that setEdges turns left and right widths in dp into full-height gesture exclusion strips
 * on the WebView's edges, and that each call replaces the previous strips.
 */
package com.belratra.mobile;

import static com.belratra.mobile.PluginTestHost.call;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Rect;
import android.webkit.WebView;

import com.getcapacitor.Bridge;
import com.getcapacitor.JSObject;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GestureExclusionTest {
    @Test public void exclusionRectsAreTheEdgeStripsGiven() {
        Bridge bridge = PluginTestHost.start(new Intent(), GestureExclusionPlugin.class);
        WebView webView = bridge.getWebView();
        // The bounds are set by hand to 400 by 800 pixels, since no layout pass runs.
        webView.setLeft(0); webView.setTop(0); webView.setRight(400); webView.setBottom(800);
        float density = webView.getResources().getDisplayMetrics().density;

        // A right width of 0 adds no rectangle, leaving only the left strip, sized to 20 dp times
        // density, rounded.
        call(bridge, "GestureExclusion", "setEdges", new JSObject().put("left", 20).put("right", 0));
        assertEquals(Arrays.asList(new Rect(0, 0, Math.round(20 * density), 800)), webView.getSystemGestureExclusionRects());

        // The right strip ends at 400 and starts its rounded pixel width before that edge.
        call(bridge, "GestureExclusion", "setEdges", new JSObject().put("left", 10).put("right", 30));
        assertEquals(Arrays.asList(new Rect(0, 0, Math.round(10 * density), 800), new Rect(400 - Math.round(30 * density), 0, 400, 800)),
            webView.getSystemGestureExclusionRects());
    }
}
