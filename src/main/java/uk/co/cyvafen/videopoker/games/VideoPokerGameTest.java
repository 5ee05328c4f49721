package uk.co.cyvafen.videopoker.games;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import junit.framework.TestCase;

import uk.co.cyvafen.games.videopoker.VideoPokerGame;
import uk.co.cyvafen.games.videopoker.VideoPokerStatistics;

public class VideoPokerGameTest extends TestCase {

	/**
	 * Round-trips a game through Java serialization after a deal and draw, so a field that cannot
	 * be serialized fails this test.
	 */
	public void testSerialization() throws IOException, ClassNotFoundException {
		VideoPokerGame videoPokerGame = new VideoPokerGame();
		videoPokerGame.deal();
		videoPokerGame.draw();
		
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		ObjectOutputStream objectOutputStream = new ObjectOutputStream(outputStream);
		objectOutputStream.writeObject(videoPokerGame);
		objectOutputStream.close();
		
		ByteArrayInputStream in = new ByteArrayInputStream(outputStream.toByteArray());
		ObjectInputStream objectInputStream = new ObjectInputStream(in);
		Object readVideoPokerGame = objectInputStream.readObject();
		VideoPokerGame deserializedVideoPokerGame = (VideoPokerGame) readVideoPokerGame;
		
		// Calling a getter confirms the restored object can be used, not only cast.
		deserializedVideoPokerGame.getUnitsBet();
	}
	
	public void testDeserializationOfOldGame() throws FileNotFoundException,
			IOException, ClassNotFoundException {
		 // Reads a game saved to a fixed local path, so this test fails with FileNotFoundException
		 // on any machine without that file.
		 ObjectInputStream objectInputStream = new ObjectInputStream(new FileInputStream("/Users/player/Workspace/game.bin"));
		 VideoPokerGame game = (VideoPokerGame) objectInputStream.readObject();
		 // Only prints the restored values and asserts nothing; it passes whenever the read and
		 // cast succeed.
		 System.out.println(game.getBalance());
		 System.out.println(game.getMode());
		 System.out.println(game.getState());
		 System.out.println(game.getHand());
		 VideoPokerStatistics statistics = game.getStatistics();
		 System.out.println(statistics.getNumberOfHandsPlayed());
		 System.out.println(statistics.getTotalUnitsBet());
		 System.out.println(statistics.getTotalUnitsWon());
	}

}
