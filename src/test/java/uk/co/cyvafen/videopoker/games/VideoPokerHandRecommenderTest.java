/*
 * Checks the strategy constant that VideoPokerHandRecommender.evaluateHand gives a hand: four aces
 * and a royal flush should come out STRATEGY_OBVIOUS, while a full house and a hand of unrelated
 * cards should come out STRATEGY_DISCARD_ALL.
 */
package uk.co.cyvafen.videopoker.games;

import junit.framework.TestCase;

import uk.co.cyvafen.games.Card;
import uk.co.cyvafen.games.videopoker.VideoPokerHandRecommender;

public class VideoPokerHandRecommenderTest extends TestCase {

	/**
	 * Only four of a kind, a straight flush and a royal flush are obvious holds.
	 */
	public void testObviousHands() {
		assertEquals(VideoPokerHandRecommender.STRATEGY_OBVIOUS,
				VideoPokerHandRecommender.evaluateHand(Card.createCardsFromString("AS,AD,QH,AC,AH")));
		assertEquals(VideoPokerHandRecommender.STRATEGY_OBVIOUS,
				VideoPokerHandRecommender.evaluateHand(Card.createCardsFromString("KH,AH,QH,JH,TH")));
		// A full house is not among the obvious holds, so it is expected as discard all.
		assertEquals(VideoPokerHandRecommender.STRATEGY_DISCARD_ALL,
				VideoPokerHandRecommender.evaluateHand(Card.createCardsFromString("2C,2H,2D,5H,5C")));
		assertEquals(VideoPokerHandRecommender.STRATEGY_DISCARD_ALL,
				VideoPokerHandRecommender.evaluateHand(Card.createCardsFromString("2C,7H,9D,5H,KC")));
	}
}
