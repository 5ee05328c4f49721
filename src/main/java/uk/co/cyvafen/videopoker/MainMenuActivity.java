/*
 * Landscape main menu that starts one of five video poker variants. onResume loads the saved game,
 * or creates a new one, before any start button can be pressed. The shared click listener then
 * sets the game's mode, sends an analytics event and saves the game before launching
 * VideoPokerActivity. The options menu opens the options or help screens, and onSignInSucceeded
 * swaps the sign-in views for sign-out and achievements.
 */
package uk.co.cyvafen.videopoker;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.common.SignInButton;

import uk.co.cyvafen.games.videopoker.VideoPokerGame;
import uk.co.cyvafen.wildwestvideopokerlite.VideoPokerActivity;
import uk.co.cyvafen.wildwestvideopokerlite.VideoPokerHelpActivity;
import uk.co.cyvafen.wildwestvideopokerlite.VideoPokerOptionsActivity;

public class MainMenuActivity extends Activity {

	/**
	 * Looked up in switchToSplashView, so these stay null until onCreate has run.
	 */
	private SignInButton signInButton;
	private Button signOutButton;
	private View achievementsButton;
	private TextView signInForAchievements;

	/**
	 * Replaced on every onResume from the saved game, so a mode set earlier is overwritten by
	 * whatever was last saved.
	 */
	private VideoPokerGame game;

	public static final int MENU_OPTIONS = 1;
	/**
	 * MENU_HELP is 3. The menu ordering values below are id + 1, giving Options 2 and Help 4, so
	 * Options is listed first.
	 */
	public static final int MENU_HELP = MENU_OPTIONS + 2;

    @Override
	protected void onStart() {
		super.onStart();
		// Paired with activityStop in onStop, so analytics records when this screen starts and
		// stops being visible.
		EasyTracker.getInstance(this).activityStart(this);
	}
	
	@Override
	protected void onStop() {
		EasyTracker.getInstance(this).activityStop(this);
		super.onStop();
	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, MENU_OPTIONS, MENU_OPTIONS + 1, "Options").setIcon(R.drawable.settings);
        menu.add(0, MENU_HELP, MENU_HELP + 1, "Help").setIcon(R.drawable.life_preserver);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns false for any id not added in onCreateOptionsMenu, which leaves the item to the
        // framework.
        boolean result = true;

        switch (item.getItemId()) {
            case MENU_OPTIONS:
                callOptionsAction();
                break;
            case MENU_HELP:
            	callHelpAction();
            	break;
            default:
                result = false;
        }

