/*
 * Presents a test result from three intent extras: the counts of right, wrong and empty answers.
 * The score is 2.5 points per right answer, coloured red or green by a pass mark. Buttons lead to
 * the walkthrough, close the screen, go back to MainActivity, or confirm exit. The back key
 * repeats the return-to-MainActivity path, including result code 5.
 */
package edu.callevik.unsd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class ResultIpa extends Activity implements View.OnClickListener {

	TextView nilai, txtBenar, txtSalah, txtKosong;
	Button btnPembahasan, btnReview, btnMapel, btnExit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result);

		nilai = (TextView) findViewById(R.id.nilai);
		txtBenar = (TextView) findViewById(R.id.txtBenar);
		txtSalah = (TextView) findViewById(R.id.txtSalah);
		txtKosong = (TextView) findViewById(R.id.txtKosong);
		btnPembahasan = (Button) findViewById(R.id.btnPembahasan);
		btnReview = (Button) findViewById(R.id.btnReview);
		btnMapel = (Button) findViewById(R.id.btnMapel);
		btnExit = (Button) findViewById(R.id.btnExit);

		// Ambil Total Benar, Salah dan Kosong Jawaban
		int benar = getIntent().getIntExtra("benar", 0);
		int salah = getIntent().getIntExtra("salah", 0);
		// Each count defaults to 0 when its extra is absent.
		int kosong = getIntent().getIntExtra("kosong", 0);

		// Kuning, Merah, Biru, Hijau
		int kuning = Color.rgb(255, 234, 142);
		int merah = Color.rgb(236, 88, 64);
		int biru = Color.rgb(33, 153, 232);
		int hijau = Color.rgb(30, 158, 107);

		// For example, 24 right shows 60.0 and 25 right shows 62.5.
		nilai.setText(""+(benar * 2.5));
		txtBenar.setText("Benar: " + benar);
		txtSalah.setText("Salah: " + salah);
		txtKosong.setText("Kosong: " + kosong);

		// The pass mark is more than 24 right, so exactly 24 stays red.
		if (benar <= 24) { // Benar <= 24 = Nilai gak lulus (merah)
			nilai.setTextColor(merah);
		}
		if (benar > 24) { // Benar > 24 = Nilai lulus (hijau)
			nilai.setTextColor(hijau);
		}
		btnReview.setOnClickListener(this);
		btnReview.setBackgroundColor(hijau);
		btnPembahasan.setOnClickListener(this);
		btnPembahasan.setBackgroundColor(kuning);
		btnMapel.setOnClickListener(this);
		btnMapel.setBackgroundColor(biru);
		btnExit.setOnClickListener(this);
		btnExit.setBackgroundColor(merah);
	}

	@Override
	public void onBackPressed() {
		Intent i = new Intent(this, MainActivity.class);
		// Clears activities above MainActivity and keeps it out of history after the user leaves,
		// then closes this screen.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		startActivity(i);
		setResult(5);
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v == btnPembahasan) {
			// This start uses no flags, so the walkthrough sits on the back stack above this
			// screen and back returns here.
			Intent i = new Intent(this, PembahasanIpa.class);
			startActivity(i);
		}
		if (v == btnReview) {
			finish();
		}
		if (v == btnMapel) {
			Intent i = new Intent(this, MainActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivity(i);
			setResult(5);
			finish();
		}
		if (v == btnExit) {
			new AlertDialog.Builder(this)
					.setMessage("Anda Yakin Ingin Keluar Aplikasi?")
					.setCancelable(false)
					.setPositiveButton("Ya",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Confirming sets code 5 and finishes this activity.
									setResult(5);
									finish();
								}
							}).setNegativeButton("Tidak", null).show();
		}
	}
}
