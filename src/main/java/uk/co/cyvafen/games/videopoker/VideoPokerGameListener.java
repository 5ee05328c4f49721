/*
 * Callbacks VideoPokerGame sends its registered observers on state or detail changes.
 */
package uk.co.cyvafen.games.videopoker;

public interface VideoPokerGameListener {

    public void gameStateChanged();
    public void gameDetailChanged();
    public void gameError(String message);
    
}
