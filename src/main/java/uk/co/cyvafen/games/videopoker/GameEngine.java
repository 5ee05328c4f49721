/*
 * Declares the operations each hand evaluator supplies: scoring, payouts, names and images, all
 * keyed by the integer hand type that evaluateHand returns. The two shorter evaluateHand overloads
 * pass suggestOnly as false. The one-argument form also supplies a fresh array sized to the hand,
 * so its hold marks are discarded.
 */
package uk.co.cyvafen.games.videopoker;

import com.google.android.gms.games.GamesClient;

import java.util.List;

import uk.co.cyvafen.games.Card;

public abstract class GameEngine {
	public abstract int evaluateHand(List<Card> hand, boolean[] suggestions, boolean suggestOnly);
	
	public int evaluateHand(List<Card> hand, boolean[] suggestions){
		return evaluateHand(hand,suggestions,false);
	}
	
	public int evaluateHand(List<Card> hand){
		return evaluateHand(hand, new boolean[hand.size()]);
	}
	
	public abstract int getPayout(int level, int hand);
	public abstract String getName();
	public abstract String getEvaluationName(int eval);
	public abstract int getPayoutImage(int hand);
	public abstract int getImageColumnIndex(Card card);
	public abstract int[][] getPayouts();
	public abstract void processAchievements(int evaluation, GamesClient gamesClient);
}
