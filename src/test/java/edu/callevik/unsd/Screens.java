package edu.callevik.unsd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.time.Duration;

/** Shared steps for the screen tests. */
final class Screens {
	private Screens() {}

	static <T extends Activity> T start(Class<T> cls, Intent intent) {
		T a = Robolectric.buildActivity(cls, intent).setup().get();
		idle(0);
		return a;
	}

	static <T extends Activity> T start(Class<T> cls) {
		return start(cls, null);
	}

	static void idle(long seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle(0);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Moves a test to its last question and presses Selesai. */
	static void selesai(Activity quiz) {
		while (quiz.findViewById(R.id.btnNext).isEnabled()) {
			click(quiz, R.id.btnNext);
		}
		click(quiz, R.id.btnSelesai);
	}

	/** The intent that the activity started last, with its component's class name. */
	static Intent started(Activity a, Class<?> expected) {
		Intent i = shadowOf(a).getNextStartedActivity();
		org.junit.Assert.assertEquals(expected.getName(), i.getComponent().getClassName());
		return i;
	}
}
