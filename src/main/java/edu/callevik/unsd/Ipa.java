/*
 * Runs a timed multiple-choice test for the science subject. onCreate loads every question from
 * DBHelper, and tunjukanPertanyaan then shows one question image with four options while a
 * two-hour CountDownTimer ticks. Next and Prev first save the checked option through
 * aturJawabannya, then move urutanPertanyaan and redraw. Selesai, or a confirmed Back press,
 * tallies right, wrong and empty answers, switches into review mode and opens ResultIpa. The
 * shared state is two int arrays indexed like the question list, holding chosen options and answer
 * keys, with -1 meaning "none yet". A result code of 5 from the result screen closes this screen.
 */
package edu.callevik.unsd;

import android.annotation.SuppressLint;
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

/**
 * Screen for one science test session. DefaultLocale is suppressed because the timer text is built
 * with String.format without a Locale.
 */
@SuppressLint("DefaultLocale")
public class Ipa extends Activity implements View.OnClickListener {
    private Button btnNext, btnPrev, btnSelesai, btnView;
    private ImageView imgView;
    private TextView txtMapel, timer;
    private RadioButton rb_a, rb_b, rb_c, rb_d;
    private RadioGroup rg_answer;
    private DBHelper mdbAdapter;
    private Soal mSoal;
    private List<Soal> msoalList;
    /**
     * Option picked for each question, 1 to 4 for rb_a to rb_d, or -1 while unanswered. It is
     * sized to the question list in onCreate.
     */
    int[] jawabanYgDipilih = null;
    /**
     * Answer key for each question, parsed from the question's answer string the first time that
     * question is shown. It stays -1 until then, so a question never displayed has no key.
     */
    int[] jawabanYgBenar = null;
    /**
     * Review flag: false while testing. Once the test is ended it is set true, so every later
     * redraw cancels the timer and colors the options.
     */
    boolean cekPertanyaan = false;
    /**
     * Index of the question on screen. Every call to tunjukanPertanyaan passes this value, and
     * aturJawabannya writes into this slot.
     */
    int urutanPertanyaan = 0;
    private CounterClass mCountDownTimer;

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
        txtMapel.setText("ILMU PENGETAHUAN ALAM");
        timer = (TextView) findViewById(R.id.timer);

        rb_a = (RadioButton) findViewById(R.id.rb_a);
        rb_b = (RadioButton) findViewById(R.id.rb_b);
        rb_c = (RadioButton) findViewById(R.id.rb_c);
        rb_d = (RadioButton) findViewById(R.id.rb_d);


        rg_answer = (RadioGroup) findViewById(R.id.rgAnswer);

        btnNext.setOnClickListener(this);
        btnPrev.setOnClickListener(this);
        btnSelesai.setOnClickListener(this);

        mdbAdapter = DBHelper.getDbInstance(Ipa.this);

        msoalList = mdbAdapter.getAllSoalIpa();

        // Both arrays get one slot per question, filled with -1. An empty list gives zero-length
        // arrays, and the first draw then fails inside its try block and is only logged.
        jawabanYgDipilih = new int[msoalList.size()];
        Arrays.fill(jawabanYgDipilih, -1);

        jawabanYgBenar = new int[msoalList.size()];
        Arrays.fill(jawabanYgBenar, -1);

