/*
 * Checks the app's entry: the launcher intent opens SplashScreen, whose activation-code dialog
 * ignores back and stays up on a wrong code. It also checks that the menu opens each subject.
 */
package edu.callevik.unsd;

import static edu.callevik.unsd.Screens.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** Starts the app as the launcher does; a wrong code keeps the dialog up. */
	@SuppressWarnings("unchecked")
	@Test
	public void launcherAsksForActivationCode() throws Exception {
		// Reads the launcher activity from the package manager, so the test follows the manifest
		// instead of naming the class.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("edu.callevik.unsd");
		Class<? extends Activity> cls =
				(Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		assertEquals(SplashScreen.class, cls);
		start(cls, launch);

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.onBackPressed();
		assertTrue(dialog.isShowing());

		((EditText) dialog.findViewById(R.id.txtKode)).setText("SALAH");
		// A wrong code shows the Kode Salah toast, and the dialog stays open for another try.
		dialog.findViewById(R.id.btnEnter).performClick();
		assertEquals("Kode Salah", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
	}

	@Test
	public void menuOpensEachSubject() {
		MainActivity menu = start(MainActivity.class);
		// Each click is checked straight away, because started takes the next started intent in
		// order.
		click(menu, R.id.btnIndonesia);
		started(menu, BahasaIndonesia.class);
		click(menu, R.id.btnIpa);
		started(menu, Ipa.class);
		click(menu, R.id.btnMatematika);
		started(menu, Matematika.class);
	}
}
