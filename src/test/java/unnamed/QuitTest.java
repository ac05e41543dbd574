/*
 * Pressing key code -22 must make the game quit, free its sprite sheet and destroy the MIDlet.
 */
package unnamed;

import static org.junit.Assert.*;

import MILE.MILEENTRY;

import org.junit.Test;

public class QuitTest {

    @Test
    public void rightSoftKeyTearsDownAndDestroysTheMidlet() throws Exception {
        GameScreen game = Host.start();
        Host.display().keyPressed(-22);
        Host.waitFor(() -> MILEENTRY.instance == null);
        assertEquals(1, game.quit);
        assertNull(GameScreen.assets.sheet);
    }
}
