/*
 * Shared base for screens with the main options menu: it routes menu items to finishing, the
 * settings dialog, or the search, position and contact screens, and holds the spinner views,
 * header views and coordinates that subclasses fill in. Subclasses override reloadData, which runs
 * from reloadAll and when a request-code-1 result comes back OK. The spinner helpers expect
 * subclasses to assign circler, and optionally circlerTransparent, after setContentView.
 */
package com.torsafen.festivalmind.activities;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsafen.festivalmind.R;
import com.torsafen.festivalmind.fragments.SettingsDialogFragment;

public class BaseActivity extends AppCompatActivity {
	protected RelativeLayout circler;
	protected RelativeLayout circlerTransparent;

	/**
	 * Used to build the banner URL; both stay 0.0 unless a subclass assigns them.
	 */
	protected double latitudine, longitudine;
	
	protected FrameLayout headerFrame;
	protected TextView headerText;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	//*************************
	//* OPTION MENU
	//*************************
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handled items return true; any other item goes to the superclass, whose answer is
		// returned.
		boolean result = true;
		int id = item.getItemId();

		switch(id) {
		// Home
		case android.R.id.home:
			finish();
			break;
		case R.id.action_filter:
			createDialog();
			break;
		case R.id.action_search:
			startActivity(new Intent(this, SearchActivity.class));
			break;
		case R.id.action_location:
			startActivity(new Intent(this, PositionActivity.class));
			break;
		case R.id.action_help:
			startActivity(new Intent(this, ContactActivity.class));
			break;

		default:
			result = super.onOptionsItemSelected(item);
			break;
		}

		return result;
	}

	//Overridden by subclasses to perform a specific refresh
	public void reloadData() {
		// Override if you want to implement refresh
	}

	// Settings dialog
	public void createDialog() {
	    // Create an instance of the dialog fragment and show it
	    DialogFragment newFragment = SettingsDialogFragment.newInstance("Impostazioni");
	    newFragment.show(getFragmentManager(), "dialog");
	}

	//common to each list
	protected void reloadAll() {
		reloadData();
	}

	//circler common function
	protected void setCircler(boolean toggle) {
		// INVISIBLE rather than GONE keeps the spinner's layout space.
		if (toggle)
			circler.setVisibility(View.VISIBLE);
		else
			circler.setVisibility(View.INVISIBLE);
	}

	//circler transparent common function
	protected void setCirclerTransparent(boolean toggle) {
		// The transparent spinner is optional, so screens whose layout lacks it can still call
		// this.
		if (circlerTransparent != null) {
			if (toggle)
				circlerTransparent.setVisibility(View.VISIBLE);
			else
				circlerTransparent.setVisibility(View.INVISIBLE);
		}
	}

	protected void showDialog() {
		if (isFinishing() || isChangingConfigurations()) return;
		//Popup dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.noresult)
				.setPositiveButton(R.string.tryagain, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						reloadData();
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
	
	// Load bottom banner
	protected void loadWebView() {
		
		// Layouts without a banner_bottom view give null, and then nothing is loaded.
		WebView webView = (WebView) findViewById(R.id.banner_bottom);
		if (webView != null)
			webView.getSettings().setJavaScriptEnabled(true);

		if (webView != null)
			webView.loadUrl("https://www.festival-backend.example/festivalmind/banner.php?lat=" + latitudine + "&lon=" + longitudine);
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	    // Only request code 1 with RESULT_OK triggers a refresh; any other result is ignored.
	    if (requestCode == 1) {
	        if (resultCode == RESULT_OK)
	        {
	            reloadData();
	        }
	    }
	}

}
