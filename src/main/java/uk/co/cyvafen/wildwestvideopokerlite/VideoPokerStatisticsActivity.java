/*
 * Shows the statistics object that arrives as a serializable extra, for the game named by the mode
 * extra. Three summary rows come first. Then there is one row per hand type, from the best down to
 * 0, each with its count from getTotalForHandTypes, indexed by hand type. Rows are built with the
 * pay table screen's addRow.
 */
package uk.co.cyvafen.wildwestvideopokerlite;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TableLayout;
import android.widget.TextView;

import uk.co.cyvafen.games.videopoker.GameEngine;
import uk.co.cyvafen.games.videopoker.VideoPokerGame;
import uk.co.cyvafen.games.videopoker.VideoPokerStatistics;

/**
 * Shows the statistics in the extras for the game in the mode extra: hands played, units bet and
 * won, and how often each hand came.
 */
public class VideoPokerStatisticsActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.statistics);
		GameEngine engine = VideoPokerGame.getGameEngine(getIntent().getIntExtra(
				VideoPokerConstants.INTENT_EXTRA_VIDEOPOKER_MODE, 0));
		// Precondition: whoever starts this screen must supply this extra, because
		// getSerializableExtra returns null when it is absent.
		VideoPokerStatistics statistics = (VideoPokerStatistics) getIntent()
				.getSerializableExtra(VideoPokerConstants.INTENT_EXTRA_VIDEOPOKER_STATISTICS);
		((TextView) findViewById(R.id.textTitle)).setText(engine.getName());

		TableLayout table = (TableLayout) findViewById(R.id.table);
		VideoPokerPayoutsActivity.addRow(table, "Hands played",
				Integer.toString(statistics.getNumberOfHandsPlayed()));
		VideoPokerPayoutsActivity.addRow(table, "Units bet",
				Integer.toString(statistics.getTotalUnitsBet()));
		VideoPokerPayoutsActivity.addRow(table, "Units won",
				Integer.toString(statistics.getTotalUnitsWon()));
		int[] totals = statistics.getTotalForHandTypes();
		// Unlike the pay table, type 0, the losing hand, gets a row here too. The count comes from
		// the width of the payouts grid, so totals must hold at least that many entries. With Aces
		// and Faces' 12 types, table rows 3 to 14 show types 11 down to 0.
		for (int hand = engine.getPayouts()[0].length - 1; hand >= 0; hand--) {
			VideoPokerPayoutsActivity.addRow(table, engine.getEvaluationName(hand),
					Integer.toString(totals[hand]));
		}
	}
}
