/*
 * Drives the three timed test screens through the Screens helpers on Robolectric's paused main
 * looper, so each idle call moves the clock by whole seconds. The tests cover moving between
 * questions with answers kept, the two-hour countdown, the reading-text button and the back-press
 * dialog. They also cover the counts handed to the result screens, the review colouring and the
 * time-out.
 */
package edu.callevik.unsd;

import static edu.callevik.unsd.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {

	private static boolean checked(Activity a, int id) {
		return ((RadioButton) a.findViewById(id)).isChecked();
	}

	private static int colour(Activity a, int id) {
		return ((RadioButton) a.findViewById(id)).getCurrentTextColor();
	}

	/** Seconds left on the countdown, which must read hh:mm:ss; a tick may lag by one. */
	private static void assertTimeLeft(Activity a, int seconds) {
		// A reading such as 01:58:59 gives 3600 + 58*60 + 59 = 7139. It must equal the expected
		// value or be one second below it, and its seconds field must have two digits.
		String[] hms = text(a, R.id.timer).split(":");
		assertEquals(3, hms.length);
		int shown = Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60 + Integer.parseInt(hms[2]);
		assertTrue(text(a, R.id.timer), shown <= seconds && shown >= seconds - 1 && hms[2].length() == 2);
	}

	/** Title, image, choices, a kept choice, the buttons and the countdown of one subject. */
	private static void sitTest(Class<? extends Activity> cls, String title, String firstChoice) {
		Activity a = start(cls);
		assertEquals(title, text(a, R.id.txtMapel));
		assertNotNull(((ImageView) a.findViewById(R.id.imgView)).getDrawable());
		assertEquals(firstChoice, text(a, R.id.rb_a));
		assertTimeLeft(a, 7200);
		assertFalse(a.findViewById(R.id.btnPrev).isEnabled());
		assertFalse(a.findViewById(R.id.btnSelesai).isEnabled());

		// Picks c on the first question, so returning later shows the answer was kept while the
		// second question starts blank.
		click(a, R.id.rb_c);
		click(a, R.id.btnNext);
		assertFalse(checked(a, R.id.rb_c));
		// Two Next clicks reach the last question, where Next turns off and Selesai turns on, so
		// each subject's test data has three questions.
		click(a, R.id.btnNext);
		assertFalse(a.findViewById(R.id.btnNext).isEnabled());
		assertTrue(a.findViewById(R.id.btnSelesai).isEnabled());
		click(a, R.id.btnPrev);
		click(a, R.id.btnPrev);
		assertTrue(checked(a, R.id.rb_c));
		assertFalse(a.findViewById(R.id.btnPrev).isEnabled());

		// Idling 3661 seconds (one hour, one minute and one second) leaves 7200 - 3661 = 3539 on
		// the clock.
		idle(3661);
		assertTimeLeft(a, 3539);
	}

	@Test
	public void timedTestInEachSubject() {
		sitTest(BahasaIndonesia.class, "BAHASA INDONESIA", "Gagasan utama");
		sitTest(Ipa.class, "ILMU PENGETAHUAN ALAM", "Paru-paru");
		sitTest(Matematika.class, "MATEMATIKA", "25");
	}

	@Test
	public void readingTextButtonOpensItsImage() {
		BahasaIndonesia a = start(BahasaIndonesia.class);
		// The first Indonesia question has a reading image, so its button shows and passes the
		// file name in the viewteks extra. The second question has none, and the button goes
		// invisible.
		assertEquals(View.VISIBLE, a.findViewById(R.id.btnView).getVisibility());
		click(a, R.id.btnView);
		Intent i = started(a, ViewTeks.class);
		assertEquals("teks1.png", i.getStringExtra("viewteks"));
		ViewTeks teks = start(ViewTeks.class, i);
		assertNotNull(((ImageView) teks.findViewById(R.id.viewteks)).getDrawable());

		click(a, R.id.btnNext);
		assertEquals(View.INVISIBLE, a.findViewById(R.id.btnView).getVisibility());
	}

	@Test
	public void backAsksBeforeEndingTheTest() {
		Ipa a = start(Ipa.class);
		// Choice b on the first IPA question is wrong. The negative button closes the dialog and
		// leaves the test running; the positive button ends it.
		click(a, R.id.rb_b);
		a.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(0);
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(a).getNextStartedActivity());
		assertFalse(a.isFinishing());

		a.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		Intent result = started(a, ResultIpa.class);
		// One wrong answer; the two questions never shown count as kosong.
		assertEquals(0, result.getIntExtra("benar", -1));
		assertEquals(1, result.getIntExtra("salah", -1));
		assertEquals(2, result.getIntExtra("kosong", -1));
	}

	@Test
	public void selesaiCountsAndOpensTheResult() {
		Matematika a = start(Matematika.class);
		// Answers b and a on the first two questions and leaves the third blank. The result starts
		// for request code 3 and shows 1 × 2.5 = 2.5.
		click(a, R.id.rb_b);
		click(a, R.id.btnNext);
		click(a, R.id.rb_a);
		selesai(a);
		IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(ResultMatematika.class.getName(), r.intent.getComponent().getClassName());
		assertEquals(3, r.requestCode);
		ResultMatematika result = start(ResultMatematika.class, r.intent);
		assertEquals("2.5", text(result, R.id.nilai));
		assertEquals("Benar: 1", text(result, R.id.txtBenar));
		assertEquals("Salah: 1", text(result, R.id.txtSalah));
		assertEquals("Kosong: 1", text(result, R.id.txtKosong));
	}

	@Test
	public void reviewStopsTheClockAndColoursTheAnswers() {
		BahasaIndonesia a = start(BahasaIndonesia.class);
		click(a, R.id.rb_b);
		selesai(a);
		// The reading taken at Selesai must survive a minute of idling after review. On the first
		// question the wrong pick b turns red, the key a turns green and the untouched c turns
		// blue.
		String stopped = text(a, R.id.timer);
		ResultIndonesia result = start(ResultIndonesia.class, started(a, ResultIndonesia.class));
		click(result, R.id.btnReview);
		assertTrue(result.isFinishing());

		idle(60);
		assertEquals(stopped, text(a, R.id.timer));
		assertEquals(Color.RED, colour(a, R.id.rb_b));
		assertEquals(Color.rgb(30, 158, 107), colour(a, R.id.rb_a));
		assertEquals(Color.BLUE, colour(a, R.id.rb_c));
	}

	@Test
	public void indonesiaClockRunsOnceFromTheStart() {
		BahasaIndonesia a = start(BahasaIndonesia.class);
		// Ten seconds, then Next and Prev, then one more second leave 7200 - 11 = 7189, so moving
		// between questions does not restart the countdown. After Selesai, even three hours never
		// closes the screen.
		idle(10);
		click(a, R.id.btnNext);
		click(a, R.id.btnPrev);
		idle(1);
		assertTimeLeft(a, 7189);
		selesai(a);
		idle(3 * 3600);
		assertFalse(a.isFinishing());
	}

	@Test
	public void timeOutClosesTheTest() {
		Ipa a = start(Ipa.class);
		// The screen is still open at 7199 seconds and closes on the 7200th.
		idle(7199);
		assertFalse(a.isFinishing());
		idle(1);
		assertTrue(a.isFinishing());
	}
}
