/*
 * Checks the three result screens, each opened with only a benar count in its intent. It covers
 * the score and its colour on either side of the pass line and paging through the discussion
 * images. It also covers leaving, which returns result code 5 so the finished test closes too.
 */
package edu.callevik.unsd;

import static edu.callevik.unsd.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ResultTest {
	/**
	 * Red marks a score of 60.0; green marks the next step up.
	 */
	private static final int MERAH = Color.rgb(236, 88, 64);
	private static final int HIJAU = Color.rgb(30, 158, 107);

	private static Intent benar(int benar) {
		return new Intent().putExtra("benar", benar);
	}

	private static void assertScore(Class<? extends Activity> cls, int benar, String nilai, int colour) {
		TextView score = (TextView) start(cls, benar(benar)).findViewById(R.id.nilai);
		assertEquals(nilai, score.getText().toString());
		assertEquals(colour, score.getCurrentTextColor());
	}

	@Test
	public void scoreAndItsColourAtThePassLine() {
		// Indonesia scores 2 per correct answer, so 30 gives 60.0 and 31 gives 62.0. IPA and
		// Matematika score 2.5, so 24 gives 60.0 and 25 gives 62.5. A score of 60.0 still shows
		// red.
		assertScore(ResultIndonesia.class, 30, "60.0", MERAH);
		assertScore(ResultIndonesia.class, 31, "62.0", HIJAU);
		assertScore(ResultIpa.class, 24, "60.0", MERAH);
		assertScore(ResultIpa.class, 25, "62.5", HIJAU);
		assertScore(ResultMatematika.class, 24, "60.0", MERAH);
		assertScore(ResultMatematika.class, 25, "62.5", HIJAU);
	}

	/** Berikut moves to the last of the pages and then hides; Sebelum goes back and hides. */
	private static void pageThrough(Class<? extends Activity> result, Class<? extends Activity> cls, int pages) {
		Activity r = start(result, benar(0));
		click(r, R.id.btnPembahasan);
		Activity p = start(cls, started(r, cls));
		View berikut = p.findViewById(R.id.btnBerikut);
		View sebelum = p.findViewById(R.id.btnSebelum);
		assertNotNull(((ImageView) p.findViewById(R.id.imgPembahasan)).getDrawable());
		assertEquals(View.INVISIBLE, sebelum.getVisibility());
		// With pages = 6, Berikut stays visible through five clicks and hides on the sixth.
		// Sebelum, hidden on the first image, then needs six clicks to hide again.
		for (int i = 1; i < pages; i++) {
			click(p, R.id.btnBerikut);
			assertEquals(View.VISIBLE, sebelum.getVisibility());
		}
		assertEquals(View.VISIBLE, berikut.getVisibility());
		click(p, R.id.btnBerikut);
		assertEquals(View.INVISIBLE, berikut.getVisibility());
		for (int i = 1; i < pages; i++) {
			click(p, R.id.btnSebelum);
			assertEquals(View.VISIBLE, berikut.getVisibility());
		}
		assertEquals(View.VISIBLE, sebelum.getVisibility());
		click(p, R.id.btnSebelum);
		assertEquals(View.INVISIBLE, sebelum.getVisibility());
	}

	@Test
	public void discussionPagesToEachEnd() {
		pageThrough(ResultIndonesia.class, PembahasanIndonesia.class, 6);
		pageThrough(ResultIpa.class, PembahasanIpa.class, 5);
		pageThrough(ResultMatematika.class, PembahasanMatematika.class, 7);
	}

	/**
	 * Leaving a result screen must start the menu, set result code 5 and finish the screen.
	 */
	private static void assertBackToMenu(Activity result) {
		started(result, MainActivity.class);
		assertEquals(5, shadowOf(result).getResultCode());
		assertTrue(result.isFinishing());
	}

	@Test
	public void leavingTheResultClosesTheTest() throws Exception {
		Ipa quiz = start(Ipa.class);
		selesai(quiz);
		IntentForResult r = shadowOf(quiz).getNextStartedActivityForResult();
		Activity result = start(ResultIpa.class, r.intent);
		click(result, R.id.btnMapel);
		assertBackToMenu(result);
		// Feeding code 5 back to the quiz that asked for the result must finish the quiz as well.
		shadowOf(quiz).receiveResult(r.intent, 5, null);
		assertTrue(quiz.isFinishing());
		// The menu keeps no history, so nothing stays below a closed test.
		ActivityInfo menu = RuntimeEnvironment.getApplication().getPackageManager()
				.getActivityInfo(new ComponentName("edu.callevik.unsd", MainActivity.class.getName()), 0);
		assertTrue((menu.flags & ActivityInfo.FLAG_NO_HISTORY) != 0);

		// Back leaves each result screen at once. Exit asks first and finishes with code 5 only
		// after the positive button.
		for (Class<? extends Activity> cls : java.util.List.of(ResultIndonesia.class, ResultIpa.class, ResultMatematika.class)) {
			Activity back = start(cls, benar(0));
			back.onBackPressed();
			assertBackToMenu(back);

			Activity keluar = start(cls, benar(0));
			click(keluar, R.id.btnExit);
			assertFalse(keluar.isFinishing());
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idle(0);
			assertEquals(5, shadowOf(keluar).getResultCode());
			assertTrue(keluar.isFinishing());
		}
	}
}
