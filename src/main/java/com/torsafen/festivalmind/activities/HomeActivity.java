/*
 * Home screen listing Home entries fetched for the current coordinates and category filter.
 * fetchData reads the filter from MyApp, shows or hides the header naming it, requests data, and
 * displayHomes refills the adapter. onResume compares MyApp's selected index with a local copy and
 * reloads when it changed, which is how a filter choice stored in MyApp reaches this screen.
 * Tapping a row opens EventListActivity for that entry's date.
 */
package com.torsafen.festivalmind.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsafen.festivalmind.MyApp;
import com.torsafen.festivalmind.R;
import com.torsafen.festivalmind.adapters.HomeAdapter;
import com.torsafen.festivalmind.network.RetrofitSingleton;
import com.torsafen.festivalmind.pojo.EventType;
import com.torsafen.festivalmind.pojo.Home;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class HomeActivity extends BaseActivity {

	private static List<Home> homes;
	private static List<Home> array_homes;

	private RestAdapter restAdapter;
	private ListView mainListView;
	private HomeAdapter ea;

	private Boolean changingPage = false;

	/**
	 * Last filter index this screen loaded with; starts at 0 to match MyApp's default.
	 */
	private int localSelectedFilter = 0;


	//setta titolo filtro nell'header in Home
	private void updateFilterHeaderText(EventType eventType) {
		String filterInfo = getResources().getString(R.string.header_home_filter_info);
		// The resource string carries a "%@" placeholder, replaced literally with the type name
		// rather than formatted.
		String text = filterInfo.replace("%@", eventType.getName());
		headerText.setText(text);
	}

	//è stato selezionato qualche filtro
	private Boolean hasFilter() {
		// Id 0 belongs to the "Tutte" entry, so any other id counts as an active filter.
		return getFilter().getId() != 0;
	}

	//tag di filtraggio - letto da MyApp
	private EventType getFilter() {
		MyApp app = (MyApp) getApplication();
		// Reads the entry at the selected index, so that index must lie within the types loaded so
		// far.
		return app.getEventTypes().get(app.getSelectedRadio());
	}

	//mostra l'header con il titolo se e' stato selezionato un filtro
	private void toggleHeader() {
		if (hasFilter()) {
			EventType filter = getFilter();
			updateFilterHeaderText(filter);
			// GONE rather than INVISIBLE so the list moves up when no filter is active.
			headerFrame.setVisibility(View.VISIBLE);
		} else {
			headerFrame.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		//Toolbar
		Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
		setSupportActionBar(toolbar);

		// Init circler
		circler = (RelativeLayout) findViewById(R.id.circlerprimary);
		circlerTransparent = (RelativeLayout) findViewById(R.id.circlertransparent);

		headerFrame = (FrameLayout) findViewById(R.id.headerFrame);
		headerText = (TextView) findViewById(R.id.headerTextView);

		// Hidden until toggleHeader decides, during the first fetch, whether a filter is active.
		headerFrame.setVisibility(View.GONE);

		mainListView = (ListView) findViewById(R.id.mainListView);
		restAdapter = new RestAdapter.Builder()
				.setLogLevel(RestAdapter.LogLevel.FULL)
				.setEndpoint(MyApp.SERVER_URL)
				.build();


		homes = new ArrayList<Home>();
		array_homes = new ArrayList<Home>();

		ea = new HomeAdapter(this, homes);

		mainListView.setAdapter(ea);

		//Intent to EventListActivity
		mainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent,final View view,int position, long id) {

				changingPage = true;
				// Reads the item through the ListView, which returns the adapter's item at that
				// position.
				final Home item = (Home) mainListView.getItemAtPosition(position);
				String selectedDate = item.getDate();
				String selectedDateString = item.getDateString();

				Intent intent = new Intent(HomeActivity.this, EventListActivity.class);
				intent.putExtra("selectedDate", selectedDate);
				intent.putExtra("selectedDateString", selectedDateString);
				// Request code 0, so BaseActivity.onActivityResult, which reacts only to code 1,
				// does not reload on return.
				startActivityForResult(intent,0);
			}


		});

		//Fetch data
		fetchData(latitudine, longitudine, "");
	}

	@Override
	public void onResume() {
		super.onResume();
		//Verifico selezione filtro
		MyApp app = (MyApp) getApplication();
		//se il filtro e' cambiato lo salvo e ricarico i dati
		if (app.getSelectedRadio() != localSelectedFilter) {
			// Storing the new index before reloading makes later resumes at the same index skip
			// the refetch; e.g. going from 0 to 2 reloads once.
			localSelectedFilter = app.getSelectedRadio();
			reloadData();
		}

	}

	@Override
	public void reloadData() {
		fetchData(latitudine, longitudine, "");
	}

	//Fetch data for home
	public void fetchData(double lat, double lon, String distance) {
		setCirclerTransparent(true);

		RetrofitSingleton service = restAdapter.create(RetrofitSingleton.class);


		//Modifica tipo -- Fetch solo quelli legati a quella categoria
		EventType filter = getFilter();
		int selectedCategory = filter.getId();
		String tipologiaSalvata = filter.getName();

		//Reset category if needed
		if (selectedCategory == 0)
			tipologiaSalvata = "";


		//Modifica visualizzazione header con filtro
		toggleHeader();

		// The distance is passed through as given; the callers here send an empty string.
		service.getHome(lat, lon, distance, tipologiaSalvata, new Callback<List<Home>>() {

			@Override
			public void success(List<Home> e, Response response) {
				if (e != null) {

					//Save fetched homes
					homes = e;

					for (Home h : e) {
						array_homes.add(h);
					}

					displayHomes();
				}
				else {
					//Update with empty events
					homes = new ArrayList<Home>();
					array_homes = new ArrayList<Home>();
					displayHomes();
					showDialog();
				}

				setCirclerTransparent(false);
			}

			@Override
			public void failure(RetrofitError error) {
				//Popup dialog
				Log.i("INFO","Fallito " + error.getMessage() );
				// Failure calls showDialog and then hides the transparent spinner, leaving the
				// rows already shown.
				showDialog();
				setCirclerTransparent(false);
			}
		});
	}

	public void displayHomes() {

		//Update adapter
		ea.clearData();

		// Same rebuild as the list screen: clear, insert each entry at its index, then notify
		// once.
		int index = 0;
		for (Home p: homes) {
			ea.insert(p, index);
			index++;
		}

		ea.notifyDataSetChanged();
	}


	@Override
	public void onStop() {
		super.onStop();
		if (changingPage)
			changingPage = false;
	}


}
