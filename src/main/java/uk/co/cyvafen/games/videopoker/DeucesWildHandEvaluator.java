package uk.co.cyvafen.games.videopoker;

import com.google.android.gms.games.GamesClient;

import java.util.Arrays;
import java.util.List;

import uk.co.cyvafen.games.Card;

/**
 * Scores five-card hands for Deuces Wild, where every deuce stands for any card; TYPE_ constants
 * index NAMES, each PAYOUTS row and PAYOUT_IMAGE_INDEX in the same order.
 */
public class DeucesWildHandEvaluator extends GameEngine {
	public static final int TYPE_NONE = 0;
	public static final int TYPE_THREE_OF_A_KIND = 1;
	public static final int TYPE_STRAIGHT = 2;
	public static final int TYPE_FLUSH = 3;
	public static final int TYPE_FULL_HOUSE = 4;
	public static final int TYPE_FOUR_OF_A_KIND = 5;
	public static final int TYPE_STRAIGHT_FLUSH = 6;
	public static final int TYPE_FIVE_OF_A_KIND = 7;
	public static final int TYPE_WILD_ROYAL_FLUSH = 8;
	public static final int TYPE_FOUR_DEUCES = 9;
	public static final int TYPE_ROYAL_FLUSH = 10;

	public static final String[] NAMES = new String[]{
		"Nothing",
		"Three of a Kind",
		"Straight",
		"Flush",
		"Full House",
		"Four of a Kind",
		"Straight Flush",
		"Five of a Kind",
		"Wild Royal Flush",
		"Four Deuces",
		"Royal Flush",
	};

	/**
	 * Rows are bet levels 0 to 4; only the top level pays 800 instead of 250 for a royal flush.
	 */
	private final static int[][] PAYOUTS = new int[][]{
		{0,1,2,2,3,5,9,15,25,200,250},
		{0,1,2,2,3,5,9,15,25,200,250},
		{0,1,2,2,3,5,9,15,25,200,250},
		{0,1,2,2,3,5,9,15,25,200,250},
		{0,1,2,2,3,5,9,15,25,200,800},
	};

	/**
	 * -1 marks Nothing, which has no payout image.
	 */
	private final static int[] PAYOUT_IMAGE_INDEX = new int[]{
		-1,6,5,4,3,2,1,11,10,9,0
	};

