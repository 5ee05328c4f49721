/*
 * Drives the main menus under Robolectric. Each test clicks a start button or a menu item, then
 * opens whatever activity the menu started through Screens.openStarted, so the intent the menu
 * built is judged by the screen it actually produces. After each test, Screens.closeAll pauses
 * every screen opened through Screens.
 */
package uk.co.cyvafen.videopoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import uk.co.cyvafen.games.videopoker.VideoPokerGame;
import uk.co.cyvafen.wildwestvideopokerlite.VideoPokerActivity;
import uk.co.cyvafen.wildwestvideopokerlite.VideoPokerHelpActivity;
import uk.co.cyvafen.wildwestvideopokerlite.VideoPokerOptionsActivity;

/**
 * The two main menus start the game screen in the chosen game, and the launcher's menu starts the
 * options and help screens.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	/**
	 * Ordered by mode: entry i is the button expected to start mode i, checked against
	 * VideoPokerGame.getGameEngine(i).
	 */
	private static final int[] START_BUTTONS = { R.id.btnStartJacksOrBetter, R.id.btnStartDeucesWild,
			R.id.btnStartJokerPoker, R.id.btnStartDoubleDoubleBonus, R.id.btnStartAcesAndFaces };

	@After
	public void closeScreens() {
		// Pauses the screens opened through Screens; the menu from startLauncher is not in that
		// list.
		Screens.closeAll();
	}

	@Test
	public void eachStartButtonOpensTheGameScreenInItsGame() throws Exception {
		Activity menu = StartTest.startLauncher();
		// The same menu is reused for every mode. Each click queues one started intent and
		// openStarted takes it, so a click must be followed by its open before the next click.
		for (int mode = 0; mode < START_BUTTONS.length; mode++) {
			menu.findViewById(START_BUTTONS[mode]).performClick();
			Activity game = Screens.openStarted(menu);
			assertEquals(VideoPokerActivity.class, game.getClass());
			// The game screen shows its engine's name in textMode, so a match shows the mode was
			// carried by the intent.
			assertEquals(VideoPokerGame.getGameEngine(mode).getName(), Screens.textOf(game, R.id.textMode));
		}
	}

	@Test
	public void fourGameMenuOpensTheGameScreen() throws Exception {
		// Opened directly with no intent, since this is not the launcher; it is a different class
		// from this package's MainMenuActivity.
		Activity menu = Screens.open(uk.co.cyvafen.wildwestvideopokerlite.MainMenuActivity.class, null);
		menu.findViewById(R.id.btnStartDoubleDoubleBonus).performClick();
		Activity game = Screens.openStarted(menu);
		assertEquals("Double Double Bonus", Screens.textOf(game, R.id.textMode));
	}

	@Test
	public void optionsAndHelpOpenFromTheMenu() throws Exception {
		Activity menu = StartTest.startLauncher();
		// The shadow clicks menu items by id, with no visible menu needed.
		shadowOf(menu).clickMenuItem(MainMenuActivity.MENU_OPTIONS);
		assertEquals(VideoPokerOptionsActivity.class, Screens.openStarted(menu).getClass());
		shadowOf(menu).clickMenuItem(MainMenuActivity.MENU_HELP);
		Activity help = Screens.openStarted(menu);
		assertEquals(VideoPokerHelpActivity.class, help.getClass());
		ViewGroup content = (ViewGroup) help.findViewById(android.R.id.content);
		// Walks from the content frame to its first child and then that child's first child, so
		// the help layout's text view must stay first at that depth.
		TextView text = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		// The prefix check below also ties the test to the opening words of the help text.
		assertEquals(help.getText(R.string.help).toString(), text.getText().toString());
		assertTrue(text.getText().toString().startsWith("How to play"));
	}

	@Test
	public void signInSucceededSwitchesTheSignInViews() throws Exception {
		MainMenuActivity menu = (MainMenuActivity) StartTest.startLauncher();
		assertEquals(View.VISIBLE, menu.findViewById(R.id.signInButton).getVisibility());
		assertEquals(View.GONE, menu.findViewById(R.id.achievementsButton).getVisibility());
		// Called directly, with no sign-in flow; the assertions before it show the signed-out
		// state of the same views.
		menu.onSignInSucceeded();
		assertEquals(View.GONE, menu.findViewById(R.id.signInButton).getVisibility());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.signOutButton).getVisibility());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.achievementsButton).getVisibility());
		assertEquals(View.GONE, menu.findViewById(R.id.signInForAchievements).getVisibility());
	}
}
