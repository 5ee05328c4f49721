/*
 * Keeps the display state of one card slot and draws it onto a canvas. A caller arms it with
 * setFaceDownAndAnimate, calls animate with the current time on each frame, and calls draw with
 * the slot's destination rectangle. Each card reads sprite sheets and sizes from its CardView's
 * resources, and reads the view's state to pick an overlay. The static card-back number is shared
 * by every instance.
 */
package uk.co.cyvafen.wildwestvideopokerlite.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import uk.co.cyvafen.games.Card;
import uk.co.cyvafen.wildwestvideopokerlite.VideoPokerSoundPool;

/**
 * REPRESENTATION INVARIANT: animationStarted plus animationFlipTime gives you the system time at
 * which the animation will complete
 */
public class AnimatedCard {

    /**
     * Same millisecond clock as the time passed to animate, since the elapsed time is found by
     * subtracting this value.
     */
    long animationStarted;

    boolean animating;

    /**
     * Delay after animationStarted before the card turns face up. CardView passes (i + 1) *
     * animationDelay when dealing, so the five cards flip one after another.
     */
    long animationFlipTime; // in milliseconds

    /**
     * Held overlay flag, honoured only while CardView.state is STATE_DEALT.
     */
    public boolean drawHeld;

    /**
     * Disabled overlay flag, honoured only while CardView.state is STATE_DRAWN.
     */
    public boolean drawDisabled;

    boolean faceUp;

    /**
     * Armed by setFaceDownAndAnimate and cleared when the deal sound plays, so the sound plays
     * once per flip.
     */
    boolean soundEffectToPlay;

    Card card;

    /**
     * Column of this card's face in cardsBitmap. The row comes from the suite.
     */
    int imageColumnIndex;

    private final CardView cardView;

    AnimatedCard(final CardView cardView) {
        super();
        this.cardView = cardView;
    }

    /**
     * Static, so every card draws the same back. It picks the column of cardBitmap, which is
     * cardWidth wide per back.
     */
    private static int cardBackNumber = 0;

    public static int getCardBackNumber() {
        return cardBackNumber;
    }

    public static void setCardBackNumber(int cardBackNumber) {
        AnimatedCard.cardBackNumber = cardBackNumber;
    }

    /**
     * Resets the card to face down and arms both the flip and the deal sound. The card is not
     * shown until animate passes the flip time.
     */
    public void setFaceDownAndAnimate(final Card card, final int imageColumnIndex,
            final boolean applyOverlay, final long animationStarted, final long animationFlipTime) {
        this.faceUp = false;
        this.card = card;
        this.imageColumnIndex = imageColumnIndex;
        this.animationStarted = animationStarted;
        this.animationFlipTime = animationFlipTime;
        this.animating = true;
        this.soundEffectToPlay = true;
    }

    public boolean animate(long time, VideoPokerSoundPool soundPool) {
        // play the deal sound shortly before the card flips
        if (soundEffectToPlay) {
            // With a flip time of 600 the sound plays on the first call after 460 ms have elapsed.
            // With a flip time under 140 it plays on the first call, because the threshold is
            // negative.
            if (time - animationStarted > animationFlipTime - 140) {
                soundEffectToPlay = false;
                soundPool.playSound(VideoPokerSoundPool.SOUND_DEAL);
            }
        }
        boolean finished = false;
        // Returns true only on the one call where the flip completes. The caller ORs this into its
        // redraw flag.
        if (animating && (time - animationStarted > animationFlipTime)) {
            animating = false;
            if (!faceUp) {
                faceUp = true;
            }
            finished = true;
        }
        return finished;
    }

    public void draw(Canvas canvas, Rect source, Rect destination, Paint paint) {
        // Face-down cards show only the back image, with no overlays.
        if (!faceUp) {
            // draw card back
            Rect rectDrawn = new Rect(0 + cardView.resources.cardWidth * cardBackNumber, 0,
                    cardView.resources.cardWidth * cardBackNumber + cardView.resources.cardWidth - 1,
                    cardView.resources.cardHeight - 1);
            canvas.drawBitmap(cardView.resources.cardBitmap, rectDrawn, destination, paint);
        } // end of is card face down only part
        else {
            if (!card.isJoker()) {
                // draw card front
                Rect rectDrawn = new Rect(cardView.resources.cardWidth * imageColumnIndex,
                        cardView.resources.cardHeight * card.getSuite(), cardView.resources.cardWidth
                                * imageColumnIndex + cardView.resources.cardWidth - 1,
                        cardView.resources.cardHeight * card.getSuite()
                                + cardView.resources.cardHeight - 1);
                canvas.drawBitmap(cardView.resources.cardsBitmap, rectDrawn, destination, paint);
    
                // draw number image over card front (suites 0 and 1 use the first row)
                int y = (card.getSuite() == 0 || card.getSuite() == 1) ? 0 : 1;
                // getValue() indexes one of 13 equal-width columns in numbersBitmap, and the row
                // comes from y above.
                Rect srcRect = new Rect(card.getValue() * cardView.resources.numberImageWidth,
                        cardView.resources.numberImageHeight * y, card.getValue()
                                * cardView.resources.numberImageWidth
                                + cardView.resources.numberImageWidth - 1,
                        cardView.resources.numberImageHeight * y
                                + cardView.resources.numberImageHeight - 1);
                // The number image is placed unscaled at the card's top-left corner.
                Rect dstRect = new Rect(destination.left, destination.top, destination.left
                        + cardView.resources.numberImageWidth - 1, destination.top
                        + cardView.resources.numberImageHeight - 1);
                canvas.drawBitmap(cardView.resources.numbersBitmap, srcRect, dstRect, paint);
            } else {
                // is joker
                // draw card front
                Rect rectDrawn = new Rect(cardView.resources.cardWidth * 2,
                        cardView.resources.cardHeight * 0, cardView.resources.cardWidth * 3 - 1,
                        cardView.resources.cardHeight * 1 - 1);
                canvas.drawBitmap(cardView.resources.cardsBitmap, rectDrawn, destination, paint);
            } // end of is joker only part
    
            // The source argument is null from CardView, so the whole overlay bitmap is stretched
            // over the card.
            if (drawHeld && cardView.state == CardView.STATE_DEALT) {
                // draw held image over card front
                canvas.drawBitmap(cardView.resources.heldBitmap, source, destination, paint);
            } else if (drawDisabled && cardView.state == CardView.STATE_DRAWN) {
                // draw disabled image over card front
                canvas.drawBitmap(cardView.resources.disabledBitmap, source, destination, paint);
            }
        } // end of is card user can see only part
    }

};
