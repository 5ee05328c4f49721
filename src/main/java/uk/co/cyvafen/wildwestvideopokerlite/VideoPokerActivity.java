/*
 * Runs the video poker table screen. onCreate restores the serialized game from private storage,
 * or starts a new one. It then applies the stored preferences to the game, card view and sound
 * pool, and builds the layout in switchView. Button clicks and menu items drive the game, while
 * the game and card view call back through the listener methods; these post label and enable-state
 * refreshes to the UI thread. onResume starts a timer that animates and redraws the card view
 * every 20 ms, and onPause cancels it and writes the game back to file, so the timer fields hold
 * live objects only between those two calls.
 */
package uk.co.cyvafen.wildwestvideopokerlite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.admob.android.ads.AdListener;
import com.admob.android.ads.AdView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Timer;
import java.util.TimerTask;

import uk.co.cyvafen.games.videopoker.VideoPokerGame;
import uk.co.cyvafen.games.videopoker.VideoPokerGameListener;
import uk.co.cyvafen.videopoker.VideoPokerSoundPool;
import uk.co.cyvafen.videopoker.view.AnimatedCard;
import uk.co.cyvafen.videopoker.view.CardView;
import uk.co.cyvafen.videopoker.view.CardViewListener;
import uk.co.cyvafen.videopoker.view.VideoPokerActivityResources;

