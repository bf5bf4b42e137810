/*
 * Binds a list of events to RecyclerView rows and passes row taps to an optional listener. Each
 * row shows the event's title and one line made of its start date and times. setData swaps in a
 * whole new list and redraws every row. Each ViewHolder registers itself as its row's click
 * handler and reports the position the adapter holds at the moment of the tap.
 */
package com.torsafen.festivalmind.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsafen.festivalmind.R;
import com.torsafen.festivalmind.pojo.Event;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {

    private final LayoutInflater inflater;
    /**
     * setData replaces this list rather than copying it, and it must not be null, because
     * getItemCount calls size on it.
     */
    private List<Event> itemsArrayList;
    /**
     * This may stay null, in which case taps are ignored.
     */
    private ClickListener clickListener;

    public interface ClickListener {
        void itemClicked(View view, int position);
    }

    public SearchAdapter(Context context, List<Event> itemsArrayList) {
        this.inflater = LayoutInflater.from(context);
        this.itemsArrayList = itemsArrayList;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setData(List<Event> itemsArrayList) {
        this.itemsArrayList = itemsArrayList;
        // notifyDataSetChanged rebinds every visible row, since old and new lists are not
        // compared.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.row_search, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Event event = itemsArrayList.get(position);
        holder.title.setText(event.getTitle());

        // Start date, then the times as the event list shows them
        String infoTextString = event.getStart();
        if (event.getTime_start() != null && !event.getTime_start().equals("")) {
            infoTextString += " " + event.getTime_start();
        }
        if (event.getTime_end() != null && !event.getTime_end().equals("")) {
            infoTextString += " - " + event.getTime_end();
        }
        holder.start.setText(infoTextString);
    }

    @Override
    public int getItemCount() {
        return itemsArrayList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView title, start;

        ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            start = (TextView) itemView.findViewById(R.id.start);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // The position is read at tap time, not at bind time, so the index stays right
                // after the list changes.
                clickListener.itemClicked(v, getAdapterPosition());
            }
        }
    }
}
