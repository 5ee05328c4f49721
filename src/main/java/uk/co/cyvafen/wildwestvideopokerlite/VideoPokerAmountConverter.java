/*
 * Formats game units for display. Mode 1 shows dollars at 0.05 per unit, mode 2 at 0.01 per unit,
 * and any other mode shows the plain integer. OPTIONS lists the labels in the same index order.
 */
package uk.co.cyvafen.wildwestvideopokerlite;

import java.math.BigDecimal;

public class VideoPokerAmountConverter {

	private static final BigDecimal POINT_ZERO_ONE = new BigDecimal("0.01");
	private static final BigDecimal POINT_ZERO_FIVE = new BigDecimal("0.05");

	public static final String[] OPTIONS = { "Original", "25c Machine",
			"5c Machine" };

	public static String convertAmountFromOriginal(int to, int amount) {
		String result = "";

		switch (to) {
		case 1:
			// BigDecimal keeps the multiplier's two decimals, so an amount of 7 gives 7 × 0.05 =
			// "$0.35".
			result = "$" + new BigDecimal(amount).multiply(POINT_ZERO_FIVE);
			break;
		case 2:
			result = "$" + new BigDecimal(amount).multiply(POINT_ZERO_ONE);
			break;
		default:
			result = Integer.toString(amount);
			break;
		}

		return result;
	}
	
	/**
	 * Same rules, but the dollar sign is preceded by a backslash.
	 */
	public static String convertAmountFromOriginalEscaped(int to, int amount) {
		String result = "";

		switch (to) {
		case 1:
			result = "\\$" + new BigDecimal(amount).multiply(POINT_ZERO_FIVE);
			break;
		case 2:
			result = "\\$" + new BigDecimal(amount).multiply(POINT_ZERO_ONE);
			break;
		default:
			result = Integer.toString(amount);
			break;
		}

		return result;
	}

}
