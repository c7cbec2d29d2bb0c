/*
 * Drives SplashController on a Robolectric activity, stepping through show, fade and hide timings
 * by advancing the main looper with run. Each test shows a splash through showDialog, show or
 * showSystemSplash with a SplashTiming and a RecordingRequest. It then checks the dialog, view or
 * pre-draw listener and the shown and animating flags. The callback only counts its calls in
 * completed, which is how tests see when the splash reports it is done.
 */
package app.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.ActivityHost;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashControllerTest {
    ActivityHost activity;
    RecordingRequest request;
    SplashController splash;
    SplashTiming timing;
    int completed;
    /**
     * Every splash in a test shares this counter, so later splashes in the same test add to it.
     */
    final SplashCallback callback = () -> completed++;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(ActivityHost.class).setup().get();
        request = new RecordingRequest();
        splash = new SplashController(activity, request);
        timing = new SplashTiming();
    }

    static void run(long millis) {
        // Idling the shadow main looper for a set time runs every posted task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    View dialogContent() {
        return ((ViewGroup) splash.dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void dialogStaysForItsDelayThenHidesAndCallsBack() {
        splash.showDialog(activity, timing, callback, false);
        run(0);
        Dialog dialog = splash.dialog;
        assertTrue(dialog.isShowing());
        assertTrue(splash.shown);
        assertTrue(dialogContent() instanceof LinearLayout);
        assertNotNull(dialogContent().getBackground());
        // With the default timing nothing completes by 2900 ms. By 3100 ms the dialog is hidden,
        // the field cleared and the callback run once, so the delay falls between those two.
        run(2900);
        assertEquals(0, completed);
        run(200);
        assertFalse(dialog.isShowing());
        assertNull(splash.dialog);
        assertFalse(splash.shown);
        assertEquals(1, completed);
    }

    @Test
    public void dialogStyleFollowsImmersiveThenFullScreen() {
        // With delayed off the callback runs at once, so completed is already 1 after run(0).
        timing.delayed = false;
        request.immersive = true;
        request.fullScreen = true;
        splash.showDialog(activity, timing, callback, false);
        run(0);
        WindowManager.LayoutParams immersive = splash.dialog.getWindow().getAttributes();
        assertTrue((immersive.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // With both flags set immersive wins, giving full screen plus the short-edges cutout mode.
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, immersive.layoutInDisplayCutoutMode);
        assertEquals(1, completed);

        SplashController fullScreen = new SplashController(activity, new RecordingRequest());
        fullScreen.request.fullScreen = true;
        fullScreen.showDialog(activity, timing, callback, false);
        run(0);
        WindowManager.LayoutParams full = fullScreen.dialog.getWindow().getAttributes();
        assertTrue((full.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // Full screen alone sets the flag but not the short-edges cutout mode.
        assertFalse(full.layoutInDisplayCutoutMode == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);

        SplashController plain = new SplashController(activity, new RecordingRequest());
        plain.showDialog(activity, timing, callback, false);
        run(0);
        assertEquals(0, plain.dialog.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Test
    public void dialogUsesTheNamedLayoutOrTheBuiltInOne() {
        timing.delayed = false;
        request.layoutName = "splash_screen_view";
        splash.showDialog(activity, timing, callback, false);
        run(0);
        // A named layout that exists is inflated, here a FrameLayout; an unknown name falls back
        // to the built-in LinearLayout.
        assertTrue(dialogContent() instanceof FrameLayout);

        SplashController unknown = new SplashController(activity, new RecordingRequest());
        unknown.request.layoutName = "no_such_layout";
        unknown.showDialog(activity, timing, callback, false);
        run(0);
        assertTrue(((ViewGroup) unknown.dialog.findViewById(android.R.id.content)).getChildAt(0) instanceof LinearLayout);
    }

    @Test
    public void dismissalOfAFinishingActivityOnlyResetsTheSplash() {
        timing.delayed = false;
        splash.showDialog(activity, timing, callback, false);
        run(0);
        Dialog dialog = splash.dialog;
        activity.finish();
        // The activity is finishing, so the dialog is left showing and only the controller's
        // fields are reset.
        splash.dismissSplash(activity, false);
        run(0);
        assertTrue(dialog.isShowing());
        assertNull(splash.dialog);
        assertFalse(splash.shown);
        assertFalse(splash.animating);
    }

    @Test
    public void viewFadesInWithTheSecondaryViewThenHidesAfterItsDelay() {
        request.showSecondary = true;
        request.immersive = true;
        splash.show(activity, timing, callback, true);
        run(0);
        // The view is attached and, with showSecondary, the secondary view is visible; immersive
        // sets transient bars that show on swipe.
        assertNotNull(splash.splashView.getParent());
        assertEquals(View.VISIBLE, splash.secondaryView.getVisibility());
        assertEquals(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE, splash.insetsController.getSystemBarsBehavior());
        run(250);
        // The fade-in for both views ends within 250 ms.
        assertEquals(1.0f, splash.splashView.getAlpha(), 0.01f);
        assertEquals(1.0f, splash.secondaryView.getAlpha(), 0.01f);
        assertTrue(splash.shown);
        assertEquals(0, completed);
        run(3000);
        // The callback runs by 3250 ms in all, and the fade-out and teardown are done 500 ms
        // later, including dropping the insets controller.
        assertEquals(1, completed);
        run(500);
        assertNull(splash.splashView.getParent());
        assertEquals(View.INVISIBLE, splash.secondaryView.getVisibility());
        assertFalse(splash.shown);
        assertFalse(splash.animating);
        assertNull(splash.insetsController);
    }

    @Test
    public void hideFadesTheViewOutOnce() {
        timing.delayed = false;
        splash.show(activity, timing, callback, false);
        run(250);
        // Without a delay the callback has run, but the view stays until finishSplash is called.
        assertEquals(1, completed);
        assertTrue(splash.shown);
        splash.finishSplash(100, false);
        assertTrue(splash.animating);
        // A second call while the fade-out runs is ignored.
        splash.finishSplash(100, false);
        run(500);
        assertEquals(0.0f, splash.splashView.getAlpha(), 0.01f);
        assertNull(splash.splashView.getParent());
        assertFalse(splash.shown);
        splash.finishSplash(100, false);
        // Once the view is hidden, a further call starts no animation.
        assertFalse(splash.animating);
    }

    @Test
    public void systemSplashHoldsDrawingUntilItsDelay() {
        splash.showSystemSplash(activity, timing);
        run(0);
        ViewTreeObserver observer = splash.content.getViewTreeObserver();
        // dispatchOnPreDraw returns true when a listener cancels the draw, so drawing is held
        // while the splash shows.
        assertTrue(observer.dispatchOnPreDraw());
        assertTrue(splash.shown);
        run(3100);
        assertFalse(splash.shown);
        assertNull(splash.preDrawListener);
        // After the delay the listener is removed and drawing goes on.
        assertFalse(observer.dispatchOnPreDraw());
    }
}