        setupSoal();
    }

    private void setupSoal() {
        tunjukanPertanyaan(0, cekPertanyaan);
    }

    /**
     * Draws question index: image, options, restored choice, button states and, in review mode,
     * the coloring. Any exception, such as a missing asset, an index past the list or a
     * non-numeric answer key, is logged and leaves the rest of the screen as it was.
     */
    private void tunjukanPertanyaan(int index, boolean review) {
        // the test timer is started only once, when the first question is first shown
        if (index == 0 && mCountDownTimer == null) setupWaktu();

        try {
            // Clearing first means a question with no saved answer shows nothing checked, instead
            // of the previous question's choice.
            rg_answer.clearCheck();
            mSoal = msoalList.get(index);

            // The key is parsed only once per question. If parsing throws, the slot stays -1 and
            // everything below is skipped for this draw.
            if (jawabanYgBenar[index] == -1) {
                jawabanYgBenar[index] = Integer.parseInt(mSoal.getJawaban_());
            }

            // The shown question is read again by urutanPertanyaan, which equals index at every
            // call site in this class.
            mSoal = msoalList.get(urutanPertanyaan);
            String image = mSoal.getSoal_();
            // The question itself is an image in the assets folder gambar, named by the question's
            // getSoal_ value. The stream is closed once the drawable is built.
            InputStream is = getAssets().open("gambar/" + image);
            Drawable d = Drawable.createFromStream(is, null);
            is.close();
            imgView.setImageDrawable(d);

            rg_answer.check(-1);

            // All four options go back to blue so that red or green from a previously reviewed
            // question does not carry over.
            rb_a.setTextColor(Color.BLUE);
            rb_b.setTextColor(Color.BLUE);
            rb_c.setTextColor(Color.BLUE);
            rb_d.setTextColor(Color.BLUE);

            rb_a.setText(mSoal.getPil_a());
            rb_b.setText(mSoal.getPil_b());
            rb_c.setText(mSoal.getPil_c());
            rb_d.setText(mSoal.getPil_d());

            Log.d("", jawabanYgDipilih[index] + "");
            // Restores the saved choice: values 1 to 4 map to rb_a to rb_d, and -1 leaves nothing
            // checked.
            if (jawabanYgDipilih[index] == 1)
                rg_answer.check(R.id.rb_a);
            if (jawabanYgDipilih[index] == 2)
                rg_answer.check(R.id.rb_b);
            if (jawabanYgDipilih[index] == 3)
                rg_answer.check(R.id.rb_c);
            if (jawabanYgDipilih[index] == 4)
                rg_answer.check(R.id.rb_d);

            // On the last question Next is disabled and Selesai enabled. With a single question
            // this and the index 0 branch both apply, so Prev and Next are both off.
            if (index == msoalList.size() - 1) {
                btnNext.setEnabled(false);
                btnSelesai.setEnabled(true);
            }

            if (index == 0) {
                btnPrev.setEnabled(false);
            }
            if (index > 0) {
                btnPrev.setEnabled(true);
            }
            if (index < msoalList.size() - 1)
                btnNext.setEnabled(true);

            // Review coloring: a wrong chosen option turns red, then the key's option turns green,
            // so a correct choice ends up green. Example: chosen 3 and key 1 gives rb_c red and
            // rb_a green. An unanswered question (-1) shows only the green key.
            if (review) {
                mCountDownTimer.cancel();
                Log.d("priksa", jawabanYgDipilih[urutanPertanyaan] + "" + jawabanYgBenar[urutanPertanyaan]);
                if (jawabanYgDipilih[urutanPertanyaan] != jawabanYgBenar[urutanPertanyaan]) {
                    if (jawabanYgDipilih[urutanPertanyaan] == 1)
                        rb_a.setTextColor(Color.RED);
                    if (jawabanYgDipilih[urutanPertanyaan] == 2)
                        rb_b.setTextColor(Color.RED);
                    if (jawabanYgDipilih[urutanPertanyaan] == 3)
                        rb_c.setTextColor(Color.RED);
                    if (jawabanYgDipilih[urutanPertanyaan] == 4)
                        rb_d.setTextColor(Color.RED);
                }

                int hijau = Color.rgb(30, 158, 107);
                if (jawabanYgBenar[urutanPertanyaan] == 1)
                    rb_a.setTextColor(hijau);
                if (jawabanYgBenar[urutanPertanyaan] == 2)
                    rb_b.setTextColor(hijau);
                if (jawabanYgBenar[urutanPertanyaan] == 3)
                    rb_c.setTextColor(hijau);
                if (jawabanYgBenar[urutanPertanyaan] == 4)
                    rb_d.setTextColor(hijau);
            }

            // The extra-text button appears only when the question has a getGambar_ value.
            // INVISIBLE keeps its space in the layout.
            String viewTeks = mSoal.getGambar_();

            if (viewTeks == null) {
                btnView.setVisibility(View.INVISIBLE);
            } else {
                btnView.setVisibility(View.VISIBLE);
            }

            // A fresh listener is set on every draw. It reads mSoal at click time, so it opens the
            // text of whichever question is on screen then.
            btnView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    String viewTeks = mSoal.getGambar_();

                    Intent i = new Intent(Ipa.this, ViewTeks.class);
                    i.putExtra("viewteks", viewTeks);
                    startActivity(i);
                }
            });

        } catch (Exception e) {
            Log.e(getClass().toString(),
                    e.getMessage(), e.getCause());
        }
    }

    @Override
    public void onClick(View v) {

        // Ending the test stops the timer, saves the current choice, then classes each question
        // once.
        if (v == btnSelesai) {
            mCountDownTimer.cancel();

            int benar = 0;
            int salah = 0;
            int kosong = 0;

            aturJawabannya();
            // Tally rule: right when a key exists and matches; empty when nothing was chosen,
            // which also covers questions never shown; wrong when a key exists and differs.
            // Example: keys {2,4,1} and chosen {2,-1,3} give benar 1, kosong 1, salah 1.
            for (int i = 0; i < jawabanYgBenar.length; i++) {
                if (jawabanYgBenar[i] != -1 && jawabanYgBenar[i] == jawabanYgDipilih[i]) {
                    benar = benar + 1;
                } else if (jawabanYgDipilih[i] == -1) {
                    kosong = kosong + 1;
                } else if (jawabanYgBenar[i] != -1 && jawabanYgBenar[i] != jawabanYgDipilih[i]) {
                    salah = salah + 1;
                }
            }
            // Review starts at the first question before the result screen opens. Coming back from
            // that screen without code 5 therefore leaves the colored review showing.
            cekPertanyaan = true;
            urutanPertanyaan = 0;

            tunjukanPertanyaan(0, cekPertanyaan);

            Intent i = new Intent(Ipa.this, ResultIpa.class);
            i.putExtra("benar", benar);
            i.putExtra("salah", salah);
            i.putExtra("kosong", kosong);
            // Request code 3. onActivityResult checks only the result code.
            startActivityForResult(i, 3);

        }
        if (v == btnNext) {
            // The current choice must be saved before urutanPertanyaan moves, since aturJawabannya
            // writes into the slot it points to.
            aturJawabannya();
            urutanPertanyaan++;

            // Keeps the index on the last question if Next is clicked there.
            if (urutanPertanyaan >= msoalList.size()) {
                urutanPertanyaan = msoalList.size() - 1;
            }
            tunjukanPertanyaan(urutanPertanyaan, cekPertanyaan);
        }
        if (v == btnPrev) {
            aturJawabannya();
            urutanPertanyaan--;
            // Keeps the index at 0 if Prev is clicked on the first question.
            if (urutanPertanyaan < 0) {
                urutanPertanyaan = 0;
            }
            tunjukanPertanyaan(urutanPertanyaan, cekPertanyaan);
        }
    }

    /**
     * Copies the checked radio button into the current slot as 1 to 4. When none is checked the
     * slot keeps its earlier value, so an answer can be changed but not cleared.
     */
    private void aturJawabannya() {
        if (rb_a.isChecked()) {
            jawabanYgDipilih[urutanPertanyaan] = 1;
        }
        if (rb_b.isChecked()) {
            jawabanYgDipilih[urutanPertanyaan] = 2;
        }
        if (rb_c.isChecked()) {
            jawabanYgDipilih[urutanPertanyaan] = 3;
        }
        if (rb_d.isChecked()) {
            jawabanYgDipilih[urutanPertanyaan] = 4;
        }

        Log.d("", Arrays.toString(jawabanYgDipilih));
        Log.d("", Arrays.toString(jawabanYgBenar));
    }

    private void setupWaktu() {
        // 7200000 ms is two hours, ticking once per second.
        mCountDownTimer = new CounterClass(7200000, 1000);
        mCountDownTimer.start();
    }

    /**
     * Countdown that shows the remaining time as HH:MM:SS and closes the screen when it runs out,
     * without showing results.
     */
    public class CounterClass extends CountDownTimer {

        public CounterClass(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Minutes and seconds subtract the whole hours and whole minutes already counted.
            // Example: 3725000 ms gives 1 hour, 62 - 60 = 2 minutes and 3725 - 3720 = 5 seconds,
            // shown as 01:02:05.
            String hms = String.format("%02d:%02d:%02d",
                    TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.
                            toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.
                            toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))
            );

            timer.setText(hms);

        }

        @Override
        public void onFinish() {
            finish();
        }
    }

    /**
     * Back does not leave directly. It saves the current choice, tallies the same way as Selesai
     * and asks for confirmation. The counts are fixed at the press, and the dialog can only be
     * closed through a button.
     */
    @Override
    public void onBackPressed() {
        int benar = 0;
        int salah = 0;
        int kosong = 0;
        aturJawabannya();
        for (int i = 0; i < jawabanYgBenar.length; i++) {
            if (jawabanYgBenar[i] != -1 && jawabanYgBenar[i] == jawabanYgDipilih[i]) {
                benar = benar + 1;
            } else if (jawabanYgDipilih[i] == -1) {
                kosong = kosong + 1;
            } else if (jawabanYgBenar[i] != -1 && jawabanYgBenar[i] != jawabanYgDipilih[i]) {
                salah = salah + 1;
            }
        }

        final int finalBenar = benar;
        final int finalSalah = salah;
        final int finalKosong = kosong;
        new AlertDialog.Builder(this)
                .setMessage("Anda Belum Menyelesaikan Tes, Yakin Ingin Mengakhiri Tes?")
                .setCancelable(false)
                .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Ya ends the test as Selesai does: timer off, review mode from the first
                        // question, and the result screen with the counts taken at the press.
                        // Tidak just closes the dialog while the timer keeps running.
                        mCountDownTimer.cancel();
                        cekPertanyaan = true;
                        urutanPertanyaan = 0;

                        tunjukanPertanyaan(0, cekPertanyaan);

                        Intent i = new Intent(Ipa.this, ResultIpa.class);
                        i.putExtra("benar", finalBenar);
                        i.putExtra("salah", finalSalah);
                        i.putExtra("kosong", finalKosong);
                        startActivityForResult(i, 3);
                    }
                })
                .setNegativeButton("Tidak", null)
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent i) {
        super.onActivityResult(requestCode, resultCode, i);
        // Only result code 5 closes the test; any other result returns to the review screen.
        if (resultCode == 5) {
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
