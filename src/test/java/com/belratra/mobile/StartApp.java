package com.belratra.mobile;

import android.content.Intent;
import com.getcapacitor.Bridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command (mvn -q test -Dtest=StartApp): Robolectric plays the Android host, which
 * starts MainApplication, then launches MainActivity from its launcher intent and brings it to the
 * foreground. Not one of the tests (surefire's default names leave it out).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        Bridge bridge = activity.getBridge();
        System.out.println("BelraTra started: " + RuntimeEnvironment.getApplication().getClass().getSimpleName() + ", "
                + activity.getClass().getSimpleName() + " resumed with plugins " + bridge.plugins.keySet()
                + ", web chrome client " + activity.webChromeClient.getClass().getSimpleName());
    }
}
