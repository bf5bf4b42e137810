/*
 * Shows one or two images full-width on a black page inside a WebView with pinch zoom. The image
 * URLs come from the "immagine" and "immagine2" extras and are written into inline HTML loaded
 * as it is with loadDataWithBaseURL.
 */
package com.torsafen.festivalmind.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

import com.torsafen.festivalmind.R;

public class ImageViewActivity extends AppCompatActivity {
	
	String immagine;
	String immagine2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_view);
		
		Intent intent = getIntent();
		immagine = intent.getStringExtra("immagine");
		immagine2 = intent.getStringExtra("immagine2");

		WebView cover = (WebView) findViewById(R.id.webview);

		// Built-in zoom stays active for pinch gestures while the on-screen zoom buttons are
		// hidden.
		cover.getSettings().setDisplayZoomControls(false);
		cover.getSettings().setBuiltInZoomControls(true);
		cover.getSettings().setSupportZoom(true);

		// A wide viewport lets the meta viewport tag set the page width to the device width.
		cover.getSettings().setUseWideViewPort(true);
		cover.getSettings().setJavaScriptEnabled(true);
		cover.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		
		// Image URLs are HTML-escaped before being placed in the src attribute
		String customHtml = "<html><meta name=\"viewport\" content=\"target-densitydpi=device-dpi,width=device-width\"><body style=\"background-color:#000;\">";
		customHtml+="<img width=\"100%\"  src=\"" + (immagine != null ? TextUtils.htmlEncode(immagine) : null) + "\" />";
		// The second image is added only when its extra is present and non-empty.
		if (immagine2 != null && !immagine2.isEmpty())
			customHtml+="<br /><img width=\"100%\"  src=\"" + TextUtils.htmlEncode(immagine2) + "\" />";
		customHtml+="</body></html>";
		
		cover.loadDataWithBaseURL(null, customHtml, "text/html", "UTF-8", null);

		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_image_view, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// No items are handled here, so every selection goes to the superclass.
		return super.onOptionsItemSelected(item);
	}
}
