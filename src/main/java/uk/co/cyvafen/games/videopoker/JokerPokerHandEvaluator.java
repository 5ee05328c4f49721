/*
 * Scores a five-card Joker Poker hand in which jokers are wild, and returns a type code that
 * indexes NAMES, the payout table and the payout-image table. evaluateHand takes the jokers out
 * and builds per-rank counts of the real cards. It checks for a flush, and for a straight with the
 * help of longestRun. It then tests hand types from strongest to weakest and stops at the first
 * one that fits. It also fills a boolean mask over the hand's positions marking the cards that
 * make the hand, which callers use either as suggested holds or as the winning cards.
 */
package uk.co.cyvafen.games.videopoker;

import com.google.android.gms.games.GamesClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import uk.co.cyvafen.games.Card;

public class JokerPokerHandEvaluator extends GameEngine {

    /**
     * Type codes run 0..11 and index NAMES, the columns of PAYOUTS and PAYOUT_IMAGE_INDEX, so all
     * four must keep the same order; the two royal codes sit above five of a kind.
     */
    public static final int TYPE_FIVE_OF_A_KIND = 9;
    public static final int TYPE_STRAIGHT_FLUSH = 8;
    public static final int TYPE_FOUR_OF_A_KIND = 7;
    public static final int TYPE_FULL_HOUSE = 6;
    public static final int TYPE_FLUSH = 5;
    public static final int TYPE_STRAIGHT = 4;
    public static final int TYPE_THREE_OF_A_KIND = 3;
    public static final int TYPE_TWO_PAIR = 2;
    public static final int TYPE_KINGS_OR_BETTER = 1;
    public static final int TYPE_WILD_ROYAL_FLUSH = 10;
    public static final int TYPE_ROYAL_FLUSH = 11;
    public static final int TYPE_NONE = 0;

    public static final String[] NAMES = new String[]{
            "Nothing",
            "Kings or Better",
            "Two Pair",
            "Three of a Kind",
            "Straight",
            "Flush",
            "Full House",
            "Four of a Kind",
            "Straight Flush",
            "Five of a Kind",
            "Wild Royal Flush",
            "Royal Flush"
    };

    /**
     * One row per bet level 0..4 (the game's multiplier minus one) and one column per type code;
     * only the top row raises the royal flush, from 250 to 1000 per unit.
     */
    private static final int[][] PAYOUTS = {
            {0, 1, 1, 2, 3, 5, 7, 18, 50, 100, 200, 250},
            {0, 1, 1, 2, 3, 5, 7, 18, 50, 100, 200, 250},
            {0, 1, 1, 2, 3, 5, 7, 18, 50, 100, 200, 250},
            {0, 1, 1, 2, 3, 5, 7, 18, 50, 100, 200, 250},
            {0, 1, 1, 2, 3, 5, 7, 18, 50, 100, 200, 1000},
    };

    /**
     * Maps each type code to an image index, with TYPE_NONE mapped to -1.
     */
    private static final int[] PAYOUT_IMAGE_INDEX = new int[]{-1, 12, 7, 6, 5, 4, 3, 2, 1, 11, 10, 0};

