/*
 * Checks the ranks a double double bonus evaluator gives to five-card hands, from 1 up to 13 for a
 * royal flush. Deuces are not wild here. Four of a kind scores differently depending on its rank
 * and on the fifth card. Most calls are followed by a check of which cards were flagged in the
 * shared array, which is reused without being reset.
 */
package uk.co.cyvafen.videopoker.games;

import junit.framework.TestCase;

import uk.co.cyvafen.games.Card;
import uk.co.cyvafen.games.videopoker.DoubleDoubleBonusHandEvaluator;

public class DoubleDoubleBonusHandEvaluatorTest extends TestCase
{
	public void test()
	{
		DoubleDoubleBonusHandEvaluator evaluator = new DoubleDoubleBonusHandEvaluator();
		boolean [] cardsInvolved = new boolean[5];
		
		// A royal flush in each of the four suits scores 13. No flag checks follow these calls.
		assertEquals ( 13, evaluator.evaluateHand( Card.createCardsFromString("KH,AH,QH,JH,TH"), cardsInvolved ) );
		assertEquals ( 13, evaluator.evaluateHand( Card.createCardsFromString("KS,AS,QS,JS,TS"), cardsInvolved ) );
		assertEquals ( 13, evaluator.evaluateHand( Card.createCardsFromString("KC,AC,QC,JC,TC"), cardsInvolved ) );
		assertEquals ( 13, evaluator.evaluateHand( Card.createCardsFromString("KD,AD,QD,JD,TD"), cardsInvolved ) );
		
		final int EVALUATION = evaluator.evaluateHand( Card.createCardsFromString("KS,AS,QS,JS,TS"), cardsInvolved );
		// Prints the payout found at row 0 and column equal to the rank, multiplied by 5. It makes
		// no assertion.
		System.out.println("$" + ( evaluator.getPayouts()[0][EVALUATION] * 5 ) );
		
		assertEquals ( 12, evaluator.evaluateHand( Card.createCardsFromString("AD,2D,3D,4D,5D"), cardsInvolved ) );
		assertEquals ( new boolean[]{true,true,true,true,true}, cardsInvolved );
		assertEquals ( 12, evaluator.evaluateHand( Card.createCardsFromString("KH,9H,QH,JH,TH"), cardsInvolved ) );
		assertEquals ( new boolean[]{true,true,true,true,true}, cardsInvolved );
		// Four aces with a deuce kicker rank 11 and flag the kicker too. The next case swaps in a
		// queen kicker, which drops the rank to 9 and leaves the queen unflagged.
		assertEquals ( 11, evaluator.evaluateHand( Card.createCardsFromString("AS,AD,2H,AC,AH"), cardsInvolved ) );
		assertEquals ( new boolean[]{true,true,true,true,true}, cardsInvolved );
		assertEquals ( 9, evaluator.evaluateHand( Card.createCardsFromString("AS,AD,QH,AC,AH"), cardsInvolved ) );
		assertEquals ( new boolean[]{true,true,false,true,true}, cardsInvolved );
		// Four deuces with an ace or a three rank 10 with all five cards flagged. With a queen
		// they rank 8 and the queen is unflagged.
		assertEquals ( 10, evaluator.evaluateHand( Card.createCardsFromString("2S,2D,AH,2C,2H"), cardsInvolved ) );
		assertEquals ( new boolean[]{true,true,true,true,true}, cardsInvolved );
		assertEquals ( 10, evaluator.evaluateHand( Card.createCardsFromString("2S,2D,3H,2C,2H"), cardsInvolved ) );
		assertEquals ( new boolean[]{true,true,true,true,true}, cardsInvolved );
		assertEquals ( 8, evaluator.evaluateHand( Card.createCardsFromString("2S,2D,QH,2C,2H"), cardsInvolved ) );
		assertEquals ( new boolean[]{true,true,false,true,true}, cardsInvolved );
		// Four sixes with an ace kicker rank 7, and the ace is not flagged.
		assertEquals ( 7, evaluator.evaluateHand( Card.createCardsFromString("6S,6D,AH,6C,6H"), cardsInvolved ) );
		assertEquals ( new boolean[]{true,true,false,true,true}, cardsInvolved );
		assertEquals ( 6, evaluator.evaluateHand( Card.createCardsFromString("2C,2H,2D,5H,5C"), cardsInvolved ) );
		assertEquals ( new boolean[]{true,true,true,true,true}, cardsInvolved );
		assertEquals ( 5, evaluator.evaluateHand( Card.createCardsFromString("2H,JH,QH,3H,4H"), cardsInvolved ) );
		assertEquals ( new boolean[]{true,true,true,true,true}, cardsInvolved );
		assertEquals ( 4, evaluator.evaluateHand( Card.createCardsFromString("2C,3H,4C,5H,6H"), cardsInvolved ) );
		assertEquals ( new boolean[]{true,true,true,true,true}, cardsInvolved );
		// An ace-low straight in mixed suits ranks 4, the same as a six-high one.
		assertEquals ( 4, evaluator.evaluateHand( Card.createCardsFromString("AC,2C,3H,4C,5H"), cardsInvolved ) );
		assertEquals ( new boolean[]{true,true,true,true,true}, cardsInvolved );
		assertEquals ( 3, evaluator.evaluateHand( Card.createCardsFromString("2C,2H,2D,5H,6H"), cardsInvolved ) );
		assertEquals ( new boolean[]{true,true,true,false,false}, cardsInvolved );
		assertEquals ( 2, evaluator.evaluateHand( Card.createCardsFromString("2C,2H,4C,4H,6H"), cardsInvolved ) );
		assertEquals ( new boolean[]{true,true,true,true,false}, cardsInvolved );
		assertEquals ( 1, evaluator.evaluateHand( Card.createCardsFromString("JC,JH,4C,5H,6H"), cardsInvolved ) );
		assertEquals ( new boolean[]{true,true,false,false,false}, cardsInvolved );
	}
	
	/**
	 * Compares the two flag arrays element by element, after first checking that their lengths
	 * match.
	 */
	public void assertEquals(boolean[] exemplar, boolean[] actual)
	{
		assertEquals(exemplar.length, actual.length);
		for ( int i = 0; i < 5; i++)
			assertEquals(exemplar[i], actual[i]);
	}
}
