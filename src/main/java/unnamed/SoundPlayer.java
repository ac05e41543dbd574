package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class SoundPlayer {
  public Player player;
  public String soundFile;

  public final boolean load() { // load() - Loads the sound file and initializes the player
    InputStream is = null;
    try {
      // A null stream here, or a name ending in neither suffix, ends up in the catch or leaves
      // player unset, and load() then returns false.
      is = getClass().getResourceAsStream(soundFile); // Get the sound file as an input stream
      if (soundFile.endsWith(".mid")) {
        player = Manager.createPlayer(is, "audio/midi"); // Create a player for MIDI format
        System.out.println("created MIDI sound");
        // MIDI prefetches before realizing, while WAV realizes first; prefetch moves an unrealized
        // player through realize, so both end up prefetched.
        player.prefetch(); // Prefetch the sound into memory
        player.realize(); // Realize the player
      } else if (soundFile.endsWith(".wav")) {
        player = Manager.createPlayer(is, "audio/x-wav"); // Create a player for WAV format
        System.out.println("created WAV sound");
        player.realize(); // Realize the player
        player.prefetch(); // Prefetch the sound into memory         
      }
      is.close(); // Close the input stream
      System.out.println("Loaded sound " + soundFile + " " + getStateName()); // Print the sound loaded message
    } catch (Exception exception) {
      System.out.println("CreateSound Error for " + soundFile + " : " + exception.toString()); // Print error message
      try {
        if (is != null) {
          is.close(); // Close the input stream that the failed player left open
        }
      } catch (Exception e) {
      }
      return false;
    }
    return true;
  }

  /**
   * The volume argument is never applied. A loopCount of -1 loops forever under the Player
   * contract, and zero is rejected by setLoopCount.
   */
  public final boolean play(int loopCount, int volume) {
    if (player != null) {
      try {
        // A player closed by stop() is rebuilt through load(), which replaces the field; its
        // return value is ignored, so a failed reload reaches start() on the old closed player and
        // lands in the catch.
        if (player.getState() == Player.CLOSED) // If the player is closed, load the sound
        {
          load();
        }
        System.out.println("sound " + soundFile + " state: " + getStateName());
        player.setLoopCount(loopCount); // Set the loop count for the sound
        player.start(); // Start playing the sound
        System.out.println("sound " + soundFile + " state: " + getStateName());
        System.out.println("SOUND.play(): sound played with " + loopCount); // Print success message
      } catch (Exception exception) {
        System.out.println("SOUND.play(): error playing sound " + exception.toString()); // Print error message
        return false;
      }
      return true;
    } else {
      return false;
    }
  }

  public final boolean stop() {
    if (player == null) {
      return false;
    }
    try {
      // Closing as well as stopping means the next play() must reload the resource.
      player.stop();
      player.close();
      System.out.println("SOUND.stop(): " + soundFile + " stopped"); // Print success message
    } catch (Exception exception) {
      System.out.println("error stopping " + soundFile + " " + exception.toString()); // Print error message
      return false;
    }
    return true;
  }

  /**
   * The player is already closed by stop(), so the second close only guards the state before the
   * reference is dropped.
   */
  public final boolean release() { // release() - Stops the sound, closes it, and sets the player to null
    if (!stop()) // If stop() fails, return false
    {
      return false;
    }
    try {
      player.close(); // close() - Close the sound
    } catch (Exception exception) {
    } // Ignore any exception during close
    player = null; // Set player to null to allow garbage collection
    return true;
  }

  public final String getStateName() { // getStateName() - Returns the state of the sound as a string
    if (player == null) {
      return "NULL";
    }
    // Any state code not listed here reports as "NULL", the same as having no player.
    switch (player.getState()) {
      case Player.CLOSED:
        return "CLOSED";
      case Player.UNREALIZED:
        return "UNREALIZED";
      case Player.REALIZED:
        return "REALIZED";
      case Player.PREFETCHED:
        return "PREFETCHED";
      case Player.STARTED:
        return "STARTED";
      default:
        return "NULL";
    }
  }
}
