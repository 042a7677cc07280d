/*
 * Shows one image from the app's assets under gambar/, whose file name arrives as the "viewteks"
 * string extra. A failed open is only logged, leaving the ImageView as laid out.
 */
package edu.callevik.unsd;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class ViewTeks extends Activity {

	ImageView viewteks;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_teks);

		viewteks = (ImageView) findViewById(R.id.viewteks);

		loadImagesFromAsset();
	}

	private void loadImagesFromAsset() {
		String view = getIntent().getExtras().getString("viewteks");

		try {
			InputStream is = getAssets().open("gambar/" + view);
			// Decoded before the stream is closed; on an IOException no drawable is set.
			Drawable d = Drawable.createFromStream(is, null);
			is.close();
			viewteks.setImageDrawable(d);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// Back just closes this viewer.
		finish();
	}
}
