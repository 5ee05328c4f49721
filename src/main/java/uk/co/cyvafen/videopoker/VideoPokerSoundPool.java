package uk.co.cyvafen.videopoker;

import android.content.Context;

import uk.co.cyvafen.util.SoundPoolWrapper;

/**
 * The game's two sounds: a click when a card is held and the deal of a card.
 */
public class VideoPokerSoundPool extends SoundPoolWrapper {

	/**
	 * Distinct ids under which loadSound registers each sound; callers play sounds by these
	 * numbers.
	 */
	public static final int SOUND_CLICK = 1;
	public static final int SOUND_DEAL = 2;

	public VideoPokerSoundPool(Context context) {
		super(context);
	}

	@Override
	public void loadResources() {
		loadSound(SOUND_CLICK, R.raw.click);
		loadSound(SOUND_DEAL, R.raw.deal);
	}
}
