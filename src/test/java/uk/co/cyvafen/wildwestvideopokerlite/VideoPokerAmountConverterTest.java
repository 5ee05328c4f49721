/*
 * Checks both formatters on an amount of 30. Under modes 0 and 7 the number comes back plain. Mode
 * 1 scales it by 5 cents (30 × 0.05 = $1.50), mode 2 by 1 cent ($0.30). The escaped form puts a
 * backslash before the dollar sign.
 */
package uk.co.cyvafen.wildwestvideopokerlite;

import junit.framework.TestCase;

public class VideoPokerAmountConverterTest extends TestCase {

	public void testFormats() {
		assertEquals("30", VideoPokerAmountConverter.convertAmountFromOriginal(0, 30));
		assertEquals("$1.50", VideoPokerAmountConverter.convertAmountFromOriginal(1, 30));
		assertEquals("$0.30", VideoPokerAmountConverter.convertAmountFromOriginal(2, 30));
		assertEquals("30", VideoPokerAmountConverter.convertAmountFromOriginal(7, 30));
		assertEquals("\\$1.50", VideoPokerAmountConverter.convertAmountFromOriginalEscaped(1, 30));
		assertEquals("\\$0.30", VideoPokerAmountConverter.convertAmountFromOriginalEscaped(2, 30));
		assertEquals("30", VideoPokerAmountConverter.convertAmountFromOriginalEscaped(0, 30));
	}
}
