/*
 * Runs a timed multiple-choice mathematics test. onCreate reads the question list from DBHelper
 * and shows the first question, which also starts a two-hour countdown. Each question is an asset
 * image with four text options. Next and Prev store the checked option into jawabanYgDipilih
 * through aturJawabannya before changing urutanPertanyaan and redrawing with tunjukanPertanyaan.
 * Selesai, or Back confirmed with Ya, counts right, wrong and empty answers, puts the screen into
 * review coloring and opens ResultMatematika. A result code of 5 from the result screen closes
 * this screen.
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
 * Screen for one mathematics test session. DefaultLocale is suppressed because String.format
 * builds the timer text with the default locale.
 */
@SuppressLint("DefaultLocale")
public class Matematika extends Activity implements View.OnClickListener {
    private Button btnNext, btnPrev, btnSelesai, btnView;
    private ImageView imgView;
    private TextView txtMapel, timer;
    private RadioButton rb_a, rb_b, rb_c, rb_d;
    private RadioGroup rg_answer;
    private DBHelper mdbAdapter;
    private Soal mSoal;
    private List<Soal> msoalList;
    /**
     * Chosen option for each question: 1 to 4 for rb_a to rb_d, -1 when nothing was picked.
     */
    int[] jawabanYgDipilih = null;
    /**
     * Answer key for each question, filled lazily as questions are displayed. A slot stays -1 for
     * a question never shown or one whose key failed to parse.
     */
    int[] jawabanYgBenar = null;
    /**
     * Once true, every redraw cancels the countdown and marks options red or green.
     */
    boolean cekPertanyaan = false;
    /**
     * Current question index. It is both the slot aturJawabannya writes to and the index passed to
     * each redraw.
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
        txtMapel.setText("MATEMATIKA");

        timer = (TextView) findViewById(R.id.timer);

        rb_a = (RadioButton) findViewById(R.id.rb_a);
        rb_b = (RadioButton) findViewById(R.id.rb_b);
        rb_c = (RadioButton) findViewById(R.id.rb_c);
        rb_d = (RadioButton) findViewById(R.id.rb_d);

        rg_answer = (RadioGroup) findViewById(R.id.rgAnswer);

        btnNext.setOnClickListener(this);
        btnPrev.setOnClickListener(this);
        btnSelesai.setOnClickListener(this);

        mdbAdapter = DBHelper.getDbInstance(Matematika.this);

        msoalList = mdbAdapter.getAllSoalMatematika();

        // One slot per question, all -1. With no questions both arrays are empty and the first
        // draw throws inside its try block, which only logs it.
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
     * Renders the question at index and, when review is true, shows which options were wrong and
     * right. Exceptions such as a missing image, a bad index or a non-numeric key are logged, and
     * the draw stops where it failed.
     */
    private void tunjukanPertanyaan(int index, boolean review) {
        // the test timer is started only once, when the first question is first shown
        if (index == 0 && mCountDownTimer == null) setupWaktu();

        try {
            // Without this the previous question's checked option would stay checked on a question
            // with no saved answer.
            rg_answer.clearCheck();
            mSoal = msoalList.get(index);

            // Parsing happens at most once per question. A NumberFormatException leaves -1 and
            // skips the rest of this draw.
            if (jawabanYgBenar[index] == -1) {
                jawabanYgBenar[index] = Integer.parseInt(mSoal.getJawaban_());
            }

            // Rereads by urutanPertanyaan; all callers here pass that same value as index.
            mSoal = msoalList.get(urutanPertanyaan);
            String image = mSoal.getSoal_();
            // The image file under assets/gambar is named by getSoal_ and is decoded, then the
            // stream is closed.
            InputStream is = getAssets().open("gambar/" + image);
            Drawable d = Drawable.createFromStream(is, null);
            is.close();
            imgView.setImageDrawable(d);

            rg_answer.check(-1);

            // Resets option colors to blue before any review coloring.
            rb_a.setTextColor(Color.BLUE);
            rb_b.setTextColor(Color.BLUE);
            rb_c.setTextColor(Color.BLUE);
            rb_d.setTextColor(Color.BLUE);

            rb_a.setText(mSoal.getPil_a());
            rb_b.setText(mSoal.getPil_b());
            rb_c.setText(mSoal.getPil_c());
            rb_d.setText(mSoal.getPil_d());

            Log.d("", jawabanYgDipilih[index] + "");
            // Puts back the saved choice so returning to a question shows what was picked.
            if (jawabanYgDipilih[index] == 1)
                rg_answer.check(R.id.rb_a);
            if (jawabanYgDipilih[index] == 2)
                rg_answer.check(R.id.rb_b);
            if (jawabanYgDipilih[index] == 3)
                rg_answer.check(R.id.rb_c);
            if (jawabanYgDipilih[index] == 4)
                rg_answer.check(R.id.rb_d);

            // Selesai is enabled from the last question. For a one-question list Prev and Next
            // both end up disabled.
            if (index == msoalList.size() - 1) {
                btnNext.setEnabled(false);
                btnSelesai.setEnabled(true);
            }

            if (index == 0) {
                btnPrev.setEnabled(false);
            }
            // Prev is on for any index past 0, and Next for any index before the last.
            if (index > 0) {
                btnPrev.setEnabled(true);
            }
            if (index < msoalList.size() - 1)
                btnNext.setEnabled(true);

            // Red marks a chosen option that differs from the key, and green marks the key
            // afterwards, so a right answer shows green. Example: chosen 2 and key 4 gives rb_b
            // red and rb_d green. With chosen -1 only rb_d turns green.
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

            // The button is hidden (space kept) when getGambar_ is null.
            String viewTeks = mSoal.getGambar_();

            if (viewTeks == null) {
                btnView.setVisibility(View.INVISIBLE);
            } else {
                btnView.setVisibility(View.VISIBLE);
            }

            // Replaced on each draw. mSoal is read at click time, so the intent carries the
            // current question's text.
            btnView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    String viewTeks = mSoal.getGambar_();

                    Intent i = new Intent(Matematika.this, ViewTeks.class);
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

        // Finishing stops the countdown, records the current choice, and puts each question into
        // exactly one count or none.
        if (v == btnSelesai) {
            mCountDownTimer.cancel();
            int benar = 0;
            int salah = 0;
            int kosong = 0;

            aturJawabannya();
            // A key that matches is right. A choice of -1 is empty, which includes questions never
            // shown. A differing key is wrong. Example: keys {1,3,2} and chosen {1,3,-1} give
            // benar 2, kosong 1, salah 0.
            for (int i = 0; i < jawabanYgBenar.length; i++) {
                if (jawabanYgBenar[i] != -1 && jawabanYgBenar[i] == jawabanYgDipilih[i]) {
                    benar = benar + 1;
                } else if (jawabanYgDipilih[i] == -1) {
                    kosong = kosong + 1;
                } else if (jawabanYgBenar[i] != -1 && jawabanYgBenar[i] != jawabanYgDipilih[i]) {
                    salah = salah + 1;
                }
            }
            // Review mode from question 0 is set up first, so it is what remains on screen if the
            // result screen returns without code 5.
            cekPertanyaan = true;
            urutanPertanyaan = 0;

            tunjukanPertanyaan(0, cekPertanyaan);

            Intent i = new Intent(Matematika.this, ResultMatematika.class);
            i.putExtra("benar", benar);
            i.putExtra("salah", salah);
            i.putExtra("kosong", kosong);
            startActivityForResult(i, 3);

        }
        if (v == btnNext) {
            // Saving must come before the index changes, or the choice would land in the
            // neighbor's slot.
            aturJawabannya();
            urutanPertanyaan++;

            // Clamps to the last index.
            if (urutanPertanyaan >= msoalList.size()) {
                urutanPertanyaan = msoalList.size() - 1;
            }
            tunjukanPertanyaan(urutanPertanyaan, cekPertanyaan);
        }
        if (v == btnPrev) {
            aturJawabannya();
            urutanPertanyaan--;
            // Clamps to 0.
            if (urutanPertanyaan < 0) {
                urutanPertanyaan = 0;
            }
            tunjukanPertanyaan(urutanPertanyaan, cekPertanyaan);
        }
    }


    /**
     * Writes 1 to 4 for the checked button into the current slot. With none checked the earlier
     * value stays, so a saved answer cannot be removed.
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
        // Two hours (7200000 ms), updated every 1000 ms.
        mCountDownTimer = new CounterClass(7200000, 1000);
        mCountDownTimer.start();
    }

    /**
     * Shows remaining time each tick. When time runs out it closes the screen, and no result
     * screen is opened.
     */
    public class CounterClass extends CountDownTimer {

        public CounterClass(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Hours, then the minutes left over after whole hours, then the seconds left over
            // after whole minutes. Example: 7199000 ms is 1 hour, 119 - 60 = 59 minutes and 7199 -
            // 7140 = 59 seconds, giving 01:59:59.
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
     * Back saves the current choice and computes the counts right away, then asks whether to end
     * the test. Tidak dismisses the dialog with the countdown still running, and the dialog cannot
     * be cancelled by touching outside it.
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
                        // Confirming ends the test as Selesai does, using the counts taken when
                        // Back was pressed.
                        mCountDownTimer.cancel();
                        cekPertanyaan = true;
                        urutanPertanyaan = 0;

                        tunjukanPertanyaan(0, cekPertanyaan);

                        Intent i = new Intent(Matematika.this, ResultMatematika.class);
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
        // Result code 5 closes the test; other results leave the review screen open.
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
