/*
 * Sending an Exit command to the canvas through the host's display must destroy the MIDlet.
 */
package unnamed;

import static org.junit.Assert.*;

import MILE.MILEENTRY;

import javax.microedition.lcdui.Command;

import org.junit.Test;

public class ExitCommandTest {

    @Test
    public void exitCommandDestroysTheMidlet() throws Exception {
        GameScreen game = Host.start();
        // Captured first, so its game field can be read afterwards.
        MILEENTRY midlet = MILEENTRY.instance;
        Host.display().commandAction(new Command("Exit", Command.EXIT, 1), game);
        assertNull(midlet.game);
    }
}
