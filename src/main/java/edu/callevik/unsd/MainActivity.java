/*
 * Shows the three-button subject menu and opens the chosen subject's test. The activity registers
 * itself as the one click listener for all three buttons and tells them apart in onClick.
 */
package edu.callevik.unsd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Subject menu: one button per subject starts its timed test.
 */
public class MainActivity extends Activity implements View.OnClickListener {

	Button btnIndonesia, btnIpa, btnMatematika;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// These lookups only work after setContentView, because the buttons come from that layout.
		btnIndonesia = (Button) findViewById(R.id.btnIndonesia);
		btnIpa = (Button) findViewById(R.id.btnIpa);
		btnMatematika = (Button) findViewById(R.id.btnMatematika);
		btnIndonesia.setOnClickListener(this);
		btnIpa.setOnClickListener(this);
		btnMatematika.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Buttons are matched by reference, so a click from any other view starts nothing.
		if (v == btnIndonesia) {
			startActivity(new Intent(this, BahasaIndonesia.class));
		}
		if (v == btnIpa) {
			startActivity(new Intent(this, Ipa.class));
		}
		if (v == btnMatematika) {
			startActivity(new Intent(this, Matematika.class));
		}
	}
}
