package uk.co.cyvafen.wildwestvideopokerlite.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import uk.co.cyvafen.games.Card;
import uk.co.cyvafen.games.videopoker.VideoPokerGame;
import uk.co.cyvafen.games.videopoker.VideoPokerGameListener;
import uk.co.cyvafen.wildwestvideopokerlite.VideoPokerSoundPool;

/**
 * The purpose of this class is to display the state of a Video Poker game and allow the user to
 * control the game.
 */
public class CardView extends SurfaceView implements VideoPokerGameListener, SurfaceHolder.Callback {

    /**
     * View states, distinct from game.getState(). The game uses 1 for before deal, 2 for dealt, 3
     * for drawn and 5 for choosing gamble, and the view adds DEALING and DRAWING while cards
     * animate.
     */
    public static final int STATE_BEFORE_DEAL = 0;

    public static final int STATE_DEALING = 1;

    public static final int STATE_DEALT = 2;

    public static final int STATE_DRAWING = 3;

    public static final int STATE_DRAWN = 4;

    public static final int STATE_CHOOSING_GAMBLE = 5;

    public static final int STATE_GAMBLED  = 6;

    // amount of time to pause between animating objects
    private static int animationDelay = 300;

    /* class attributes */
    private int cardSpacing;

    private transient Set<CardViewListener> listeners;

    /* temporary variables used in the paint method */
    private int halfWidth;

    private int halfHeight;

    private float payoutScale;

    /* mutexes (used by various methods) */
    private final Integer mutexAttemptingToDraw = new Integer(1);

    /* global variables */
    private boolean surfaceDrawable = false;

    /**
     * Total draw animation time: one delay per non-held card plus one extra. With 2 held cards and
     * 300 ms this is 4 × 300 = 1200 ms.
     */
    public long afterDrawDelay;

    int state;

    int horizontalPadding;

    int verticalPadding;

    VideoPokerActivityResources resources = new VideoPokerActivityResources();

    private AnimatedCard[] cards;

    private long dealingStarted;

    private long drawingStarted;

    private boolean redraw = true;

    private VideoPokerGame game;

    private VideoPokerSoundPool soundPoolManager;

    private boolean payoutVisible = false;

    private long payoutAnimationStarted;

    /** constructor for creating the view from code */
    public CardView(Context context) {
        super(context);
        paint.setARGB(255, 255, 0, 0);
        this.initialize(null);
    }

