/*
 * Checks the ranks a jacks-or-better evaluator gives to five-card hands, from 1 for a pair of
 * jacks up to 9 for a royal flush. After most calls it also checks the flag array, which is shared
 * across calls and never reset between them.
 */
package uk.co.cyvafen.videopoker.games;

import junit.framework.TestCase;

import uk.co.cyvafen.games.Card;
import uk.co.cyvafen.games.videopoker.JacksOrBetterHandEvaluator;

public class JacksOrBetterHandEvaluatorTest extends TestCase
{
	public void test()
	{
		JacksOrBetterHandEvaluator evaluator = new JacksOrBetterHandEvaluator();
		boolean [] cardsInvolved = new boolean[5];
		
		// A royal flush scores 9, the top rank in this test.
		assertEquals ( 9, evaluator.evaluateHand( Card.createCardsFromString("KH,AH,QH,JH,TH"), cardsInvolved ) );
		assertEquals ( new boolean[]{true,true,true,true,true}, cardsInvolved );
		// An ace-to-five straight flush ranks 8. No flag check follows, so the next check reads
		// the flags left by the king-high straight flush.
		assertEquals ( 8, evaluator.evaluateHand( Card.createCardsFromString("AH,2H,3H,4H,5H"), cardsInvolved ) );
		assertEquals ( 8, evaluator.evaluateHand( Card.createCardsFromString("KH,9H,QH,JH,TH"), cardsInvolved ) );
		assertEquals ( new boolean[]{true,true,true,true,true}, cardsInvolved );
		// Four aces with a queen rank 7. The queen at index 2 stays unflagged.
		assertEquals ( 7, evaluator.evaluateHand( Card.createCardsFromString("AS,AD,QH,AC,AH"), cardsInvolved ) );
		assertEquals ( new boolean[]{true,true,false,true,true}, cardsInvolved );
		assertEquals ( 6, evaluator.evaluateHand( Card.createCardsFromString("2C,2H,2D,5H,5C"), cardsInvolved ) );
		assertEquals ( new boolean[]{true,true,true,true,true}, cardsInvolved );
		assertEquals ( 5, evaluator.evaluateHand( Card.createCardsFromString("2H,JH,QH,3H,4H"), cardsInvolved ) );
		assertEquals ( new boolean[]{true,true,true,true,true}, cardsInvolved );
		assertEquals ( 4, evaluator.evaluateHand( Card.createCardsFromString("2C,3H,4C,5H,6H"), cardsInvolved ) );
		assertEquals ( new boolean[]{true,true,true,true,true}, cardsInvolved );
		assertEquals ( 4, evaluator.evaluateHand( Card.createCardsFromString("AC,2C,3H,4C,5H"), cardsInvolved ) );
		assertEquals ( new boolean[]{true,true,true,true,true}, cardsInvolved );
		assertEquals ( 3, evaluator.evaluateHand( Card.createCardsFromString("2C,2H,2D,5H,6H"), cardsInvolved ) );
		assertEquals ( new boolean[]{true,true,true,false,false}, cardsInvolved );
		// Two pair ranks 2, and only the odd six is left unflagged.
		assertEquals ( 2, evaluator.evaluateHand( Card.createCardsFromString("2C,2H,4C,4H,6H"), cardsInvolved ) );
		assertEquals ( new boolean[]{true,true,true,true,false}, cardsInvolved );
		// A pair of jacks ranks 1, and only the two jacks are flagged.
		assertEquals ( 1, evaluator.evaluateHand( Card.createCardsFromString("JC,JH,4C,5H,6H"), cardsInvolved ) );
		assertEquals ( new boolean[]{true,true,false,false,false}, cardsInvolved );
	}
	
	/**
	 * Overrides the reference comparison of two arrays with an element-by-element check over five
	 * positions.
	 */
	public void assertEquals(boolean[] exemplar, boolean[] actual)
	{
		assertEquals(exemplar.length, actual.length);
		for ( int i = 0; i < 5; i++)
			assertEquals(exemplar[i], actual[i]);
	}
}
