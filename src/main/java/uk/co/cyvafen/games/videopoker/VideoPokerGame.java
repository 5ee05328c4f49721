/*
 * Holds one player's video poker session: balance, bet and multiplier, the current deck and hand,
 * hold and winning masks, and per-mode statistics. Play runs as a state machine. deal takes the
 * stake and shows five cards. draw replaces unheld cards, scores the hand with the current mode's
 * engine and pays out, after which deal may run again. Bet changes are blocked between deal and
 * draw. Listeners hear of state and detail changes, and the session is saved and restored through
 * a versioned Externalizable format.
 */
package uk.co.cyvafen.games.videopoker;

import com.google.android.gms.games.GamesClient;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import uk.co.cyvafen.games.Card;

public class VideoPokerGame implements Externalizable {

    private static final int INITIAL_BALANCE = 1000;
    public static final int MODE_DEUCES_WILD = 1;
    public static final int MODE_JACKS_OR_BETTER = 0;
    public static final int MODE_JOKER_POKER = 2;
    public static final int MODE_DOUBLE_DOUBLE_BONUS = 3;
    public static final int MODE_ACES_AND_FACES = 4;
    /**
     * Indexed by mode, so the array order must match the MODE_ constants 0..4; shared by every
     * game.
     */
    private static final GameEngine[] ENGINES = {
            new JacksOrBetterHandEvaluator(), new DeucesWildHandEvaluator(), new JokerPokerHandEvaluator(), new DoubleDoubleBonusHandEvaluator(), new AcesAndFacesHandEvaluator()
    };

    public static final int GAMBLE_RED = 1;
    public static final int GAMBLE_BLACK = 2;

    public static final int STATE_BEFORE_DEAL = 1;
    public static final int STATE_AFTER_DEAL = 2;
    public static final int STATE_AFTER_DRAW = 3;

    public static final int STATE_OFFERING_GAMBLE = 4;

    public static final int STATE_CHOOSING_GAMBLE = 5;
    public static final int STATE_GAMBLE_LOST = 6;
    public static final int STATE_GAMBLE_WON = 5;

    private static final long serialVersionUID = 1L;
    /**
     * Written after an Integer.MAX_VALUE marker; readExternal branches on it to pick the layout.
     */
    private static final int SERIALIZATION_VERSION = 4;
    private int unitBalance = INITIAL_BALANCE;

    private int unitsBet = 5;
    private int unitsWon;
    private int multiplier = 1;
    private int state = STATE_BEFORE_DEAL;
    private List<Card> deck;
    private List<Card> hand;
    /**
     * One entry per engine, indexed by mode; the constructor and readExternal both keep the size
     * at ENGINES.length.
     */
    private List<VideoPokerStatistics> statistics = new ArrayList<VideoPokerStatistics>();
    private UUID id = UUID.randomUUID();
    /**
     * Not saved; an Externalizable object is rebuilt through the public no-arg constructor, so
     * this starts empty after loading and listeners must be added again.
     */
    private transient Set<VideoPokerGameListener> listeners = new HashSet<VideoPokerGameListener>();
    private boolean gambleEnabled;
    private int mode;
    /**
     * held and winningCards run parallel to hand positions 0..4.
     */
    private boolean[] held;
    private boolean[] winningCards;
    private int evaluation;
    private boolean suggestHolds;
    /**
     * Static, so shared by all games and not saved with a session; each extra draw uses the next
     * five deck cards.
     */
    private static int numberOfExtraDraws = 0;

    public boolean isGambleEnabled() {
        return gambleEnabled;
    }

    public VideoPokerGame() {
        // mode is already 0 here, so setMode changes nothing and sends no notification.
        setMode(MODE_JACKS_OR_BETTER);
        gambleEnabled = false;
        held = new boolean[5];
        winningCards = new boolean[5];

        for (int i = 0; i < ENGINES.length; i++) {
            statistics.add(new VideoPokerStatistics());
        }
    }

    public static GameEngine getGameEngine(int mode) {
        return ENGINES[mode];
    }

    public GameEngine getGameEngine() {
        return ENGINES[mode];
    }

    public void setUnitsBet(int bet) {
        this.unitsBet = bet;
    }

