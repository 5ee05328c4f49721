/*
 * Builds the pay table for the game whose mode comes in the intent extra. It reads the engine's
 * payouts grid, indexed [level][hand], and adds one row per hand type, from the highest index down
 * to 1, each showing that hand's pay at every level. Type 0 gets no row. addRow is
 * package-visible, and the statistics screen builds its table with it as well.
 */
package uk.co.cyvafen.wildwestvideopokerlite;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import uk.co.cyvafen.games.videopoker.GameEngine;
import uk.co.cyvafen.games.videopoker.VideoPokerGame;

/**
 * Shows, for the game in the mode extra, each paying hand and its pay at each of the five bet
 * levels, best hand first.
 */
public class VideoPokerPayoutsActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payouts);
		// Without the extra, mode 0 is used.
		GameEngine engine = VideoPokerGame.getGameEngine(getIntent().getIntExtra(
				VideoPokerConstants.INTENT_EXTRA_VIDEOPOKER_MODE, 0));
		((TextView) findViewById(R.id.textTitle)).setText(engine.getName());

		TableLayout table = (TableLayout) findViewById(R.id.table);
		int[][] payouts = engine.getPayouts();
		// The heading names five bet levels, while the cells below take their count from
		// payouts.length.
		addRow(table, "Hand", "1", "2", "3", "4", "5");
		// Hand types run from the last column, the best hand, down to 1. For Aces and Faces' 12
		// columns this gives hands 11 to 1: eleven rows under the heading, with Royal Flush first.
		for (int hand = payouts[0].length - 1; hand > 0; hand--) {
			String[] cells = new String[payouts.length + 1];
			cells[0] = engine.getEvaluationName(hand);
			for (int level = 0; level < payouts.length; level++) {
				cells[level + 1] = Integer.toString(payouts[level][hand]);
			}
			addRow(table, cells);
		}
	}

	/**
	 * Adds one row of plain text cells; each row's width is its number of cells, so rows may
	 * differ in length.
	 */
	static void addRow(TableLayout table, String... cells) {
		TableRow row = new TableRow(table.getContext());
		for (String cell : cells) {
			TextView text = new TextView(table.getContext());
			text.setText(cell);
			text.setPadding(8, 2, 8, 2);
			row.addView(text);
		}
		table.addView(row);
	}
}
