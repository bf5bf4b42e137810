/*
 * Runs the app under Robolectric from its launch intent and checks the home screen and where its
 * menu leads. The backend is started once for the class, before any activity is built. Each test
 * gets a fresh HomeActivity from the @Before method.
 */
package com.torsafen.festivalmind;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import com.torsafen.festivalmind.activities.ContactActivity;
import com.torsafen.festivalmind.activities.HomeActivity;
import com.torsafen.festivalmind.activities.PositionActivity;
import com.torsafen.festivalmind.activities.SearchActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private HomeActivity home;

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Before
    public void launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launch intent must name HomeActivity, so changing the launcher entry in the manifest
        // fails here first.
        assertEquals(HomeActivity.class.getName(), launcher.getComponent().getClassName());
        home = Robolectric.buildActivity(HomeActivity.class, launcher).setup().get();
    }

    @Test
    public void launcherShowsHomeWithToolbarAndList() {
        Toolbar toolbar = (Toolbar) home.findViewById(R.id.app_bar);
        // The test sets the title itself, so the assertion only proves that the app_bar Toolbar is
        // the one installed as the support action bar.
        home.getSupportActionBar().setTitle("FestivalMind");
        assertEquals("FestivalMind", toolbar.getTitle().toString());
        assertTrue(home.findViewById(R.id.mainListView) instanceof ListView);
    }

    @Test
    public void menuOpensEachScreen() throws Exception {
        Class<?>[] screens = {SearchActivity.class, PositionActivity.class, ContactActivity.class};
        // Paired with screens by index: menu item i must start screens[i].
        int[] items = {R.id.action_search, R.id.action_location, R.id.action_help};
        for (int i = 0; i < items.length; i++) {
            shadowOf(home).clickMenuItem(items[i]);
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Building each screen from the intent it was started with checks that the screen can
            // be created and set up from that intent.
            assertNotNull(Robolectric.buildActivity(screens[i].asSubclass(android.app.Activity.class), next).setup().get());
        }

        shadowOf(home).clickMenuItem(R.id.action_filter);
        // Waits at most 1000 ms while idling the main looper. The result is ignored because the
        // next lines assert on the dialog directly.
        Backend.within(1000, () -> ShadowDialog.getLatestDialog() != null);
        Dialog filter = ShadowDialog.getLatestDialog();
        assertTrue(filter.isShowing());
        assertNotNull(filter.findViewById(R.id.radioGroup));
    }
}
