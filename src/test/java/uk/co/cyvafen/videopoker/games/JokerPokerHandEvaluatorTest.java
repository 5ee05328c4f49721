/*
 * Checks the joker poker hand evaluator against fixed five-card hands, written as comma-separated
 * codes with JK for the joker. Each case asserts the returned rank and, in most cases, the flags
 * the evaluator writes into a shared five-element array to mark the cards that make up the hand.
 * The same array is reused for every call, so each flag assertion relies on the preceding
 * evaluateHand call having rewritten all five entries.
 */
package uk.co.cyvafen.videopoker.games;

import junit.framework.TestCase;

import uk.co.cyvafen.games.Card;
import uk.co.cyvafen.games.videopoker.JokerPokerHandEvaluator;

public class JokerPokerHandEvaluatorTest extends TestCase {

	/**
	 * Ranks asserted here are 11 natural royal, 10 royal with joker, 9 five of a kind, 8 straight
	 * flush, 7 four of a kind, 6 full house, 5 flush, 4 straight, 3 three of a kind, 2 two pair
	 * and 1 pair.
	 */
	public void test() {
		// Royal Flush
		JokerPokerHandEvaluator evaluator = new JokerPokerHandEvaluator();
		boolean[] cardsInvolved = new boolean[5];
		assertEquals(11, evaluator.evaluateHand(Card
				.createCardsFromString("KH,AH,QH,JH,TH"), cardsInvolved));
		assertEquals(new boolean[] { true, true, true, true, true },
				cardsInvolved);
		// Royal Flush (with Joker)
		assertEquals(10, evaluator.evaluateHand(Card
				.createCardsFromString("KH,JK,QH,JH,TH"), cardsInvolved));
		// The joker counts as the missing ace and is flagged along with the four hearts.
		assertEquals(new boolean[] { true, true, true, true, true },
				cardsInvolved);
		// Five Aces!
		assertEquals(9, evaluator.evaluateHand(Card
				.createCardsFromString("AS,AD,JK,AC,AH"), cardsInvolved));
		// Four aces plus the joker make five of a kind, which is expected to outrank a straight
		// flush.
		assertEquals(new boolean[] { true, true, true, true, true },
				cardsInvolved);
		// Straight Flush
		assertEquals(8, evaluator.evaluateHand(Card
				.createCardsFromString("KH,9H,QH,JH,TH"), cardsInvolved));
		// Check ace low
		assertEquals(8, evaluator.evaluateHand(Card
				.createCardsFromString("AH,2H,3H,4H,5H"), cardsInvolved));
		// The ace counts low here, and the joker fills the gap at 3 to give A-2-3-4-5 in hearts.
		assertEquals(8, evaluator.evaluateHand(Card
				.createCardsFromString("AH,2H,JK,4H,5H"), cardsInvolved));
		// Here the joker stands in for the ace at the bottom of the run.
		assertEquals(8, evaluator.evaluateHand(Card
				.createCardsFromString("JK,2H,3H,4H,5H"), cardsInvolved));
		assertEquals(new boolean[] { true, true, true, true, true },
				cardsInvolved);
		// Straight Flush (joker)
		assertEquals(8, evaluator.evaluateHand(Card
				.createCardsFromString("KH,9H,JK,JH,TH"), cardsInvolved));
		assertEquals(new boolean[] { true, true, true, true, true },
				cardsInvolved);
		// Four Aces
		assertEquals(7, evaluator.evaluateHand(Card
				.createCardsFromString("AS,AD,QH,AC,AH"), cardsInvolved));
		// Only the four aces are flagged, and the queen at index 2 stays false.
		assertEquals(new boolean[] { true, true, false, true, true },
				cardsInvolved);
		// The joker at index 3 takes the place of AC as the fourth ace and is flagged in its
		// place.
		assertEquals(7, evaluator.evaluateHand(Card
				.createCardsFromString("AS,AD,QH,JK,AH"), cardsInvolved));
		assertEquals(new boolean[] { true, true, false, true, true },
				cardsInvolved);
		// Full House
		assertEquals(6, evaluator.evaluateHand(Card
				.createCardsFromString("6C,6H,6D,5H,5C"), cardsInvolved));
		assertEquals(new boolean[] { true, true, true, true, true },
				cardsInvolved);
		// The joker plus two sixes gives trips over the pair of fives, so all five cards count.
		assertEquals(6, evaluator.evaluateHand(Card
				.createCardsFromString("JK,6H,6D,5H,5C"), cardsInvolved));
		assertEquals(new boolean[] { true, true, true, true, true },
				cardsInvolved);
		// Flush
		assertEquals(5, evaluator.evaluateHand(Card
				.createCardsFromString("2H,JH,QH,3H,4H"), cardsInvolved));
		assertEquals(new boolean[] { true, true, true, true, true },
				cardsInvolved);
		assertEquals(5, evaluator.evaluateHand(Card
				.createCardsFromString("2H,JK,QH,3H,4H"), cardsInvolved));
		assertEquals(new boolean[] { true, true, true, true, true },
				cardsInvolved);
		// Straight
		assertEquals(4, evaluator.evaluateHand(Card
				.createCardsFromString("2C,3H,4C,5H,6H"), cardsInvolved));
		assertEquals(new boolean[] { true, true, true, true, true },
				cardsInvolved);
		// The next three cases put the joker at the low end, at the high end and then in the
		// middle of a run.
		assertEquals(4, evaluator.evaluateHand(Card
				.createCardsFromString("JK,3H,4C,5H,6H"), cardsInvolved));
		assertEquals(new boolean[] { true, true, true, true, true },
				cardsInvolved);
		assertEquals(4, evaluator.evaluateHand(Card
				.createCardsFromString("2C,3H,4C,5H,JK"), cardsInvolved));
		assertEquals(new boolean[] { true, true, true, true, true },
				cardsInvolved);
		assertEquals(4, evaluator.evaluateHand(Card
				.createCardsFromString("2C,3H,JK,5H,6K"), cardsInvolved));
		assertEquals(new boolean[] { true, true, true, true, true },
				cardsInvolved);
		// InSequence test
		assertEquals(4, evaluator.evaluateHand(Card
				.createCardsFromString("AH,2C,3H,JK,5H"), cardsInvolved));
		// With the joker as the 4, A-2-3-4-5 in mixed suits is a plain straight, and the next case
		// checks the same run with no joker.
		assertEquals(new boolean[] { true, true, true, true, true },
				cardsInvolved);
		assertEquals(4, evaluator.evaluateHand(Card
				.createCardsFromString("AC,2C,3H,4C,5H"), cardsInvolved));
		assertEquals(new boolean[] { true, true, true, true, true },
				cardsInvolved);
		// Three of a Kind
		assertEquals(3, evaluator.evaluateHand(Card
				.createCardsFromString("7C,7H,7D,5H,6H"), cardsInvolved));
		// Only the three sevens are flagged; the 5 and 6 are left unmarked.
		assertEquals(new boolean[] { true, true, true, false, false },
				cardsInvolved);
		assertEquals(3, evaluator.evaluateHand(Card
				.createCardsFromString("7C,7H,JK,5H,6H"), cardsInvolved));
		assertEquals(new boolean[] { true, true, true, false, false },
				cardsInvolved);
		assertEquals(3, evaluator.evaluateHand(Card
				.createCardsFromString("7C,JK,3D,5H,3C"), cardsInvolved));
		// The joker joins the pair of threes at indexes 2 and 4, not the lone seven.
		assertEquals(new boolean[] { false, true, true, false, true },
				cardsInvolved);
		// Suggested holds keep the pair that the joker joins, not the joker alone.
		assertEquals(3, evaluator.evaluateHand(Card
				.createCardsFromString("7C,JK,3D,5H,3C"), cardsInvolved, true));
		assertEquals(new boolean[] { false, true, true, false, true },
				cardsInvolved);
		// Two pairs
		assertEquals(2, evaluator.evaluateHand(Card
				.createCardsFromString("7C,7D,3D,5H,3C"), cardsInvolved));
		// Both pairs are flagged, and the 5 at index 3 is not.
		assertEquals(new boolean[] { true, true, true, false, true },
				cardsInvolved);
		// A pair
		assertEquals(1, evaluator.evaluateHand(Card
				.createCardsFromString("KH,KD,3D,5H,8C"), cardsInvolved));
		assertEquals(new boolean[] { true, true, false, false, false },
				cardsInvolved);
		// A joker with a single king forms a pair, flagged on the king and the joker only.
		assertEquals(1, evaluator.evaluateHand(Card
				.createCardsFromString("KH,JK,3D,5H,8C"), cardsInvolved));
		assertEquals(new boolean[] { true, true, false, false, false },
				cardsInvolved);
		// A pair + joker
		assertEquals(1, evaluator.evaluateHand(Card
				.createCardsFromString("8H,JK,3D,5H,KC"), cardsInvolved));
		// With the king moved to the end, the joker pairs with KC, and the 8 at index 0 is not
		// used.
		assertEquals(new boolean[] { false, true, false, false, true },
				cardsInvolved);
		assertEquals(1, evaluator.evaluateHand(Card
				.createCardsFromString("8H,KH,3D,5H,KC"), cardsInvolved));
		assertEquals(new boolean[] { false, true, false, false, true },
				cardsInvolved);
		assertEquals(1, evaluator.evaluateHand(Card
				.createCardsFromString("TC,JK,KS,JD,6S"), cardsInvolved, false));
		// With both a jack and a king present, the joker is expected to pair with the king at
		// index 2, leaving JD at index 3 unflagged.
		assertEquals(new boolean[] { false, true, true, false, false },
				cardsInvolved);
		// A 3 of a kind + joker
		assertEquals(7, evaluator.evaluateHand(Card
				.createCardsFromString("2C,JK,2H,2D,9C"), cardsInvolved, false));
		// Three deuces plus the joker score 7, four of a kind, and the 9 is the only card not
		// flagged.
		assertEquals(new boolean[] { true, true, true, true, false },
				cardsInvolved);
	}

	/**
	 * Overloads TestCase.assertEquals for flag arrays: it compares the lengths, then the first
	 * five entries in order, so a failure reports the first card that differs.
	 */
	public void assertEquals(boolean[] exemplar, boolean[] actual) {
		assertEquals(exemplar.length, actual.length);
		for (int i = 0; i < 5; i++)
			assertEquals(exemplar[i], actual[i]);
	}
}