    public boolean canDeal() {
        // Example: 5 units at multiplier 5 needs a balance of at least 25.
        return (state == STATE_BEFORE_DEAL || state == STATE_AFTER_DRAW) && unitsBet * multiplier <= unitBalance;
    }

    public void deal() {
        if (!canDeal()) {
            throw new RuntimeException("Game is not in correct state.");
        }
        // The stake is taken here; draw pays winnings but never refunds it.
        unitBalance -= unitsBet * multiplier;
        deck = mode == MODE_JOKER_POKER ? Card.createShuffledDeckForJokerPoker() : Card.createShuffledDeck();
        hand = new ArrayList<Card>();
        for (int i = 0; i < 5; i++) {
            hand.add(deck.get(i));
        }
        // With suggestions on, the engine fills held with its recommended holds; otherwise every
        // card starts unheld.
        if (suggestHolds) {
            held = new boolean[5];
            ENGINES[mode].evaluateHand(hand, held, true);
        } else {
            held = new boolean[5];
        }
        state = STATE_AFTER_DEAL;
        notifyGameStateChanged();
    }

    public List<Card> getHand() {
        return hand;
    }

    public boolean canDraw() {
        return state == STATE_AFTER_DEAL;
    }

    /**
     * Must follow deal, which sets deck and hand; draw does not check canDraw itself.
     */
    public void draw() {

        // With no extra draws the loop runs once, whatever the test at its end gives.
        for (int d = 0; d < numberOfExtraDraws + 1; d++) {
            // Scores the hand before replacing cards, so the loop can tell whether this pass
            // changed the result.
            int currentEvaluation = ENGINES[mode].evaluateHand(hand, new boolean[5]);

            for (int i = 0; i < held.length; i++) {
                if (!held[i]) {
                    // Replacement for position i comes from deck index 5 + i + 5d, so each pass
                    // uses its own five cards; e.g. on the second pass (d = 1) card 2 comes from
                    // index 12.
                    hand.set(i, deck.get(held.length + i + d * 5));
                }
            }
            winningCards = new boolean[5];
            evaluation = ENGINES[mode].evaluateHand(hand, winningCards);
            // Example: Joker Poker two pair at multiplier 2 with 5 units bet pays 1 × 2 × 5 = 10.
            unitsWon = ENGINES[mode].getPayout(multiplier - 1, evaluation) * multiplier
                    * unitsBet;

            // Stop once the hand changed; an unchanged hand may be redrawn
            if (currentEvaluation != evaluation || new Random().nextInt(2) == 1) {
                break;
            }

        }

        // unitsWon holds the last pass's payout, which is the only one credited.
        unitBalance += unitsWon;

        statistics.get(mode).addHandPlayed();
        statistics.get(mode).addTotalUnitsBet(unitsBet * multiplier);
        statistics.get(mode).addTotalUnitsWon(unitsWon);
        statistics.get(mode).addTotalForHandType(evaluation);

        if (gambleEnabled && unitsWon > 0) {
            state = STATE_OFFERING_GAMBLE;
        } else {
            state = STATE_AFTER_DRAW;
        }

        notifyGameStateChanged();
    }

    public void gamble(int gambleType) {
        deck = Card.createShuffledDeck();
        hand = new ArrayList<Card>();
        int red = 0;
        int black = 0;
        for (int i = 0; i < 5; i++) {
            Card card = deck.get(i);
            if (card.getSuite() != 0 && card.getSuite() != 1) {
                red++;
            } else {
                black++;
            }
        }
    }

    public void addListener(VideoPokerGameListener listener) {
        listeners.add(listener);
    }

    public void removeListener(VideoPokerGameListener listener) {
        listeners.remove(listener);
    }

    public void notifyGameStateChanged() {
        for (VideoPokerGameListener listener : listeners) {
            listener.gameStateChanged();
        }

    }

    public void notifyGameDetailChanged() {
        for (VideoPokerGameListener listener : listeners) {
            listener.gameDetailChanged();
        }
    }

    /**
     * Returns the live array, so the caller sees later changes from toggleHeld and deal.
     */
    public boolean[] getHeld() {
        return held;
    }

    public int getState() {
        return state;
    }

    public void toggleHeld(int cardIndex) {
        held[cardIndex] = !held[cardIndex];
        notifyGameDetailChanged();
    }

