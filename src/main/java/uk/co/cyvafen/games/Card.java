package uk.co.cyvafen.games;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A playing card identified by its id: suite * 13 + value for the 52 cards (suites 0 club, 1
 * spade, 2 diamond, 3 heart; values 0 for a two up to 12 for an ace), and JOKER_ID for the joker.
 * Sorting puts the highest value first.
 */
public class Card implements Comparable<Card> {

	/**
	 * The joker's id is one past the last regular card (3 * 13 + 12 = 51). It therefore has suite
	 * 4 and value 0, which is why isDeuce checks isJoker first.
	 */
	private static final int JOKER_ID = 52;
	private static final String VALUES = "23456789TJQKA";
	private static final String SUITES = "CSDH";
	private static final String[] FACES = { "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K", "A" };

	private final int id;

	public Card(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public int getSuite() {
		return id / 13;
	}

	public int getValue() {
		return id % 13;
	}

	public boolean isAce() {
		return getValue() == 12;
	}

	public boolean isDeuce() {
		return !isJoker() && getValue() == 0;
	}

	public boolean isJoker() {
		return id == JOKER_ID;
	}

	public String getValueAsString() {
		return isJoker() ? "JK" : FACES[getValue()];
	}

	@Override
	public int compareTo(Card other) {
		// Values run 0 to 12, so the difference cannot overflow. Suite is ignored, so equal values
		// compare as equal, and the joker ties with the twos.
		return other.getValue() - getValue();
	}

	public static List<Card> createShuffledDeck() {
		return createShuffledDeck(52);
	}

	public static List<Card> createShuffledDeckForJokerPoker() {
		return createShuffledDeck(53);
	}

	private static List<Card> createShuffledDeck(int size) {
		List<Card> deck = new ArrayList<Card>();
		for (int i = 0; i < size; i++) {
			deck.add(new Card(i));
		}
		// Uses the default random source, so each call gives a new order.
		Collections.shuffle(deck);
		return deck;
	}

	/**
	 * Reads cards such as "KH,AH,JK": a value from 2-9, T, J, Q, K, A and a suite from C, S, D, H;
	 * JK is the joker. A suite letter outside those reads as a club.
	 */
	public static List<Card> createCardsFromString(String cards) {
		List<Card> result = new ArrayList<Card>();
		for (String card : cards.split(",")) {
			if (card.equals("JK")) {
				result.add(new Card(JOKER_ID));
			} else {
				// indexOf gives -1 for an unknown letter, and max turns that into 0, a club. A
				// string shorter than two characters throws here.
				int suite = Math.max(0, SUITES.indexOf(card.charAt(1)));
				// The id is suite * 13 + value. For example, "KH" gives 3 * 13 + 11 = 50.
				result.add(new Card(suite * 13 + VALUES.indexOf(card.charAt(0))));
			}
		}
		return result;
	}

	/**
	 * Writes the number of cards, then each id, so that decks of different lengths read back.
	 */
	public static void writeCardsAsInts(List<Card> cards, ObjectOutput out) throws IOException {
		// The leading count lets a 52-card and a 53-card deck be read back from the same stream.
		out.writeInt(cards.size());
		for (Card card : cards) {
			out.writeInt(card.getId());
		}
	}

	public static List<Card> readIntsAsCards(ObjectInput in) throws IOException {
		// A zero or negative count reads no cards.
		int size = in.readInt();
		List<Card> cards = new ArrayList<Card>();
		for (int i = 0; i < size; i++) {
			cards.add(new Card(in.readInt()));
		}
		return cards;
	}
}
