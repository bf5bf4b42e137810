/*
 * Turns a list of Page objects into rows of the home_event layout. getView reads the item at the
 * given position and fills in the title, category, speakers, picture and a date line. The picture
 * is loaded from a URL through Picasso, or falls back to a bundled placeholder. The adapter and
 * the caller share one list, so clearData empties the caller's list as well.
 */
package com.torsafen.festivalmind.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsafen.festivalmind.R;
import com.torsafen.festivalmind.pojo.Page;
import com.squareup.picasso.Picasso;

import java.util.List;

public class EventsAdapter extends ArrayAdapter<Page> {

    private final Context context;
    /**
     * This is the same list object handed to the constructor and to ArrayAdapter, so a change made
     * through either one is seen by both.
     */
    private final List<Page> itemsArrayList;

    public EventsAdapter(Context context, List<Page> itemsArrayList) {

        super(context, R.layout.home_event, itemsArrayList);

        // 1. Save arguments to local class variable
        this.context = context;
        this.itemsArrayList = itemsArrayList;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // 2. Inflate the row view

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View rowView = inflater.inflate(R.layout.home_event, parent, false);

        // 3. Set the text for textView;
        TextView infoTitle = (TextView) rowView.findViewById(R.id.title);
        TextView infoDescription = (TextView) rowView.findViewById(R.id.description);
        TextView infoRelatori = (TextView) rowView.findViewById(R.id.relatoriText);
        TextView infoEvents = (TextView) rowView.findViewById(R.id.events);
        ImageView infoPicture = (ImageView) rowView.findViewById(R.id.picture);

        // getPicture must not be null here. An empty string shows the placeholder instead of
        // starting a network load.
        if(itemsArrayList.get(position).getPicture().isEmpty()) {
            infoPicture.setImageResource(R.drawable.placeholder150);
        } else {
            Log.i("INFO",infoPicture.getWidth()+"-"+infoPicture.getHeight());
            Picasso.with(getContext()).load(itemsArrayList.get(position).getPicture()).into(infoPicture);
        }
        infoTitle.setText(itemsArrayList.get(position).getName());
        infoDescription.setText(itemsArrayList.get(position).getCategory());
        infoRelatori.setText(itemsArrayList.get(position).getRelatori());

        // The date line is the start date, followed by the start and end times when they are
        // present and not empty. For example, date "D" with times "21:00" and "23:00" gives "D
        // 21:00 - 23:00". With only an end time it gives "D - 23:00".
        String infoTextString = itemsArrayList.get(position).getDataStart();
        String timeStart = itemsArrayList.get(position).getTime_start();
        String timeEnd = itemsArrayList.get(position).getTime_end();

        if(timeStart!=null && !timeStart.equals("")) {
            infoTextString += " "+timeStart;
        }
        if(timeEnd!=null && !timeEnd.equals("")) {
            infoTextString += " - "+timeEnd;
        }

        infoEvents.setText(infoTextString);

        return rowView;
    }

    /**
     * Clears the shared backing list but does not redraw, so refreshing the view is left to the
     * caller.
     */
    public void clearData() {
        this.itemsArrayList.clear();
    }

}
