/*
 * Gates the start of the app behind a code-entry dialog. onCreate shows a dialog that cannot be
 * cancelled. A matching entry dismisses it and, after two seconds on a background thread, starts
 * MainActivity. A wrong entry shows a toast and leaves the dialog open for another try. onPause
 * finishes this activity, so it does not stay behind MainActivity.
 */
package edu.callevik.unsd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class SplashScreen extends Activity {

	EditText txtAktivasi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_screen);

		showKodeAktivasi();
	}

	private void showKodeAktivasi() {
		// Read by the click listener below and compared with equalsIgnoreCase, so letter case in
		// the entry does not matter.
		final String[] kodeAktivasi = {"SD189"}; // GANTI KODE DISINI YA
		View v = LayoutInflater.from(this).inflate(R.layout.kode_aktivasi, null);
		
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setView(v);
		dialog.setCancelable(false);

		Button btnEnter = (Button) v.findViewById(R.id.btnEnter);
		txtAktivasi = (EditText) v.findViewById(R.id.txtKode);

		btnEnter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String kode = txtAktivasi.getText().toString();
				if (kode.equalsIgnoreCase(kodeAktivasi[0])) { // GAK USAH UBAH YA
					dialog.dismiss();

					Thread thread = new Thread() {
						@Override
						public void run() {
							try {
								// The two-second wait runs off the main thread, so the screen
								// stays responsive.
								sleep(2000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							} finally {
								Intent i = new Intent(SplashScreen.this, MainActivity.class);
								// Placed in finally, so MainActivity is started even if the sleep
								// is interrupted.
								startActivity(i);
							}
						}
					};
					thread.start();
				} else {
					showToast();
				}
			}
		});
		dialog.show();

	}

	private void showToast() {
		Toast.makeText(this, "Kode Salah", Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onPause() {
		super.onPause();
		finish();
	}
}
