/*
 * Checks the host shows the game canvas in full-screen mode and, a few frames in, every one of the
 * six sounds holds a player.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {

    @Test
    public void hostStartsTheCanvasFullScreenAndSetupLoadsTheSixSounds() throws Exception {
        GameScreen game = Host.start();
        assertSame(game, Host.display().getCurrent());
        assertTrue(Host.display().isFullScreenMode());
        Host.frames(3);
        for (int i = 0; i < 6; i++) {
            assertNotNull("sound " + i, GameScreen.assets.sounds[i].player);
        }
    }
}
