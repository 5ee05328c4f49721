/*
 * Scores a hand under a jacks-or-better pay table and marks which cards to hold. One pass counts
 * values and suits, then hand types are tested from royal flush downward and the first match is
 * returned. The returned type indexes NAMES, PAYOUTS and PAYOUT_IMAGE_INDEX, so all three arrays
 * must follow the order of the TYPE_ constants.
 */
package uk.co.cyvafen.games.videopoker;

import com.google.android.gms.games.GamesClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import uk.co.cyvafen.games.Card;

public class JacksOrBetterHandEvaluator extends GameEngine {
	public static final int TYPE_NONE = 0;
	public static final int TYPE_JACKS_OR_BETTER = 1;
	public static final int TYPE_TWO_PAIR = 2;
	public static final int TYPE_THREE_OF_A_KIND = 3;
	public static final int TYPE_STRAIGHT = 4;
	public static final int TYPE_FLUSH = 5;
	public static final int TYPE_FULL_HOUSE = 6;
	public static final int TYPE_FOUR_OF_A_KIND = 7;
	public static final int TYPE_STRAIGHT_FLUSH = 8;
	public static final int TYPE_ROYAL_FLUSH = 9;
	
	public static final String[] NAMES = new String[]{
		"Nothing",
		"Jacks or Better",
		"Two Pair",
		"Three of a Kind",
		"Straight",
		"Flush",
		"Full House",
		"Four of a Kind",
		"Straight Flush",
		"Royal Flush",
	};
	
	/**
	 * Rows are indexed by level and columns by hand type. Only the last row differs: getPayout(4,
	 * TYPE_ROYAL_FLUSH) is 800, while lower levels give 250.
	 */
	private final static int[][] PAYOUTS = new int[][]{
		{0,1,2,3,4,6,9,25,50,250},
		{0,1,2,3,4,6,9,25,50,250},
		{0,1,2,3,4,6,9,25,50,250},
		{0,1,2,3,4,6,9,25,50,250},
		{0,1,2,3,4,6,9,25,50,800},
	};
	
	/**
	 * Maps each hand type to a payout image, with -1 for Nothing. The images run from 8 for jacks
	 * or better down to 0 for royal flush.
	 */
	private final static int[] PAYOUT_IMAGE_INDEX = new int[]{
		-1,8,7,6,5,4,3,2,1,0
	};
	
