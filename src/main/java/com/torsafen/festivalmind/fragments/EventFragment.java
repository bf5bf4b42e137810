/*
 * Shows the details of one Event and turns taps into actions that open other apps or screens.
 * newInstance stores the event in the arguments. onCreateView binds the views and loads a banner
 * page, and onViewCreated then reads the event back and fills those views, so the views must exist
 * before the event is shown. A tap on the cover opens the full image, a tap on the address opens a
 * map at the host's coordinates, and a tap on the start line opens a calendar insert built from
 * the event's dates and times. The host must be an EventActivity, because the fragment casts to it
 * for the title and the coordinates.
 */
package com.torsafen.festivalmind.fragments;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsafen.festivalmind.R;
import com.torsafen.festivalmind.activities.EventActivity;
import com.torsafen.festivalmind.activities.ImageViewActivity;
import com.torsafen.festivalmind.pojo.Event;
import com.squareup.picasso.Picasso;

import java.util.Calendar;

public class EventFragment extends Fragment implements View.OnClickListener {

    private Event event;
    /**
     * These coordinates go into the banner request in onCreateView, using whatever values were set
     * on the instance before that call.
     */
    public double latitudine, longitudine;
    private ImageView cover;
    private TextView title, address, start, relatori, company, description;

    private WebView webView;
    private Context thiscontext;

    /**
     * The event travels in the arguments bundle as a Serializable, so it is restored along with
     * the fragment.
     */
    public static EventFragment newInstance(Event e) {
        EventFragment fragment = new EventFragment();
        Bundle args = new Bundle();
        args.putSerializable("event", e);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_event, container, false);

        // The container's context is kept for building the cover Intent in onClick, so the
        // container must be non-null here.
        thiscontext = container.getContext();

        cover = (ImageView) rootView.findViewById(R.id.cover);
        title = (TextView) rootView.findViewById(R.id.title);
        address = (TextView) rootView.findViewById(R.id.address);
        start = (TextView) rootView.findViewById(R.id.start);
        relatori = (TextView) rootView.findViewById(R.id.relatoriTextView);
        company = (TextView) rootView.findViewById(R.id.companyTextView);
        description =  (TextView) rootView.findViewById(R.id.description);
        webView = (WebView) rootView.findViewById(R.id.banner_bottom);
        webView.getSettings().setJavaScriptEnabled(true);
        // The banner request sends latitudine and longitudine as the lat and lon query parameters,
        // and the page is allowed to run JavaScript.
        webView.loadUrl("https://www.festival-server.example/festivalmind/banner.php?lat=" + latitudine + "&lon=" + longitudine);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        event = (Event) getArguments().getSerializable("event");

        // The start line follows the same rule as the event list: the date, then " start" and " -
        // end", each added only when that time is present and not empty.
        String infoTextString = event.getStart();
        String timeStart = event.getTime_start();
        String timeEnd = event.getTime_end();
        if(timeStart!=null && !timeStart.equals("")) {
            infoTextString += " "+timeStart;
        }
        if(timeEnd!=null && !timeEnd.equals("")) {
            infoTextString += " - "+timeEnd;
        }
        start.setText(infoTextString);

        // With no cover URL the image view is gone, so its click listener can never fire.
        if (event.getCover() != null && !event.getCover().equals("")) {
            Picasso.with(getActivity()).load(event.getCover()).into(cover);
        } else {
            cover.setVisibility(View.GONE);
        }

        ((EventActivity)getActivity()).setTitle(event.getTitle());
        title.setText(event.getTitle());
        address.setText(""
                + event.getAddress());

        description.setText(event.getDescription());

        relatori.setMovementMethod(LinkMovementMethod.getInstance());
        // Speaker names may carry anchor tags from getRelatori, and LinkMovementMethod makes those
        // links tappable.
        relatori.setText(Html.fromHtml(getRelatori(event)));
        company.setText(event.getAzienda());

        // All three views send taps to onClick, which dispatches on the view id.
        address.setOnClickListener(this);
        start.setOnClickListener(this);
        cover.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            //Click on cover
            case R.id.cover:
                String cover = event.getCover();
                Intent intent3 = new Intent(thiscontext,ImageViewActivity.class);
                intent3.putExtra("immagine",cover);
                // The intent is built first but is started only when a cover URL exists.
                if(cover!=null && !cover.equals("")) startActivity(intent3);
                break;
            //Click on address
            case R.id.address:

                String lat = ((EventActivity) getActivity()).lat;
                String lon = ((EventActivity) getActivity()).lon;

