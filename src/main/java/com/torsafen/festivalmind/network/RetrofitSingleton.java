/*
 * Declares the server's HTTP GET endpoints as a Retrofit interface. RestAdapter.create builds an
 * implementation in which each method turns its @Query parameters into the query string and hands
 * the parsed response body asynchronously to the given Callback. Every method returns void, so
 * results arrive only through the callback's success or failure. For example, getEvents("a", "b",
 * cb) requests /list.php?type=a&date=b against the adapter's endpoint.
 */
package com.torsafen.festivalmind.network;

import com.torsafen.festivalmind.pojo.Comune;
import com.torsafen.festivalmind.pojo.Event;
import com.torsafen.festivalmind.pojo.EventType;
import com.torsafen.festivalmind.pojo.Home;
import com.torsafen.festivalmind.pojo.Notification;
import com.torsafen.festivalmind.pojo.Page;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface RetrofitSingleton {

    @GET("/list.php")
    public void getEvents(@Query("type") String type, @Query("date") String date, Callback<List<Page>> callback);

    @GET("/index.php")
    public void getMarkers(@Query("time") int time, @Query("lat") double latitude, @Query("lon") double longitude, @Query("distance") int distance, @Query("type") int type, Callback<List<Page>> callback);

    @GET("/home.php")
    public void getHome(@Query("lat") double latitude, @Query("lon") double longitude, @Query("distance") String distance, @Query("type") String type, Callback<List<Home>> callback);

    @GET("/event.php")
    public void getEvent(@Query("id") String id, Callback<Event> callback);

    @GET("/type.php")
    public void getEventTypes(Callback<List<EventType>> callback);

    @GET("/comuni.php")
    public void comuni(@Query("query") String query, Callback<List<Comune>> callback);

    @GET("/search.php")
    public void search(@Query("query") String query, Callback<List<Event>> callback);

    /**
     * The argument is named place here but is sent to the server as the id query parameter.
     */
    @GET("/page.php")
    public void getPage(@Query("id") String place, Callback<List<Event>> callback);

    @GET("/notification.php")
    public void getNotifications(Callback<Notification> callback);
}
