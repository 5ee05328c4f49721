/*
 * Holds one of the five card slots drawn by CardView: its card, whether it is face up, and a timed
 * flip used for dealing and drawing. setFaceDownAndAnimate turns the card face down and records a
 * start time and delay. animateCard is then called with the current time; it plays the deal sound
 * 140 ms before the delay ends and turns the card face up once the delay has passed. draw paints
 * the back, or the face with its rank text or the joker, plus a held or disabled overlay chosen by
 * the owning view's state.
 */
package uk.co.cyvafen.videopoker.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import java.util.Map;
import java.util.WeakHashMap;

import uk.co.cyvafen.games.Card;
import uk.co.cyvafen.games.videopoker.VideoPokerGame;
import uk.co.cyvafen.videopoker.VideoPokerSoundPool;

public class AnimatedCard {

	private final CardView cardView;

	/**
	 * Static, so one value applies to every card.
	 */
	private static int cardBackNumber = 0;
	private static Typeface typeface;

	@SuppressWarnings("unchecked")
	private static Map<Integer,Bitmap> mCardBitmaps = new WeakHashMap<Integer, Bitmap>();

	/**
	 * Times are in milliseconds. animating stays true until the flip happens, and
	 * soundEffectToPlay stays true until the deal sound has played.
	 */
	long animationStarted;
	boolean animating;
	long animationFlipTime;
	boolean soundEffectToPlay;

	boolean faceUp;

	Card card;
	int imageColumnIndex;
	/**
	 * Set by CardView.gameDetailChanged; they take effect only while the view is in STATE_DEALT or
	 * STATE_DRAWN respectively.
	 */
	public boolean drawHeld;
	public boolean drawDisabled;

	AnimatedCard(final CardView cardSurface) {
		this.cardView = cardSurface;
	}

	public static int getCardBackNumber() {
		return cardBackNumber;
	}

	public static void setCardBackNumber(int cardBackNumber) {
		AnimatedCard.cardBackNumber = cardBackNumber;
	}

	/**
	 * Sets up the card, and any necessary 'dealing' animation data.
	 * @param item the card
	 * @param imageColumnIndex the column index of the card image
	 * @param cardHeld whether this card is held (not used)
	 * @param gameStartTime the time the animation was started
	 * @param animationFlipTime the delay after the start before the card flips face up.
	 */
	public void setFaceDownAndAnimate(final Card item, final int imageColumnIndex, boolean cardHeld, final long gameStartTime, final long animationFlipTime) {
		// With a start of 1000 and a delay of 600, the card stays face down until the first
		// animateCard call after time 1600.
		this.faceUp = false;
		card = item;
		this.imageColumnIndex = imageColumnIndex;
		this.animationStarted = gameStartTime;
		this.animationFlipTime = animationFlipTime;
		this.animating = true;
		this.soundEffectToPlay = true;
	}

	/**
	 * Returns true only on the call that turns the card face up, which tells CardView to repaint.
	 * Example: a delay of 600 plays the sound once more than 460 ms have passed and flips the card
	 * once more than 600 have passed.
	 */
	public boolean animateCard(long currentTime, VideoPokerSoundPool soundPoolManager) {
		boolean gameStateChanged = false;
		// Play the deal sound shortly before the card flips.
		if (soundEffectToPlay && currentTime - animationStarted > animationFlipTime - 140L) {
			soundEffectToPlay = false;
			soundPoolManager.playSound(VideoPokerSoundPool.SOUND_DEAL);
		}
		if (animating && currentTime - animationStarted > animationFlipTime) {
			this.animating = false;
			if (!this.faceUp) {
				this.faceUp = true;
			}
			gameStateChanged = true;
		}
		return gameStateChanged;
	}

	public void draw(Canvas canvas, Rect source, Rect destination, Paint paint) {
		// Every image is sampled with the card-back size, so face, wild and joker bitmaps are
		// drawn as if they had those dimensions.
		Rect cardSource = new Rect(0, 0, cardView.resources.cardWidth, cardView.resources.cardHeight);
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		Bitmap b;
		if (!faceUp) {
			canvas.drawBitmap(cardView.resources.cardBitmap, cardSource,  destination , paint);
		} else {
			if (!card.isJoker()) {
				// Deuces Wild draws deuces with the wild card images.
				if (card.isDeuce() && cardView.getGame().getMode() == VideoPokerGame.MODE_DEUCES_WILD) {
					b = mCardBitmaps.get(card.getSuite()+4);
					if (b == null) {
						b = cardView.resources.getWildCard(cardView.getContext(), card.getSuite());
						mCardBitmaps.put(card.getSuite()+4, b);
					}
				} else {
					b = mCardBitmaps.get(card.getSuite());
					if (b == null) {
						b = cardView.resources.getCard(cardView.getContext(), card.getSuite());
						mCardBitmaps.put(card.getSuite(), b);
					}
				}
				canvas.drawBitmap(b, cardSource,  destination , paint);
				Paint p = new Paint();
				p.setTextAlign(Paint.Align.CENTER);
				// Rank text is a sixth of the card height and is centred a sixth of the width in
				// from the left. Subtracting half the negative ascent moves the baseline down. For
				// a 200 px card the text is 33 px and the baseline sits 28 px plus half the ascent
				// below the top.
				p.setTextSize(destination.height()/6);
				if (cardView.typeface != null) {
					p.setTypeface(cardView.typeface);
				}
				p.setFakeBoldText(true);
				p.setAntiAlias(true);
				// getCard maps suits 0 and 1 to clubs and spades, so those print black; suits 2
				// and 3 print red.
				p.setColor(card.getSuite() == 0 || card.getSuite() == 1 ? Color.BLACK : Color.RED);
				canvas.drawText(card.getValueAsString(), destination.left + destination.width()/6, destination.top + destination.height()/7 - p.getFontMetrics().ascent / 2, p);
			} else {
				canvas.drawBitmap(cardView.resources.getJoker(cardView.getContext()), cardSource,  destination , paint);
			}
			// CardView passes a null source, so the whole overlay bitmap is stretched over the
			// card.
			if (drawHeld && cardView.state == CardView.STATE_DEALT) {
				canvas.drawBitmap(cardView.resources.heldBitmap, source,  destination , paint);
			} else if (drawDisabled && cardView.state == CardView.STATE_DRAWN) {
				canvas.drawBitmap(cardView.resources.disabledBitmap, source,  destination , paint);
			}
		}
	}

}
