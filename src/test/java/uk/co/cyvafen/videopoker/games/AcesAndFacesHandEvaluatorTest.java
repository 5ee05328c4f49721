/*
 * Gives fixed hands to AcesAndFacesHandEvaluator and checks the hand type it returns. For several
 * hands it also checks which cards are marked in the boolean array, which every call reuses and
 * overwrites. It calls a two-argument evaluateHand, and a local assertEquals compares the boolean
 * arrays.
 */
package uk.co.cyvafen.videopoker.games;

import junit.framework.TestCase;

import uk.co.cyvafen.games.Card;
import uk.co.cyvafen.games.videopoker.AcesAndFacesHandEvaluator;

/**
 * Checks AcesAndFacesHandEvaluator: Jacks or Better, with four of a kind split by value.
 */
public class AcesAndFacesHandEvaluatorTest extends TestCase
{
	public void test()
	{
		AcesAndFacesHandEvaluator evaluator = new AcesAndFacesHandEvaluator();
		boolean [] cardsInvolved = new boolean[5];

		// Type numbers follow the evaluator's TYPE_ constants: 11 royal flush, 10 straight flush,
		// 9 four aces, 8 four faces, 7 four 2s through 10s.
		assertEquals ( 11, evaluator.evaluateHand( Card.createCardsFromString("KH,AH,QH,JH,TH"), cardsInvolved ) );
		assertEquals ( new boolean[]{true,true,true,true,true}, cardsInvolved );
		// The ace plays low here: A-2-3-4-5 of hearts counts as a straight flush.
		assertEquals ( 10, evaluator.evaluateHand( Card.createCardsFromString("AH,2H,3H,4H,5H"), cardsInvolved ) );
		// The aces sit at positions 0, 1, 3 and 4, so those are marked; the evaluator reads the
		// value of a marked card, 12, to choose four aces.
		assertEquals ( 9, evaluator.evaluateHand( Card.createCardsFromString("AS,AD,QH,AC,AH"), cardsInvolved ) );
		assertEquals ( new boolean[]{true,true,false,true,true}, cardsInvolved );
		// Jacks are the lowest faces and tens the highest of the 2s to 10s.
		assertEquals ( 8, evaluator.evaluateHand( Card.createCardsFromString("JS,JD,AH,JC,JH"), cardsInvolved ) );
		assertEquals ( new boolean[]{true,true,false,true,true}, cardsInvolved );
		// Tens have value 8, below the 9 where faces start, so four tens score 7.
		assertEquals ( 7, evaluator.evaluateHand( Card.createCardsFromString("TS,KD,TH,TC,TD"), cardsInvolved ) );
		assertEquals ( new boolean[]{true,false,true,true,true}, cardsInvolved );
		assertEquals ( 6, evaluator.evaluateHand( Card.createCardsFromString("2C,2H,2D,5H,5C"), cardsInvolved ) );
		// Two pair marks the four paired cards and leaves the six unmarked.
		assertEquals ( 2, evaluator.evaluateHand( Card.createCardsFromString("2C,2H,4C,4H,6H"), cardsInvolved ) );
		assertEquals ( new boolean[]{true,true,true,true,false}, cardsInvolved );
		// Jacks, value 9, are the lowest pair that pays.
		assertEquals ( 1, evaluator.evaluateHand( Card.createCardsFromString("JC,JH,4C,5H,6H"), cardsInvolved ) );
		assertEquals ( new boolean[]{true,true,false,false,false}, cardsInvolved );
		// A pair of tens scores 0, nothing.
		assertEquals ( 0, evaluator.evaluateHand( Card.createCardsFromString("TC,TH,4C,5H,6H"), cardsInvolved ) );

		// Four aces pay above the faces, and only the top bet level raises the royal flush.
		assertEquals ( 80, evaluator.getPayout(0, 9) );
		// Levels 0 to 3 share one row of pays; only level 4 differs, on the royal flush.
		assertEquals ( 250, evaluator.getPayout(3, 11) );
		assertEquals ( 800, evaluator.getPayout(4, 11) );
		assertEquals ( "Four Aces", evaluator.getEvaluationName(9) );
	}

	public void assertEquals(boolean[] exemplar, boolean[] actual)
	{
		assertEquals(exemplar.length, actual.length);
		// Compares the first five entries, one per card in a hand.
		for ( int i = 0; i < 5; i++)
			assertEquals(exemplar[i], actual[i]);
	}
}
