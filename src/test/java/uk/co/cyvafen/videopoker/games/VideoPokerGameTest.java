/*
 * Exercises VideoPokerGame through its round cycle of deal, hold and draw, and through Java
 * serialization. One test round-trips a game in memory, and another reads a save file in the first
 * format and checks its balance, mode, state, hand and statistics. Others play rounds to check the
 * stake, which cards survive the draw, the credited payout and the kept statistics. They also
 * check that suggested holds are applied at the deal only when enabled, and that one achievement
 * id in total is unlocked across every mode's hand types.
 */
package uk.co.cyvafen.videopoker.games;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.android.gms.games.GamesClient;

import junit.framework.TestCase;

import uk.co.cyvafen.games.Card;
import uk.co.cyvafen.games.videopoker.GameEngine;
import uk.co.cyvafen.games.videopoker.VideoPokerGame;
import uk.co.cyvafen.games.videopoker.VideoPokerStatistics;

public class VideoPokerGameTest extends TestCase {

	public void testSerialization() throws IOException, ClassNotFoundException {
		VideoPokerGame videoPokerGame = new VideoPokerGame();
		videoPokerGame.deal();
		videoPokerGame.draw();
		
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		ObjectOutputStream objectOutputStream = new ObjectOutputStream(outputStream);
		objectOutputStream.writeObject(videoPokerGame);
		objectOutputStream.close();
		
		ByteArrayInputStream in = new ByteArrayInputStream(outputStream.toByteArray());
		ObjectInputStream objectInputStream = new ObjectInputStream(in);
		Object readVideoPokerGame = objectInputStream.readObject();
		VideoPokerGame deserializedVideoPokerGame = (VideoPokerGame) readVideoPokerGame;
		
		// Calling a getter on the read-back object checks that it is usable, not just that
		// readObject returned.
		deserializedVideoPokerGame.getUnitsBet();
	}
	
	/**
	 * Plays rounds until one wins: the deal takes the stake, the draw keeps the held cards, and the
	 * win is paid and counted.
	 */
	public void testRound() {
		// This is a static call, so it is made before the game is built and sets the value on the
		// class, not on one instance.
		VideoPokerGame.setNumberOfExtraDraws(0);
		VideoPokerGame game = new VideoPokerGame();
		// One betMore raises the stake, and each deal below is then expected to cost 10 units.
		game.betMore();
		GameEngine engine = game.getGameEngine();
		int rounds = 0;
		int totalWon = 0;
		// Capped at 100 rounds, so a long losing run ends the loop and the assertion after it
		// fails instead of hanging.
		while (totalWon == 0 && rounds < 100) {
			int balance = game.getBalance();
			game.deal();
			rounds++;
			assertEquals(balance - 10, game.getBalance());
			List<Card> dealt = new ArrayList<Card>(game.getHand());
			game.toggleHeld(0);
			game.toggleHeld(2);
			game.draw();
			List<Card> hand = game.getHand();
			for (int i = 0; i < 5; i++) {
				// Held positions 0 and 2 keep their dealt card ids, and every other position is
				// expected to get a new card.
				assertEquals(i == 0 || i == 2, dealt.get(i).getId() == hand.get(i).getId());
			}
			// The expected win is the engine's one-coin payout for the final hand times 2 times 5;
			// for example, a payout of 1 gives 10 units, which returns the stake.
			int won = engine.getPayout(1, engine.evaluateHand(hand)) * 2 * 5;
			assertEquals(won, game.getUnitsWon());
			assertEquals(balance - 10 + won, game.getBalance());
			totalWon += won;
		}
		assertTrue(totalWon > 0);
		VideoPokerStatistics statistics = game.getStatistics();
		assertEquals(rounds, statistics.getNumberOfHandsPlayed());
		assertEquals(rounds * 10, statistics.getTotalUnitsBet());
		assertEquals(totalWon, statistics.getTotalUnitsWon());
		// Earlier rounds paid nothing, so the winning hand's type is expected to have been counted
		// exactly once.
		assertEquals(1, statistics.getTotalForHandTypes()[game.getEvaluation()]);
	}

	/**
	 * With suggestions on, the deal holds what the engine suggests; with them off, nothing.
	 */
	public void testSuggestedHoldsAtDeal() {
		VideoPokerGame game = new VideoPokerGame();
		game.setMode(VideoPokerGame.MODE_DEUCES_WILD);
		boolean[] suggested = new boolean[5];
		// Repeats, up to 100 times, until a deal yields a non-empty suggestion, since some hands
		// suggest holding nothing.
		for (int i = 0; i < 100 && Arrays.equals(suggested, new boolean[5]); i++) {
			game.setSuggestHolds(false);
			game.deal();
			assertTrue(Arrays.equals(new boolean[5], game.getHeld()));
			game.draw();
			game.setSuggestHolds(true);
			game.deal();
			// Asking the engine directly, with the third argument true, gives the holds the game
			// is expected to have applied at the deal.
			game.getGameEngine().evaluateHand(game.getHand(), suggested, true);
			assertTrue(Arrays.equals(suggested, game.getHeld()));
			game.draw();
		}
		assertFalse(Arrays.equals(suggested, new boolean[5]));
	}

	public void testAchievementOnlyForJacksOrBetterRoyalFlush() {
		GamesClient client = new GamesClient();
		// Covers modes 0 to 4, and for each mode every hand index up to the length of the first
		// payout row.
		for (int mode = 0; mode < 5; mode++) {
			GameEngine engine = VideoPokerGame.getGameEngine(mode);
			for (int hand = 0; hand < engine.getPayouts()[0].length; hand++) {
				engine.processAchievements(hand, client);
			}
		}
		// Over all those calls, exactly this one id is expected to have been unlocked.
		assertEquals(Arrays.asList("YOUR_ACHIEVEMENT_ID"), client.unlockedAchievements);
	}

	public void testDeserializationOfOldGame() throws FileNotFoundException,
			IOException, ClassNotFoundException {
		 // A save in the first format (version 1), with no version marker and only Jacks or
		 // Better statistics.
		 ObjectInputStream objectInputStream = new ObjectInputStream(getClass().getResourceAsStream("/game-version1.bin"));
		 VideoPokerGame game = (VideoPokerGame) objectInputStream.readObject();
		 objectInputStream.close();
		 assertEquals(845, game.getBalance());
		 assertEquals(VideoPokerGame.MODE_JACKS_OR_BETTER, game.getMode());
		 assertEquals(VideoPokerGame.STATE_AFTER_DRAW, game.getState());
		 List<Card> hand = Card.createCardsFromString("JC,JH,4C,5H,6H");
		 for (int i = 0; i < 5; i++) {
			 assertEquals(hand.get(i).getId(), game.getHand().get(i).getId());
		 }
		 VideoPokerStatistics statistics = game.getStatistics();
		 assertEquals(12, statistics.getNumberOfHandsPlayed());
		 assertEquals(180, statistics.getTotalUnitsBet());
		 assertEquals(25, statistics.getTotalUnitsWon());
		 assertEquals(3, statistics.getTotalForHandTypes()[1]);
	}

}
