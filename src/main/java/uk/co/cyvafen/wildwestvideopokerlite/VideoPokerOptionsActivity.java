/*
 * Binds each of the options screen's two check boxes, two seek bars and two spinners to one key in
 * the private "games" preferences. Each widget starts from the stored value, or from its default
 * when the key is unset, and its listener writes every change back at once. A spinner stores the
 * position chosen, so its stored int is an index into the choices shown: DIFFICULTIES for
 * difficulty, VideoPokerAmountConverter.OPTIONS for how amounts are displayed.
 */
package uk.co.cyvafen.wildwestvideopokerlite;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Spinner;

import uk.co.cyvafen.util.CustomizedArrayAdapter;
import uk.co.cyvafen.util.SoundPoolWrapper;

/**
 * Edits the "games" preferences; each change is saved at once, so the game screen's listener
 * applies it.
 */
public class VideoPokerOptionsActivity extends Activity {

	/**
	 * The stored difficulty is a position in this array, so 0 means Normal and 1 More generous;
	 * reordering the entries changes what already stored values mean.
	 */
	private static final String[] DIFFICULTIES = { "Normal", "More generous" };

	/**
	 * Set in onCreate before any bind method runs; every listener below reads and writes through
	 * it.
	 */
	private SharedPreferences prefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.options);
		// Must be opened before the bind calls, since each of them reads its starting value from
		// here.
		prefs = getSharedPreferences("games", Context.MODE_PRIVATE);
		// Loaded once and handed to both spinner adapters so their items use this font; the path
		// must name a font in the app's assets.
		Typeface typeface = Typeface.createFromAsset(getAssets(),
				"fonts/American Typewriter Bold BT.ttf");

		// Sound starts enabled when the key was never stored, while suggested holds start off.
		bindCheckBox(R.id.chkSoundEnabled, SoundPoolWrapper.PREFERENCE_SOUND_ENABLED, true);
		bindCheckBox(R.id.chkSuggestHolds, VideoPokerActivity.PREFERENCE_SUGGEST_HOLDS, false);
		// Volume defaults to progress 7; the stored value is the bar's raw progress, so it stays
		// within the range the layout gives the bar.
		bindSeekBar(R.id.seekSoundVolume, SoundPoolWrapper.PREFERENCE_SOUND_VOLUME, 7);
		bindSeekBar(R.id.seekAnimationDelay, VideoPokerActivity.PREFERENCE_ANIMATION_DELAY,
				VideoPokerActivity.DEFAULT_ANIMATION_DELAY);
		// The amount display choice defaults to position 0.
		bindSpinner(R.id.spinDisplayAmountsAs, VideoPokerActivity.PREFERENCE_DISPLAY_AMOUNTS_AS,
				0, VideoPokerAmountConverter.OPTIONS, typeface);
		bindSpinner(R.id.spinDifficulty, VideoPokerActivity.PREFERENCE_DIFFICULTY,
				VideoPokerActivity.DEFAULT_DIFFICULTY, DIFFICULTIES, typeface);
	}

	private void bindCheckBox(int id, final String key, boolean defaultValue) {
		CheckBox checkBox = (CheckBox) findViewById(id);
		// The stored state is set before the listener is attached, so loading it does not write
		// the preference back.
		checkBox.setChecked(prefs.getBoolean(key, defaultValue));
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				// apply() updates the in-memory preferences at once and writes to disk in the
				// background, so later reads of the same preferences see the change straight away.
				prefs.edit().putBoolean(key, checked).apply();
			}
		});
	}

	private void bindSeekBar(int id, final String key, int defaultValue) {
		SeekBar seekBar = (SeekBar) findViewById(id);
		// As with the check box, progress is set before the listener exists, so the initial load
		// writes nothing.
		seekBar.setProgress(prefs.getInt(key, defaultValue));
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				// fromUser is not checked, so any progress change is stored, and a drag writes
				// once per step.
				prefs.edit().putInt(key, progress).apply();
			}

			public void onStartTrackingTouch(SeekBar bar) {
			}

			public void onStopTrackingTouch(SeekBar bar) {
			}
		});
	}

	private void bindSpinner(int id, final String key, int defaultValue, String[] choices,
			Typeface typeface) {
		Spinner spinner = (Spinner) findViewById(id);
		CustomizedArrayAdapter<String> adapter = new CustomizedArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, choices, typeface);
		spinner.setAdapter(adapter);
		// Selects the stored index; the listener is attached only afterwards.
		spinner.setSelection(prefs.getInt(key, defaultValue));
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long rowId) {
				// The position is the index into choices, and that index is the int kept under the
				// key.
				prefs.edit().putInt(key, position).apply();
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
}