    @Override
    public int evaluateHand(List<Card> hand, boolean[] suggestions, boolean suggest) {

        // Works on a copy so jokers can be removed without altering the caller's hand, whose
        // positions the mask still follows.
        List<Card> sortedHand = new ArrayList<Card>(hand);
        int numberOfJokers = 0;

        Iterator<Card> iterator = sortedHand.iterator();
        while (iterator.hasNext()) {
            Card card = iterator.next();
            if (card.isJoker()) {
                iterator.remove();
                numberOfJokers++;
            }
        }

        Collections.sort(sortedHand);

        boolean flush = true;
        int[] counts = new int[13];
        int[] unsortedCounts = new int[13];
        // Needs at least one non-joker card, since get(0) throws on a hand of only jokers; jokers
        // never break the flush because they were removed.
        int lastFoundSuite = sortedHand.get(0).getSuite();

        counts[sortedHand.get(0).getValue()]++;
        unsortedCounts[sortedHand.get(0).getValue()]++;

        for (Card card : sortedHand.subList(1, sortedHand.size())) {
            // Every card is compared with the first card's suit, as lastFoundSuite is never
            // updated; one mismatch keeps flush false for the rest of the loop.
            if (flush && lastFoundSuite == card.getSuite()) {
                flush = true;
            } else {
                flush = false;
            }
            counts[card.getValue()]++;
            unsortedCounts[card.getValue()]++;
        }

        // After sorting, counts[12] holds the size of the largest rank group and counts[11] the
        // second largest; e.g. a real full house ends in ..., 2, 3.
        Arrays.sort(counts);
        // Copy shifted one place so index 12 moves to index 0, letting that rank start a low run
        // as well as end a high one.
        int[] unsortedCountsAceLow = new int[13];
        for (int i = 0; i < unsortedCounts.length - 1; i++) {
            unsortedCountsAceLow[i + 1] = unsortedCounts[i];
        }
        unsortedCountsAceLow[0] = unsortedCounts[12];

        // A straight needs a run of five, with jokers filling gaps, in either ordering.
        boolean straight = longestRun(numberOfJokers, unsortedCounts) == 5
                || longestRun(numberOfJokers, unsortedCountsAceLow) == 5;
        int evaluation = TYPE_NONE;

        // A natural royal needs no jokers, with the sorted hand led by an ace followed by rank 11.
        if (straight && flush && sortedHand.get(0).isAce() && sortedHand.get(1).getValue() == 11 && numberOfJokers == 0) {
            evaluation = TYPE_ROYAL_FLUSH;
            for (int i = 0; i < suggestions.length; i++) {
                suggestions[i] = true;
            }
        } else if (flush) {
            boolean wild = true;
            for (Card card : sortedHand) {
                if (wild && card.getValue() >= 8) {
                    wild = true;
                } else {
                    wild = false;
                }
            }
            if (wild) {
                for (int i = 0; i < suggestions.length; i++) {
                    suggestions[i] = true;
                }
                return TYPE_WILD_ROYAL_FLUSH;
            }
        }

        // Branches follow payout order, so a hand that fits several types takes the first and
        // highest.
        if (evaluation == TYPE_NONE) {
            // counts[12] plus the jokers is the biggest group the jokers can build; e.g. a pair of
            // 7s with three jokers gives 2 + 3 = 5.
            if (counts[12] + numberOfJokers == 5) {
                evaluation = TYPE_FIVE_OF_A_KIND;
                for (int i = 0; i < suggestions.length; i++) {
                    suggestions[i] = true;
                }
            } else if (straight && flush) {
                evaluation = TYPE_STRAIGHT_FLUSH;
                for (int i = 0; i < suggestions.length; i++) {
                    suggestions[i] = true;
                }
            } else if (counts[12] + numberOfJokers == 4) {
                evaluation = TYPE_FOUR_OF_A_KIND;
                for (int i = 0; i < suggestions.length; i++) {
                    // Marks jokers and cards of any rank held more than once; with three jokers
                    // and two odd cards only the jokers are marked. The mask must not be longer
                    // than the hand.
                    suggestions[i] = hand.get(i).isJoker() || unsortedCounts[hand.get(i).getValue()] > 1;
                }
            } else if (counts[12] == 3 && counts[11] == 2 || (numberOfJokers == 1 && counts[12] == 2 && counts[11] == 2)) {
                evaluation = TYPE_FULL_HOUSE;
                for (int i = 0; i < suggestions.length; i++) {
                    suggestions[i] = true;
                }
            } else if (flush) {
                evaluation = TYPE_FLUSH;
                for (int i = 0; i < suggestions.length; i++) {
                    suggestions[i] = true;
                }
            } else if (straight) {
                evaluation = TYPE_STRAIGHT;
                for (int i = 0; i < suggestions.length; i++) {
                    suggestions[i] = true;
                }

            } else if (counts[12] + numberOfJokers == 3) {
                int found = 0;
                for (int i = 0; i < suggestions.length; i++) {
                    // Example: one joker and a pair of 5s marks three cards, while two jokers with
                    // odd cards mark only the jokers.
                    suggestions[i] = hand.get(i).isJoker() || unsortedCounts[hand.get(i).getValue()] > 1;

                    if (suggestions[i]) {
                        found++;
                    }
                }
                // When not merely suggesting, tops the winning mask up to three cards with unmarked
                // cards; paired ranks are already marked above.
                if (!suggest) {
                    for (int i = 0; i < suggestions.length && found < 3; i++) {
                        if (!suggestions[i]) {
                            suggestions[i] = true;
                            found++;
                        }
                    }
                }
                evaluation = TYPE_THREE_OF_A_KIND;
            } else if (counts[12] == 2 && counts[11] + numberOfJokers == 2) {
                evaluation = TYPE_TWO_PAIR;
                // Marks jokers and each card whose rank appears exactly twice.
                for (int i = 0; i < hand.size(); i++) {
                    suggestions[i] = hand.get(i).isJoker();
                    suggestions[i] = suggestions[i] || unsortedCounts[hand.get(i).getValue()] == 2;
                }
                if (counts[11] == 1 && !suggest) {
                    for (int i = 0; i < hand.size(); i++) {
                        if (unsortedCounts[hand.get(i).getValue()] == 1) {
                            suggestions[i] = true;
                            break;
                        }
                    }
                }

            } else if (unsortedCounts[11] + numberOfJokers == 2 || unsortedCounts[12] + numberOfJokers == 2) {
                evaluation = TYPE_KINGS_OR_BETTER;
                for (int i = 0; i < hand.size(); i++) {
                    suggestions[i] = hand.get(i).isJoker() || hand.get(i).getValue() >= 11 && unsortedCounts[hand.get(i).getValue()] == 2;
                }
                // With one joker and no real high pair, also marks the first single high card,
                // which the joker pairs, unless only suggesting.
                if (numberOfJokers == 1 && !suggest) {
                    for (int i = 0; i < hand.size(); i++) {
                        if (hand.get(i).getValue() >= 11 && unsortedCounts[hand.get(i).getValue()] == 1) {
                            suggestions[i] = true;
                            break;
                        }
                    }
                }
            }
        }

        return evaluation;
    }

