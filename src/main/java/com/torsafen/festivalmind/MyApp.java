/*
 * Holds app-wide state shared by the activities: the list of event types used as category filters
 * and the index of the filter the user picked. On start it seeds the list with an id-0 "Tutte"
 * entry and then appends the server's types when the asynchronous callback arrives, so readers may
 * see only that first entry until then. Activities read the active type with
 * getEventTypes().get(getSelectedRadio()) and treat id 0 as no filter.
 */
package com.torsafen.festivalmind;

import android.app.Application;
import android.content.Intent;

import com.torsafen.festivalmind.network.BackgroundService;
import com.torsafen.festivalmind.network.RetrofitSingleton;
import com.torsafen.festivalmind.pojo.EventType;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MyApp extends Application {

    /**
     * Index 0 is always the id-0 entry added first; server types follow in response order.
     */
    public List<EventType> types;

    /**
     * An index into types, not an event type id; the default 0 picks the "Tutte" entry.
     */
    public int selectedRadio = 0;

    public static final String SERVER_URL = System.getProperty("festivalmind.server", "https://www.festival-backend.example/festivalmind/");

    @Override
    public void onCreate() {
        super.onCreate();

        this.fetchEventTypes();

        startService(new Intent(this, BackgroundService.class));
    }


    public List<EventType> getEventTypes() {
        return types;
    }

    public int getSelectedRadio() {
        return selectedRadio;
    }

    public void setSelectedRadio(int selectedRadio) {
        this.selectedRadio = selectedRadio;
    }

    public void fetchEventTypes() {

        types = new ArrayList<EventType>();
        EventType eventType = new EventType();
        eventType.setId(0);
        eventType.setName("Tutte");

        types.add(eventType);


        RestAdapter restAdapter = new RestAdapter.Builder()
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .setEndpoint(SERVER_URL)
                .build();

        RetrofitSingleton service = restAdapter.create(RetrofitSingleton.class);
        // The callback runs later; on failure the list keeps only the id-0 entry.
        service.getEventTypes(new Callback<List<EventType>>() {

            @Override
            public void success(List<EventType> e, Response response) {
                if (e != null) {
                    for (EventType et : e) {
                        types.add(et);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });


    }


}
