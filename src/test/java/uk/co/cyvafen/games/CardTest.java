/*
 * Checks how Card builds its two decks, that the length-prefixed int form reads back across two
 * decks written to one stream, and how the string form parses into values and suits and then
 * sorts.
 */
package uk.co.cyvafen.games;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import junit.framework.TestCase;

public class CardTest extends TestCase {

	/**
	 * Joker Poker's deck holds one card more, the joker, and a saved deck keeps its length.
	 */
	public void testDecksAndTheirSavedForm() throws Exception {
		// A set of ids catches duplicates: 53 distinct ids with exactly one joker means the deck
		// holds ids 0 to 52.
		List<Card> deck = Card.createShuffledDeckForJokerPoker();
		Set<Integer> ids = new HashSet<Integer>();
		int jokers = 0;
		for (Card card : deck) {
			ids.add(card.getId());
			jokers += card.isJoker() ? 1 : 0;
		}
		assertEquals(53, ids.size());
		assertEquals(1, jokers);
		assertEquals(52, Card.createShuffledDeck().size());

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		// Two decks are written back to back on one stream, so each read must consume exactly its
		// own length prefix and ids for the second read to find 52.
		Card.writeCardsAsInts(deck, out);
		Card.writeCardsAsInts(Card.createShuffledDeck(), out);
		out.close();
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		List<Card> read = Card.readIntsAsCards(in);
		assertEquals(53, read.size());
		// Shuffling is random, so only position-for-position agreement after the round trip is
		// checked, here at the last index.
		assertEquals(deck.get(52).getId(), read.get(52).getId());
		assertEquals(52, Card.readIntsAsCards(in).size());
	}

	public void testValuesSuitesAndOrder() {
		// TH parses to value 8 ('T' at index 8 of the value letters) and suit 3, so id 47; KC
		// parses to id 11.
		List<Card> cards = Card.createCardsFromString("TH,AS,2D,JK,KC");
		assertEquals("10", cards.get(0).getValueAsString());
		assertEquals(3, cards.get(0).getSuite());
		assertTrue(cards.get(1).isAce());
		assertTrue(cards.get(2).isDeuce());
		assertEquals(2, cards.get(2).getSuite());
		assertTrue(cards.get(3).isJoker());
		// The joker's value is 52 % 13 = 0, the same as a deuce's, which is why isDeuce must
		// exclude it explicitly.
		assertFalse(cards.get(3).isDeuce());
		assertEquals(0, cards.get(4).getSuite());
		// The joker is removed before sorting, because its value 0 would place it among the
		// deuces.
		cards.remove(3);
		// compareTo puts higher values first: ace 12, king 11, ten 8, deuce 0, giving A, K, 10, 2.
		Collections.sort(cards);
		assertEquals("A", cards.get(0).getValueAsString());
		assertEquals("K", cards.get(1).getValueAsString());
		assertEquals("2", cards.get(3).getValueAsString());
	}
}