    /**
     * Scans from the lowest index, adding one for each rank held exactly once. An empty rank costs
     * a joker once a run has begun, or anywhere in the top five slots, and ends the scan when no
     * joker is left. Counting stops at five. Example: single cards at 9..12 and one joker: the
     * empty slot 8 takes the joker, giving 5.
     */
    private int longestRun(int numberOfJokers, int[] unsortedCounts) {
        int run = 0;
        int jokers = numberOfJokers;
        for (int i = 0; i < unsortedCounts.length && run < 5; i++) {
            if (unsortedCounts[i] == 1) {
                run++;
            } else if (unsortedCounts[i] == 0 && run > 0 || unsortedCounts[i] == 0 && i >= unsortedCounts.length - 5) {
                if (jokers > 0) {
                    jokers--;
                    run++;
                } else {
                    return run;
                }
            }
        }
        return run;
    }


    /**
     * Returns the per-unit table entry; VideoPokerGame multiplies it by the multiplier and units
     * bet.
     */
    @Override
    public int getPayout(int level, int evaluation) {
        // level is zero-based; callers pass their 1..5 multiplier minus one.
        return PAYOUTS[level][evaluation];
    }

    @Override
    public int getPayoutImage(int evaluation) {
        return PAYOUT_IMAGE_INDEX[evaluation];
    }

    @Override
    public int getImageColumnIndex(Card card) {
        // Every card uses image column 0 in this mode.
        return 0;
    }

    @Override
    public String getName() {
        return "Joker Poker";
    }

    @Override
    public String getEvaluationName(int evaluation) {
        return NAMES[evaluation];
    }

    @Override
    public int[][] getPayouts() {
        return PAYOUTS;
    }

    @Override
    public void processAchievements(int evaluation, GamesClient client) {

    }
}
