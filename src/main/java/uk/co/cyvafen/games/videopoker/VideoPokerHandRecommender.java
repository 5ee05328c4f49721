/*
 * Turns a hand into a hold-strategy code by scoring it with a new Jacks or Better evaluator,
 * whatever mode is being played. Only the three strongest hand types yield STRATEGY_OBVIOUS.
 */
package uk.co.cyvafen.games.videopoker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.co.cyvafen.games.Card;

public class VideoPokerHandRecommender {
    public static final int STRATEGY_DISCARD_ALL = 0;

    public static final int STRATEGY_OBVIOUS = 15;


    /**
     * Returns STRATEGY_OBVIOUS for a Jacks or Better four of a kind, straight flush or royal flush;
     * any other hand returns STRATEGY_DISCARD_ALL.
     */
    public static int evaluateHand(List<Card> hand, boolean[] suggestions) {

        // The suggestions array is passed through and filled by that evaluator, not by this class.
        int handEvaluation = new JacksOrBetterHandEvaluator().evaluateHand(hand, suggestions);

        int strategy = STRATEGY_DISCARD_ALL;

        if (handEvaluation == JacksOrBetterHandEvaluator.TYPE_ROYAL_FLUSH
                || handEvaluation == JacksOrBetterHandEvaluator.TYPE_STRAIGHT_FLUSH
                || handEvaluation == JacksOrBetterHandEvaluator.TYPE_FOUR_OF_A_KIND) {
            strategy = STRATEGY_OBVIOUS;
        } else {
            List<Card> sortedHand = new ArrayList<Card>(hand);

            Collections.sort(sortedHand);

            int[] counts = new int[13];
            int[] unsortedCounts = new int[13];

            counts[sortedHand.get(0).getValue()]++;
            unsortedCounts[sortedHand.get(0).getValue()]++;

        }

        return strategy;
    }

    /**
     * For callers that want only the strategy code; the mask, sized to the hand, is thrown away.
     */
    public static int evaluateHand(List<Card> hand) {
        return evaluateHand(hand, new boolean[hand.size()]);
    }
}
