/*
 * Loads and holds the images the card view draws: the card back, the held and shaded overlays, the
 * table background, and drawable ids for the payout banners indexed by the game engine's payout
 * image number. load must run before drawing, because these fields are empty until then. getCard,
 * getWildCard and getJoker load a suit, wild or joker image on each call; AnimatedCard caches the
 * suit images.
 */
package uk.co.cyvafen.videopoker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import uk.co.cyvafen.videopoker.R;

public class VideoPokerActivityResources {

	/**
	 * Size of the card back, used as the source size for every card image.
	 */
	public int cardWidth;
	public int cardHeight;

	public Bitmap cardBitmap;
	public Bitmap disabledBitmap;
	/**
	 * Loaded from the same drawable as disabledBitmap.
	 */
	public Bitmap highlightBitmap;

	public Bitmap heldBitmap;
	public Bitmap backgroundBitmap;
	public int[] payouts;

	public void load(Context context) {
		cardBitmap = ((BitmapDrawable) context.getResources().getDrawable(
				R.drawable.card_back)).getBitmap();
		cardWidth = cardBitmap.getWidth();
		cardHeight = cardBitmap.getHeight();
		highlightBitmap = ((BitmapDrawable) context.getResources().getDrawable(
				R.drawable.shadow)).getBitmap();
		disabledBitmap = ((BitmapDrawable) context.getResources().getDrawable(
				R.drawable.shadow)).getBitmap();
		heldBitmap = ((BitmapDrawable) context.getResources().getDrawable(
				R.drawable.card_held)).getBitmap();
		backgroundBitmap = ((BitmapDrawable) context.getResources()
				.getDrawable(R.drawable.background)).getBitmap();
		// Positions must match the numbers returned by getPayoutImage, and CardView skips entries
		// of -1.
		int NUMBER_OF_PAYOUT_IMAGES = 19;
		payouts = new int[NUMBER_OF_PAYOUT_IMAGES];
		payouts[0] = R.drawable.royal_flush;
		payouts[1] = R.drawable.straight_flush;
		payouts[2] = R.drawable.four_of_a_kind;
		payouts[3] = R.drawable.full_house;
		payouts[4] = R.drawable.flush;
		payouts[5] = R.drawable.straight;
		payouts[6] = R.drawable.three_of_a_kind;
		payouts[7] = R.drawable.two_pair;
		payouts[8] = R.drawable.jacks_or_better;
		payouts[9] = R.drawable.four_deuces;
		payouts[10] = R.drawable.wild_royal_flush;
		payouts[11] = R.drawable.five_of_a_kind;
		payouts[12] = R.drawable.kings_or_better;
		payouts[13] = R.drawable.double_bonus;
		payouts[14] = R.drawable.double_double_bonus;
		payouts[15] = R.drawable.jackpot;
		payouts[16] = -1; // No payout image.
		payouts[17] = R.drawable.four_faces;
		payouts[18] = R.drawable.four_aces;
	}

	public Bitmap getCard(Context context, int suite) {
		Bitmap b;
		// Suit numbers 0 to 3 map to club, spade, diamond and heart; any other number returns
		// null.
		switch (suite) {
		case 1:
			b = ((BitmapDrawable) context.getResources().getDrawable(
					R.drawable.spade)).getBitmap();
			break;
		case 0:
			b = ((BitmapDrawable) context.getResources().getDrawable(
					R.drawable.club)).getBitmap();
			break;
		case 2:
			b = ((BitmapDrawable) context.getResources().getDrawable(
					R.drawable.diamond)).getBitmap();
			break;
		case 3:
			b = ((BitmapDrawable) context.getResources().getDrawable(
					R.drawable.heart)).getBitmap();
			break;
		default:
			b = null;
			break;
		}
		return b;
	}

	public Bitmap getWildCard(Context context, int suite) {
		Bitmap b;
		// Uses the same suit numbering as getCard, for the wild deuce images.
		switch (suite) {
		case 1:
			b = ((BitmapDrawable) context.getResources().getDrawable(
					R.drawable.spade_wild)).getBitmap();
			break;
		case 0:
			b = ((BitmapDrawable) context.getResources().getDrawable(
					R.drawable.club_wild)).getBitmap();
			break;
		case 2:
			b = ((BitmapDrawable) context.getResources().getDrawable(
					R.drawable.diamond_wild)).getBitmap();
			break;
		case 3:
			b = ((BitmapDrawable) context.getResources().getDrawable(
					R.drawable.heart_wild)).getBitmap();
			break;
		default:
			b = null;
			break;
		}
		return b;
	}

	public Bitmap getJoker(Context context) {
		return ((BitmapDrawable) context.getResources().getDrawable(
				R.drawable.joker)).getBitmap();
	}

}
