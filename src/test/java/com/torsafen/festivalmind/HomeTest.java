/*
 * Checks the home screen's list of days, its category filter dialog and the dialog shown when a
 * category has no events, all against the backend. Each test first waits for MyApp to hold the
 * five event types, because the selected filter index points into that list. The helper text is
 * shared with the other test classes to read a TextView by id.
 */
package com.torsafen.festivalmind;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torsafen.festivalmind.activities.EventListActivity;
import com.torsafen.festivalmind.activities.HomeActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private MyApp app;

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Before
    public void loadTypes() throws Exception {
        app = (MyApp) RuntimeEnvironment.getApplication();
        // No activity has been built yet, so this wait covers the request the application makes on
        // its own.
        assertTrue(Backend.within(10000, () -> app.getEventTypes().size() == 5));
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsDaysAndOpensTheTappedOne() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView list = (ListView) home.findViewById(R.id.mainListView);
        // Waits up to 10 s for three day rows.
        assertTrue(Backend.within(10000, () -> list.getAdapter().getCount() == 3));

        View row = list.getAdapter().getView(1, null, list);
        assertEquals("domenica 13 settembre 2026", text(row, R.id.dateTextView));
        assertEquals("1", text(row, R.id.counterTextView));

        // The tapped day's date and its text form go to EventListActivity as selectedDate and
        // selectedDateString.
        list.performItemClick(row, 1, 1);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(EventListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2026-09-13", next.getStringExtra("selectedDate"));
        assertEquals("domenica 13 settembre 2026", next.getStringExtra("selectedDateString"));
    }

    private AlertDialog choose(HomeActivity home, int index) throws Exception {
        shadowOf(home).clickMenuItem(R.id.action_filter);
        Backend.within(1000, () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((RadioGroup) dialog.findViewById(R.id.radioGroup)).check(index);
        // Pressing the positive button applies the choice and starts the reload that the callers
        // then wait for.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return dialog;
    }

    @Test
    public void filterReloadsWithTheChosenType() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView list = (ListView) home.findViewById(R.id.mainListView);
        assertTrue(Backend.within(10000, () -> list.getAdapter().getCount() == 3));

        // Index 1 is the second type. Only two days have events of that type, and the header names
        // the type.
        RadioGroup group = (RadioGroup) choose(home, 1).findViewById(R.id.radioGroup);
        String[] names = {"Tutte", "Incontri", "Laboratori", "Concerti", "Mostre"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((RadioButton) group.getChildAt(i)).getText().toString());
        }
        assertTrue(Backend.within(10000, () -> list.getAdapter().getCount() == 2));
        assertEquals("sabato 12 settembre 2026", text(list.getAdapter().getView(0, null, list), R.id.dateTextView));
        assertEquals(View.VISIBLE, home.findViewById(R.id.headerFrame).getVisibility());
        assertEquals("Eventi: Incontri", ((TextView) home.findViewById(R.id.headerTextView)).getText().toString());

        // Without the reset, getLatestAlertDialog would still return the first dialog, and choose
        // would act on that dismissed one.
        ShadowAlertDialog.reset();
        choose(home, 0);
        assertTrue(Backend.within(10000, () -> list.getAdapter().getCount() == 3));
        // Index 0 means all types again, so the header is removed from the layout.
        assertEquals(View.GONE, home.findViewById(R.id.headerFrame).getVisibility());
    }

    @Test
    public void typeWithoutEventsShowsNoResultAndTriesAgain() throws Exception {
        // The index is set before the screen is built, so the first request already uses the last
        // type, which has no events.
        app.setSelectedRadio(4);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(Backend.within(10000, () -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog noResult = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.noresult), shadowOf(noResult).getMessage().toString());

        noResult.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Pressing the positive button repeats the request. A dialog other than the first one
        // shows that the request was answered again, and the view circlertransparent must then be
        // invisible.
        assertTrue(Backend.within(10000, () -> ShadowAlertDialog.getLatestAlertDialog() != noResult));
        assertEquals(View.INVISIBLE, home.findViewById(R.id.circlertransparent).getVisibility());
    }
}