        return result;
    }

	private void callOptionsAction() {

        // call the options activity
        Intent myIntent = new Intent(this, VideoPokerOptionsActivity.class);
        startActivityForResult(myIntent, (int)Math.random());
	}

	private void callHelpAction() {

        // call the help activity
        Intent myIntent = new Intent(this, VideoPokerHelpActivity.class);
        startActivityForResult(myIntent, (int)Math.random());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Show the splash view
		this.switchToSplashView();
    }

	@Override
	public void onResume() {
		super.onResume();

		// Reloaded on every resume, so the menu works with the game as last saved, including after
		// returning from another activity. A null result means nothing was loaded, and a fresh
		// game is used instead.
		game = VideoPokerActivity.loadGame(this);
		if (game == null) {
			game = new VideoPokerGame();
		}
	}

	private void switchToSplashView() {

		// get a custom font
		Typeface boldface = Typeface.createFromAsset(getAssets(), "fonts/American Typewriter Bold BT.ttf");
		
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Every findViewById below needs this layout to be set first. Each lookup assumes the id
        // exists in R.layout.main; a missing id leaves null and the following call throws
        // NullPointerException.
        setContentView(R.layout.main);

		// view for starting the game
		Button startJacksOrBetterButton = (Button)findViewById(R.id.btnStartJacksOrBetter);
		startJacksOrBetterButton.setOnClickListener(this.buttonListener);
		Button startDeucesWildButton = (Button)findViewById(R.id.btnStartDeucesWild);
		startDeucesWildButton.setOnClickListener(this.buttonListener);
		Button startJokerPokerButton = (Button)findViewById(R.id.btnStartJokerPoker);
		startJokerPokerButton.setOnClickListener(this.buttonListener);
		Button startDoubleDoubleBonus = (Button)findViewById(R.id.btnStartDoubleDoubleBonus);
		startDoubleDoubleBonus.setOnClickListener(this.buttonListener);
		Button startAcesAndFaces = (Button)findViewById(R.id.btnStartAcesAndFaces);
		startAcesAndFaces.setOnClickListener(this.buttonListener);

		// set custom fonts
		setTypeface(boldface, R.id.btnStartJacksOrBetter);
		setTypeface(boldface, R.id.btnStartDeucesWild);
		setTypeface(boldface, R.id.btnStartJokerPoker);
		setTypeface(boldface, R.id.btnStartDoubleDoubleBonus);
		setTypeface(boldface, R.id.btnStartAcesAndFaces);
		setTypeface(boldface, R.id.txtFooter);

		// sign-in views, switched by onSignInSucceeded
		signInButton = (SignInButton)findViewById(R.id.signInButton);
		signOutButton = (Button)findViewById(R.id.signOutButton);
		achievementsButton = findViewById(R.id.achievementsButton);
		signInForAchievements = (TextView)findViewById(R.id.signInForAchievements);
	}

	/**
	 * Casts to TextView, so the id must name a TextView or a subclass such as the Buttons above.
	 */
	private void setTypeface(Typeface typeface, int id) {
		TextView view = (TextView)findViewById(id);
		view.setTypeface(typeface);
		
	}
	
    /**
     * A field initializer, so the listener already exists when switchToSplashView attaches it. One
     * listener serves all five start buttons and tells them apart by view id. Each branch relies
     * on game having been set by onResume.
     */
    private View.OnClickListener buttonListener = new View.OnClickListener() {
    	
		@Override
		public void onClick(View v) {			
			switch (v.getId()) {
				case R.id.btnStartJacksOrBetter :
					game.setMode(VideoPokerGame.MODE_JACKS_OR_BETTER);
					EasyTracker.getInstance(MainMenuActivity.this).send(MapBuilder.createEvent("ui_action", "button_press", "start_jacks_or_better", null).build());
					callVideoPokerActivity(true);
					break;
				case R.id.btnStartDeucesWild :
					game.setMode(VideoPokerGame.MODE_DEUCES_WILD);
					EasyTracker.getInstance(MainMenuActivity.this).send(MapBuilder.createEvent("ui_action", "button_press", "start_deuces_wild", null).build());
					callVideoPokerActivity(true);
					break;
				case R.id.btnStartJokerPoker :
					game.setMode(VideoPokerGame.MODE_JOKER_POKER);
					EasyTracker.getInstance(MainMenuActivity.this).send(MapBuilder.createEvent("ui_action", "button_press", "start_joker_poker", null).build());
					callVideoPokerActivity(true);
					break;
				case R.id.btnStartDoubleDoubleBonus :
					game.setMode(VideoPokerGame.MODE_DOUBLE_DOUBLE_BONUS);
					EasyTracker.getInstance(MainMenuActivity.this).send(MapBuilder.createEvent("ui_action", "button_press", "start_double_double_bonus", null).build());
					callVideoPokerActivity(true);
					break;
				case R.id.btnStartAcesAndFaces :
					game.setMode(VideoPokerGame.MODE_ACES_AND_FACES);
					EasyTracker.getInstance(MainMenuActivity.this).send(MapBuilder.createEvent("ui_action", "button_press", "start_aces_or_faces", null).build());
					callVideoPokerActivity(true);
					break;
			}		
		}
    };

	private void callVideoPokerActivity(boolean loadExistingGame) {

		// The game is written out only when the flag is true, with the mode just set, before
		// VideoPokerActivity starts. Every call in this class passes true.
		if (loadExistingGame) {
			// Persist the game state so it can be loaded later.
			VideoPokerActivity.saveGame(this, game);
		}

        // call the activity
        Intent myIntent = new Intent(this, VideoPokerActivity.class);
        startActivityForResult(myIntent, (int)Math.random());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Left empty, so a failed sign-in leaves the sign-in views as the layout shows them.
	 */
	public void onSignInFailed() {
	}

	/**
	 * Shows sign-out and achievements in place of the sign-in views that switchToSplashView looked
	 * up.
	 */
	public void onSignInSucceeded() {

		this.signInButton.setVisibility(View.GONE);
		this.signOutButton.setVisibility(View.VISIBLE);
		this.achievementsButton.setVisibility(View.VISIBLE);
		this.signInForAchievements.setVisibility(View.GONE);
	}
}