    /** required constructor so that we can use this view in the xml layouts */
    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setARGB(255, 255, 0, 0);
        this.initialize(attrs);
    } // end of CardView(Context,AttributeSet)

    /** required constructor so that we can use this view in the xml layouts */
    public CardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setARGB(255, 255, 0, 0);
        this.initialize(attrs);

    } // end of CardView(Context,AttributeSet,int)

    public int getState() {
        return state;
    }

    public static void setAnimationDelay(int animationDelay) {
        CardView.animationDelay = animationDelay;
    }

    public void addListener(CardViewListener listener) {
        listeners.add(listener);
    }

    public void notifyStateChanged() {
        for (CardViewListener listener : listeners) {
            listener.onCardViewStateChanged(state);
        } // end of for loop
    } // end of function notifyStateChanged

    private void initialize(AttributeSet attrs) {
        this.listeners = new HashSet<CardViewListener>();

        // initialise Cards with default values
        this.cards = new AnimatedCard[5];
        for (int i = 0; i < cards.length; i++) {
            cards[i] = new AnimatedCard(this);
        }

        // initialise local variables based on XML attributes
        if (attrs != null) {
            // Without attributes, cardSpacing stays 0; with attributes but no cardSpacing value,
            // it defaults to 2.
            this.cardSpacing = attrs.getAttributeIntValue(null, "cardSpacing", 2);
        } // end of if attrs != null

        // tell surface view that we're interested in when the surface
        // actually changes
        this.getHolder().addCallback(this);
    } // end of initialize

    /**
     * Maps the game state onto a settled view state with no animation, for resuming a game in
     * progress. Other game states leave the view state unchanged.
     */
    public void setGame(VideoPokerGame game) {
        this.game = game;
        if (game.getState() == VideoPokerGame.STATE_AFTER_DEAL) {
            this.state = CardView.STATE_DEALT;
        } else if (game.getState() == VideoPokerGame.STATE_AFTER_DRAW) {
            this.state = CardView.STATE_DRAWN;
        } else if (game.getState() == VideoPokerGame.STATE_CHOOSING_GAMBLE) {
            this.state = CardView.STATE_CHOOSING_GAMBLE;
        }
        this.gameDetailChanged();
        this.notifyStateChanged();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return this.handleMotionEvent(event);
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        return this.handleMotionEvent(event);
    }

    boolean handledDownEvent = false;

    int downEventIndex = -1;

    /**
     * A card toggles only when DOWN and UP land on the same card. Events always return true, so
     * the view keeps receiving the gesture.
     */
    public boolean handleMotionEvent(MotionEvent event) {
        // cards can only be held while the game is in its dealt state
        if (game != null && game.getState() == VideoPokerGame.STATE_AFTER_DEAL) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    handledDownEvent = true;
                    downEventIndex = this.convertCoordinatesToIndex((int) event.getX(),
                            (int) event.getY());
                    break;

                case MotionEvent.ACTION_UP:
                    // only react to UP if we got a valid down event
                    if (handledDownEvent) {
                        int newDownEventIndex = this.convertCoordinatesToIndex((int) event.getX(),
                                (int) event.getY());
                        // only react if user's finger/trackball releases
                        // on the same card they put it down on
                        if (downEventIndex != -1 && newDownEventIndex != -1
                                && downEventIndex == newDownEventIndex) {
                            game.toggleHeld(downEventIndex);
                            soundPoolManager.playSound(VideoPokerSoundPool.SOUND_CLICK);
                            redraw = true;
                        } else {
                            handledDownEvent = false;
                            downEventIndex = -1;
                        }
                    } // end of handledDownEvent==true
                    break;
            } // end of switch
        } // end of if

        // pause briefly after handling the event
        try {
            // Sleeps on the calling thread for every event, which throttles how quickly motion
            // events arrive.
            Thread.sleep(25);
        } catch (InterruptedException e) {
            // do nothing
        }

        return true;
    }

    private int convertCoordinatesToIndex(final int x, final int y) {
        // Left margin that centres five cards with four gaps. Both bounds are strict, so a touch
        // exactly on a card edge or in a gap returns -1.
        int offset = (this.getWidth() - resources.cardWidth * 5 - cardSpacing * 4) / 2;
        int xx = x - offset;
        for (int i = 0; i < 5; i++) {
            if (xx > (resources.cardWidth + cardSpacing) * i
                    && xx < (resources.cardWidth + cardSpacing) * i + resources.cardWidth) {
                return i;
            }
        }
        return -1;
    }

    /*
     * Implement VideoPokerGameListener
     */
    @Override
    public void gameError(String errorMessage) {
        // do nothing
    }

    @Override
    public void gameStateChanged() {
        // ensure only one caller at a time
        synchronized (mutexAttemptingToDraw) {
            // Before the deal, all cards turn face down and the payout is hidden, so the next
            // paint shows only card backs.
            if (game.getState() == VideoPokerGame.STATE_BEFORE_DEAL) {
                this.state = CardView.STATE_BEFORE_DEAL;
                this.payoutVisible = false;
                for (int i = 0; i < 5; ++i) {
                    cards[i].faceUp = false;
                }
                this.notifyStateChanged();
            } else if (game.getState() == VideoPokerGame.STATE_AFTER_DEAL) {
                this.state = CardView.STATE_DEALING;
                this.dealingStarted = System.currentTimeMillis();

                List<Card> hand = game.getHand();
                boolean[] held = game.getHeld();

                // turn payout image off
                this.payoutVisible = false;

                for (int i = 0; i < 5; ++i) {
                    int imageColumnIndex = game.getGameEngine().getImageColumnIndex(hand.get(i));
                    // Card i flips at (i + 1) * animationDelay, so with 300 ms the cards flip at
                    // 300, 600, 900, 1200 and 1500 ms.
                    cards[i].setFaceDownAndAnimate(hand.get(i), imageColumnIndex, held[i],
                            dealingStarted, (i + 1) * animationDelay);
                }
            } else if (game.getState() == VideoPokerGame.STATE_AFTER_DRAW) {
                this.state = CardView.STATE_DRAWING;
                this.drawingStarted = System.currentTimeMillis();

                // turn payout image off
                this.payoutVisible = false;

                List<Card> hand = game.getHand();
                boolean[] held = game.getHeld();

                this.afterDrawDelay = 0;
                // deal cards (NOTE: no animation of held cards)
                for (int i = 0; i < 5; ++i) {
                    // only draw cards if they're NOT held
                    if (!held[i]) {
                        this.afterDrawDelay += animationDelay;
                        int imageColumnIndex = game.getGameEngine().getImageColumnIndex(hand.get(i));
                        cards[i].setFaceDownAndAnimate(hand.get(i), imageColumnIndex, held[i],
                                this.drawingStarted, this.afterDrawDelay);
                    }
                }
                // The extra delay keeps the view in DRAWING until a pause after the last
                // replacement has flipped.
                this.afterDrawDelay += animationDelay;
            }
            this.gameDetailChanged();
        } // end of synchronized
    } // end of gameStateChanged

    @Override
    public void gameDetailChanged() {
        boolean[] held = game.getHeld();
        boolean[] winningCards = game.getWinningCards();
        List<Card> hand = game.getHand();

        // note the game state in a local variable so it is only read once
        int gameState = game.getState();

        for (int i = 0; i < 5; ++i) {
            // if we are displaying the hand, show the cards face up
            if (this.state == CardView.STATE_DEALT || this.state == CardView.STATE_DRAWN) {
                cards[i].faceUp = true;
                cards[i].card = hand.get(i);
                cards[i].imageColumnIndex = game.getGameEngine().getImageColumnIndex(hand.get(i));
            }

            /* restore held/held disabled state */
            // draw held image on top of held cards while the game is dealt
            cards[i].drawHeld = held[i] && (gameState == VideoPokerGame.STATE_AFTER_DEAL);

            // draw disabled image on top of non-winning cards once drawn
            cards[i].drawDisabled = !winningCards[i] && (gameState == VideoPokerGame.STATE_AFTER_DRAW);
        } // end of loop i -> 5
        this.redraw = true;
    } // end of gameDetailChanged

    /** animate */
    public void animateCards() {
        // Intended to be called every frame before draw(); it only sets redraw and never paints
        // itself.
        long currentTime = System.currentTimeMillis();
        if (this.state == CardView.STATE_DEALING) {
            // see if the animation has completed
            long dealingElapsedTime = currentTime - dealingStarted;
            // Uses five fixed delays rather than the card times; the fifth card flips at the same
            // 5 × animationDelay, so both finish together.
            if (dealingElapsedTime > animationDelay * 5) {
                this.state = CardView.STATE_DEALT;
                this.notifyStateChanged();
                redraw = true;
            }
        }

        if (state == CardView.STATE_DRAWING) {
            long drawingElapsedTime = currentTime - drawingStarted;
            if (drawingElapsedTime > this.afterDrawDelay) {
                this.state = CardView.STATE_DRAWN;
                payoutVisible = true;
                payoutAnimationStarted = System.currentTimeMillis();
                this.notifyStateChanged();
                this.redraw = true;
            }
        }
        else if (state == CardView.STATE_DRAWN) {
            // toggle the payout image on/off at the right time
            final int flashTime = 750;
            if (currentTime - payoutAnimationStarted > flashTime) {
                payoutVisible = !payoutVisible;
                // Keeps the flash period at 750 ms by carrying over the overshoot. Being 20 ms
                // late at 770 ms sets the next toggle 20 ms sooner.
                payoutAnimationStarted = currentTime
                        - (currentTime - payoutAnimationStarted) % flashTime;
                redraw = true;
            }
        }

        // call animate on the animation cards while no redraw is pending yet
        for (int i = 0; i < 5; ++i) {
            // The cards are still animated after redraw becomes true, because || short-circuits
            // only the call; the result is kept across calls until draw() clears it.
            redraw = redraw || cards[i].animate(currentTime, soundPoolManager);
        }

        long elapsedTime = currentTime - payoutAnimationStarted;
        if (elapsedTime < 100) {
            // Grows from about 0.934 to 1 during the first 100 ms of each flash period, so the
            // payout image pops slightly.
            payoutScale = (1f - (float) (100 - elapsedTime) / 3000f);
            payoutScale *= payoutScale;
        } else {
            payoutScale = 1f;
        }

        // ensure redraw if payoutVisible = true
        redraw = redraw || payoutVisible;
    } // end of function animateCards

    /** draw the current state of the game to the display */
    public void draw() {
        // don't bother drawing if you already have
        if (redraw) {
            // ensure only one caller at a time
            synchronized (mutexAttemptingToDraw) {
                // If the surface is gone, redraw is still cleared, so surfaceChanged must set it
                // again to repaint.
                if (this.surfaceDrawable) {
                    // Draw on the canvas
                    final Canvas canvas = this.getHolder().lockCanvas();
                    this.paint(canvas);
                    this.getHolder().unlockCanvasAndPost(canvas);
                }

                // we've just drawn, draw again only if
                // something else happens
                this.redraw = false;
            } // end of synchronized
        } // end of if redraw==true
    } // end of function draw

    Paint paint = new Paint();

    /** paint the background, cards and payout image onto the canvas */
    private void paint(final Canvas canvas) {
        try {

            if (this.game != null && this.resources != null) {
                // horizontalPadding is computed here but not read in this class.
                this.horizontalPadding = (this.getWidth() - this.resources.cardWidth * 5 + cardSpacing * 4) / 2;
                // map this view's position within its ancestors onto the background bitmap
                View parent = (View) this.getParent();
                // Assumes this view sits three levels deep. The background slice is cut from the
                // great-grandparent's coordinate space so it lines up with the surrounding layout.
                View parentParent = (View) parent.getParent();
                View parentParentParent = (View) parentParent.getParent();

                float xScale = (float) resources.backgroundBitmap.getWidth()
                        / parentParentParent.getWidth();
                float yScale = (float) resources.backgroundBitmap.getHeight()
                        / parentParentParent.getHeight();

                int locX = parent.getLeft() + parentParent.getLeft();
                int locY = parent.getTop() + parentParent.getTop();

                Rect sourceRectangle = new Rect((int) (locX * xScale), (int) (locY * yScale),
                        (int) ((this.getWidth() + locX) * xScale),
                        (int) ((this.getHeight() + locY) * yScale));
                canvas.drawBitmap(resources.backgroundBitmap, sourceRectangle, new Rect(0, 0,
                        this.getWidth(), this.getHeight()), paint);

                int offset = (this.getWidth() - resources.cardWidth * 5 - cardSpacing * 4) / 2;

                // draw each of the card sprites
                for (int i = 0; i < 5; ++i) {
                    Rect destination = new Rect(
                            resources.cardWidth * i + cardSpacing * i + offset,
                            0,
                            resources.cardWidth * i + cardSpacing * i + offset + resources.cardWidth
                                    - 1,
                            resources.cardHeight - 1);

                    cards[i].draw(canvas, null, destination, paint);
                }

                if (state == CardView.STATE_DRAWN && game.getUnitsWon() > 0) {
                    if (payoutVisible) {
                        // draw payout evaluation image, scaled around the center of the control
                        int index = game.getGameEngine().getPayoutImage(game.getEvaluation());

                        halfWidth = this.getWidth() / 2;
                        halfHeight = this.getHeight() / 2;
                        // The canvas is translated and scaled without save or restore, which is
                        // safe here only because this is the last drawing before the canvas is
                        // posted.
                        canvas.translate(halfWidth, halfHeight);
                        canvas.scale(payoutScale, payoutScale);

                        resources.payoutSprites[index].draw(canvas, resources.payoutBitmap);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("CardView", "Exception in CardView.draw()", e);
        }
    } // end of function paint

    public void setResources(VideoPokerActivityResources res) {
        this.resources = res;
    }

    /*
     * Implement SurfaceHolder.Callback
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Forces the next draw() to repaint, since the new surface content is undefined.
        redraw = true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        synchronized (mutexAttemptingToDraw) {
            this.surfaceDrawable = true;
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // called immediately before the surface is destroyed
        synchronized (mutexAttemptingToDraw) {
            this.surfaceDrawable = false;
        }
    }

    public void setSoundPoolManager(VideoPokerSoundPool soundPoolManager) {
        this.soundPoolManager = soundPoolManager;
    }
};
