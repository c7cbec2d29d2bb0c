/*
 * Checks that creating the application registers the default channel at high importance and the
 * urgent channel at max importance. If a channel was never created, getNotificationChannel returns
 * null and the test ends with a NullPointerException instead of a failed assertion.
 */
package com.belratra.mobile;

import static org.junit.Assert.assertEquals;

import android.app.NotificationManager;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {
    @Test
    public void createsDefaultAndUrgentChannels() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        assertEquals(NotificationManager.IMPORTANCE_HIGH, nm.getNotificationChannel("belratra_default_v2").getImportance());
        assertEquals(NotificationManager.IMPORTANCE_MAX, nm.getNotificationChannel("belratra_urgent_v2").getImportance());
    }
}
