/*
 * Shows the festival's contact text; the layout makes its links clickable.
 */
package com.torsafen.festivalmind.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.torsafen.festivalmind.R;

public class ContactActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact);

		//Toolbar
		Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}
}