	@Override
	public int evaluateHand(List<Card> hand, boolean[] suggestions, boolean suggestOnly) {
		// Only the copy is sorted. Hold marks are still indexed by position in the caller's hand.
		List<Card> sortedHand = new ArrayList<Card>(hand);
		Collections.sort(sortedHand);
		boolean isFlush = true;
		int[] counts = new int[13];
		int[] unSortedCounts = new int[13];
		// Slot value+1 holds each card, and slot 0 also counts an ace (value 12), so an ace with
		// values 0 to 3 fills slots 0 to 4 as one run.
		int[] straightCounts = new int[14];
		int suite = sortedHand.get(0).getSuite();
		for(Card card : sortedHand){
			// A single suit mismatch against the first sorted card turns isFlush off for good.
			if(isFlush && suite == card.getSuite()){
				isFlush = true;
			}else{
				isFlush = false;
			}
			counts[card.getValue()]++;
			unSortedCounts[card.getValue()]++;
			straightCounts[card.getValue()+1]++;
			if(card.getValue() == 12){
				straightCounts[0]++;
			}
		}
		// Taken before counts is sorted, while slots 9 to 12 still match their values.
		boolean isPairOnlyOfJacksOrBetter = counts[9] == 2 || counts[10] == 2 || counts[11] == 2 || counts[12] == 2;
		// Sorted ascending, counts[12] and counts[11] become the largest and second-largest group
		// sizes. For example, a full house gives 3 and 2, and two pair gives 2 and 2.
		Arrays.sort(counts);
		int straightRun = 0;
		int longestStraightRun = 0;
		// A run grows on each slot holding exactly one card and resets on an empty slot. A
		// straight needs a run of 5.
		for(int i = 0; i < straightCounts.length; i++){
			if(straightCounts[i] == 1){
				straightRun++;
			}
			if(straightRun > longestStraightRun){
				longestStraightRun = straightRun;
			}
			if(straightCounts[i] == 0 && straightRun > 0){
				straightRun = 0;
			}
		}
		// The royal test below also requires the first two sorted cards to be an ace followed by a
		// value-11 card.
		boolean isStraight = longestStraightRun == 5;
		//Royal Flush
		if(isStraight && isFlush && sortedHand.get(0).isAce() && sortedHand.get(1).getValue() == 11){
			for(int i = 0; i < suggestions.length; i++){
				suggestions[i] = true;
			}
			return TYPE_ROYAL_FLUSH;	
		}
		//Straight Flush
		if(isStraight && isFlush){
			for(int i = 0; i < suggestions.length; i++){
				suggestions[i] = true;
			}
			return TYPE_STRAIGHT_FLUSH;	
		}
		//Four of a Kind
		if(counts[12] == 4){
			int four = -1;
			for(int i = 0; i < unSortedCounts.length; i++){
				if(unSortedCounts[i] == 4){
					four = i;
					break;
				}
			}
			// The four matching cards are held and the fifth card is released.
			for(int i = 0; i < hand.size(); i++){
				suggestions[i] = hand.get(i).getValue() == four;
			}
			return TYPE_FOUR_OF_A_KIND;
		}
		//Full House
		if(counts[12] == 3 && counts[11] == 2){
			for(int i = 0; i < suggestions.length; i++){
				suggestions[i] = true;
			}
			return TYPE_FULL_HOUSE;	
		}
		//Flush
		if(isFlush){
			for(int i = 0; i < suggestions.length; i++){
				suggestions[i] = true;
			}
			return TYPE_FLUSH;	
		}
		//Straight
		if(isStraight){
			for(int i = 0; i < suggestions.length; i++){
				suggestions[i] = true;
			}
			return TYPE_STRAIGHT;	
		}
		//Three of A Kind
		if(counts[12] == 3){
			int three = -1;
			for(int i = 0; i < unSortedCounts.length; i++){
				if(unSortedCounts[i] == 3){
					three = i;
					break;
				}
			}
			for(int i = 0; i < hand.size(); i++){
				suggestions[i] = hand.get(i).getValue() == three;
			}
			return TYPE_THREE_OF_A_KIND;
		}
		//Two Pair
		if(counts[12] == 2 && counts[11] == 2){
			// The value with a count of 1 is found so that both pairs are held and only that card
			// is released.
			int notPair = -1;
			for(int i = 0; i < unSortedCounts.length; i++){
				if(unSortedCounts[i] == 1){
					notPair = i;
					break;
				}
			}
			for(int i = 0; i < hand.size(); i++){
				suggestions[i] = hand.get(i).getValue() != notPair;
			}
			return TYPE_TWO_PAIR;
		}
		//Jacks or Better
		if(isPairOnlyOfJacksOrBetter){
			// Only one pair can remain at this point, since two pair, trips and larger groups have
			// already returned.
			int pair = -1;
			for(int i = 0; i < unSortedCounts.length; i++){
				if(unSortedCounts[i] == 2){
					pair = i;
					break;
				}
			}
			if(pair >= 9){ // we only want to suggest if the pair is Jacks or better
				for(int i = 0; i < hand.size(); i++){
					suggestions[i] = hand.get(i).getValue() == pair;
				}
			}
			return TYPE_JACKS_OR_BETTER;
		}
		// Nothing pays, and suggestions is left as the caller supplied it.
		return TYPE_NONE;
	}

	@Override
	public int getPayout(int level, int hand) {
		return PAYOUTS[level][hand];
	}

	@Override
	public int getPayoutImage(int hand) {
		return PAYOUT_IMAGE_INDEX[hand];
	}

	@Override
	public int getImageColumnIndex(Card card) {
		return 0;
	}

	@Override
	public String getName() {
		return "Jacks or Better";
	}

	@Override
	public String getEvaluationName(int hand) {
		return NAMES[hand];
	}

	@Override
	public int[][] getPayouts() {
		return PAYOUTS;
	}

	@Override
	public void processAchievements(int hand, GamesClient gamesClient) {
		// Only a royal flush calls unlockAchievement, so gamesClient is read only in that case.
		if(hand == TYPE_ROYAL_FLUSH){
			gamesClient.unlockAchievement("YOUR_ACHIEVEMENT_ID");
		}
		
	}

}
