/*
 * Checks that the options screen stores each control change in the "games" preferences without any
 * explicit save, and that a second opening of the screen shows the stored values again. Screens
 * opens the activities and drives the main loop, and the @After hook shuts every opened screen so
 * state does not leak between tests.
 */
package uk.co.cyvafen.wildwestvideopokerlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import uk.co.cyvafen.util.SoundPoolWrapper;
import uk.co.cyvafen.videopoker.Screens;

@RunWith(RobolectricTestRunner.class)
public class OptionsScreenTest {

	@After
	public void closeScreens() {
		Screens.closeAll();
	}

	@Test
	public void eachChangeIsSavedAtOnce() {
		Activity options = Screens.open(VideoPokerOptionsActivity.class, null);
		SharedPreferences prefs = options.getSharedPreferences("games", Context.MODE_PRIVATE);
		((CheckBox) options.findViewById(R.id.chkSoundEnabled)).performClick();
		((SeekBar) options.findViewById(R.id.seekSoundVolume)).setProgress(3);
		((SeekBar) options.findViewById(R.id.seekAnimationDelay)).setProgress(120);
		((Spinner) options.findViewById(R.id.spinDifficulty)).setSelection(1);
		// Called after all four changes and before any read, so that any work the changes queued
		// has run first.
		Screens.idle();
		// Each read's default differs from the expected value, so a key that was never written
		// fails the assert.
		assertFalse(prefs.getBoolean(SoundPoolWrapper.PREFERENCE_SOUND_ENABLED, true));
		assertEquals(3, prefs.getInt(SoundPoolWrapper.PREFERENCE_SOUND_VOLUME, 7));
		assertEquals(120, prefs.getInt(VideoPokerActivity.PREFERENCE_ANIMATION_DELAY, 0));
		// The stored value is the difficulty constant, not the spinner position 1 that picked it.
		assertEquals(VideoPokerActivity.DIFFICULTY_MORE_GENEROUS,
				prefs.getInt(VideoPokerActivity.PREFERENCE_DIFFICULTY, 0));

		// The screen shows what was saved when it opens again.
		Activity again = Screens.open(VideoPokerOptionsActivity.class, null);
		// Read from a fresh activity, so these values can only come from the preferences.
		assertEquals(3, ((SeekBar) again.findViewById(R.id.seekSoundVolume)).getProgress());
		assertEquals(1, ((Spinner) again.findViewById(R.id.spinDifficulty)).getSelectedItemPosition());
	}
}
