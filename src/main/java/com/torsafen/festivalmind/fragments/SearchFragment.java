/*
 * Sends an event search to the server and lists the results in a RecyclerView, opening the event
 * page for a tapped row. newInstance stores the query in a static field. onCreateView builds the
 * Retrofit RestAdapter and onViewCreated sets up the list and fires the first search, so the
 * adapter exists before any fetch. Results pass through changeData into a SearchAdapter, and the
 * static events list keeps the same results so a tap position can be mapped back to an Event. A
 * progress overlay is shown while a request is in flight.
 */
package com.torsafen.festivalmind.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.torsafen.festivalmind.MyApp;
import com.torsafen.festivalmind.R;
import com.torsafen.festivalmind.activities.EventActivity;
import com.torsafen.festivalmind.adapters.SearchAdapter;
import com.torsafen.festivalmind.network.RetrofitSingleton;
import com.torsafen.festivalmind.pojo.Event;
import com.torsafen.festivalmind.views.SpacesItemDecorator;

import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SearchFragment extends Fragment implements SearchAdapter.ClickListener {

    /**
     * These fields are static, so the query and the last results are shared by every instance and
     * outlive any single fragment.
     */
    private static String query;
    private static List<Event> events;
    private LinearLayoutManager mLayoutManager;
    private RelativeLayout circler;
    private RecyclerView mRecyclerView;
    private SearchAdapter mAdapter;
    public RestAdapter restAdapter;

    /**
     * The query goes into the static field rather than the arguments, so the most recent call here
     * decides what any instance searches for.
     */
    public static SearchFragment newInstance(String q) {
        query = q;
        return new SearchFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search, container, false);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        circler = (RelativeLayout) rootView.findViewById(R.id.circler);

        restAdapter = new RestAdapter.Builder()
                .setEndpoint(MyApp.SERVER_URL)
                .build();

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRecyclerView.addItemDecoration(new SpacesItemDecorator(getActivity(), 8, SpacesItemDecorator.TYPE_SEARCH));
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // Faccio subito la prima query
        if (query!=null) {
            fetchData(query);
        }
    }

    /**
     * The first results create the adapter and register this fragment as its click listener. Later
     * results replace the adapter's data in place.
     */
    public void changeData(List<Event> events) {
        if (mAdapter==null) {
            mAdapter = new SearchAdapter(getActivity(), events);
            mAdapter.setClickListener(this);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.setData(events);
        }
    }

    public void fetchData(String query) {
        // Queries shorter than two characters are ignored: no request is sent and no overlay is
        // shown.
        if(query.length()>=2) {
            setCircler(true);

            final RetrofitSingleton service = restAdapter.create(RetrofitSingleton.class);

            service.search(query, new Callback<List<Event>>() {

                @Override
                public void success(List<Event> e, Response response) {
                    // The callback can arrive after the fragment is detached, and returning early
                    // avoids touching views or getActivity at that point.
                    if(!isAdded()) return;
                    if(e!=null) {
                        // The results are stored before changeData, so itemClicked positions match
                        // the list the adapter shows. A null list leaves the previous results on
                        // screen.
                        events = e;
                        changeData(e);
                    }
                    setCircler(false);
                }

                @Override
                public void failure(RetrofitError error) {
                    if(!isAdded()) return;
                    // Any failure, whether network or server, shows the noresult message and hides
                    // the overlay.
                    Toast.makeText(getActivity(), getString(R.string.noresult), Toast.LENGTH_SHORT).show();
                    Log.d("error", error.getMessage());
                    setCircler(false);
                }
            });
        }
    }

    public void setCircler(boolean toggle) {
        if(toggle) {
            circler.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE hides the overlay but keeps its space in the layout.
            circler.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void itemClicked(View view, int position) {

        // The position indexes the static events list, which lines up with the adapter when both
        // were set from the same response.
        Event event = events.get(position);
        String pagina = event.getPageId();

        // EventActivity receives the page id as "pagina", plus the event's lat and lon strings.
        Intent intent = new Intent(getActivity(),EventActivity.class);
        Bundle b = new Bundle();
        b.putString("pagina",pagina);
        b.putString("lat",event.getLat());
        b.putString("lon",event.getLon());
        intent.putExtras(b);
        startActivity(intent);

    }
}
