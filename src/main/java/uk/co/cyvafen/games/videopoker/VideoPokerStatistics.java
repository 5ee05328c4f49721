/*
 * Accumulates video poker play statistics: a count of hands, the units bet and won, and a tally
 * for each hand type. The add methods increment these in place and the setters replace them
 * outright. Being Serializable, the whole record can be written out along with the rest of the
 * state.
 */
package uk.co.cyvafen.games.videopoker;

import java.io.Serializable;

public class VideoPokerStatistics implements Serializable {

	private static final long serialVersionUID = -450376969495146815L;
	private int numberOfHandsPlayed;
	private int totalUnitsBet;
	private int totalUnitsWon;
	private int[] totalForHandTypes;

	public VideoPokerStatistics() {
		totalForHandTypes = new int[16];
	}

	public int getNumberOfHandsPlayed() {
		return numberOfHandsPlayed;
	}
	public void setNumberOfHandsPlayed(int numberOfHandsPlayed) {
		this.numberOfHandsPlayed = numberOfHandsPlayed;
	}
	public int getTotalUnitsBet() {
		return totalUnitsBet;
	}
	public void setTotalUnitsBet(int totalUnitsBet) {
		this.totalUnitsBet = totalUnitsBet;
	}
	public int getTotalUnitsWon() {
		return totalUnitsWon;
	}
	public void setTotalUnitsWon(int totalUnitsWon) {
		this.totalUnitsWon = totalUnitsWon;
	}
	/**
	 * Returns the live array, so changes a caller makes to it alter these statistics.
	 */
	public int[] getTotalForHandTypes() {
		return totalForHandTypes;
	}
	public void setTotalForHandTypes(int[] totalForHandTypes) {
		this.totalForHandTypes = totalForHandTypes;
	}

	public void addHandPlayed() {
		this.numberOfHandsPlayed += 1;
	}

	public void addTotalUnitsBet(int unitsBet) {
		this.totalUnitsBet += unitsBet;
	}

	public void addTotalUnitsWon(int unitsWon) {
		this.totalUnitsWon += unitsWon;
	}

	/**
	 * evaluation indexes the tally directly. With the default array it must be 0 to 15, and any
	 * value outside the current array's bounds throws ArrayIndexOutOfBoundsException.
	 */
	public void addTotalForHandType(int evaluation) {
		this.totalForHandTypes[evaluation] += 1;
	}
}
