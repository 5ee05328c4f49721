/*
 * Loads the game's drawables into bitmaps and derives the cell sizes of each sprite sheet by
 * dividing the sheet's size by a fixed count. It also cuts the payout sheet into horizontal strips
 * held as sprites. load must run before anything reads the sizes or bitmaps, and recycle releases
 * every bitmap except the background.
 */
package uk.co.cyvafen.wildwestvideopokerlite.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import uk.co.cyvafen.graphics.Sprite;
import uk.co.cyvafen.wildwestvideopokerlite.R;

/**
 * All resources required by the Video Poker Activity (e.g. bitmaps)
 */
public class VideoPokerActivityResources {
    /**
     * There are seventeen sprite slots: the first sixteen are strips of payoutBitmap and the last
     * is a fixed 16 by 16 sprite.
     */
    private static int NUMBER_OF_PAYOUT_IMAGES = 17;

  /**
   * Number of card backs laid side by side in the card-back image.
   */
  private static int NUMBER_OF_CARD_BACKS = 1;

    // bitmaps
    public Bitmap backgroundBitmap;

    public Bitmap cardBitmap;

    public Bitmap cardsBitmap;

    public Bitmap numbersBitmap;

    public Bitmap highlightBitmap;

    public Bitmap disabledBitmap;

    public Bitmap heldBitmap;

    public Bitmap payoutBitmap;

    // sprites
    public Sprite[] payoutSprites = new Sprite[VideoPokerActivityResources.NUMBER_OF_PAYOUT_IMAGES];

    // dimensions
    public int cardWidth;

    public int cardHeight;

    public int numberImageWidth;

    public int numberImageHeight;

    public int payoutImageWidth;

    public int payoutImageHeight;

    /**
     * cardWidth and cardHeight come from the card-back image and are also used to cut cells out of
     * cardsBitmap.
     */
    public void load(Context context) {
        /* initialise resources */
        // load card back bitmap
        this.cardBitmap = ((BitmapDrawable) context.getResources().getDrawable(
                R.drawable.card_back)).getBitmap();
        // For example, with one back, an image 80 px wide gives cardWidth 80.
        this.cardWidth = this.cardBitmap.getWidth() / NUMBER_OF_CARD_BACKS;
        this.cardHeight = this.cardBitmap.getHeight();

        // store the highlight image
        this.highlightBitmap = ((BitmapDrawable) context.getResources().getDrawable(
                R.drawable.card_highlight)).getBitmap();

        // store the disabled image
        this.disabledBitmap = ((BitmapDrawable) context.getResources().getDrawable(
                R.drawable.card_disabled)).getBitmap();

        // load cards
        this.cardsBitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.cards))
                .getBitmap();

        // load numbers
        this.numbersBitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.numbers))
                .getBitmap();
        // The numbers sheet has 13 columns and 2 rows, so a sheet 650 by 60 px gives cells of 50
        // by 30.
        this.numberImageWidth = this.numbersBitmap.getWidth() / 13;
        this.numberImageHeight = this.numbersBitmap.getHeight() / 2;

        // load held
        this.heldBitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.card_held))
                .getBitmap();

        // load background
        this.backgroundBitmap = ((BitmapDrawable) context.getResources().getDrawable(
                R.drawable.background)).getBitmap();

        // load payouts
        this.payoutBitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.payouts))
                .getBitmap();

        this.payoutImageWidth = this.payoutBitmap.getWidth();
        // The height is split among sixteen strips: a sheet 800 px tall gives strips 50 px high.
        this.payoutImageHeight = this.payoutBitmap.getHeight() / (NUMBER_OF_PAYOUT_IMAGES-1);

        for (int i = 0; i < NUMBER_OF_PAYOUT_IMAGES-1; i++) {
            // Strip i starts at y = payoutImageHeight * i and spans the full sheet width.
            this.payoutSprites[i] = new Sprite(0, this.payoutImageHeight * i, this.payoutImageWidth,
                    this.payoutImageHeight);
        }
        // The last slot is not a strip of the sheet. Its origin is 0,0 and its size is 16 by 16.
        this.payoutSprites[NUMBER_OF_PAYOUT_IMAGES-1] = new Sprite(0,0, 16, 16);
    } // end of load function

    /**
     * recycle the bitmaps (except the background) so that their memory can be released
     */
    public void recycle() {
        // recycle bitmaps
        this.cardBitmap.recycle();
        // Recycled bitmaps cannot be drawn again, so load must run before the next paint.
        this.highlightBitmap.recycle();
        this.disabledBitmap.recycle();
        this.cardsBitmap.recycle();
        this.numbersBitmap.recycle();
        this.heldBitmap.recycle();
        this.payoutBitmap.recycle();
    }
};
