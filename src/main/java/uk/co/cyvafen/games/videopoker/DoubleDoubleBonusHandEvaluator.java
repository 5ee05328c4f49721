/*
 * Scores a poker hand under a pay table where four of a kind pays by its rank and by its kicker,
 * and marks which cards to hold. evaluateHand tallies values and suits in one pass over a sorted
 * copy of the hand. It then tests hand types from royal flush downward and returns the first
 * match. That result indexes NAMES, PAYOUTS and PAYOUT_IMAGE_INDEX, so all three arrays must keep
 * the order of the TYPE_ constants.
 */
package uk.co.cyvafen.games.videopoker;

import com.google.android.gms.games.GamesClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import uk.co.cyvafen.games.Card;

public class DoubleDoubleBonusHandEvaluator extends GameEngine {
	public static final int	TYPE_NONE									= 0;

	public static final int	TYPE_JACKS_OR_BETTER							= 1;

	public static final int	TYPE_TWO_PAIR								= 2;

	public static final int	TYPE_THREE_OF_A_KIND							= 3;

	public static final int	TYPE_STRAIGHT								= 4;

	public static final int	TYPE_FLUSH									= 5;

	public static final int	TYPE_FULL_HOUSE							= 6;

	public static final int	TYPE_FOUR_OF_A_KIND_5s_THROUGH_Ks	= 7;

	public static final int	TYPE_FOUR_OF_A_KIND_2s_THROUGH_4s	= 8;

	public static final int	TYPE_FOUR_OF_A_KIND_ACES					= 9;

	public static final int	TYPE_FOUR_OF_A_KIND_2s_THROUGH_4s_WITH_A_2_3_4	= 10;

	public static final int	TYPE_FOUR_OF_A_KIND_As_WITH_2_3_4				= 11;

	public static final int	TYPE_STRAIGHT_FLUSH											= 12;

	public static final int	TYPE_ROYAL_FLUSH												= 13;

	public static final String[] NAMES = new String[] {
		"Nothing",
		"Jacks or Better",
		"Two Pair",
		"Three of a Kind",
		"Straight",
		"Flush",
		"Full House",
		"Four 5 Through Kings",
		"Four 2s, 3s or 4s",
		"Four Aces",
		"Four 2s, 3s or 4s with Ace, 2, 3 or 4",
		"Four Aces with any 2, 3 or 4",
		"Straight Flush",
		"Royal Flush",
	};

	/**
	 * Rows are indexed by level and columns by hand type. The rows are identical except the last,
	 * where a royal flush pays 800 instead of 250.
	 */
	private final static int[][] PAYOUTS = new int[][] {
		{ 0, 1, 1, 3, 4, 5, 9, 50, 80, 160, 160, 400, 50, 250, },
		{ 0, 1, 1, 3, 4, 5, 9, 50, 80, 160, 160, 400, 50, 250, },
		{ 0, 1, 1, 3, 4, 5, 9, 50, 80, 160, 160, 400, 50, 250, },
		{ 0, 1, 1, 3, 4, 5, 9, 50, 80, 160, 160, 400, 50, 250, },
		{ 0, 1, 1, 3, 4, 5, 9, 50, 80, 160, 160, 400, 50, 800, },
	};

	/**
	 * Maps a hand type to a payout image; -1 means "Nothing" has no image, and four aces and four
	 * 2s to 4s with a kicker, which pay the same, share image 14.
	 */
	private final static int[] PAYOUT_IMAGE_INDEX = new int[] { -1, 8, 7, 6, 5, 4, 3, 2, 13, 14, 14, 15, 1, 0, };

