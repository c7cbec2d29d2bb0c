package app;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

import androidx.activity.OnBackPressedDispatcher;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

/**
 * The activity base the app's host extends: it owns a lifecycle for lifecycle-bound callers and the
 * back dispatcher that back presses go through before the default handling.
 */
public class ActivityHost extends Activity implements LifecycleOwner {
    private final Lifecycle lifecycle = new Lifecycle(this);
    private OnBackPressedDispatcher backDispatcher;

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    public OnBackPressedDispatcher getBackDispatcher() {
        if (backDispatcher == null) {
            backDispatcher = new OnBackPressedDispatcher(ActivityHost.super::onBackPressed);
            // From API 33 the dispatcher registers its callback with the window while any back
            // callback is enabled.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) backDispatcher.invokedDispatcher = getOnBackInvokedDispatcher();
        }
        return backDispatcher;
    }

    @Override
    public void onBackPressed() {
        getBackDispatcher().onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    protected void onPause() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        super.onDestroy();
    }
}
