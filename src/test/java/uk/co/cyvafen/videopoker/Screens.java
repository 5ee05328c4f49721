/*
 * Opens activities through Robolectric, records each controller in one static list, and drains the
 * main looper after each start, so work posted during start-up has run before a test looks at
 * views. closeAll pauses every recorded controller and empties the list. The list is shared by
 * every test in the run, so each test class must call closeAll afterwards, as the @After methods
 * do.
 */
package uk.co.cyvafen.videopoker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens screens as Android would, and pauses them after a test so that no game loop runs on.
 */
public class Screens {

	/**
	 * Static, so it outlives a single test until closeAll clears it.
	 */
	private static final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	public static <T extends Activity> ActivityController<T> start(Class<T> screen, Intent intent) {
		// setup() takes the activity through create, start, post-create and resume, and makes it
		// visible.
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		opened.add(controller);
		idle();
		return controller;
	}

	public static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return start(screen, intent).get();
	}

	/**
	 * Opens the screen that the given one started last.
	 */
	public static Activity openStarted(Activity from) throws ClassNotFoundException {
		// getNextStartedActivity removes the intent it returns, so each started screen is opened
		// once; the given screen must have started one not yet taken.
		Intent intent = shadowOf(from).getNextStartedActivity();
		return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
	}

	public static void closeAll() {
		for (ActivityController<?> controller : opened) {
			// Controllers are only paused, not destroyed.
			controller.pause();
		}
		opened.clear();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static String textOf(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