	@Override
	public int evaluateHand(List<Card> hand, boolean[] suggestions, boolean suggestOnly) {
		// Sorting a copy leaves the caller's list unchanged. Every suggestions slot refers to a
		// position in the original, unsorted hand.
		List<Card> sortedHand = new ArrayList<Card>(hand);
		Collections.sort(sortedHand);
		boolean isFlush = true;
		// counts is sorted later so that its last two slots give the largest and second-largest
		// group sizes. unSortedCounts keeps each value's own count, for finding which value formed
		// a group.
		int[] counts = new int[13];
		int[] unSortedCounts = new int[13];
		// Each card goes in slot value+1, and an ace (value 12) is also counted in slot 0, so the
		// ace can end a low straight as well as a high one.
		int[] straightCounts = new int[14];
		int suite = sortedHand.get(0).getSuite();
		for (Card card : sortedHand) {
			// Once any card's suit differs from the first sorted card's suit, isFlush stays false
			// for the rest of the loop.
			if (isFlush && suite == card.getSuite()) {
				isFlush = true;
			} else {
				isFlush = false;
			}
			counts[card.getValue()]++;
			unSortedCounts[card.getValue()]++;
			straightCounts[card.getValue() + 1]++;
			if (card.getValue() == 12) {
				straightCounts[0]++;
			}
		}
		// This is read before counts is sorted, while slots 9 to 12 still belong to those values.
		boolean isPairOnlyOfJacksOrBetter = counts[9] == 2 || counts[10] == 2 || counts[11] == 2 || counts[12] == 2;
		Arrays.sort(counts);
		int straightRun = 0;
		int longestStraightRun = 0;
		// Finds the longest run of adjacent slots holding exactly one card each. For example,
		// values 12,0,1,2,3 fill slots 13,1,2,3,4 plus slot 0 for the ace, so slots 0 to 4 give a
		// run of 5. Values 8 to 12 fill slots 9 to 13 the same way.
		for (int i = 0; i < straightCounts.length; i++) {
			if (straightCounts[i] == 1) {
				straightRun++;
			}
			if (straightRun > longestStraightRun) {
				longestStraightRun = straightRun;
			}
			if (straightCounts[i] == 0 && straightRun > 0) {
				straightRun = 0;
			}
		}
		// Both flush tests below use this. The royal test also reads the first two sorted cards,
		// requiring an ace followed by a value-11 card.
		boolean isStraight = longestStraightRun == 5;
		// Royal Flush
		if (isStraight && isFlush && sortedHand.get(0).isAce() && sortedHand.get(1).getValue() == 11) {
			// Every card is held. The all-hold loops run over suggestions.length, while the
			// partial-hold loops run over hand.size().
			for (int i = 0; i < suggestions.length; i++) {
				suggestions[i] = true;
			}
			return TYPE_ROYAL_FLUSH;
		}
		// Straight Flush
		if (isStraight && isFlush) {
			for (int i = 0; i < suggestions.length; i++) {
				suggestions[i] = true;
			}
			return TYPE_STRAIGHT_FLUSH;
		}
		// A largest group of 4 means four of a kind. The scan records the value of the four and
		// the value of the single leftover card as the kicker.
		if (counts[12] == 4) {
			int fourOfAKindIndex = -1;
			int kickerIndex = -1;
			for (int i = 0; i < unSortedCounts.length; i++) {
				if (unSortedCounts[i] == 4) {
					fourOfAKindIndex = i;
				}
				if (unSortedCounts[i] == 1) {
					kickerIndex = i;
				}
			}
			// Four Aces with any 2, 3 or 4
			if (fourOfAKindIndex == 12 && kickerIndex < 3) {
				// Kicker values below 3 are the 2, 3 or 4 named in the comment above. All cards
				// are held because the kicker is part of the paying hand.
				for (int i = 0; i < hand.size(); i++) {
					suggestions[i] = true;
				}
				return TYPE_FOUR_OF_A_KIND_As_WITH_2_3_4;
			}
			// Four 2s, 3s or 4s with an Ace, 2, 3 or 4
			if (fourOfAKindIndex < 3 && (kickerIndex == 12 || kickerIndex < 3)) {
				for (int i = 0; i < hand.size(); i++) {
					suggestions[i] = true;
				}
				return TYPE_FOUR_OF_A_KIND_2s_THROUGH_4s_WITH_A_2_3_4;
			}
			// Four of a Kind Aces
			if (fourOfAKindIndex == 12) {
				for (int i = 0; i < hand.size(); i++) {
					suggestions[i] = hand.get(i).getValue() == 12;
				}
				return TYPE_FOUR_OF_A_KIND_ACES;
			}
			// Four of a Kind 2 2, 3 3 or 4 4
			if (fourOfAKindIndex < 3) {
				for (int i = 0; i < hand.size(); i++) {
					suggestions[i] = hand.get(i).getValue() == fourOfAKindIndex;
				}
				return TYPE_FOUR_OF_A_KIND_2s_THROUGH_4s;
			}
			// Four of a Kind 5 to K
			for (int i = 0; i < hand.size(); i++) {
				// Four of a value from 3 to 11 reaches this point. Only those four cards are held.
				suggestions[i] = hand.get(i).getValue() == fourOfAKindIndex;
			}
			return TYPE_FOUR_OF_A_KIND_5s_THROUGH_Ks;
		}
		// Full House
		if (counts[12] == 3 && counts[11] == 2) {
			// A group of 3 plus a group of 2 in the sorted counts means a full house.
			for (int i = 0; i < suggestions.length; i++) {
				suggestions[i] = true;
			}
			return TYPE_FULL_HOUSE;
		}
		// Flush
		if (isFlush) {
			for (int i = 0; i < suggestions.length; i++) {
				suggestions[i] = true;
			}
			return TYPE_FLUSH;
		}
		// Straight
		if (isStraight) {
			for (int i = 0; i < suggestions.length; i++) {
				suggestions[i] = true;
			}
			return TYPE_STRAIGHT;
		}
		// Three of A Kind
		if (counts[12] == 3) {
			// The scan takes the first value with a count of 3, and only the cards of that value
			// are held.
			int three = -1;
			for (int i = 0; i < unSortedCounts.length; i++) {
				if (unSortedCounts[i] == 3) {
					three = i;
					break;
				}
			}
			for (int i = 0; i < hand.size(); i++) {
				suggestions[i] = hand.get(i).getValue() == three;
			}
			return TYPE_THREE_OF_A_KIND;
		}
		// Two Pair
		if (counts[12] == 2 && counts[11] == 2) {
			// The unpaired value is found so that every other card, meaning both pairs, is held.
			int notPair = -1;
			for (int i = 0; i < unSortedCounts.length; i++) {
				if (unSortedCounts[i] == 1) {
					notPair = i;
					break;
				}
			}
			for (int i = 0; i < hand.size(); i++) {
				suggestions[i] = hand.get(i).getValue() != notPair;
			}
			return TYPE_TWO_PAIR;
		}
		// Jacks or Better
		if (isPairOnlyOfJacksOrBetter) {
			// Only one pair can remain here, because two pair and anything with a group of 3 or
			// more have already returned. The first count of 2 is therefore that pair.
			int pair = -1;
			for (int i = 0; i < unSortedCounts.length; i++) {
				if (unSortedCounts[i] == 2) {
					pair = i;
					break;
				}
			}
			if (pair >= 9) {
				for (int i = 0; i < hand.size(); i++) {
					suggestions[i] = hand.get(i).getValue() == pair;
				}
			}
			return TYPE_JACKS_OR_BETTER;
		}
		// No paying hand. The suggestions array is left exactly as the caller passed it in.
		return TYPE_NONE;
	}

	@Override
	public int getPayout(int level, int hand) {
		// Takes the level first, then the hand type from evaluateHand. For example, level 4 with
		// TYPE_ROYAL_FLUSH (13) gives 800, and level 0 gives 250. Out-of-range arguments throw
		// ArrayIndexOutOfBoundsException.
		return PAYOUTS[level][hand];
	}

	@Override
	public int getPayoutImage(int hand) {
		// TYPE_NONE maps to -1, which is not an image index.
		return PAYOUT_IMAGE_INDEX[hand];
	}

	@Override
	public int getImageColumnIndex(Card card) {
		// Every card maps to column 0.
		return 0;
	}

	@Override
	public String getName() {
		return "Double Double Bonus";
	}

	@Override
	public String getEvaluationName(int hand) {
		return NAMES[hand];
	}

	@Override
	public int[][] getPayouts() {
		// Returns the static table itself rather than a copy, so writes by a caller change later
		// getPayout results.
		return PAYOUTS;
	}

	/**
	 * No hand type triggers anything here, and gamesClient is never read.
	 */
	@Override
	public void processAchievements(int hand, GamesClient gamesClient) {
	}
}
