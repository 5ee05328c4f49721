/*
 * Shows the landscape start screen where the player picks one of four video poker variants, and
 * opens the options, help and play screens. onCreate builds the view and wires every start button
 * to one shared listener, and onResume then loads the saved VideoPokerGame, or makes a new one,
 * into the game field. A click sets that game's mode, saves it through VideoPokerActivity.saveGame
 * and starts VideoPokerActivity, so the chosen mode travels in the saved game rather than in the
 * Intent.
 */
package uk.co.cyvafen.wildwestvideopokerlite;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import uk.co.cyvafen.games.videopoker.VideoPokerGame;

public class MainMenuActivity extends Activity {

	/**
	 * These are the item ids that onOptionsItemSelected switches on; the menu's display order
	 * comes from the separate order arguments, 2 and 4, passed to menu.add.
	 */
	public static final int MENU_OPTIONS = Menu.FIRST;
	public static final int MENU_HELP = Menu.FIRST + 2;

	/**
	 * Null until the first onResume fills it with the loaded game or a new one.
	 */
	private VideoPokerGame game;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, MENU_OPTIONS, 2, "Options").setIcon(
				R.drawable.settings);
		menu.add(Menu.NONE, MENU_HELP, 4, "Help")
				.setIcon(R.drawable.life_preserver);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returning false for any id not added here leaves the item to default handling.
		switch (item.getItemId()) {
		case MENU_OPTIONS:
			callOptionsAction();
			return true;
		case MENU_HELP:
			callHelpAction();
			return true;
		}

		return false;
	}

	private void callOptionsAction() {
		Intent optionActivity = new Intent(this,
				VideoPokerOptionsActivity.class);
		startActivityForResult(optionActivity, (int) Math.random());
	}

	private void callHelpAction() {
		Intent helpActivity = new Intent(this, VideoPokerHelpActivity.class);
		startActivityForResult(helpActivity, (int) Math.random());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		switchToSplashView();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Reloading on every resume picks up any save made while another screen was in front, and
		// a null result falls back to a fresh game.
		game = VideoPokerActivity.loadGame(this);

		if (game == null)
			game = new VideoPokerGame();
	}

	private void switchToSplashView() {
		Typeface typeface = Typeface.createFromAsset(getAssets(),
				"fonts/American Typewriter Bold BT.ttf");

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		Log.i("MainMenu", "metrics:" + metrics);

		// Must come before the findViewById lookups below, which would otherwise find no views.
		setContentView(R.layout.main);

		((Button) findViewById(R.id.btnStartJacksOrBetter))
				.setOnClickListener(buttonListener);
		((Button) findViewById(R.id.btnStartDeucesWild))
				.setOnClickListener(buttonListener);
		((Button) findViewById(R.id.btnStartJokerPoker))
				.setOnClickListener(buttonListener);
		((Button) findViewById(R.id.btnStartDoubleDoubleBonus))
				.setOnClickListener(buttonListener);

		setTypeface(typeface, R.id.btnStartJacksOrBetter);
		setTypeface(typeface, R.id.btnStartDeucesWild);
		setTypeface(typeface, R.id.btnStartJokerPoker);
		setTypeface(typeface, R.id.btnStartDoubleDoubleBonus);
		setTypeface(typeface, R.id.txtFooter);
	}

	/**
	 * Button extends TextView, so this cast works for the start buttons and the footer text alike.
	 */
	private void setTypeface(Typeface typeface, int id) {
		TextView view = (TextView) findViewById(id);
		view.setTypeface(typeface);
	}

	/**
	 * Built by the field initializer during construction, so it already exists when onCreate
	 * attaches it to the buttons.
	 */
	private View.OnClickListener buttonListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnStartJacksOrBetter:
				game.setMode(VideoPokerGame.MODE_JACKS_OR_BETTER);
				callVideoPokerActivity(true);
				break;
			case R.id.btnStartDeucesWild:
				game.setMode(VideoPokerGame.MODE_DEUCES_WILD);
				callVideoPokerActivity(true);
				break;
			case R.id.btnStartJokerPoker:
				game.setMode(VideoPokerGame.MODE_JOKER_POKER);
				callVideoPokerActivity(true);
				break;
			case R.id.btnStartDoubleDoubleBonus:
				game.setMode(VideoPokerGame.MODE_DOUBLE_DOUBLE_BONUS);
				callVideoPokerActivity(true);
				break;
			}
		}

	};

	private void callVideoPokerActivity(boolean newGame) {

		// Saving here stores the mode just set, so a later loadGame, as in onResume, returns a
		// game in that mode.
		if (newGame)
			VideoPokerActivity.saveGame(this, game);

		Intent intent = new Intent(this, VideoPokerActivity.class);
		startActivityForResult(intent, (int) Math.random());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