    /**
     * Any state other than AFTER_DEAL tries a deal, which throws when canDeal is false, e.g. while
     * a gamble is offered.
     */
    public void dealOrDraw() {
        if (state == STATE_AFTER_DEAL) {
            draw();
        } else {
            deal();
        }
    }

    public int getBalance() {
        return unitBalance;
    }

    public int getBet() {
        return unitsBet;
    }

    /**
     * Wraps 5 back to 1, while betMore and betLess clamp at the ends.
     */
    public void betCycle() {
        multiplier++;
        if (multiplier > 5) {
            multiplier = 1;
        }
        notifyGameDetailChanged();
    }

    public void betMore() {
        multiplier++;
        if (multiplier > 5) {
            multiplier = 5;
        }
        notifyGameDetailChanged();
    }

    public void betLess() {
        multiplier--;
        if (multiplier < 1) {
            multiplier = 1;
        }
        notifyGameDetailChanged();
    }

    /**
     * Bet changes are refused between deal and draw, because the stake was charged at the old
     * multiplier and draw pays using the current one.
     */
    public boolean canBetCycle() {
        return state != STATE_AFTER_DEAL;
    }

    public boolean canBetMore() {
        return multiplier < 5 && state != STATE_AFTER_DEAL;
    }

    public boolean canBetLess() {
        return multiplier > 1 && state != STATE_AFTER_DEAL;
    }

    public boolean canGamble() {
        return state == STATE_OFFERING_GAMBLE;
    }

    public int getUnitsBalance() {
        return unitBalance;
    }

    public int getUnitsBet() {
        return unitsBet;
    }

    public int getUnitsWon() {
        return unitsWon;
    }

    public int getMultiplier() {
        return multiplier;
    }

    public int getEvaluation() {
        return evaluation;
    }

