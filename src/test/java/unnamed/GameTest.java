package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The running game, as the host shows it and hands it keys.
 */
public class GameTest {

    static GameScreen game;

    @BeforeClass
    public static void start() throws Exception {
        game = Host.start();
    }

    @Test
    public void arrowsWalkThePlayerAndTheCameraFollowsUntilTheBounds() throws Exception {
        PlayerState player = GameScreen.assets.player;
        int x = player.posX;
        Host.display().keyPressed(-5);
        Host.frames(3);
        Host.display().keyReleased(-5);
        Host.frames(2);
        assertTrue(player.posX > x);
        assertEquals(0, player.facing);
        assertEquals(player.posX - GameScreen.viewWidth / 2, GameScreen.cameraX);

        Host.display().keyPressed(-2);
        Host.waitFor(() -> player.posX <= GameScreen.minX);
        Host.frames(3);
        Host.display().keyReleased(-2);
        Host.frames(2);
        assertEquals(GameScreen.minX, player.posX);
        assertEquals(GameScreen.minX, GameScreen.cameraX);
        assertEquals(1, player.facing);
    }

    @Test
    public void firePlaysTheGunshot() throws Exception {
        Host.display().keyPressed(-20);
        Host.frames(2);
        Host.display().keyReleased(-20);
        assertSame(GameScreen.assets.sounds[0], GameScreen.lastSound);
    }
}
