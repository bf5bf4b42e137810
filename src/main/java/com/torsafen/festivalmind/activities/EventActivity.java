/*
 * Shows one event's details: it reads the page id and coordinates from the launching Intent, asks
 * the server for that event, and on success wraps it in an EventFragment added to the container.
 * The spinner is shown before the request and hidden in both callbacks. The event, page id,
 * adapter and fragment live in static fields, so each onCreate overwrites them for every
 * instance, and the retry dialog reuses the stored page id.
 */
package com.torsafen.festivalmind.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import com.torsafen.festivalmind.MyApp;
import com.torsafen.festivalmind.R;
import com.torsafen.festivalmind.fragments.EventFragment;
import com.torsafen.festivalmind.network.RetrofitSingleton;
import com.torsafen.festivalmind.pojo.Event;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class EventActivity extends AppCompatActivity {
	/**
	 * Starts as an empty Event and is replaced by the fetched one in success; the fragment is
	 * built from this field.
	 */
	public static Event event;
	private static RestAdapter restAdapter;

	private RelativeLayout circler;

	private static EventFragment eventFragment;

	public String lat;
	public String lon;

	private static String value;


	//*************************
	//* OVERWRITTEN METHODS
	//*************************
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event);

		restAdapter = new RestAdapter.Builder()
				.setEndpoint(MyApp.SERVER_URL)
				.setLogLevel(RestAdapter.LogLevel.FULL)
				.build();

		event = new Event();

		circler = (RelativeLayout) findViewById(R.id.circler);

		Bundle b = getIntent().getExtras();
		// Expects an extra under "pagina"; the same string is sent as the event id in fetchData.
		value = b.getString("pagina");

		lat = b.getString("lat");
		lon = b.getString("lon");

		fetchData(value);

		//Toolbar
		Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
		toolbar.setTitle(event.getPageName());
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

	}

	@Override
	public boolean onSupportNavigateUp() {
		onBackPressed();
		return true;
	}

	//*************************
	//* FETCH EVENT DATA
	//*************************
	public void fetchData(String id) {
		setCircler(true);

		RetrofitSingleton service = restAdapter.create(RetrofitSingleton.class);
		service.getEvent(id, new Callback<Event>() {

			@Override
			public void success(Event e, Response response) {
				if (isFinishing() || isChangingConfigurations()) return;
				// A null body adds no fragment, but the spinner is still hidden below.
				if (e != null) {

					//Save fetched event
					event = e;

					//Display event
					createEventFrame();
				}

				setCircler(false);
			}

			@Override
			public void failure(RetrofitError error) {
				if (isFinishing() || isChangingConfigurations()) return;
				setCircler(false);
				showDialog();
			}
		});
	}


	/**
	 * Uses add, so each successful fetch puts another fragment into container on top of any
	 * already there.
	 */
	public void createEventFrame() {
		// Create a new Fragment to be placed in the activity layout
		eventFragment = EventFragment.newInstance(event);

		// Add the fragment to the 'container' layout
		getFragmentManager().beginTransaction().add(R.id.container, eventFragment).commitAllowingStateLoss();
	}

	//*************************
	//* OPERATION FUNCTIONS
	//*************************

	public void setCircler(boolean toggle) {
		if (toggle)
			circler.setVisibility(View.VISIBLE);
		else
			circler.setVisibility(View.INVISIBLE);
	}

	public void showDialog() {
		//Popup dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.noresult)
				.setPositiveButton(R.string.tryagain, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Retries with the page id saved from the Intent.
						fetchData(value);
					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Guarded because the support action bar exists only after setSupportActionBar in onCreate.
	 */
	public void setTitle(String title) {
		if (getSupportActionBar() != null)
			getSupportActionBar().setTitle(title);
	}
}
