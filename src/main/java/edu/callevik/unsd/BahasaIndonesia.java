/*
 * Runs a timed multiple-choice test. onCreate loads every question through DBHelper, sizes two
 * answer arrays to the question count and shows question 0, which starts a two-hour countdown.
 * Next and Prev first store the checked option for the current index through aturJawabannya, then
 * move urutanPertanyaan and redraw through tunjukanPertanyaan. Ending the test, with Selesai or by
 * confirming Back, counts right, wrong and blank answers, switches to review mode where options
 * are colored, and opens ResultIndonesia. The screen closes when the countdown runs out or when
 * that result screen returns code 5.
 */
package edu.callevik.unsd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BahasaIndonesia extends Activity implements View.OnClickListener{
	private Button btnNext, btnPrev, btnSelesai, btnView;
	private DBHelper mdbAdapter;
	private List<Soal> msoalList;
	private Soal mSoal;
	private ImageView imgView;
	private RadioButton rb_a, rb_b, rb_c, rb_d;
	private RadioGroup rg_answer;
	private TextView txtMapel, timer;
	private CounterClass mCountDownTimer;

	/**
	 * Chosen option per question, coded 1 to 4 for a to d, or -1 when nothing was picked; indexed
	 * like msoalList.
	 */
	int[] jawabanYgDipilih = null;
	/**
	 * Correct option per question in the same 1 to 4 coding, parsed from the question's jawaban_
	 * text the first time that index is shown; questions never shown keep -1.
	 */
	int[] jawabanYgBenar = null;
	/**
	 * Review flag: false while answering, set true once the test is ended, after which each redraw
	 * colors the options.
	 */
	boolean cekPertanyaan = false;


	/**
	 * Index of the question on screen; aturJawabannya writes the pick under this index.
	 */
	int urutanPertanyaan = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_soal);
		btnNext = (Button) findViewById(R.id.btnNext); 
		btnPrev = (Button) findViewById(R.id.btnPrev); 
		btnSelesai = (Button) findViewById(R.id.btnSelesai);
		btnView = (Button) findViewById(R.id.btnView);
		imgView = (ImageView) findViewById(R.id.imgView);
		txtMapel = (TextView) findViewById(R.id.txtMapel);
		txtMapel.setText("BAHASA INDONESIA");
		timer = (TextView) findViewById(R.id.timer);
		rb_a = (RadioButton) findViewById(R.id.rb_a);
		rb_b = (RadioButton) findViewById(R.id.rb_b);
		rb_c = (RadioButton) findViewById(R.id.rb_c);
		rb_d = (RadioButton) findViewById(R.id.rb_d);
		rg_answer = (RadioGroup) findViewById(R.id.rgAnswer);
		btnNext.setOnClickListener(this);
		btnPrev.setOnClickListener(this);
		btnSelesai.setOnClickListener(this);
		mdbAdapter = DBHelper.getDbInstance(this);
		msoalList = mdbAdapter.getAllSoalIndonesia();
		// Both arrays start at -1 so a question never answered counts as blank in the tally.
		jawabanYgDipilih = new int[msoalList.size()];
		Arrays.fill(jawabanYgDipilih, -1);
		jawabanYgBenar = new int[msoalList.size()];
		Arrays.fill(jawabanYgBenar, -1);
		setupSoal();
	}

	private void setupSoal() {
		tunjukanPertanyaan(0,cekPertanyaan);
	}

	/**
	 * Redraws the screen for question i: loads the image named by the soal_ column from the gambar
	 * asset folder, sets the four option texts, rechecks a stored pick, enables Prev and Next by
	 * position and, in review mode, colors the options. Any exception, such as a missing asset or
	 * a non-numeric jawaban_, is logged and the rest of the redraw is skipped.
	 */
	@SuppressWarnings("deprecation")
	private void tunjukanPertanyaan(int i,boolean cekPertanyaan) {
		// the test timer is started only once, when the first question is first shown
		if (i==0 && mCountDownTimer == null){
			setupWaktu();
		}
		try {
			// Clearing first stops the previous question's check from carrying over before the
			// stored pick is rechecked below.
			rg_answer.clearCheck();
			mSoal = msoalList.get(i);
			// The -1 test parses each index once; for example jawaban_ "3" stores 3, meaning
			// option c.
			if (jawabanYgBenar[i]==-1){
				jawabanYgBenar[i] = Integer.parseInt(mSoal.getJawaban_());
			}
			mSoal = msoalList.get(urutanPertanyaan);
			String image = mSoal.getSoal_();
			InputStream is = getAssets().open("gambar/" + image);
			Drawable d = Drawable.createFromStream(is, null);
			is.close();
			imgView.setImageDrawable(d);
			rg_answer.check(-1);
			rb_a.setTextColor(Color.BLUE);
			rb_b.setTextColor(Color.BLUE);
			rb_c.setTextColor(Color.BLUE);
			rb_d.setTextColor(Color.BLUE);
			rb_a.setText(mSoal.getPil_a());
			rb_b.setText(mSoal.getPil_b());
			rb_c.setText(mSoal.getPil_c());
			rb_d.setText(mSoal.getPil_d());
			Log.d("",jawabanYgDipilih[i]+"");
			if (jawabanYgDipilih[i]==1){
				rg_answer.check(R.id.rb_a);}
			if (jawabanYgDipilih[i]==2){
				rg_answer.check(R.id.rb_b);}
			if (jawabanYgDipilih[i]==3){
				rg_answer.check(R.id.rb_c);}
			if (jawabanYgDipilih[i]==4){
				rg_answer.check(R.id.rb_d);}
			// Nothing in this method disables Selesai again, so once the last question is reached
			// it stays enabled.
			if (i==msoalList.size()-1){
				btnNext.setEnabled(false);
				btnSelesai.setEnabled(true);
			}
			
			if (i==0){
				btnPrev.setEnabled(false);}
			
			if (i>0) {
				btnPrev.setEnabled(true);}
			
			if (i<msoalList.size()-1){
				btnNext.setEnabled(true);}
			
			// In review mode the test timer is stopped.
			if (cekPertanyaan==true){
				mCountDownTimer.cancel();
				Log.d("priksa",""+jawabanYgDipilih[urutanPertanyaan]+jawabanYgBenar[urutanPertanyaan]);
				// A wrong pick is painted red first, then the correct option green; for example
				// picked 2, correct 4 turns b red and d green, while a right pick shows only
				// green.
				if (jawabanYgDipilih[urutanPertanyaan]!=jawabanYgBenar[urutanPertanyaan]){
					if (jawabanYgDipilih[urutanPertanyaan]==1){
						rb_a.setTextColor(Color.RED);}
					if (jawabanYgDipilih[urutanPertanyaan]==2){
						rb_b.setTextColor(Color.RED);}
					if (jawabanYgDipilih[urutanPertanyaan]==3){
						rb_c.setTextColor(Color.RED);}
					if (jawabanYgDipilih[urutanPertanyaan]==4){
						rb_d.setTextColor(Color.RED);}
				}
				int hijau = Color.rgb(30, 158, 107);
				if (jawabanYgBenar[urutanPertanyaan]==1){
					rb_a.setTextColor(hijau);}
				if (jawabanYgBenar[urutanPertanyaan]==2){
					rb_b.setTextColor(hijau);}
				if (jawabanYgBenar[urutanPertanyaan]==3){
					rb_c.setTextColor(hijau);}
				if (jawabanYgBenar[urutanPertanyaan]==4){
					rb_d.setTextColor(hijau);}
			}
			// gambar_ holds the text passed to ViewTeks; the View button is visible only when that
			// column is non-null.
			String viewTeks = mSoal.getGambar_();
			if(viewTeks==null){
				btnView.setVisibility(View.INVISIBLE);
			}else{
				btnView.setVisibility(View.VISIBLE); 			
			}
			// The listener reads mSoal when clicked, so it opens the text of the question most
			// recently loaded into mSoal.
			btnView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v){
					String viewTeks = mSoal.getGambar_();
					Intent i = new Intent(BahasaIndonesia.this,ViewTeks.class);
					i.putExtra("viewteks", viewTeks);
					startActivity(i);
				}
			});
		} catch (Exception e) {
			Log.e(getClass().toString(),e.getMessage(), e.getCause());
		}
	}
	/**
	 * Each button first saves the checked option under the current index before changing it, so
	 * picks survive moving between questions.
	 */
	@Override
	public void onClick(View v) {
		if (v==btnSelesai){
			mCountDownTimer.cancel();
			aturJawabannya();
			// A question is right when its known correct answer equals the pick, blank when the
			// pick is -1, and wrong otherwise; for example correct {1,3} and picks {1,-1} give
			// benar 1, kosong 1, salah 0.
			int benar = 0;
			int salah = 0;
			int kosong = 0;
			for (int i = 0; i < jawabanYgBenar.length; i++){
				if (jawabanYgBenar[i]!=-1 && jawabanYgBenar[i]==jawabanYgDipilih[i]){
					benar ++;
				}
				else if (jawabanYgDipilih[i]==-1){
					kosong ++;
				}
				else if (jawabanYgBenar[i]!=-1 && jawabanYgBenar[i]!=jawabanYgDipilih[i]){
					salah ++;
				}
			}
			// Review mode and index 0 are set before the redraw, so returning from ResultIndonesia
			// with a code other than 5 leaves question 0 on screen with its colors.
			cekPertanyaan = true;
			urutanPertanyaan = 0;
			this.tunjukanPertanyaan(0,cekPertanyaan);
			Intent i = new Intent(this, ResultIndonesia.class);
			i.putExtra("benar", benar);
			i.putExtra("salah", salah);
			i.putExtra("kosong", kosong);
			startActivityForResult(i,3);
		}

		if (v==btnNext) {
			aturJawabannya();
			urutanPertanyaan ++;
			// Clamping keeps the index inside the list even if Next is pressed on the last
			// question.
			if (urutanPertanyaan >= msoalList.size()){
				urutanPertanyaan = msoalList.size() - 1 ;
			}
			this.tunjukanPertanyaan(urutanPertanyaan,cekPertanyaan);
		}

		if (v==btnPrev) {
			aturJawabannya();
			urutanPertanyaan --;
			// Clamping keeps the index at 0 or above.
			if (urutanPertanyaan < 0){
				urutanPertanyaan = 0 ;
			}
			this.tunjukanPertanyaan(urutanPertanyaan,cekPertanyaan);
		}
	}
	/**
	 * Writes the checked option, 1 to 4, under urutanPertanyaan; with nothing checked the stored
	 * value is left as it was, so a pick cannot return to -1.
	 */
	private void aturJawabannya(){
		if (rb_a.isChecked()){
			jawabanYgDipilih[urutanPertanyaan]=1;}
		if (rb_b.isChecked()){
			jawabanYgDipilih[urutanPertanyaan]=2;}
		if (rb_c.isChecked()){
			jawabanYgDipilih[urutanPertanyaan]=3;}
		if (rb_d.isChecked()){
			jawabanYgDipilih[urutanPertanyaan]=4;}
		Log.d("",Arrays.toString(jawabanYgDipilih));
		Log.d("",Arrays.toString(jawabanYgBenar));
	}
	private void setupWaktu() {
		// 7,200,000 ms is two hours, with a tick each 1000 ms.
		mCountDownTimer = new CounterClass(7200000, 1000);
		mCountDownTimer.start();
	}
	@Override
	public void onBackPressed() { 
		aturJawabannya();
		int benar = 0;
		int salah = 0;
		int kosong = 0;
		for (int i = 0; i < jawabanYgBenar.length; i++){
			if (jawabanYgBenar[i]!=-1 && jawabanYgBenar[i]==jawabanYgDipilih[i]){
				benar ++;
			}
			else if (jawabanYgDipilih[i]==-1){
				kosong ++;
			}
			else if (jawabanYgBenar[i]!=-1 && jawabanYgBenar[i]!=jawabanYgDipilih[i]){
				salah ++;
			}
		}
		// Copied into finals so the dialog's listener can read the counts.
		final int finalBenar = benar;
		final int finalSalah = salah;
		final int finalKosong = kosong;
		new AlertDialog.Builder(this)
		.setMessage("Anda Belum Menyelesaikan Tes, Yakin Ingin Mengakhiri Tes?")
		.setCancelable(false)
		.setPositiveButton("Ya", new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int which) {
				mCountDownTimer.cancel();
				cekPertanyaan = true;
				urutanPertanyaan = 0;
				BahasaIndonesia.this.tunjukanPertanyaan(0,cekPertanyaan);
				Intent i = new Intent(BahasaIndonesia.this, ResultIndonesia.class);
				i.putExtra("benar", finalBenar);
				i.putExtra("salah", finalSalah);
				i.putExtra("kosong", finalKosong);
				startActivityForResult(i,3);
			}})
			.setNegativeButton("Tidak", null).show();
	}

	public class CounterClass extends CountDownTimer {
		public CounterClass(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onTick(long millis) {
			// Splits the remaining time into hours, minutes within the hour and seconds within the
			// minute; 5,025,000 ms gives 1 hour, 83 - 60 = 23 minutes and 5025 - 4980 = 45
			// seconds, shown as "01:23:45".
			String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millis), TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)), TimeUnit.MILLISECONDS.toSeconds(millis)
					- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
			timer.setText(hms);
		}
		@Override
		public void onFinish() {
			// Running out of time closes the screen without opening the result screen.
			finish();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent i) {
		super.onActivityResult(requestCode, resultCode, i);
		// Only result code 5 closes this screen; the request code is not checked.
		if (resultCode == 5){
			finish();
		} 
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// the test timer would otherwise keep ticking and later finish a closed screen
		mCountDownTimer.cancel();
	}
}