public class VideoPokerActivity extends Activity implements
		VideoPokerGameListener, CardViewListener,
		OnSharedPreferenceChangeListener, AdListener {

	/**
	 * Keys into the private "games" SharedPreferences file; onCreate and onSharedPreferenceChanged
	 * read five of them, all except the orientation key.
	 */
	public static final String PREFERENCE_ORIENTATION = "orientation";
	public static final String PREFERENCE_CARD_BACK = "cardBack";
	public static final String PREFERENCE_ANIMATION_DELAY = "animationDelay";
	public static final String PREFERENCE_SUGGEST_HOLDS = "suggestHolds";
	public static final String PREFERENCE_DIFFICULTY = "difficulty";
	public static final String PREFERENCE_DISPLAY_AMOUNTS_AS = "displayAmountsAs";

	/**
	 * Values for the orientation preference; nothing in this class reads that preference.
	 */
	public static final int PREFERENCE_ORIENTATION_DEVICE = 0;
	public static final int PREFERENCE_ORIENTATION_LANDSCAPE = 1;
	public static final int PREFERENCE_ORIENTATION_PORTRAIT = 2;

	/**
	 * The difficulty preference is passed unchanged to VideoPokerGame.setNumberOfExtraDraws, so
	 * these values are the numbers that setter receives.
	 */
	public static final int DIFFICULTY_NORMAL = 0;
	public static final int DIFFICULTY_MORE_GENEROUS = 1;

	public static final int DEFAULT_DIFFICULTY = DIFFICULTY_NORMAL;
	/**
	 * Used when the animationDelay preference has never been stored.
	 */
	public static final int DEFAULT_ANIMATION_DELAY = 300;

	/**
	 * onActivityResult restarts the game only when a child activity returns this code.
	 */
	public static final int RESULT_RESTART_GAME = 1;
	public static final int RESULT_OPTIONS = 2;
	public static final int RESULT_STATISTICS = 2;

	/**
	 * The one game instance: loaded in onCreate, changed by the buttons and dialogs, and saved in
	 * onPause.
	 */
	private VideoPokerGame game;
	private VideoPokerActivityResources resources;
	boolean allowReset;
	/**
	 * Mode index for VideoPokerAmountConverter: 1 and 2 show dollar amounts, and any other value
	 * shows raw units.
	 */
	private int displayAmountsAs;

	/**
	 * Created in onResume and cancelled in onPause; a new pair is built each time because a
	 * cancelled java.util.Timer cannot schedule again.
	 */
	private TimerTask gameLoop;
	private Timer timer;

	private VideoPokerSoundPool soundPool;

	/**
	 * One listener serves all three buttons and switches on the view id. In gamble mode the left
	 * button cycles the bet; otherwise left and right step the bet down and up.
	 */
	private View.OnClickListener buttonListener = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnLeft:
				if (game.isGambleEnabled()) {
					game.betCycle();
				} else {
					game.betLess();
				}
				break;
			case R.id.btnDealDraw:
				// One button both deals and draws; the game chooses which from its own state.
				game.dealOrDraw();
				break;
			case R.id.btnRight:
				if (!game.isGambleEnabled()) {
					game.betMore();
				}
				break;
			}
		}

	};

	/**
	 * Used as menu item ids, and matched in onOptionsItemSelected.
	 */
	public static final int MENU_PAYOUTS = 0;
	public static final int MENU_OPTIONS = 1;
	public static final int MENU_RESET = 2;
	public static final int MENU_HELP = 3;
	public static final int MENU_STATISTICS = 4;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// loadGame returns null when the file is missing or cannot be read, so either case falls
		// through to a fresh game.
		game = loadGame(this);
		if (game == null) {
			game = new VideoPokerGame();
		}
		
		this.soundPool = new VideoPokerSoundPool(this.getApplicationContext());

		SharedPreferences prefs = getSharedPreferences("games", Context.MODE_PRIVATE);
		// Calls the sound pool's preference handler directly at startup; the listener registered
		// below only fires on later changes.
		soundPool.onSharedPreferenceChanged(prefs, "");

		// apply preferences
		this.game.setSuggestHolds(prefs.getBoolean(PREFERENCE_SUGGEST_HOLDS,
				false));
		this.displayAmountsAs = prefs.getInt(PREFERENCE_DISPLAY_AMOUNTS_AS,
				0);

		// Must be loaded before switchView, which hands these resources to the CardView.
		resources = new VideoPokerActivityResources();
		resources.load(getApplicationContext());

		// initialise card view
		AnimatedCard.setCardBackNumber(prefs.getInt(PREFERENCE_CARD_BACK, 0));
		// These setters are static, so the values apply to every card and card view in the
		// process, not just this screen.
		CardView.setAnimationDelay(prefs.getInt(PREFERENCE_ANIMATION_DELAY,
				DEFAULT_ANIMATION_DELAY));

		// initialise game engine
		VideoPokerGame.setNumberOfExtraDraws(prefs.getInt(PREFERENCE_DIFFICULTY, DEFAULT_DIFFICULTY));

		// Registered only after the initial reads, so every setting has a value before any change
		// arrives.
		prefs.registerOnSharedPreferenceChangeListener(this);

		// Runs last because it binds the fully configured game, resources and sound pool to the
		// new views.
		switchView();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The order argument decides display order: Payouts, Statistics, Options, Reset, Help.
		menu.add(0, MENU_PAYOUTS, 0, "Payout Table").setIcon(R.drawable.list);
		menu.add(0, MENU_STATISTICS, 1, "Statistics").setIcon(
				R.drawable.bar_chart);
		menu.add(0, MENU_OPTIONS, 2, "Options").setIcon(R.drawable.settings);
		menu.add(0, MENU_RESET, 3, "Reset Game")
				.setIcon(R.drawable.power_switch);
		menu.add(0, MENU_HELP, 4, "Help").setIcon(R.drawable.life_preserver);

		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Stays false for unknown ids, so the framework can still handle those items.
		boolean result = false;
		switch (item.getItemId()) {
		case MENU_PAYOUTS:
			callVideoPokerPayoutsActivity();
			result = true;
			break;
		case MENU_OPTIONS:
			callOptionsAction();
			result = true;
			break;
		case MENU_RESET:
			performReset();
			result = true;
			break;
		case MENU_HELP:
			callHelpAction();
			result = true;
			break;
		case MENU_STATISTICS:
			callStatisticsAction();
			result = true;
			break;
		}
		return result;
	}

	/**
	 * Reads game.bin from the app's private files with Java serialization. A missing file is
	 * logged as info; any other failure, including a class that no longer matches the stream, is
	 * logged as an error. In both cases the method returns null.
	 */
	public static VideoPokerGame loadGame(Activity activity) {
		VideoPokerGame result = null;

		try (FileInputStream is = activity.openFileInput("game.bin");
				ObjectInputStream ois = new ObjectInputStream(is)) {
			result = (VideoPokerGame) ois.readObject();
		} catch (FileNotFoundException e) {
			Log.i("VideoPokerActivity", "No VideoPokerGame found.");
		} catch (Exception ioe) {
			Log.e("VideoPokerActivity", "Unable to unserialize VideoPokerGame",
					ioe);
		}

		return result;
	}

	/**
	 * Overwrites game.bin on every call; any failure is logged and swallowed, so the caller never
	 * learns whether the save worked.
	 */
	public static void saveGame(Activity activity, VideoPokerGame game) {
		try {
			FileOutputStream os = activity.openFileOutput("game.bin",
					Context.MODE_PRIVATE);
			ObjectOutputStream oos = new ObjectOutputStream(os);
			oos.writeObject(game);
			oos.close();
		} catch (Exception ioe) {
			Log.e("VideoPokerActivity", "Unable to serialize VideoPokerGame",
					ioe);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onPause() {
		// The loop is stopped before saving, and the game is written on every pause, so the saved
		// file tracks the last state shown.
		this.gameLoop.cancel();
		this.timer.cancel();
		saveGame(this, this.game);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The task runs on the Timer's own background thread. It starts with no delay and repeats
		// every 20 ms (about 50 ticks a second); fixed-rate scheduling catches up after delays.
		this.timer = new Timer();
		this.gameLoop = new TimerTask() {
			@Override
			public void run() {
				CardView cv = ((CardView) findViewById(R.id.cardView));
				cv.animateCards();
				cv.draw();
			}
		};
		this.timer.scheduleAtFixedRate(this.gameLoop, 0, 20);

		// Triggers a detail change on resume, so labels pick up settings such as displayAmountsAs
		// that may have changed while another activity was in front.
		this.game.fireDetailChange();
	}

	private void callVideoPokerPayoutsActivity() {
		Intent intent = new Intent(this, VideoPokerPayoutsActivity.class);
		// Passes the mode and the statistics under the keys in VideoPokerConstants.
		intent.putExtra(VideoPokerConstants.INTENT_EXTRA_VIDEOPOKER_MODE,
				game.getMode());
		intent.putExtra(VideoPokerConstants.INTENT_EXTRA_VIDEOPOKER_STATISTICS,
				game.getStatistics());
		startActivityForResult(intent, (int) Math.random());
	}

	/**
	 * Rebuilds the whole layout and rewires it to the existing game; called from onCreate and
	 * after every configuration change. The typefaces are loaded again from assets on each call.
	 */
	public void switchView() {
		setContentView(R.layout.game);

		Typeface tfHint = Typeface.createFromAsset(getAssets(),
				"fonts/American Typewriter Medium BT.ttf");
		Typeface tfCtrl = Typeface.createFromAsset(getAssets(),
				"fonts/American Typewriter Bold BT.ttf");

		Button btnBetLeft = (Button) findViewById(R.id.btnLeft);
		btnBetLeft.setOnClickListener(buttonListener);
		btnBetLeft.setTypeface(tfCtrl);

		Button btnBetRight = (Button) findViewById(R.id.btnRight);
		btnBetRight.setOnClickListener(buttonListener);
		btnBetRight.setTypeface(tfCtrl);

		Button btnDealDraw = (Button) findViewById(R.id.btnDealDraw);
		btnDealDraw.setOnClickListener(buttonListener);
		btnDealDraw.setTypeface(tfCtrl);

		// setTypeface skips ids that the current layout does not contain, so these calls do not
		// fail when a view is absent.
		setTypeface(tfCtrl, R.id.textBet);
		setTypeface(tfCtrl, R.id.textBalance);
		setTypeface(tfCtrl, R.id.textWon);
		setTypeface(tfCtrl, R.id.textMode);
		setTypeface(tfHint, R.id.textHint);
		setTypeface(tfHint, R.id.textHint2);

		CardView cv = (CardView) findViewById(R.id.cardView);

		// The new CardView gets the same game, resources and sound pool, so the hand on screen
		// survives a rebuild.
		cv.setGame(this.game);
		cv.setResources(this.resources);
		cv.setSoundPoolManager(this.soundPool);
		cv.addListener(this);

		// Each rebuild adds its new CardView, once onConfigurationChanged has removed the old one;
		// this activity is added again, but the listeners are a set.
		game.addListener(cv);
		// Sets the Deal/Draw label and card tappability from the view's current state at once,
		// instead of waiting for the next state change.
		updateControls(cv.getState());
		game.addListener(this);

		// The layout may have no ad view, hence the null check.
		AdView adView = (AdView) findViewById(R.id.adView);
		if (adView != null) {
			adView.setAdListener(this);
		}
	}

	private void setTypeface(Typeface typeface, int id) {
		TextView txt = (TextView) findViewById(id);
		if (txt != null) {
			txt.setTypeface(typeface);
		}
	}

	public void gameStateChanged() {
		// The deal takes the stake and locks the bet at once, before the cards are shown.
		gameDetailChanged();
	}

	public void gameError(String message) {
		// ignore
	}

	/**
	 * Posting to the deal/draw button runs the refresh on the UI thread, whichever thread the game
	 * calls from.
	 */
	public void gameDetailChanged() {
		Runnable updater = new Runnable() {
			public void run() {
				updateControlStates();
			}
		};
		Button btnDealDraw = (Button) findViewById(R.id.btnDealDraw);
		btnDealDraw.post(updater);
	}

	/**
	 * state is final so the posted Runnable can read it. Controls switch mode first, then the
	 * labels and enabled flags are refreshed.
	 */
	public void onCardViewStateChanged(final int state) {
		Runnable updater = new Runnable() {

			public void run() {
				updateControls(state);
				updateControlStates();
			}
		};
		Button btnDealDraw = (Button) findViewById(R.id.btnDealDraw);
		btnDealDraw.post(updater);
	}

	/**
	 * Before the deal, while dealing and once drawn the view offers Deal and blocks card taps; once
	 * dealt and while drawing it offers Draw and lets cards be tapped to hold.
	 */
	private void updateControls(int state) {
		// Any state value not listed leaves the button label and card tappability as they were.
		switch (state) {
		case CardView.STATE_BEFORE_DEAL:
		case CardView.STATE_DEALING:
		case CardView.STATE_DRAWN:
			((Button) findViewById(R.id.btnDealDraw)).setText(getResources()
					.getText(R.string.btnDeal));
			findViewById(R.id.cardView).setClickable(false);
			findViewById(R.id.cardView).setFocusable(false);
			break;
		case CardView.STATE_DEALT:
		case CardView.STATE_DRAWING:
			((Button) findViewById(R.id.btnDealDraw)).setText(getResources()
					.getText(R.string.btnDraw));
			findViewById(R.id.cardView).setClickable(true);
			findViewById(R.id.cardView).setFocusable(true);
			break;
		}
	}

	/**
	 * Rewrites every label from the game's current values. The balance prefix shortens when the
	 * converted text is over six characters. For example, a balance of 10000 in mode 1 becomes
	 * "$500.00" (seven characters), shown as "Bal.: $500.00", while 1000 in mode 0 shows "Balance:
	 * 1000".
	 */
	private void updateControlStates() {
		String textBalance = VideoPokerAmountConverter
				.convertAmountFromOriginal(displayAmountsAs,
						game.getBalance());
		((TextView) findViewById(R.id.textBalance)).setText((textBalance.length() > 6 ? "Bal.: " : "Balance: ")
				+ textBalance);
		((TextView) findViewById(R.id.textWon)).setText("Won: "
				+ VideoPokerAmountConverter.convertAmountFromOriginal(
						displayAmountsAs, game.getUnitsWon()));
		((TextView) findViewById(R.id.textBet))
				.setText("Bet: "
						+ VideoPokerAmountConverter.convertAmountFromOriginal(
								displayAmountsAs, game.getUnitsBet()
										* game.getMultiplier()));
		((TextView) findViewById(R.id.textMode)).setText(game.getGameEngine()
				.getName());

		// In gamble mode the side buttons become Change Bet and Gamble, enabled by canBetCycle and
		// canGamble; otherwise they are Bet Less and Bet More.
		if (game.isGambleEnabled()) {

			((Button) findViewById(R.id.btnLeft)).setText(getResources()
					.getText(R.string.changeBet));
			((Button) findViewById(R.id.btnLeft)).setEnabled(game
					.canBetCycle());
			((Button) findViewById(R.id.btnRight)).setText(getResources()
					.getText(R.string.gamble));
			((Button) findViewById(R.id.btnRight)).setEnabled(game
					.canGamble());

		} else {

			((Button) findViewById(R.id.btnLeft)).setText(getResources()
					.getText(R.string.betLess));
			((Button) findViewById(R.id.btnLeft)).setEnabled(game
					.canBetLess());
			((Button) findViewById(R.id.btnRight)).setText(getResources()
					.getText(R.string.betMore));
			((Button) findViewById(R.id.btnRight)).setEnabled(game
					.canBetMore());

		}

		((Button) findViewById(R.id.btnDealDraw)).setEnabled(game.canDeal()
				|| game.canDraw());
	}

	/**
	 * Re-reads every setting whatever prefName is, so one handler covers all keys; the defaults
	 * match the ones used in onCreate.
	 */
	public void onSharedPreferenceChanged(SharedPreferences sp, String prefName) {
		if (this.soundPool != null) {
			this.soundPool.onSharedPreferenceChanged(sp, prefName);
		}
		this.game.setSuggestHolds(sp.getBoolean(PREFERENCE_SUGGEST_HOLDS,
				false));
		this.displayAmountsAs = sp.getInt(PREFERENCE_DISPLAY_AMOUNTS_AS, 0);
		AnimatedCard.setCardBackNumber(sp.getInt(PREFERENCE_CARD_BACK, 0));
		CardView.setAnimationDelay(sp.getInt(PREFERENCE_ANIMATION_DELAY,
				VideoPokerActivity.DEFAULT_ANIMATION_DELAY));
		VideoPokerGame.setNumberOfExtraDraws(sp.getInt(PREFERENCE_DIFFICULTY,
				VideoPokerActivity.DEFAULT_DIFFICULTY));
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The old CardView must be looked up and detached before switchView calls setContentView,
		// which replaces it with a new one.
		game.removeListener((CardView) findViewById(R.id.cardView));
		switchView();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode is ignored; only the result code matters.
		if (resultCode == RESULT_RESTART_GAME) {
			game.restart();
		}
	}

	/**
	 * Offers two buttons: Continue Playing just closes the dialog, and Purchase Full opens a
	 * market search through viewUri.
	 */
	public void showMarketing() {
		AlertDialog alertDialog;
		alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setMessage(getResources().getText(R.string.strMarketing));
		alertDialog.setButton("Continue Playing",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		alertDialog.setButton2("Purchase Full",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						viewUri("market://search?q=pname:uk.co.cyvafen.wildwestvideopokerlite");
					}
				});
		alertDialog.show();

	}

	/**
	 * Hands the URI to whichever installed activity handles ACTION_VIEW for it.
	 */
	private void viewUri(String uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		startActivity(intent);
	}

	/**
	 * The balance is restarted only if Yes is chosen; No just closes the dialog. Any exception
	 * while building or showing it is printed, not thrown.
	 */
	private void performReset() {
		try {
			AlertDialog alertDialog;
			alertDialog = new AlertDialog.Builder(this).create();
			alertDialog
					.setMessage("Are you sure you want to reset your balance?");
			alertDialog.setButton("Yes",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							VideoPokerActivity.this.game.restart();
						}
					});
			alertDialog.setButton2("No",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			alertDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Settings changed on the options screen take effect through onSharedPreferenceChanged, not
	 * through the activity result.
	 */
	private void callOptionsAction() {
		Intent intent = new Intent(this, VideoPokerOptionsActivity.class);
		startActivityForResult(intent, (int) Math.random());
	}

	private void callHelpAction() {
		Intent intent = new Intent(this, VideoPokerHelpActivity.class);
		startActivityForResult(intent, (int) Math.random());
	}

	private void callStatisticsAction() {
		Intent intent = new Intent(this, VideoPokerStatisticsActivity.class);
		intent.putExtra(VideoPokerConstants.INTENT_EXTRA_VIDEOPOKER_MODE,
				game.getMode());
		intent.putExtra(VideoPokerConstants.INTENT_EXTRA_VIDEOPOKER_STATISTICS,
				game.getStatistics());
		startActivityForResult(intent, (int) Math.random());
	}

	/**
	 * The ad callbacks are deliberately empty; the ads show without the screen reacting to them.
	 */
	public void onReceiveAd(AdView adView) {
	}

	public void onFailedToReceiveAd(AdView adView) {
	}

	public void onReceiveRefreshedAd(AdView adView) {
	}

	public void onFailedToReceiveRefreshedAd(AdView adView) {
	}

}
