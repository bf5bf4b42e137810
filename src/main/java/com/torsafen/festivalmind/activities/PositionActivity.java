/*
 * Lists the events near the current position under the selected category filter. It is the event
 * list screen with another request: the rows, the spinner and the tap that opens EventActivity
 * are EventListActivity's.
 */
package com.torsafen.festivalmind.activities;

import com.torsafen.festivalmind.MyApp;
import com.torsafen.festivalmind.network.RetrofitSingleton;

public class PositionActivity extends EventListActivity {

	@Override
	public void fetchData() {
		setCircler(true);

		RetrofitSingleton service = restAdapter.create(RetrofitSingleton.class);

		//Load selected category, id 0 means all
		MyApp app = (MyApp) getApplication();
		int selectedCategory = app.getEventTypes().get(app.getSelectedRadio()).getId();

		service.getMarkers(0, latitudine, longitudine, 0, selectedCategory, eventsCallback);
	}
}
