/*
 * Holds the intent extra keys used to pass the game mode and statistics to other screens, plus a
 * lite-build flag.
 */
package uk.co.cyvafen.wildwestvideopokerlite;

public class VideoPokerConstants {
	
	public static final String INTENT_EXTRA_VIDEOPOKER_MODE="uk.co.cyvafen.wildwestvideopokerlite.MODE";
	public static final String INTENT_EXTRA_VIDEOPOKER_STATISTICS="uk.co.cyvafen.wildwestvideopokerlite.STATISTICS";
	public static final boolean LITE_VERSION=true;
	
}
