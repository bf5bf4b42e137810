/*
 * Lists the events for one date under the selected category filter. The date and its display text
 * arrive as Intent extras sent by HomeActivity; fetchData reads the filter from MyApp, requests
 * matching pages, copies them into events and array_eventi, and displayEvents refills the
 * adapter. Tapping a row looks up that position in array_eventi and opens EventActivity with its
 * page id and coordinates. reloadData just refetches with the current filter.
 */
package com.torsafen.festivalmind.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsafen.festivalmind.MyApp;
import com.torsafen.festivalmind.R;
import com.torsafen.festivalmind.adapters.EventsAdapter;
import com.torsafen.festivalmind.network.RetrofitSingleton;
import com.torsafen.festivalmind.pojo.EventType;
import com.torsafen.festivalmind.pojo.Page;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class EventListActivity extends BaseActivity {

	/**
	 * The data the adapter is refilled from; replaced wholesale on each successful fetch.
	 */
	private static List<Page> events;
	/**
	 * Copy used by the click listener, so its order must match events for a tapped position to map
	 * to the right page.
	 */
	private static List<Page> array_eventi;

	private static RelativeLayout circler;

	private ListView listView;
	protected RestAdapter restAdapter;

	public String selectedDate;
	public String selectedDateString;

	EventsAdapter ea;

	//*************************
	//* OVERWRITTEN METHODS
	//*************************
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_event_list);

		//Set up toolbar
		Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
		setSupportActionBar(toolbar);

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
		}

		circler = (RelativeLayout) findViewById(R.id.circler);

		// Get the Intent that started this activity and extract the string
		Intent intent = getIntent();
		selectedDate = intent.getStringExtra("selectedDate");
		selectedDateString = intent.getStringExtra("selectedDateString");

		headerText = (TextView) findViewById(R.id.headerTextView);

		// The header shows the readable date only when both the extra and the view exist.
		if (selectedDateString != null && headerText != null)
			headerText.setText(selectedDateString);

		listView = (ListView) findViewById(android.R.id.list);
		circler = (RelativeLayout) findViewById(R.id.circler);

		events = new ArrayList<Page>();
		array_eventi = new ArrayList<Page>();

		ea = new EventsAdapter(this, events);

		listView.setAdapter(ea);

		restAdapter = new RestAdapter.Builder()
				.setLogLevel(RestAdapter.LogLevel.FULL)
				.setEndpoint(MyApp.SERVER_URL)
				.build();

		//Intent to EventActivity
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent,final View view,int position, long id) {

				Log.i("INFO", "Clicco su " + position + " " + id);
				// The position indexes array_eventi, which mirrors the adapter's order after each
				// fetch.
				final Page item = array_eventi.get(position);
				String pagina = item.getPageId();

				Intent intent = new Intent(EventListActivity.this, EventActivity.class);
				Bundle b = new Bundle();
				b.putString("pagina", pagina); //Your id
				intent.putExtras(b); //Put your id to your next Intent

				// Coordinates travel as separate extras, which EventActivity reads with getString
				// under "lat" and "lon".
				intent.putExtra("lat", item.getLat());
				intent.putExtra("lon", item.getLon());

				EventListActivity.this.startActivity(intent);
			}

		});

		fetchData();

		// Carica il web view in fondo
		loadWebView();
	}

	//*************************
	//* OVERWRITTEN METHODS
	//*************************
	@Override
	public void reloadData() {
		updateData();
	}

	public void updateData() {
		fetchData();
	}

	//*************************
	//* FETCH DATA
	//*************************
	public void fetchData() {
		setCircler(true);

		RetrofitSingleton service = restAdapter.create(RetrofitSingleton.class);

		//Load selected category
		MyApp app = (MyApp) getApplication();

		int selectedCategory = app.getEventTypes().get(app.getSelectedRadio()).getId();


		// The selected index picks the EventType in MyApp; id 0 means no filter, so an empty name
		// is sent, e.g. choosing "Tutte" sends "" instead of its name.
		String tipologiaSalvata = app.getEventTypes().get(app.getSelectedRadio()).getName();

		//Reset category if needed
		if (selectedCategory == 0)
			tipologiaSalvata = "";

		service.getEvents(tipologiaSalvata, selectedDate, eventsCallback);
	}

	/**
	 * Fills the list from a fetch's answer; PositionActivity hands it its own request.
	 */
	protected final Callback<List<Page>> eventsCallback = new Callback<List<Page>>() {

		@Override
		public void success(List<Page> e, Response response) {
			if (e != null) {

				//Save fetched events
				events = e;

				//Keep the click list aligned with the displayed events
				array_eventi.clear();
				// Rebuilt in the same order as e so list positions and array_eventi positions
				// line up.
				for (Page p : e) {
					array_eventi.add(p);
				}

				displayEvents();
			}
			else {
				//Update with empty events
				events = new ArrayList<Page>();
				// A null body empties both lists and the adapter, then calls showDialog.
				array_eventi = new ArrayList<Page>();
				displayEvents();

				showDialog();
			}

			setCircler(false);
		}

		@Override
		public void failure(RetrofitError error) {
			// Failure only hides the spinner and keeps the rows already shown.
			setCircler(false);
		}
	};

	public void displayEvents() {

		//Update adapter
		ea.clearData();


		// Rows are reinserted from events at increasing indexes, so the adapter order equals the
		// list order, with a single notify at the end.
		int index = 0;
		for (Page p: events) {
			ea.insert(p, index);
			index++;
		}

		ea.notifyDataSetChanged();
	}

	/**
	 * Uses this class's own static circler, set in onCreate from R.id.circler.
	 */
	@Override
	public void setCircler(boolean toggle) {
		if (toggle)
			circler.setVisibility(View.VISIBLE);
		else
			circler.setVisibility(View.INVISIBLE);
	}



}
