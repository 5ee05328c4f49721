/*
 * Finds the launcher activity as the system does. It asks the package manager for the app's launch
 * intent, resolves that intent to an activity declared in the manifest, loads that class by name
 * and brings it up with Robolectric. Other tests reuse startLauncher.
 */
package uk.co.cyvafen.videopoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android would: the launcher activity is resolved from the manifest and opened.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	static Activity startLauncher() throws ClassNotFoundException {
		Context context = RuntimeEnvironment.getApplication();
		// The launch intent comes from the manifest's launcher entry, and resolveActivity then
		// names the class that handles it.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		ResolveInfo launcher = context.getPackageManager().resolveActivity(intent, 0);
		Class<? extends Activity> activity = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
		// Not added to Screens' list, so closeAll does not pause this activity.
		return Robolectric.buildActivity(activity, intent).setup().get();
	}

	@Test
	public void launcherOpensTheMainMenu() throws Exception {
		Activity activity = startLauncher();
		assertEquals(MainMenuActivity.class, activity.getClass());
		// isShown is true only if the view and all its ancestors are visible and attached, so this
		// checks that the menu layout is really on screen.
		assertTrue(activity.findViewById(R.id.btnStartAcesAndFaces).isShown());
		System.out.println("Started " + activity.getClass().getName() + ": " + activity.getTitle());
	}
}
