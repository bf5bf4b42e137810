/*
 * Search screen: the text submitted from the search field is handed to a SearchFragment, which
 * runs the query and lists the matching events in the container.
 */
package com.torsafen.festivalmind.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.torsafen.festivalmind.R;
import com.torsafen.festivalmind.fragments.SearchFragment;

public class SearchActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);

		//Toolbar
		Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		EditText searchText = (EditText) findViewById(R.id.searchText);
		searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				getFragmentManager().beginTransaction()
						.replace(R.id.container, SearchFragment.newInstance(v.getText().toString()))
						.commit();
				return true;
			}
		});
	}
}