                // The map query uses the host activity's lat and lon strings, with the event title
                // in parentheses as the pin label.
                String mapUri = "http://maps.google.com/maps?q=loc:" + lat + "," + lon + " (" + event.getTitle() + ")";

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mapUri));
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The map is started only when some app can handle the URI; otherwise the tap does
                // nothing.
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(intent);
                }
                break;
            //Click on start
            case R.id.start:

                // Empty arrays stand for missing fields, so the length checks below skip any value
                // that was null.
                String[] dateStartArr = new String[0];
                String[] dateEndArr = new String[0];
                String[] timeStartArr = new String[0];
                String[] timeEndArr = new String[0];

                //controllo se le stringhe non sono null
                if(event.getStart()!=null) {
                    dateStartArr = event.getStart().split("/");
                }
                if(event.getEnd()!=null) {
                    dateEndArr = event.getEnd().split("/");
                }
                if(event.getTime_start()!=null) {
                    timeStartArr = event.getTime_start().split(":");
                }
                if(event.getTime_end()!=null) {
                    timeEndArr = event.getTime_end().split(":");
                }

                // Calendar months are zero-based
                Calendar beginTime = Calendar.getInstance();
                // The start date is read as day/month/year and the start time as hours:minutes,
                // and each part must be numeric or parseInt throws. For example, "15/7/Y" with
                // "21:30" sets year Y, month index 6, day 15, at 21:30. Without a two-part time
                // the start falls back to 7:30, and without a start date beginTime keeps the
                // current time.
                if(dateStartArr.length==3) {
                    if(timeStartArr.length==2) {
                        beginTime.set(Integer.parseInt(dateStartArr[2]), Integer.parseInt(dateStartArr[1]) - 1, Integer.parseInt(dateStartArr[0]), Integer.parseInt(timeStartArr[0]), Integer.parseInt(timeStartArr[1]));
                    } else {
                        beginTime.set(Integer.parseInt(dateStartArr[2]), Integer.parseInt(dateStartArr[1]) - 1, Integer.parseInt(dateStartArr[0]), 07,30);
                    }
                }
                Calendar endTime = Calendar.getInstance();
                // The end follows the same rule. With no end date but a valid start date, the
                // event ends at 23:59 on the start day. With neither, endTime keeps the current
                // time.
                if(dateEndArr.length==3) {
                    if(timeEndArr.length==2) {
                        endTime.set(Integer.parseInt(dateEndArr[2]), Integer.parseInt(dateEndArr[1]) - 1, Integer.parseInt(dateEndArr[0]), Integer.parseInt(timeEndArr[0]), Integer.parseInt(timeEndArr[1]));
                    } else {
                        endTime.set(Integer.parseInt(dateEndArr[2]), Integer.parseInt(dateEndArr[1]) - 1, Integer.parseInt(dateEndArr[0]), 07,30);
                    }
                } else if(dateStartArr.length==3) {
                    endTime.set(Integer.parseInt(dateStartArr[2]), Integer.parseInt(dateStartArr[1]) - 1, Integer.parseInt(dateStartArr[0]), 23,59);
                }
                // The calendar insert carries the begin and end times in milliseconds, the title,
                // the page name as the location, and busy availability. It starts only if a
                // calendar app resolves it.
                Intent intent2 = new Intent(Intent.ACTION_INSERT)
                        .setData(CalendarContract.Events.CONTENT_URI)
                        .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime.getTimeInMillis())
                        .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime.getTimeInMillis())
                        .putExtra(CalendarContract.Events.TITLE, event.getTitle())
                        .putExtra(CalendarContract.Events.EVENT_LOCATION, event.getPageName())
                        .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);
                if (intent2.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(intent2);
                }

                break;

            default:
                break;
        }
    }

    /**
     * Builds the speaker line by splitting getRelatori on " - " and linking each of the first
     * three names to link0, link1 and link2 when that link is non-empty. Each link must be
     * non-null, since equals is called on it. Names are joined in Italian style. For example, "A -
     * B" with link0 "u" and link1 "" gives "<a href=\"u\">A</a> e B", and three plain names give
     * "A, B e C". Counts above three return the empty string.
     */
    private String getRelatori(Event event) {

        String[] relatoriArr = event.getRelatori().split(" - ");
        String[] linkArray = {event.getLink0(), event.getLink1(), event.getLink2()};

        // Dentro l'array relatori, metto i link che ho al posto dei nomi dove presenti
        if(relatoriArr.length>0) {
            for(int i=0; i<relatoriArr.length; i++) {
                // linkArray has three entries, so any name past the third keeps its plain text.
                if(i<linkArray.length) {
                    if(!linkArray[i].equals("")) relatoriArr[i] = "<a href=\""+linkArray[i]+"\">"+relatoriArr[i]+"</a>";
                }
            }
        }

        String relatori = "";

        if(relatoriArr.length==1) {
            relatori = relatoriArr[0];
        }
        if(relatoriArr.length==2) {
            relatori = relatoriArr[0] + " e " + relatoriArr[1];
        }
        if(relatoriArr.length==3) {
            relatori = relatoriArr[0] + ", " + relatoriArr[1] + " e " + relatoriArr[2];
        }
        return relatori;
    }


}
