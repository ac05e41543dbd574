/*
 * Drives the running game with key events through the host's display and checks walking, the
 * camera, the fire sound, the drawn frame and the key reset on hiding.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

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
        // Code -5, held three frames, must move the player right and leave it facing 0.
        Host.display().keyPressed(-5);
        Host.frames(3);
        Host.display().keyReleased(-5);
        Host.frames(2);
        assertTrue(player.posX > x);
        assertEquals(0, player.facing);
        // Away from the bounds the camera stays centred on the player.
        assertEquals(player.posX - GameScreen.viewWidth / 2, GameScreen.cameraX);

        Host.display().keyPressed(-2);
        // Code -2 walks left until the lower bound; three more held frames check it stays clamped.
        Host.waitFor(() -> player.posX <= GameScreen.minX);
        Host.frames(3);
        Host.display().keyReleased(-2);
        Host.frames(2);
        assertEquals(GameScreen.minX, player.posX);
        // The camera stops at the same lower bound instead of centring.
        assertEquals(GameScreen.minX, GameScreen.cameraX);
        assertEquals(1, player.facing);
    }

    @Test
    public void firePlaysTheGunshot() throws Exception {
        assertNull(GameScreen.lastSound);
        Host.display().keyPressed(-20);
        Host.waitFor(() -> GameScreen.lastSound == GameScreen.assets.sounds[0]);
        Host.display().keyReleased(-20);
    }

    @Test
    public void framesReachTheScreen() throws Exception {
        Host.frames(2);
        Image screen = Image.createImage(GameScreen.screenWidth, GameScreen.screenHeight);
        game.paint(screen.getGraphics());
        PlayerState player = GameScreen.assets.player;
        int[] pixel = new int[2];
        screen.getRGB(pixel, 0, 1, 0, GameScreen.offsetY, 1, 1);
        // World position minus camera, plus offsetY, gives screen position; one pixel in from the
        // corner lies inside the sprite.
        screen.getRGB(pixel, 1, 1, player.posX - GameScreen.cameraX + 1,
                player.posY - GameScreen.cameraY + GameScreen.offsetY + 1, 1, 1);
        assertEquals(0x000000, pixel[0] & 0xffffff);
        assertEquals(0xff8000, pixel[1] & 0xffffff);
    }

    @Test
    public void hidingTheCanvasDropsHeldKeys() throws Exception {
        Host.display().keyPressed('6');
        Host.waitFor(() -> GameScreen.keys[9] == 1);
        Host.hideGame();
        assertEquals(0, GameScreen.keys[9]);
        // Shows the canvas again so later tests still get frames.
        Host.display().setCurrent(game);
        Host.waitFor(game::isShown);
    }
}
