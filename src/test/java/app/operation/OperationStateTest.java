package app.operation;

import static org.junit.Assert.*;

import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.x0_2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import pipeline.OperationEffect;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OperationStateTest {
    static OperationState state(x0_2 operation) {
        return new OperationState(operation) {
            @Override
            public int getType() {
                return 0;
            }

            @Override
            public void applyEffect(OperationEffect effect) {
            }

            @Override
            public void cancel() {
            }

            @Override
            public void start() {
            }

            @Override
            public void onFrame(FrameSource frame, long presentationTimeUs) {
            }

            @Override
            public void onEnded() {
            }
        };
    }

    static boolean matches(View view, int finalState) {
        Fragment fragment = new Fragment();
        fragment.G = view;
        return state(new x0_2(finalState, fragment)).isVisibilityMatching();
    }

    @Test
    public void fragmentVisibilityCheck() {
        View view = new View(RuntimeEnvironment.getApplication());
        assertTrue(matches(view, 2));
        assertFalse(matches(view, 3));
        view.setAlpha(0f);
        assertTrue(matches(view, 4));
        assertFalse(matches(view, 2));
        view.setAlpha(1f);
        view.setVisibility(View.GONE);
        assertTrue(matches(view, 4));
        assertFalse(matches(view, 2));
        assertTrue(matches(null, 3));
        assertFalse(matches(null, 2));
    }

    @Test
    public void defaultTextureHooks() {
        OperationState state = state(new x0_2(2, new Fragment()));
        assertThrows(UnsupportedOperationException.class, state::getSurface);
        assertThrows(UnsupportedOperationException.class, () -> state.drawFrame(null, null, null));
        assertThrows(UnsupportedOperationException.class, () -> state.setFrameTime(0, 0L));
        assertThrows(UnsupportedOperationException.class, () -> state.attachCallback(null));
        assertThrows(UnsupportedOperationException.class, () -> state.setProgressListener(null));
        state.notifyDone(null, true);
    }
}
