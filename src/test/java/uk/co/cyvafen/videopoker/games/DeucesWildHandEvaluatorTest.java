/*
 * Checks the ranks a deuces-wild evaluator gives to five-card hands, from 1 for three of a kind up
 * to 10 for a natural royal flush. After most calls it also checks which cards the evaluator
 * flagged as part of the hand. Each call parses a comma-separated string of rank and suit codes
 * into cards and passes them to evaluateHand. The same flag array is reused on every call and
 * never reset here, so each call must rewrite all five entries itself.
 */
package uk.co.cyvafen.videopoker.games;

import junit.framework.TestCase;

import uk.co.cyvafen.games.Card;
import uk.co.cyvafen.games.videopoker.DeucesWildHandEvaluator;

public class DeucesWildHandEvaluatorTest extends TestCase
{
	public void test()
	{
		DeucesWildHandEvaluator evaluator = new DeucesWildHandEvaluator();
		// Holds one flag per card position. evaluateHand fills it as an output, and the checks
		// below read it back.
		boolean [] cardsInvolved = new boolean[5];
		
		
		// The deuce stands in for the queen of hearts, which completes a nine-to-king straight
		// flush ranked 6.
		assertEquals ( 6, evaluator.evaluateHand( Card.createCardsFromString("KH,9H,2H,JH,TH"), cardsInvolved ) );
		assertEquals ( new boolean[]{true,true,true,true,true}, cardsInvolved );
		assertEquals ( 6, evaluator.evaluateHand( Card.createCardsFromString("AH,2H,3H,4H,5H"), cardsInvolved ) );
		assertEquals ( new boolean[]{true,true,true,true,true}, cardsInvolved );
		// With no deuces, a royal flush in hearts scores 10, the top rank in this test.
		assertEquals ( 10, evaluator.evaluateHand( Card.createCardsFromString("KH,AH,QH,JH,TH"), cardsInvolved ) );
		assertEquals ( new boolean[]{true,true,true,true,true}, cardsInvolved );
		// Four deuces plus a ten rank 9, and only the ten is left unflagged. The call before set
		// every flag to true, so this check fails unless the evaluator clears the ten's flag.
		assertEquals ( 9, evaluator.evaluateHand( Card.createCardsFromString("2H,2C,2D,2S,TH"), cardsInvolved ) );
		assertEquals ( new boolean[]{true,true,true,true,false}, cardsInvolved );
		// A royal flush that needs a deuce for the ace ranks 8, below the natural one's 10.
		assertEquals ( 8, evaluator.evaluateHand( Card.createCardsFromString("KH,2H,QH,JH,TH"), cardsInvolved ) );
		assertEquals ( new boolean[]{true,true,true,true,true}, cardsInvolved );
		assertEquals ( 8, evaluator.evaluateHand( Card.createCardsFromString("KH,AH,QH,2H,TH"), cardsInvolved ) );
		assertEquals ( new boolean[]{true,true,true,true,true}, cardsInvolved );
		// The same card code may appear more than once. Each copy of 2H is expected to count as
		// one more wild card.
		assertEquals ( 8, evaluator.evaluateHand( Card.createCardsFromString("KH,2H,QH,2H,TH"), cardsInvolved ) );
		assertEquals ( new boolean[]{true,true,true,true,true}, cardsInvolved );
		assertEquals ( 8, evaluator.evaluateHand( Card.createCardsFromString("KH,2H,QH,2H,2H"), cardsInvolved ) );
		assertEquals ( new boolean[]{true,true,true,true,true}, cardsInvolved );
		// Four aces and a deuce make five of a kind, ranked 7 with every card flagged.
		assertEquals ( 7, evaluator.evaluateHand( Card.createCardsFromString("AS,AD,2H,AC,AH"), cardsInvolved ) );
		assertEquals ( new boolean[]{true,true,true,true,true}, cardsInvolved );
		assertEquals ( 7, evaluator.evaluateHand( Card.createCardsFromString("AS,2D,2H,AC,AH"), cardsInvolved ) );
		assertEquals ( new boolean[]{true,true,true,true,true}, cardsInvolved );
		assertEquals ( 7, evaluator.evaluateHand( Card.createCardsFromString("AS,2D,2H,2C,AH"), cardsInvolved ) );
		assertEquals ( new boolean[]{true,true,true,true,true}, cardsInvolved );
		assertEquals ( 6, evaluator.evaluateHand( Card.createCardsFromString("KH,9H,QH,JH,TH"), cardsInvolved ) );
		assertEquals ( new boolean[]{true,true,true,true,true}, cardsInvolved );
		assertEquals ( 6, evaluator.evaluateHand( Card.createCardsFromString("KH,9H,2H,JH,TH"), cardsInvolved ) );
		assertEquals ( new boolean[]{true,true,true,true,true}, cardsInvolved );
		assertEquals ( 6, evaluator.evaluateHand( Card.createCardsFromString("KH,2H,2C,2S,9H"), cardsInvolved ) );
		assertEquals ( new boolean[]{true,true,true,true,true}, cardsInvolved );
		assertEquals ( 6, evaluator.evaluateHand( Card.createCardsFromString("KH,2H,9H,2S,TH"), cardsInvolved ) );
		assertEquals ( new boolean[]{true,true,true,true,true}, cardsInvolved );
		assertEquals ( 6, evaluator.evaluateHand( Card.createCardsFromString("KH,9H,QH,JH,TH"), cardsInvolved ) );
		assertEquals ( new boolean[]{true,true,true,true,true}, cardsInvolved );
		assertEquals ( 6, evaluator.evaluateHand( Card.createCardsFromString("AH,2H,3H,4H,5H"), cardsInvolved ) );
		assertEquals ( new boolean[]{true,true,true,true,true}, cardsInvolved );
		// The 2C keeps the hand a straight flush ranked 6, because as a wild card it can stand for
		// the two of hearts.
		assertEquals ( 6, evaluator.evaluateHand( Card.createCardsFromString("AH,2C,3H,4H,5H"), cardsInvolved ) );
		assertEquals ( new boolean[]{true,true,true,true,true}, cardsInvolved );
		assertEquals ( 6, evaluator.evaluateHand( Card.createCardsFromString("AH,2C,3H,2S,5H"), cardsInvolved ) );
		assertEquals ( new boolean[]{true,true,true,true,true}, cardsInvolved );
		// Four aces with a queen rank 5. The queen at index 2 is the only unflagged card.
		assertEquals ( 5, evaluator.evaluateHand( Card.createCardsFromString("AS,AD,QH,AC,AH"), cardsInvolved ) );
		assertEquals ( new boolean[]{true,true,false,true,true}, cardsInvolved );
		assertEquals ( 5, evaluator.evaluateHand( Card.createCardsFromString("AS,AD,QH,2C,AH"), cardsInvolved ) );
		assertEquals ( new boolean[]{true,true,false,true,true}, cardsInvolved );
		assertEquals ( 5, evaluator.evaluateHand( Card.createCardsFromString("AS,AD,QH,2C,2H"), cardsInvolved ) );
		assertEquals ( new boolean[]{true,true,false,true,true}, cardsInvolved );
		assertEquals ( 5, evaluator.evaluateHand( Card.createCardsFromString("TS,TC,KC,2H,TD"), cardsInvolved ) );
		assertEquals ( new boolean[]{true,true,false,true,true}, cardsInvolved );
		// Three deuces join the ten to make four tens ranked 5, and only the 3D at the last index
		// stays unflagged.
		assertEquals ( 5, evaluator.evaluateHand( Card.createCardsFromString("TS,2C,2D,2H,3D"), cardsInvolved ) );
		assertEquals ( new boolean[]{true,true,true,true,false}, cardsInvolved );
		assertEquals ( 4, evaluator.evaluateHand( Card.createCardsFromString("6C,6H,6D,5H,5C"), cardsInvolved ) );
		assertEquals ( new boolean[]{true,true,true,true,true}, cardsInvolved );
		// The deuce stands for a third six, which gives a full house ranked 4.
		assertEquals ( 4, evaluator.evaluateHand( Card.createCardsFromString("2C,6H,6D,5H,5C"), cardsInvolved ) );
		assertEquals ( new boolean[]{true,true,true,true,true}, cardsInvolved );
		assertEquals ( 3, evaluator.evaluateHand( Card.createCardsFromString("2H,JH,QH,3H,4H"), cardsInvolved ) );
		assertEquals ( new boolean[]{true,true,true,true,true}, cardsInvolved );
		assertEquals ( 2, evaluator.evaluateHand( Card.createCardsFromString("2C,3H,4C,5H,6H"), cardsInvolved ) );
		assertEquals ( new boolean[]{true,true,true,true,true}, cardsInvolved );
		assertEquals ( 2, evaluator.evaluateHand( Card.createCardsFromString("AC,2H,3C,4H,5H"), cardsInvolved ) );
		assertEquals ( new boolean[]{true,true,true,true,true}, cardsInvolved );
		assertEquals ( 2, evaluator.evaluateHand( Card.createCardsFromString("AC,2H,3C,4H,2D"), cardsInvolved ) );
		assertEquals ( new boolean[]{true,true,true,true,true}, cardsInvolved );
		// The deuce stands for a ten, which completes an ace-high straight in mixed suits ranked
		// 2.
		assertEquals ( 2, evaluator.evaluateHand( Card.createCardsFromString("2C,JH,QC,KH,AH"), cardsInvolved ) );
		assertEquals ( new boolean[]{true,true,true,true,true}, cardsInvolved );
		assertEquals ( 1, evaluator.evaluateHand( Card.createCardsFromString("7C,7H,7D,5H,6H"), cardsInvolved ) );
		assertEquals ( new boolean[]{true,true,true,false,false}, cardsInvolved );
		assertEquals ( 1, evaluator.evaluateHand( Card.createCardsFromString("7C,7H,2D,5H,6H"), cardsInvolved ) );
		assertEquals ( new boolean[]{true,true,true,false,false}, cardsInvolved );
		// Two deuces with the 3D make three threes ranked 1. Only the first three positions are
		// flagged, not the 5H or the TH.
		assertEquals ( 1, evaluator.evaluateHand( Card.createCardsFromString("2C,2H,3D,5H,TH"), cardsInvolved ) );
		assertEquals ( new boolean[]{true,true,true,false,false}, cardsInvolved );
	}
	
	/**
	 * A boolean array is more specific than Object, so calls with two boolean arrays use this
	 * overload. It compares the arrays element by element instead of by reference. Both arrays are
	 * expected to hold five entries.
	 */
	public void assertEquals(boolean[] exemplar, boolean[] actual)
	{
		assertEquals(exemplar.length, actual.length);
		for ( int i = 0; i < 5; i++)
			assertEquals(exemplar[i], actual[i]);
	}
}
