package uk.co.cyvafen.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Map;

public abstract class SoundPoolWrapper implements SharedPreferences.OnSharedPreferenceChangeListener {

	public static final String PREFERENCE_SOUND_ENABLED = "soundEnabled";
	public static final String PREFERENCE_SOUND_VOLUME = "soundVolume";
	private Context context;
	private SoundPool soundPool;
	private Map<Integer, Integer> soundPoolMap;
	private boolean soundEnabled = true;
	private int soundVolume;
	
	public SoundPoolWrapper(Context context) {
		this.context = context;
		// Up to sixteen sounds play at once on the music stream, so the volume keys that control
		// music also affect these sounds.
		this.soundPool = new SoundPool(16, AudioManager.STREAM_MUSIC, 100);
		this.soundPoolMap = new HashMap<Integer, Integer>();
		// Called from the constructor, so subclass fields are not yet initialised when
		// loadResources runs.
		this.loadResources();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
		// because we will be notified of the change even if the value stays the same,
		// we need to re-get it
		this.soundEnabled = preferences.getBoolean(PREFERENCE_SOUND_ENABLED, true);
		// Volume is on a 0 to 10 scale; the default 7 plays at 0.7. Until a preference changes,
		// the field stays 0 and sounds play silently.
		this.soundVolume = preferences.getInt(PREFERENCE_SOUND_VOLUME, 7);
	}
	
	public abstract void loadResources();
	
	public void playSound(int sound) {
		if (this.soundEnabled) {
			// An id never passed to loadSound gives null, and unboxing it throws
			// NullPointerException.
			this.soundPool.play(this.soundPoolMap.get(sound), this.soundVolume / 10f, this.soundVolume / 10f, 1, 0, 1f);
		}
	}

	// Releases the pool and its loaded sounds; none can play afterwards.
	public void recycle() {
		this.soundPool.release();
	}

	/**
	 * The id is the caller's key; the pool's own stream id is what play needs, hence the map.
	 * Reusing an id replaces the earlier mapping.
	 */
	public void loadSound(int id, int resource) {
		// Add sound to our soundPoolMap dictionary
		this.soundPoolMap.put(id, soundPool.load(this.context, resource, 1));
	}		
}
