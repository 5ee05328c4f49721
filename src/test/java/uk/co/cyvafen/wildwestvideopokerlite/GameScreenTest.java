/*
 * Runs the real game screen under Robolectric, with a one-millisecond animation delay stored in
 * the "games" preferences before each start so deals and draws finish quickly. The card view's
 * surface is sized by hand, then tests click buttons, tap card positions and pick menu items. The
 * card view's state is reached by its game loop rather than by draining the main looper, so
 * waitFor polls that state with sleeps before asserting, while Screens.idle drains main-thread
 * work after each action. Where cards are random, the expected values come from the game object
 * itself.
 */
package uk.co.cyvafen.wildwestvideopokerlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import uk.co.cyvafen.games.Card;
import uk.co.cyvafen.games.videopoker.VideoPokerGame;
import uk.co.cyvafen.videopoker.Screens;
import uk.co.cyvafen.videopoker.view.CardView;

/**
 * Plays the game screen as a player does, with a short animation delay.
 */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {

	private ActivityController<VideoPokerActivity> controller;
	private VideoPokerActivity screen;
	private CardView cardView;

	@Before
	public void openGameScreen() {
		// commit() writes synchronously, so the delay is stored before the screen reads its
		// settings at start.
		RuntimeEnvironment.getApplication().getSharedPreferences("games", Context.MODE_PRIVATE).edit()
				.putInt(VideoPokerActivity.PREFERENCE_ANIMATION_DELAY, 1).commit();
		openGameScreenAgain();
	}

	private void openGameScreenAgain() {
		// A null intent starts the screen in its default game, which the pay table test expects to
		// be Jacks or Better.
		controller = Screens.start(VideoPokerActivity.class, null);
		screen = controller.get();
		cardView = (CardView) screen.findViewById(R.id.cardView);
		// Android's part: the surface gets the view's size.
		shadowOf(cardView).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGBA_8888,
				cardView.getWidth(), cardView.getHeight());
	}

	@After
	public void closeScreens() {
		Screens.closeAll();
	}

	private String text(int id) {
		return Screens.textOf(screen, id);
	}

	private void click(int id) {
		// Asserting that the button is enabled makes a test fail, instead of clicking a disabled
		// button with no effect.
		assertTrue(screen.findViewById(id).isEnabled());
		screen.findViewById(id).performClick();
		Screens.idle();
	}

	/**
	 * Waits for the game loop to bring the card view to the given state.
	 */
	private void waitFor(int state) throws InterruptedException {
		// Up to 200 polls of 10 ms, about two seconds. A further 20 ms and a looper drain follow,
		// so main-thread updates made after the state change, such as button text, are in place.
		for (int i = 0; i < 200 && cardView.getState() != state; i++) {
			Thread.sleep(10);
		}
		Thread.sleep(20);
		Screens.idle();
		assertEquals(state, cardView.getState());
	}

	private void deal() throws InterruptedException {
		click(R.id.btnDealDraw);
		waitFor(CardView.STATE_DEALT);
		assertEquals("Draw", text(R.id.btnDealDraw));
	}

	private void draw() throws InterruptedException {
		click(R.id.btnDealDraw);
		waitFor(CardView.STATE_DRAWN);
		assertEquals("Deal", text(R.id.btnDealDraw));
	}

	/**
	 * Taps the middle of the card's fifth of the view.
	 */
	private void tap(int card) {
		// Card k's centre lies at (2k+1)/10 of the width: card 0 at 0.1, card 2 at 0.5, card 4 at
		// 0.9.
		float x = cardView.getWidth() * (2 * card + 1) / 10f;
		float y = cardView.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same point and time make one tap.
		cardView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		cardView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		Screens.idle();
	}

	private boolean[] held() {
		// Cloned so that later taps cannot change an array already returned.
		return cardView.getGame().getHeld().clone();
	}

	private AlertDialog openMenu(int item) {
		shadowOf(screen).clickMenuItem(item);
		Screens.idle();
		// Returns the latest dialog shown, so a menu item that opens no dialog returns whichever
		// dialog came before.
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	private void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		Screens.idle();
	}

	@Test
	public void betButtonsChangeTheBetWithinItsLimits() throws Exception {
		// The bet starts at 5 with the lower limit reached; four raises of 5 reach 25, the upper
		// limit.
		assertEquals("Bet: 5", text(R.id.textBet));
		assertFalse(screen.findViewById(R.id.btnLeft).isEnabled());
		for (int i = 0; i < 4; i++) {
			click(R.id.btnRight);
		}
		assertEquals("Bet: 25", text(R.id.textBet));
		assertFalse(screen.findViewById(R.id.btnRight).isEnabled());
		click(R.id.btnLeft);
		assertEquals("Bet: 20", text(R.id.textBet));
		click(R.id.btnDealDraw);
		// Disabled from the deal on, not only once the cards are shown.
		assertFalse(screen.findViewById(R.id.btnLeft).isEnabled());
		assertFalse(screen.findViewById(R.id.btnRight).isEnabled());
		waitFor(CardView.STATE_DEALT);
		assertFalse(screen.findViewById(R.id.btnRight).isEnabled());
	}

	@Test
	public void dealThenDrawPaysTheWin() throws Exception {
		assertTrue(cardView.getHeight() > 0);
		assertEquals("Balance: 1000", text(R.id.textBalance));
		assertEquals("Deal", text(R.id.btnDealDraw));
		deal();
		// The bet of 5 is taken at the deal: 1000 - 5 = 995.
		assertEquals("Balance: 995", text(R.id.textBalance));
		Card[] dealt = cardView.getGame().getHand().toArray(new Card[5]);
		draw();
		VideoPokerGame game = cardView.getGame();
		// No card is held, so every position is replaced from the deck, whose ids are all
		// distinct.
		for (int i = 0; i < 5; i++) {
			assertNotEquals(dealt[i].getId(), game.getHand().get(i).getId());
		}
		// Level 0 is the lowest bet, and the pay per unit is multiplied by the bet of 5: a hand
		// paying 2 shows Won: 10 and Balance: 1005.
		int won = game.getGameEngine().getPayout(0, game.getGameEngine().evaluateHand(game.getHand())) * 5;
		assertEquals("Won: " + won, text(R.id.textWon));
		assertEquals("Balance: " + (995 + won), text(R.id.textBalance));
	}

	@Test
	public void tapsHoldAndReleaseADealtCard() throws Exception {
		deal();
		int kept = cardView.getGame().getHand().get(1).getId();
		// The first tap holds the card, the second releases it, and the third holds it again
		// before the draw.
		tap(1);
		assertTrue(Arrays.equals(new boolean[] { false, true, false, false, false }, held()));
		tap(1);
		assertTrue(Arrays.equals(new boolean[5], held()));
		tap(1);
		draw();
		assertEquals(kept, cardView.getGame().getHand().get(1).getId());
	}

	@Test
	public void tapsBeforeTheDealOrAfterTheDrawHoldNothing() throws Exception {
		// Taps before the first deal and after the draw must hold nothing.
		tap(2);
		assertTrue(Arrays.equals(new boolean[5], held()));
		deal();
		draw();
		tap(2);
		assertTrue(Arrays.equals(new boolean[5], held()));
	}

	@Test
	public void payoutTableShowsTheGameBeingPlayed() throws Exception {
		openMenu(VideoPokerActivity.MENU_PAYOUTS);
		Activity payouts = Screens.openStarted(screen);
		assertEquals(VideoPokerPayoutsActivity.class, payouts.getClass());
		assertEquals("Jacks or Better", Screens.textOf(payouts, R.id.textTitle));
		// The royal flush row comes first, below the heading.
		assertEquals("[Royal Flush, 250, 250, 250, 250, 800]", rowOf(payouts, 1));
		// Row r holds hand type 10 - r, so row 9 is type 1, the lowest paying hand.
		assertEquals("[Jacks or Better, 1, 1, 1, 1, 1]", rowOf(payouts, 9));
	}

	@Test
	public void statisticsShowTheRoundsPlayed() throws Exception {
		deal();
		draw();
		openMenu(VideoPokerActivity.MENU_STATISTICS);
		Activity statistics = Screens.openStarted(screen);
		assertEquals("[Hands played, 1]", rowOf(statistics, 0));
		assertEquals("[Units bet, 5]", rowOf(statistics, 1));
		VideoPokerGame game = cardView.getGame();
		// Units won are read from the game, since the drawn hand is random.
		assertEquals("[Units won, " + game.getUnitsWon() + "]", rowOf(statistics, 2));
		// Hand types follow, best first.
		assertEquals("[" + game.getEvaluationName() + ", 1]", rowOf(statistics, 3 + 9 - game.getEvaluation()));
	}

	private static String rowOf(Activity activity, int row) {
		// Reads a row's cells as text in Arrays.toString form, for example [Units bet, 5].
		TableLayout table = (TableLayout) activity.findViewById(R.id.table);
		TableRow cells = (TableRow) table.getChildAt(row);
		String[] texts = new String[cells.getChildCount()];
		for (int i = 0; i < texts.length; i++) {
			texts[i] = ((TextView) cells.getChildAt(i)).getText().toString();
		}
		return Arrays.toString(texts);
	}

	@Test
	public void optionsReachTheGameScreen() throws Exception {
		openMenu(VideoPokerActivity.MENU_OPTIONS);
		// The game screen is paused while the options change, and resumed afterwards, when it
		// shows the new settings.
		controller.pause();
		Activity options = Screens.openStarted(screen);
		((Spinner) options.findViewById(R.id.spinDisplayAmountsAs)).setSelection(1);
		((CheckBox) options.findViewById(R.id.chkSuggestHolds)).performClick();
		Screens.idle();
		controller.resume();
		Screens.idle();
		// Display choice 1 shows dollars: 1000 units read as $50.00 and a bet of 5 as $0.25, five
		// cents a unit.
		assertEquals("Balance: $50.00", text(R.id.textBalance));
		assertEquals("Bet: $0.25", text(R.id.textBet));

		boolean[] suggested = new boolean[5];
		// Deals until some hand has at least one suggested hold, for up to 100 rounds; each pass
		// deals, checks that the held cards match the evaluator's suggestion, then draws.
		for (int i = 0; i < 100 && Arrays.equals(suggested, new boolean[5]); i++) {
			click(R.id.btnDealDraw);
			VideoPokerGame game = cardView.getGame();
			// Fills suggested for the dealt hand; with suggested holds on, the screen must already
			// hold exactly these cards.
			game.getGameEngine().evaluateHand(game.getHand(), suggested, true);
			assertTrue(Arrays.equals(suggested, held()));
			click(R.id.btnDealDraw);
		}
		// Fails if no hand in 100 rounds had any suggestion, so the match above was checked on at
		// least one non-empty case.
		assertFalse(Arrays.equals(suggested, new boolean[5]));
	}

	@Test
	public void resetAsksFirst() throws Exception {
		deal();
		// Cancelling keeps the balance after the bet of 5; confirming restores 1000.
		press(openMenu(VideoPokerActivity.MENU_RESET), DialogInterface.BUTTON_NEGATIVE);
		assertEquals("Balance: 995", text(R.id.textBalance));
		press(openMenu(VideoPokerActivity.MENU_RESET), DialogInterface.BUTTON_POSITIVE);
		assertEquals("Balance: 1000", text(R.id.textBalance));
	}

	@Test
	public void helpOpens() throws Exception {
		openMenu(VideoPokerActivity.MENU_HELP);
		assertEquals(VideoPokerHelpActivity.class, Screens.openStarted(screen).getClass());
	}

	@Test
	public void leavingSavesTheGame() throws Exception {
		// One raise makes the bet 10, so the deal leaves 990; that balance must survive pausing
		// and opening a fresh screen.
		click(R.id.btnRight);
		deal();
		int first = cardView.getGame().getHand().get(0).getId();
		controller.pause();
		openGameScreenAgain();
		assertEquals("Balance: 990", text(R.id.textBalance));
		assertEquals("Draw", text(R.id.btnDealDraw));
		// The same dealt hand and the Draw state come back, not a new deal.
		assertEquals(first, cardView.getGame().getHand().get(0).getId());
	}

	@Test
	public void purchaseFullOpensTheMarket() {
		// The marketing dialog's negative button starts a view intent that searches the market for
		// this package.
		screen.showMarketing();
		press((AlertDialog) ShadowAlertDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://search?q=pname:uk.co.cyvafen.wildwestvideopokerlite", intent.getDataString());
	}
}