    public String getEvaluationName() {
        return getGameEngine().getEvaluationName(evaluation);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {

        // The first int is either the Integer.MAX_VALUE marker, followed by the version and the
        // balance, or, in version 1 streams, the balance itself.
        int versioning = in.readInt();
        int version = 1;
        if (versioning == Integer.MAX_VALUE) {
            version = in.readInt();
            unitBalance = in.readInt();
        } else {
            unitBalance = versioning;
        }

        unitsBet = in.readInt();
        multiplier = in.readInt();
        state = in.readInt();
        held = new boolean[5];
        for (int i = 0; i < 5; i++) {
            held[i] = in.readBoolean();
        }
        // Fields must be read in exactly the order writeExternal writes them; deck, hand,
        // evaluation and winnings exist only once a hand has been dealt.
        if (state != STATE_BEFORE_DEAL) {

            if (version == 1) {
                deck = new ArrayList<Card>();

                // Version 1 stored the deck as 52 plain ints.
                for (int i = 0; i < 52; i++) {
                    deck.add(new Card(in.readInt()));
                }
            } else {
                deck = Card.readIntsAsCards(in);
            }

            hand = new ArrayList<Card>();

            for (int i = 0; i < 5; i++) {
                hand.add(new Card(in.readInt()));
            }
            evaluation = in.readInt();
            unitsWon = in.readInt();
        }

        // Winning flags are stored only in AFTER_DRAW, so other states keep the constructor's
        // all-false array.
        if (state == STATE_AFTER_DRAW) {
            winningCards = new boolean[5];
            for (int i = 0; i < 5; i++) {
                winningCards[i] = in.readBoolean();
            }
        }


        // Version 1 held one set of Jacks or Better statistics with ten hand-type totals; it goes
        // in slot 0 and the other modes get empty entries.
        if (version == 1) {
            mode = MODE_JACKS_OR_BETTER;
            VideoPokerStatistics statistics = new VideoPokerStatistics();

            statistics.setNumberOfHandsPlayed(in.readInt());
            statistics.setTotalUnitsBet(in.readInt());
            statistics.setTotalUnitsWon(in.readInt());
            for (int i = 0; i < 10; i++) {
                statistics.getTotalForHandTypes()[i] = in.readInt();
            }

            this.statistics.clear();
            this.statistics.add(statistics);

            while (this.statistics.size() < ENGINES.length) {
                this.statistics.add(new VideoPokerStatistics());
            }

        } else {
            mode = in.readInt();
            // The saved list may hold fewer entries than ENGINES, so it is padded to one per mode.
            statistics = (List<VideoPokerStatistics>) in.readObject();
            while (this.statistics.size() < ENGINES.length) {
                this.statistics.add(new VideoPokerStatistics());
            }
        }

        // Streams of version 1 or 2 carry no id, so the random id made at construction stays.
        if (version > 2) {
            id = (UUID) in.readObject();
        }

        // Clamps restored values: bet to 5..25, multiplier to 1..5, and a negative balance
        // restarts at INITIAL_BALANCE.
        if (unitsBet > 25) {
            unitsBet = 25;
        }

        if (unitsBet < 5) {
            unitsBet = 5;
        }

        if (multiplier > 5) {
            multiplier = 5;
        }

        if (multiplier < 1) {
            multiplier = 1;
        }

        if (unitBalance < 0) {
            unitBalance = INITIAL_BALANCE;
        }
    }

    /**
     * Writes the layout readExternal expects under the marker; the two conditional blocks must
     * test state the same way the reader does.
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {

        out.writeInt(Integer.MAX_VALUE); //indicates vrsion
        out.writeInt(SERIALIZATION_VERSION); //write version

        out.writeInt(unitBalance);
        out.writeInt(unitsBet);
        out.writeInt(multiplier);
        out.writeInt(state);
        for (int i = 0; i < 5; i++) {
            out.writeBoolean(held[i]);
        }
        if (state != STATE_BEFORE_DEAL) {
            Card.writeCardsAsInts(deck, out);
            for (int i = 0; i < 5; i++) {
                out.writeInt(hand.get(i).getId());
            }
            out.writeInt(evaluation);
            out.writeInt(unitsWon);
        }

        if (state == STATE_AFTER_DRAW) {
            for (int i = 0; i < 5; i++) {
                out.writeBoolean(winningCards[i]);
            }
        }
        // mode, statistics and id come last and are written in every state.
        out.writeInt(mode);
        out.writeObject(statistics);
        out.writeObject(id);

    }

    public void setSuggestHolds(boolean suggestHolds) {
        this.suggestHolds = suggestHolds;
    }

    public boolean getSuggestHolds() {
        return this.suggestHolds;
    }

    public boolean[] getWinningCards() {
        return winningCards;
    }

    public void fireDetailChange() {
        notifyGameDetailChanged();
    }

    /**
     * Resets only balance and state; statistics, bet and multiplier are kept.
     */
    public void restart() {
        unitBalance = INITIAL_BALANCE;
        state = STATE_BEFORE_DEAL;
        notifyGameStateChanged();
    }

    public VideoPokerStatistics getStatistics() {
        return statistics.get(mode);
    }


    /**
     * Changing mode drops back to BEFORE_DEAL, so a hand dealt by one engine is never drawn or
     * scored by another.
     */
    public void setMode(int newMode) {
        if (this.mode != newMode) {
            this.mode = newMode;
            this.state = STATE_BEFORE_DEAL;
            notifyGameStateChanged();
        }
    }

    public int getMode() {
        return mode;
    }

    /**
     * Adds the hands of every mode.
     */
    public int getNumberOfHandsPlayed() {
        // Relies on five statistics entries, which the constructor and readExternal ensure by
        // padding to ENGINES.length.
        return statistics.get(0).getNumberOfHandsPlayed()
                + statistics.get(1).getNumberOfHandsPlayed()
                + statistics.get(2).getNumberOfHandsPlayed()
                + statistics.get(3).getNumberOfHandsPlayed()
                + statistics.get(4).getNumberOfHandsPlayed();
    }

    public static int getNumberOfExtraDraws() {
        return numberOfExtraDraws;
    }

    public static void setNumberOfExtraDraws(int newNumberOfExtraDraws) {
        numberOfExtraDraws = newNumberOfExtraDraws;
    }

    public void processAchievements(GamesClient client) {
        getGameEngine().processAchievements(evaluation, client);
    }

    /**
     * True when the balance cannot cover even the base bet at multiplier 1.
     */
    public boolean suggestReset() {
        return unitsBet > unitBalance;
    }
}
