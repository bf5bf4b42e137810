/*
 * Checks, under Robolectric, that the home, event-list, search and event screens cope when the
 * backend stops answering after they have loaded. The backend is started once for the class. The
 * test waits for both lists to fill, stops the backend and reloads both screens, then expects an
 * alert dialog, hidden progress views and unchanged row counts. It then expects a "Nessun
 * risultato" toast from a search and a dialog with a retry button from an event page.
 */
package com.torsafen.festivalmind;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.torsafen.festivalmind.activities.EventActivity;
import com.torsafen.festivalmind.activities.EventListActivity;
import com.torsafen.festivalmind.activities.HomeActivity;
import com.torsafen.festivalmind.activities.SearchActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UnreachableServerTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Test
    public void screensKeepTheirRowsAndTellTheUser() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Intent day = new Intent(RuntimeEnvironment.getApplication(), EventListActivity.class).putExtra("selectedDate", "2026-09-12");
        EventListActivity events = Robolectric.buildActivity(EventListActivity.class, day).setup().get();
        ListView homeList = (ListView) home.findViewById(R.id.mainListView);
        ListView eventList = (ListView) events.findViewById(android.R.id.list);
        // Loading is asynchronous, so Backend.within polls with a 10000 limit; the 3 and 2 rows
        // seen here are the baseline the offline checks below compare against.
        assertTrue(Backend.within(10000, () -> homeList.getCount() == 3 && eventList.getCount() == 2));

        // The backend is stopped only after both lists have filled, so the reloads below are the
        // first requests that fail.
        Backend.stop();
        try {
            home.reloadData();
            events.reloadData();
            assertTrue(Backend.within(10000, () -> ShadowAlertDialog.getLatestAlertDialog() != null));
            assertTrue(Backend.within(10000, () -> events.findViewById(R.id.circler).getVisibility() == View.INVISIBLE));
            assertEquals(View.INVISIBLE, home.findViewById(R.id.circlertransparent).getVisibility());
            // The failed reloads must leave the rows already shown in place rather than emptying
            // the lists.
            assertEquals(3, homeList.getCount());
            assertEquals(2, eventList.getCount());

            SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
            ScreensTest.search(search, "memoria");
            assertTrue(Backend.within(10000, () -> "Nessun risultato".equals(ShadowToast.getTextOfLatestToast())));
            ScreensTest.leaveBeforeTheAnswer("memoria");

            // Clears the dialog left by the failed reloads, so the next wait passes only on a
            // dialog raised by the event screen.
            ShadowAlertDialog.reset();
            Intent event = new Intent(home, EventActivity.class).putExtra("pagina", "101");
            Robolectric.buildActivity(EventActivity.class, event).setup();
            assertTrue(Backend.within(10000, () -> ShadowAlertDialog.getLatestAlertDialog() != null));
            AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(home.getString(R.string.tryagain), retry.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        } finally {
            // Because the restart is in finally, it runs even when an assertion above fails.
            Backend.start();
        }
    }
}
