package uk.co.cyvafen.wildwestvideopokerlite;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows how to play, from the help string.
 */
public class VideoPokerHelpActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout's first view holds the help text, as MainMenuTest expects.
		setContentView(R.layout.help);
	}
}
