/*
 * Drives the event list, the event detail and the image screen under Robolectric against the
 * backend. It checks the shown text, the extras of each started intent and the HTML handed to the
 * WebView. Answers arrive asynchronously, so every check of fetched content first waits through
 * Backend.within, which idles the main looper. EventActivity keeps the shown event in the static
 * field EventActivity.event, which tapsOpenMapCalendarAndImage overwrites directly.
 */
package com.torsafen.festivalmind;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.CalendarContract;
import android.text.style.URLSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torsafen.festivalmind.activities.EventActivity;
import com.torsafen.festivalmind.activities.EventListActivity;
import com.torsafen.festivalmind.activities.ImageViewActivity;
import com.torsafen.festivalmind.pojo.Event;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.GregorianCalendar;

import static com.torsafen.festivalmind.HomeTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EventTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Test
    public void listShowsTheDaysEventsAndOpensOne() throws Exception {
        Intent intent = new Intent(context, EventListActivity.class)
                .putExtra("selectedDate", "2026-09-12").putExtra("selectedDateString", "sabato 12 settembre 2026");
        EventListActivity activity = Robolectric.buildActivity(EventListActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        // Waits up to 10 s for the day's two events to fill the list.
        assertTrue(Backend.within(10000, () -> list.getAdapter().getCount() == 2));
        assertEquals("sabato 12 settembre 2026", text(activity.findViewById(android.R.id.content), R.id.headerTextView));

        // getView with a null convertView inflates a fresh row, so the checks do not depend on
        // rows the ListView has already laid out.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("La mente che impara", text(first, R.id.title));
        assertEquals("Incontri", text(first, R.id.description));
        // In the list row the relatori are joined with " - ", unlike the detail screen's form with
        // commas and a final "e".
        assertEquals("Anna Riva - Bruno Sala - Carla Neri", text(first, R.id.relatoriText));
        // The events line is the start date, then the start time, then " - " and the end time, as
        // in SearchAdapter.
        assertEquals("12/09/2026 18:00 - 19:30", text(first, R.id.events));
        View second = list.getAdapter().getView(1, null, list);
        // With no end time, the dash part is left out.
        assertEquals("12/09/2026 10:00", text(second, R.id.events));
        ImageView picture = (ImageView) second.findViewById(R.id.picture);
        // The second row's image must show the placeholder150 resource, which is checked through
        // the resource id the drawable was created from.
        assertEquals(R.drawable.placeholder150, shadowOf(picture.getDrawable()).getCreatedFromResId());

        list.performItemClick(first, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventActivity.class.getName(), next.getComponent().getClassName());
        // The tap carries the page id and the coordinates as strings under pagina, lat and lon.
        assertEquals("101", next.getStringExtra("pagina"));
        assertEquals("45.6983", next.getStringExtra("lat"));
        assertEquals("9.6773", next.getStringExtra("lon"));
    }

    private EventActivity openEvent(String page) throws Exception {
        Intent intent = new Intent(context, EventActivity.class)
                .putExtra("pagina", page).putExtra("lat", "45.6983").putExtra("lon", "9.6773");
        EventActivity activity = Robolectric.buildActivity(EventActivity.class, intent).setup().get();
        // The title view is looked up as the sign that the answer has been shown, and the wait
        // lasts up to 10 s.
        assertTrue(Backend.within(10000, () -> activity.findViewById(R.id.title) != null));
        return activity;
    }

    @Test
    public void detailShowsTheEvent() throws Exception {
        EventActivity activity = openEvent("101");
        View root = activity.findViewById(R.id.container);
        assertEquals("La mente che impara", text(root, R.id.title));
        assertEquals("La mente che impara", activity.getSupportActionBar().getTitle().toString());
        assertEquals("Piazza Garibaldi 1, Bergamo", text(root, R.id.address));
        assertEquals("12/09/2026 18:00 - 19:30", text(root, R.id.start));
        assertEquals("Universita di Bergamo", text(root, R.id.companyTextView));
        assertEquals("Tre voci sul cervello che cambia.", text(root, R.id.description));

        TextView speakers = (TextView) root.findViewById(R.id.relatoriTextView);
        // Three relatori are joined with commas and a final "e", and only two of them carry a
        // URLSpan, in order.
        assertEquals("Anna Riva, Bruno Sala e Carla Neri", speakers.getText().toString());
        URLSpan[] links = speakers.getUrls();
        assertEquals(2, links.length);
        assertArrayEquals(new String[] {"https://anna.example", "https://carla.example"},
                new String[] {links[0].getURL(), links[1].getURL()});
    }

    @Test
    public void answerToALeftScreenIsDropped() throws Exception {
        // No coordinates are passed, and both screens request the same page.
        Intent intent = new Intent(context, EventActivity.class).putExtra("pagina", "101");
        ActivityController<EventActivity> left = Robolectric.buildActivity(EventActivity.class, intent).create();
        ActivityController<EventActivity> hidden = Robolectric.buildActivity(EventActivity.class, intent).create().start();
        // The first screen is finished and destroyed before its answer comes, and that answer must
        // then be dropped without failing the run.
        left.get().finish();
        left.destroy();
        // The second screen has stopped and saved its state, yet it must still get the event
        // fragment into its container when the answer comes.
        hidden.stop().saveInstanceState(new Bundle());
        assertTrue(Backend.within(10000, () -> hidden.get().getFragmentManager().findFragmentById(R.id.container) != null));
    }

    private static ResolveInfo handler(String name) {
        // Setting both the package and the class to name is enough for the shadow package manager
        // to list a handler for the intent.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = name;
        info.activityInfo.name = name;
        return info;
    }

    @Test
    public void tapsOpenMapCalendarAndImage() throws Exception {
        Uri map = Uri.parse("http://maps.google.com/maps?q=loc:45.6983,9.6773 (La mente che impara)");
        // Registers a handler for this exact map VIEW intent and for calendar inserts, so lookups
        // for these intents find an app.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, map), handler("maps"));
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI), handler("calendar"));
        EventActivity activity = openEvent("101");
        openEvent("104"); // a second event screen leaves the first one's event as it was

        // The address tap must send a VIEW intent whose data is the map URI registered above.
        activity.findViewById(R.id.address).performClick();
        assertEquals(map, shadowOf(activity).getNextStartedActivity().getData());

        activity.findViewById(R.id.start).performClick();
        Intent calendar = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, calendar.getAction());
        // GregorianCalendar counts months from zero, and it builds these times in the default time
        // zone of the test run.
        long begin = new GregorianCalendar(2026, 8, 12, 18, 0).getTimeInMillis();
        long end = new GregorianCalendar(2026, 8, 12, 19, 30).getTimeInMillis();
        // Dividing by 60000 compares whole minutes. Any value from 0 to 59999 ms past the expected
        // minute gives the same quotient and still matches.
        assertEquals(begin / 60000, calendar.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0) / 60000);
        assertEquals(end / 60000, calendar.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0) / 60000);
        assertEquals("La mente che impara", calendar.getStringExtra(CalendarContract.Events.TITLE));

        activity.findViewById(R.id.cover).performClick();
        Intent image = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), image.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8089/festivalmind/img/101.jpg", image.getStringExtra("immagine"));

        // An event without dates still goes to the calendar
        EventActivity.event = new Gson().fromJson("{title:'Senza data',start:'',relatori:'',link0:''}", Event.class);
        // createEventFrame rebuilds the detail from the static event. Idling the looper then runs
        // the fragment transaction, so the new start view can be found.
        activity.createEventFrame();
        shadowOf(Looper.getMainLooper()).idle();
        activity.getFragmentManager().findFragmentById(R.id.container).getView().findViewById(R.id.start).performClick();
        assertEquals("Senza data", shadowOf(activity).getNextStartedActivity().getStringExtra(CalendarContract.Events.TITLE));
    }

    private String page(Intent intent) {
        ImageViewActivity activity = Robolectric.buildActivity(ImageViewActivity.class, intent).setup().get();
        // Returns the HTML last passed to loadDataWithBaseURL on the webview.
        return shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void imageViewLoadsTheEscapedImages() {
        Intent intent = new Intent(context, ImageViewActivity.class).putExtra("immagine", "http://img.example/a.jpg?w=1&h=2");
        String one = page(intent);
        // The & in the query string must appear as &amp; inside the src attribute, and a single
        // image adds no <br />.
        assertTrue(one.contains("background-color:#000;\"><img width=\"100%\"  src=\"http://img.example/a.jpg?w=1&amp;h=2\""));
        assertFalse(one.contains("<br />"));

        // putExtra adds immagine2 to the same intent, so the second page holds both images, with
        // the second one after a <br />.
        String two = page(intent.putExtra("immagine2", "http://img.example/b.jpg"));
        assertTrue(two.contains("<br /><img width=\"100%\"  src=\"http://img.example/b.jpg\""));
    }
}