	@Override
	public int evaluateHand(List<Card> hand, boolean[] suggestions, boolean suggestOnly) {
		int deuces = 0;
		boolean isFlush = true;
		int suite = -1;
		int[] counts = new int[13];
		// counts is sorted below and loses its link to values; unSortedCounts keeps each count at
		// its value.
		int[] unSortedCounts = new int[13];
		// Lowest and highest natural values, with the ace counted high.
		int lowest = 12;
		// These starting values are always replaced, because four deuces return before lowest or
		// highest is read.
		int highest = 0;
		for(Card card : hand){
			if(card.isDeuce()){
				deuces++;
				continue;
			}
			// Deuces are skipped, so a flush only needs the natural cards to share a suite.
			if(suite != -1 && suite != card.getSuite()){
				isFlush = false;
			}
			suite = card.getSuite();
			counts[card.getValue()]++;
			unSortedCounts[card.getValue()]++;
			lowest = Math.min(lowest, card.getValue());
			highest = Math.max(highest, card.getValue());
		}
		// Sorted, the last two entries are the two largest natural groups.
		Arrays.sort(counts);
		// Deuces fill the gaps of a run when the natural cards are all different and span at most
		// five values; an ace also plays low below a five.
		boolean isStraight = counts[12] <= 1 && (highest - lowest <= 4
				|| unSortedCounts[12] == 1 && highestBelowAce(unSortedCounts) <= 3);
		//Four Deuces
		if(deuces == 4){
			// This check comes first because four deuces plus any card would also pass five of a
			// kind (4 + 1 = 5), which pays 15 against 200.
			for(int i = 0; i < hand.size(); i++){
				suggestions[i] = hand.get(i).isDeuce();
			}
			return TYPE_FOUR_DEUCES;
		}
		// For example, 9H, JH and KH span 11 - 7 = 4, so two deuces fill the ten and queen. AH, 3H
		// and 5H span too widely, but they pass the ace-low test because the highest card below
		// the ace is 3.
		if(isStraight && isFlush){
			Arrays.fill(suggestions, 0, hand.size(), true);
			//Royal Flush; without deuces, the lowest card of a royal is the ten
			if(lowest == 8 && deuces == 0){
				// With no deuces, a lowest value of 8 (a ten) and a span of four means exactly ten
				// to ace.
				return TYPE_ROYAL_FLUSH;
			}
			//Wild Royal Flush
			if(lowest >= 8){
				// Every natural card is a ten or higher, and the deuces fill the rest. This pays
				// 25, above five of a kind.
				return TYPE_WILD_ROYAL_FLUSH;
			}
		}
		//Five of a Kind
		if(counts[12] + deuces == 5){
			// With no natural pair allowed in a straight, this needs a group and deuces. For
			// example, three sevens and two deuces make 3 + 2 = 5.
			Arrays.fill(suggestions, 0, hand.size(), true);
			return TYPE_FIVE_OF_A_KIND;
		}
		//Straight Flush
		if(isStraight && isFlush){
			// Checked after five of a kind, which pays 15 against 9.
			return TYPE_STRAIGHT_FLUSH;
		}
		//Four of a Kind
		if(counts[12] + deuces == 4){
			// For example, a natural pair and two deuces make 2 + 2 = 4.
			markGroup(hand, unSortedCounts, counts[12], suggestions);
			return TYPE_FOUR_OF_A_KIND;
		}
		//Full House
		if(counts[12] + counts[11] + deuces == 5 && counts[11] == 2){
			// The second group must be a natural pair. For example, 7, 7, 5, 5 and a deuce make 2
			// + 2 + 1 = 5.
			Arrays.fill(suggestions, 0, hand.size(), true);
			return TYPE_FULL_HOUSE;
		}
		//Flush
		if(isFlush){
			// Checked before three of a kind. Two deuces with 5H, 9H and KH score a flush (pays
			// 2), not three of a kind (pays 1).
			Arrays.fill(suggestions, 0, hand.size(), true);
			return TYPE_FLUSH;
		}
		//Straight
		if(isStraight){
			Arrays.fill(suggestions, 0, hand.size(), true);
			return TYPE_STRAIGHT;
		}
		//Three of a Kind
		if(counts[12] + deuces == 3){
			markGroup(hand, unSortedCounts, counts[12], suggestions);
			return TYPE_THREE_OF_A_KIND;
		}
		// Every entry is cleared because callers reuse the array between hands.
		Arrays.fill(suggestions, 0, hand.size(), false);
		return TYPE_NONE;
	}

	private static int highestBelowAce(int[] unSortedCounts) {
		// The loop stops above 0 because value 0 is a deuce and never counted. It returns 0 when
		// the ace is the only natural card.
		for(int i = 11; i > 0; i--){
			if(unSortedCounts[i] > 0){
				return i;
			}
		}
		return 0;
	}

	/**
	 * Marks the deuces and the value of the first card in the hand that has the largest natural
	 * group.
	 */
	private static void markGroup(List<Card> hand, int[] unSortedCounts, int size, boolean[] suggestions) {
		// If no natural card has the group size, value stays -1 and only the deuces are marked.
		int value = -1;
		for(Card card : hand){
			// On a tie the first card in hand order wins, not the highest. With three deuces, K
			// and 5, the earlier of the two is kept.
			if(!card.isDeuce() && unSortedCounts[card.getValue()] == size){
				value = card.getValue();
				break;
			}
		}
		for(int i = 0; i < hand.size(); i++){
			// Deuces are always marked, whichever value is chosen.
			suggestions[i] = hand.get(i).isDeuce() || hand.get(i).getValue() == value;
		}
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
		// Every card uses column 0 of the card images.
		return 0;
	}

	@Override
	public String getName() {
		return "Deuces Wild";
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
	}

}
