/*
 * Checks that BackgroundService, which the application asks to start, keeps the highest
 * notification id in the default SharedPreferences under the key notification.
 */
package com.torsafen.festivalmind;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.torsafen.festivalmind.network.BackgroundService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackgroundServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    private void runStartedService() {
        // The test starts no service itself: the application must already have queued the request,
        // and getNextStartedService takes it off the queue.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BackgroundService.class.getName(), started.getComponent().getClassName());
        // startCommand(0, 1) passes no flags and start id 1.
        Robolectric.buildService(BackgroundService.class, started).create().startCommand(0, 1);
    }

    @Test
    public void storesTheNewestNotification() throws Exception {
        runStartedService();
        // 7 is the newest id in the served data, and the service gets up to 10 s to store it.
        assertTrue(Backend.within(10000, () -> preferences.getInt("notification", 0) == 7));
    }

    @Test
    public void keepsAStoredIdThatIsNewer() throws Exception {
        preferences.edit().putInt("notification", 9).commit();
        runStartedService();
        // With 9 already stored and 7 served, the value must stay 9 for the whole 2 s window.
        assertFalse(Backend.within(2000, () -> preferences.getInt("notification", 0) != 9));
    }
}
