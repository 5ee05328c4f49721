/*
 * Draws the five-card video poker hand on a SurfaceView and animates it in step with a
 * VideoPokerGame. On a deal or draw, gameStateChanged puts the view into a dealing or drawing
 * state and gives each AnimatedCard a start time and a flip delay. animateCards advances those
 * timers, moves the view on to DEALT or DRAWN when they run out, blinks the payout image and flags
 * when a repaint is due; draw paints a frame only when that flag is set. Taps after the deal
 * toggle held cards. Resets, finished deals and draws, and setGame are reported to registered
 * CardViewListeners.
 */
package uk.co.cyvafen.videopoker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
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
import uk.co.cyvafen.videopoker.VideoPokerSoundPool;

public class CardView extends SurfaceView implements
		VideoPokerGameListener, SurfaceHolder.Callback {

	/**
	 * Lock shared by gameStateChanged, draw and the surface callbacks. It keeps the hand from
	 * being reset while a frame is painted and stops painting once the surface is gone.
	 */
	private final Integer mutexAttemptingToDraw = new Integer(1);

	// Anim state
	public static final int STATE_BEFORE_DEAL = 0;
	/**
	 * DEALING and DRAWING last while cards flip; animateCards moves them on to DEALT and DRAWN.
	 */
	public static final int STATE_DEALING = 1;
	public static final int STATE_DEALT = 2;
	public static final int STATE_DRAWING = 3;
	public static final int STATE_DRAWN = 4;
	public static final int STATE_CHOOSING_GAMBLE = 5;
	public static final int STATE_GAMBLED = 6;

	public Typeface typeface;
	private boolean surfaceDrawable = false;
	VideoPokerActivityResources resources;
	private boolean redraw;
	int state;
	private boolean payoutVisible;
	private long payoutAnimationStarted;
	private float payoutScale;
	private int halfWidth;
	private int halfHeight;
	private int displayCardWidth;
	private int displayCardHeight;
	private long dealingStarted;
	private long drawingStarted;
	/**
	 * Total length of the current draw animation, set in gameStateChanged.
	 */
	public long afterDrawDelay;
	/**
	 * Milliseconds between successive card flips. The field is static, so setAnimationDelay
	 * changes it for every view.
	 */
	private static int animationDelay = 300;
	private float cardSpacing;
	private VideoPokerGame game;
	private AnimatedCard[] cards;
	private transient Set<CardViewListener> listeners;
	private Rect[] destinations;
	int horizontalPadding;
	int verticalPadding;
	private VideoPokerSoundPool soundPoolManager;
	/**
	 * Tap tracking: downEventIndex is the card under ACTION_DOWN, or -1 for none.
	 */
	boolean handledDownEvent;
	int downEventIndex;
	Paint paint = new Paint();

	{
		listeners = new HashSet<CardViewListener>();
		resources = new VideoPokerActivityResources();
		redraw = true;
		payoutVisible = false;
		handledDownEvent = false;
		downEventIndex = -1;
		paint.setARGB(255, 255, 0, 0);
	}

	public CardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context, attrs);
	}

	public CardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context, attrs);
	}

	public CardView(Context context) {
		super(context);
		initialize(context, null);
	}

	public int getState() {
		return state;
	}

	public static void setAnimationDelay(int newAnimationDelay) {
		animationDelay = newAnimationDelay;
	}

	public void addListener(CardViewListener listener) {
		listeners.add(listener);
	}

	public void notifyStateChanged() {
		for (CardViewListener listener : listeners) {
			listener.onCardViewStateChanged(this.state);
		}
	}

	private void initialize(Context context, AttributeSet attrs) {
		// Setup cards.
		cards = new AnimatedCard[5];
		for (int i = 0; i < cards.length; i++) {
			cards[i] = new AnimatedCard(this);
		}
		// Without attributes, cardSpacing stays 0. With them, the cardSpacing attribute (default
		// 2) is read as dp and converted to pixels.
		if (attrs != null) {
			int cardSpacingDp = attrs.getAttributeIntValue(null, "cardSpacing",
					2);
			cardSpacing = TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, cardSpacingDp, getContext()
							.getResources().getDisplayMetrics());
		}
		// In the layout editor no asset font is loaded, so typeface stays null and AnimatedCard
		// uses the default face.
		if (!isInEditMode()) {
			typeface = Typeface.createFromAsset(context.getAssets(),
					"fonts/American Typewriter Bold BT.ttf");
		}
		getHolder().addCallback(this);
	}

	/**
	 * Game states other than these three leave the view state as it was. The method then refreshes
	 * the card data and notifies listeners.
	 */
	public void setGame(VideoPokerGame gameInstance) {
		this.game = gameInstance;
		if (game.getState() == VideoPokerGame.STATE_AFTER_DEAL) {
			this.state = STATE_DEALT;
		} else if (game.getState() == VideoPokerGame.STATE_AFTER_DRAW) {
			this.state = STATE_DRAWN;
		} else if (game.getState() == VideoPokerGame.STATE_CHOOSING_GAMBLE) {
			this.state = STATE_CHOOSING_GAMBLE;
		}
		gameDetailChanged();
		notifyStateChanged();
	}

	public VideoPokerGame getGame() {
		return game;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return handleMotionEvent(event);
	}

	@Override
	public boolean onTrackballEvent(final MotionEvent event) {
		return handleMotionEvent(event);
	}

	public boolean handleMotionEvent(final MotionEvent event) {
		// Touches select cards only after the deal, which is the state where held flags are drawn.
		if (game != null && game.getState() == VideoPokerGame.STATE_AFTER_DEAL) {
			// A press counts as a tap only when down and up land on the same card. Releasing over
			// another card or a gap clears the tracked index. The event is always reported as
			// handled.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				handledDownEvent = true;
				downEventIndex = convertCoordinatesToIndex(
						(int) event.getX(), (int) event.getY());
				break;
			case MotionEvent.ACTION_UP:
				if (handledDownEvent) {
					int newDownEventIndex = convertCoordinatesToIndex(
							(int) event.getX(), (int) event.getY());
					if (downEventIndex != -1 && newDownEventIndex != -1 && downEventIndex == newDownEventIndex) {
						game.toggleHeld(downEventIndex);
						soundPoolManager
								.playSound(VideoPokerSoundPool.SOUND_CLICK);
						redraw = true;
					} else {
						handledDownEvent = false;
						downEventIndex = -1;
					}
				}
				break;
			}
		}
		try {
			// Short pause before returning control to the caller
			Thread.sleep(25L);
		} catch (InterruptedException ie) {
		}
		return true;
	}

	private int convertCoordinatesToIndex(int x, int y) {
		// offset centres the row of five cards and four gaps. Example: width 720, spacing 4 px and
		// card width 139 give offset (720-695-16)/2 = 4, so a touch at x 300 becomes 296 and falls
		// in card 2 (286 to 425). The bounds are exclusive, so gaps return -1.
		int offset = (this.getWidth() - displayCardWidth * 5 - (int) (cardSpacing * 4)) / 2;
		x -= offset;
		for (int i = 0; i < 5; i++) {
			if (x > (displayCardWidth + cardSpacing) * i
					&& x < (displayCardWidth + cardSpacing) * i + displayCardWidth) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void gameError(String error) {
	}

	@Override
	public void gameStateChanged() {
		synchronized (mutexAttemptingToDraw) {
			// Before the deal every card turns face down and the payout is hidden.
			if (game.getState() == VideoPokerGame.STATE_BEFORE_DEAL) {
				state = STATE_BEFORE_DEAL;
				payoutVisible = false;
				for (int i = 0; i < 5; i++) {
					cards[i].faceUp = false;
				}
				// Only this branch notifies at once; the deal and draw branches notify when
				// animateCards finishes the animation.
				notifyStateChanged();
			} else if (game.getState() == VideoPokerGame.STATE_AFTER_DEAL) {
				state = STATE_DEALING;
				dealingStarted = System.currentTimeMillis();
				List<Card> hand = game.getHand();
				boolean[] held = game.getHeld();
				payoutVisible = false;
				// Card i flips (i+1) delays after the deal starts; with 300 ms that is at 300, 600
				// and so on up to 1500.
				for (int i = 0; i < 5; i++) {
					int imageColumnIndex = game.getGameEngine()
							.getImageColumnIndex(hand.get(i));
					cards[i].setFaceDownAndAnimate(hand.get(i),
							imageColumnIndex, held[i], dealingStarted,
							(i + 1) * (long) animationDelay);
				}
			} else if (game.getState() == VideoPokerGame.STATE_AFTER_DRAW) {
				state = STATE_DRAWING;
				drawingStarted = System.currentTimeMillis();
				payoutVisible = false;
				List<Card> hand = game.getHand();
				boolean[] held = game.getHeld();
				afterDrawDelay = 0;
				// Only replaced cards flip, one delay apart and in order, while held cards keep
				// their face. With two cards replaced they flip at 300 and 600, and afterDrawDelay
				// ends at 900, one delay after the last flip. If all cards are held it is just
				// 300.
				for (int i = 0; i < 5; i++) {
					if (!held[i]) {
						afterDrawDelay += animationDelay;
						int imageColumnIndex = game.getGameEngine()
								.getImageColumnIndex(hand.get(i));
						cards[i].setFaceDownAndAnimate(hand.get(i),
								imageColumnIndex, held[i], drawingStarted,
								afterDrawDelay);
					}
				}
				afterDrawDelay += animationDelay;
			}
			gameDetailChanged();
		}
	}

	@Override
	public void gameDetailChanged() {
		boolean[] held = game.getHeld();
		boolean[] winningCards = game.getWinningCards();
		List<Card> hand = game.getHand();
		int gameState = game.getState();
		// In the settled states the hand is copied in face up, which also restores the display
		// after setGame. During dealing or drawing the cards keep their animated faces.
		for (int i = 0; i < 5; i++) {
			if (state == STATE_DEALT || state == STATE_DRAWN) {
				cards[i].faceUp = true;
				cards[i].card = hand.get(i);
				cards[i].imageColumnIndex = game.getGameEngine()
						.getImageColumnIndex(hand.get(i));
			}
			// Held marks show only after the deal, and shading of non-winning cards only after the
			// draw.
			cards[i].drawHeld = held[i] && gameState == VideoPokerGame.STATE_AFTER_DEAL;
			cards[i].drawDisabled = !winningCards[i] && gameState == VideoPokerGame.STATE_AFTER_DRAW;
		}
		redraw = true;
	}

	public void animateCards() {
		long currentTime = System.currentTimeMillis();
		if (state == STATE_DEALING) {
			long dealingElapsedTime = currentTime - dealingStarted;
			// Ends on the same tick as the fifth card's flip, at five delays.
			if (dealingElapsedTime > animationDelay
					* 5) {
				state = STATE_DEALT;
				notifyStateChanged();
				redraw = true;
			}
		}
		if (state == STATE_DRAWING) {
			long drawingElapsedTime = currentTime - drawingStarted;
			// Entering DRAWN shows the payout at once and starts its blink timer.
			if (drawingElapsedTime > afterDrawDelay) {
				state = STATE_DRAWN;
				payoutVisible = true;
				payoutAnimationStarted = System.currentTimeMillis();
				notifyStateChanged();
				redraw = true;
			}
		} else if (state == STATE_DRAWN) {
			// The payout blinks every 750 ms, and only when units were won. The start is stepped
			// forward by whole periods so that late frames don't cause drift: a start of 0 and a
			// current time of 800 give a new start of 750.
			if (currentTime - payoutAnimationStarted > 750L) {
				payoutVisible = !payoutVisible && game.getUnitsWon() > 0;
				payoutAnimationStarted = currentTime
						- (currentTime - payoutAnimationStarted) % 750L;
				redraw = true;
			}
		}
		for (int i = 0; i < 5; i++) {
			redraw = redraw || cards[i].animateCard(currentTime, soundPoolManager);
		}
		// For 100 ms after each blink start the payout grows to full size. Elapsed 0 gives
		// (1-100/3000)^2 ≈ 0.934, 50 gives ≈ 0.967, and 100 or more gives 1.
		long elapsedTime = currentTime - payoutAnimationStarted;
		if (elapsedTime < 100L) {
			payoutScale = 1 - ((100L - elapsedTime) / 3000.0f);
			payoutScale *= payoutScale;
		} else {
			payoutScale = 1.0f;
		}
		// A visible payout forces a repaint on every frame so its scaling shows.
		redraw = redraw || payoutVisible;
	}

	public void draw() {
		if (redraw) {
			// The lock keeps the surface from being destroyed between lockCanvas and
			// unlockCanvasAndPost.
			synchronized (mutexAttemptingToDraw) {
				if (surfaceDrawable) {
					Canvas canvas = getHolder().lockCanvas();
					paint(canvas);
					getHolder().unlockCanvasAndPost(canvas);
				}
				redraw = false;
			}
		}
	}

	private Bitmap canvasCache;

	private void paint(final Canvas canvas) {
		try {
			if (game == null || resources == null) {
				return;
			}
			// While a win is shown the cards don't change, so they are drawn once into canvasCache
			// and that bitmap is copied on each blink frame. Any other state drops the cache, so
			// the next win paints fresh cards.
			if (state != STATE_DRAWN || game.getUnitsWon() <= 0) {
				canvasCache = null;
				drawCards(canvas);
			} else {
				// Cache the drawn cards while the payout is shown.
				if (canvasCache == null) {
					canvasCache = Bitmap.createBitmap(
							canvas.getWidth(),
							canvas.getHeight(), Bitmap.Config.ARGB_8888);
					drawCards(new Canvas(canvasCache));
				}
				canvas.drawBitmap(canvasCache, 0, 0, paint);
			}
			// The payout is centred: the origin moves to the view centre and is scaled by
			// payoutScale, then the bitmap is drawn offset by half its own size. Entries of -1 in
			// payouts have no image.
			if (state == STATE_DRAWN && game.getUnitsWon() > 0 && this.payoutVisible) {
				int index = game.getGameEngine().getPayoutImage(
						game.getEvaluation());
				halfWidth = getWidth() / 2;
				halfHeight = getHeight() / 2;
				canvas.translate(halfWidth, halfHeight);
				canvas.scale(payoutScale, payoutScale);
				if (resources.payouts[index] != -1) {
					BitmapDrawable payout = (BitmapDrawable) getResources()
							.getDrawable(resources.payouts[index]);
					halfWidth = payout.getIntrinsicWidth() / 2;
					halfHeight = payout.getIntrinsicHeight() / 2;
					canvas.drawBitmap(payout.getBitmap(), -halfWidth, -halfHeight,
							paint);
				}
			}
		} catch (Exception e) {
			Log.e("CardView", "Exception in CardView.draw()", e);
		}
	}

	private void drawCards(final Canvas canvas) {
		// Rescale background image.
		horizontalPadding = (getWidth() - displayCardWidth * 5 + (int) (cardSpacing * (5 - 1))) / 2;
		// The background bitmap spans the great-grandparent view, and the slice drawn here is
		// picked from the parent and grandparent offsets, scaled by bitmap size over ancestor
		// size. Example: a 1440-wide bitmap behind a 720-wide ancestor gives xScale 2, so an x
		// offset of 10 starts the slice at 20.
		View parent = ((View) getParent());
		View parentParent = ((View) parent.getParent());
		View parentParentParent = ((View) parentParent
				.getParent());
		float xScale = (float) resources.backgroundBitmap
				.getWidth() / parentParentParent
				.getWidth();
		float yScale = (float) resources.backgroundBitmap
				.getHeight()
				/ parentParentParent
						.getHeight();
		int locX = parent.getLeft()
				+ parentParent.getLeft();
		int locY = parent.getTop()
				+ parentParent.getTop();
		Rect backgroundSource = new Rect((int) (locX * xScale),
				(int) (locY * yScale), (int) ((getWidth() + locX) * xScale),
				(int) ((getHeight() + locY) * yScale));
		canvas.drawBitmap(resources.backgroundBitmap, backgroundSource,
				new Rect(0, 0, getWidth(), getHeight()), paint);
		for (int i = 0; i < 5; i++) {
			// destinations is built in surfaceChanged, so that callback must have run first.
			cards[i].draw(canvas, null, destinations[i], paint);
		}
	}

	public void setResources(final VideoPokerActivityResources resources) {
		this.resources = resources;
	}

	public void surfaceChanged(final SurfaceHolder holder, final int format,
			final int width, final int height) {
		this.redraw = true;
		// Card width is the surface width less six spacings, split five ways, and height keeps a
		// 133:192 ratio. Example: width 720 and spacing 4 px give cards 139 wide and 139*192/133 =
		// 200 high, centred vertically.
		this.displayCardWidth = (int) (width - (cardSpacing * (5 + 1)))
				/ 5;
		this.displayCardHeight = displayCardWidth * 192 / 133;
		this.verticalPadding = (height - displayCardHeight) / 2;
		int offset = (this.getWidth() - displayCardWidth * 5 - (int) (cardSpacing * 4)) / 2;
		destinations = new Rect[5];
		for (int i = 0; i < 5; i++) {
			// Rects step by card width plus spacing from the centring offset, and the right edge
			// sits one pixel inside the card width.
			destinations[i] = new Rect((int) (displayCardWidth + cardSpacing)
					* i + offset, verticalPadding, (int) (displayCardWidth + cardSpacing)
					* i + offset + displayCardWidth - 1, displayCardHeight + verticalPadding);
		}
	}

	public void surfaceCreated(final SurfaceHolder holder) {
		synchronized (mutexAttemptingToDraw) {
			this.surfaceDrawable = true;
		}
	}

	public void surfaceDestroyed(final SurfaceHolder holder) {
		synchronized (mutexAttemptingToDraw) {
			this.surfaceDrawable = false;
		}
	}

	public void setSoundPoolManager(final VideoPokerSoundPool soundPoolManager) {
		this.soundPoolManager = soundPoolManager;
	}

}
