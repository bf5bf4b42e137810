/*
 * Shows a list of Home items as rows of the row_home layout, each row holding one date text and
 * one counter text. getView reads the item at the given position. clearData empties the list the
 * caller passed in, because the adapter keeps that same list object.
 */
package com.torsafen.festivalmind.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.torsafen.festivalmind.R;
import com.torsafen.festivalmind.pojo.Home;

import java.util.List;

public class HomeAdapter extends ArrayAdapter<Home> {

    private final Context context;
    private final List<Home> itemsArrayList;

    public HomeAdapter(Context context, List<Home> itemsArrayList) {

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

        // Each call inflates a row from row_home and fills its two texts from the item at
        // position.
        View rowView = inflater.inflate(R.layout.row_home, parent, false);

        // 3. Set the text for textView;
        TextView infoDate = (TextView) rowView.findViewById(R.id.dateTextView);
        TextView infoCounter = (TextView) rowView.findViewById(R.id.counterTextView);

        infoDate.setText(itemsArrayList.get(position).getDateString());
        infoCounter.setText(itemsArrayList.get(position).getEvents());

        return rowView;
    }

    /**
     * Empties the shared list; redrawing is left to the caller.
     */
    public void clearData() {
        this.itemsArrayList.clear();
    }

}
