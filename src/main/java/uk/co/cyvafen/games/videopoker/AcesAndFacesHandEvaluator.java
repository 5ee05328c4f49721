package uk.co.cyvafen.games.videopoker;

import com.google.android.gms.games.GamesClient;

import java.util.List;

import uk.co.cyvafen.games.Card;

/**
 * Scores five-card hands for Aces and Faces: Jacks or Better, with four of a kind paid by its
 * value. TYPE_ constants index NAMES, each PAYOUTS row and PAYOUT_IMAGE_INDEX in the same order.
 */
public class AcesAndFacesHandEvaluator extends JacksOrBetterHandEvaluator {
	/**
	 * Types 0 to 6 pass through from the parent unchanged, so NAMES and PAYOUTS must keep its
	 * numbers for them.
	 */
	public static final int TYPE_FOUR_2s_THROUGH_10s = 7;
	public static final int TYPE_FOUR_FACES = 8;
	public static final int TYPE_FOUR_ACES = 9;
	public static final int TYPE_STRAIGHT_FLUSH = 10;
	public static final int TYPE_ROYAL_FLUSH = 11;

	public static final String[] NAMES = new String[]{
		"Nothing",
		"Jacks or Better",
		"Two Pair",
		"Three of a Kind",
		"Straight",
		"Flush",
		"Full House",
		"Four 2s Through 10s",
		"Four Jacks, Queens or Kings",
		"Four Aces",
		"Straight Flush",
		"Royal Flush",
	};

	/**
	 * Rows are bet levels 0 to 4; only the top level pays 800 instead of 250 for a royal flush.
	 */
	private final static int[][] PAYOUTS = new int[][]{
		{0,1,2,3,4,5,8,25,40,80,50,250},
		{0,1,2,3,4,5,8,25,40,80,50,250},
		{0,1,2,3,4,5,8,25,40,80,50,250},
		{0,1,2,3,4,5,8,25,40,80,50,250},
		{0,1,2,3,4,5,8,25,40,80,50,800},
	};

	/**
	 * -1 marks Nothing, which has no payout image.
	 */
	private final static int[] PAYOUT_IMAGE_INDEX = new int[]{
		-1,8,7,6,5,4,3,2,17,18,1,0
	};

	@Override
	public int evaluateHand(List<Card> hand, boolean[] suggestions, boolean suggestOnly) {
		// The parent fills suggestions, which the four-of-a-kind branch below reads.
		int evaluation = super.evaluateHand(hand, suggestions, suggestOnly);
		switch(evaluation){
		case JacksOrBetterHandEvaluator.TYPE_STRAIGHT_FLUSH:
			return TYPE_STRAIGHT_FLUSH;
		case JacksOrBetterHandEvaluator.TYPE_ROYAL_FLUSH:
			return TYPE_ROYAL_FLUSH;
		case JacksOrBetterHandEvaluator.TYPE_FOUR_OF_A_KIND:
			// Each of the four is marked, so any marked card gives their value.
			int four = -1;
			for(int i = 0; i < hand.size(); i++){
				if(suggestions[i]){
					four = hand.get(i).getValue();
				}
			}
			// If the parent marked no card, four stays -1 and the hand counts as four 2s through
			// 10s.
			if(four == 12){
				return TYPE_FOUR_ACES;
			}
			// Value 9 is the jack, so 9 to 11 are the faces and four tens (value 8) fall below.
			return four >= 9 ? TYPE_FOUR_FACES : TYPE_FOUR_2s_THROUGH_10s;
		}
		return evaluation;
	}

	@Override
	public int getPayout(int level, int hand) {
		// level must be 0 to 4 and hand 0 to 11; nothing checks either range.
		return PAYOUTS[level][hand];
	}

	@Override
	public int getPayoutImage(int hand) {
		// Returns -1 for Nothing.
		return PAYOUT_IMAGE_INDEX[hand];
	}

	@Override
	public String getName() {
		return "Aces and Faces";
	}

	@Override
	public String getEvaluationName(int hand) {
		// hand must be 0 to 11, the same range as getPayout.
		return NAMES[hand];
	}

	@Override
	public int[][] getPayouts() {
		return PAYOUTS;
	}

	@Override
	public void processAchievements(int hand, GamesClient gamesClient) {
		// The Jacks or Better achievement is for its royal flush, which is 11 here.
	}

}
