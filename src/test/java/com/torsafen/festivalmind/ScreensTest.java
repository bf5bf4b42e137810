/*
 * Checks the search, position and contact screens under Robolectric against the backend. The
 * helper search types a query and submits it as the keyboard's search action. The helper
 * leaveBeforeTheAnswer opens a search screen and destroys it before its answer arrives, then idles
 * so the late answer is handled.
 */
package com.torsafen.festivalmind;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torsafen.festivalmind.activities.ContactActivity;
import com.torsafen.festivalmind.activities.EventActivity;
import com.torsafen.festivalmind.activities.PositionActivity;
import com.torsafen.festivalmind.activities.SearchActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.torsafen.festivalmind.HomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    static RecyclerView search(SearchActivity activity, String query) throws Exception {
        EditText field = (EditText) activity.findViewById(R.id.searchText);
        field.setText(query);
        // Fires the editor action that the search field listens for, as the keyboard's search key
        // would.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Runs the queued fragment replace, so the SearchFragment and its recyclerView exist when
        // they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return (RecyclerView) activity.findViewById(R.id.recyclerView);
    }

    /** Leaves the search screen before its answer comes, which then must be dropped. */
    static void leaveBeforeTheAnswer(String query) throws Exception {
        ActivityController<SearchActivity> left = Robolectric.buildActivity(SearchActivity.class).setup();
        EditText field = (EditText) left.get().findViewById(R.id.searchText);
        field.setText(query);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Commits the fragment right away, so its request is sent before the screen is torn down.
        left.get().getFragmentManager().executePendingTransactions();
        left.pause().stop().destroy();
        // The condition never holds, so this idles the main looper for the full 2 s, and any late
        // answer is delivered during that time.
        Backend.within(2000, () -> false);
    }

    @Test
    public void searchListsMatchesAndOpensOne() throws Exception {
        // Runs first, so the dropped answer for this query is handled before the same query is
        // searched again below.
        leaveBeforeTheAnswer("bruno");
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView shortQuery = search(activity, "b");
        // A one-letter query must leave the circler hidden and set no adapter within 1 s.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.circler).getVisibility());
        assertFalse(Backend.within(1000, () -> shortQuery.getAdapter() != null));

        RecyclerView results = search(activity, "bruno");
        // Waits for two matches. getChildCount counts laid-out rows, so this also waits for
        // layout.
        assertTrue(Backend.within(10000, () -> results.getAdapter() != null && results.getChildCount() == 2));
        View second = results.getChildAt(1);
        assertEquals("Sogni e memoria", text(second, R.id.title));
        // The row shows the same start-and-times line as the event list rows.
        assertEquals("14/09/2026 17:00 - 18:00", text(second, R.id.start));

        second.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("104", next.getStringExtra("pagina"));
    }

    @Test
    public void positionListsTheChosenCategory() throws Exception {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        assertTrue(Backend.within(10000, () -> app.getEventTypes().size() == 5));
        // The selected index picks one of the event types, whose id PositionActivity sends. Index
        // 3 yields one event.
        app.setSelectedRadio(3);
        PositionActivity activity = Robolectric.buildActivity(PositionActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        assertTrue(Backend.within(10000, () -> list.getAdapter().getCount() == 1));
        assertEquals("Musica e neuroni", text(list.getAdapter().getView(0, null, list), R.id.title));

        app.setSelectedRadio(0);
        // Index 0 selects all categories, and reloadData fetches again, which gives four events.
        activity.reloadData();
        assertTrue(Backend.within(10000, () -> list.getAdapter().getCount() == 4));
    }

    @Test
    public void contactShowsTheTextWithLinks() {
        ContactActivity activity = Robolectric.buildActivity(ContactActivity.class).setup().get();
        TextView contact = (TextView) activity.findViewById(R.id.contact);
        // The text must equal the contact string resource and contain at least one link span.
        assertEquals(activity.getString(R.string.contact), contact.getText().toString());
        assertTrue(contact.getUrls().length > 0);
    }
}
