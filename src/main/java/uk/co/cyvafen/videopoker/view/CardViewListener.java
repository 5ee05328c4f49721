/*
 * Callback through which CardView reports changes to its animation state.
 */
package uk.co.cyvafen.videopoker.view;

public interface CardViewListener {

	public void onCardViewStateChanged(final int newState);

}
