/*
 * Each key test calls updateKeys after keyPressed or keyReleased, as a frame would, and releases
 * its key at the end so none stays held.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules under the jobs, called on the running MIDlet's canvas while another Displayable is
 * current, so that no frame runs meanwhile.
 */
public class RulesTest {

    static GameScreen game;

    @BeforeClass
    public static void start() throws Exception {
        game = Host.start();
        // With the canvas hidden no frame runs, so nothing else calls updateKeys or moves the
        // camera here.
        Host.hideGame();
    }

    @Test
    public void aPhoneCodeAndItsKeypadTwinGiveTheSameActionWhateverTheSign() {
        game.keyPressed(-2);
        GameScreen.updateKeys();
        assertEquals(1, GameScreen.keysHeld[21]);
        // Released with +2 after being pressed with -2, entry 21 still clears.
        game.keyReleased(2);
        GameScreen.updateKeys();
        assertEquals(0, GameScreen.keysHeld[21]);
        game.keyPressed('4');
        GameScreen.updateKeys();
        assertEquals(1, GameScreen.keysHeld[21]);
        game.keyReleased('4');
        GameScreen.updateKeys();
    }

    @Test
    public void aNewPressHoldsForOneFrameOnly() {
        game.keyPressed(-20);
        GameScreen.updateKeys();
        // The first update after the press sets keysPressed; the next clears it while keysHeld
        // stays 1.
        assertEquals(1, GameScreen.keysPressed[23]);
        GameScreen.updateKeys();
        assertEquals(0, GameScreen.keysPressed[23]);
        assertEquals(1, GameScreen.keysHeld[23]);
        game.keyReleased(-20);
        GameScreen.updateKeys();
    }

    @Test
    public void cameraCentresAndClampsTheUpperBoundFirst() {
        // In bounds 0 to 1000, 500 - 88 and 400 - 64 need no clamping.
        game.setBounds(0, 0, 1000, 1000);
        game.centerCamera(500, 400, 0);
        assertEquals(500 - 88, GameScreen.cameraX);
        assertEquals(400 - 64, GameScreen.cameraY);
        game.centerCamera(990, 10, 0);
        // 990 - 88 = 902 passes the limit 1000 - 176 = 824, so x stops there; 10 - 64 = -54 is
        // lifted to 0.
        assertEquals(1000 - 176, GameScreen.cameraX);
        assertEquals(0, GameScreen.cameraY);
        game.setBounds(10, 20, 100, 100);
        game.centerCamera(50, 50, 0);
        // Bounds narrower than the view make the limits conflict; clamping the upper one first
        // lets the lower ones, 10 and 20, win.
        assertEquals(10, GameScreen.cameraX);
        assertEquals(20, GameScreen.cameraY);
    }

    /**
     * A 2 by 2 sprite, red at its top left and blue elsewhere, drawn at x 10 into a blank screen.
     */
    static int[] draw(int mirrored, int flags) {
        Sprite sprite = game.createSprite(null, 2, 2);
        Graphics g = sprite.image.getGraphics();
        g.setColor(0x0000ff);
        g.fillRect(0, 0, 2, 2);
        g.setColor(0xff0000);
        g.fillRect(0, 0, 1, 1);
        Image screen = Image.createImage(GameScreen.screenWidth, GameScreen.screenHeight);
        // Drawing goes into this test image so its pixels can be read back.
        GameScreen.gfx = screen.getGraphics();
        GameScreen.cameraX = 0;
        GameScreen.cameraY = 0;
        game.mirrored = mirrored;
        game.drawSpriteFlipped(sprite, 10, 0, 2, 2, 0, 0, flags);
        game.mirrored = 0;
        int[] pixels = new int[4];
        // Mirroring reflects x across the screen: width 2 at x 10 lands at screenWidth - 12.
        int left = mirrored == 0 ? 10 : GameScreen.screenWidth - 10 - 2;
        // Pixels return row by row: top left, top right, bottom left, bottom right.
        screen.getRGB(pixels, 0, 2, left, GameScreen.offsetY, 2, 2);
        for (int i = 0; i < 4; i++) {
            pixels[i] &= 0xffffff;
        }
        return pixels;
    }

    @Test
    public void drawingFlipsByFlagAndMirrorsAcrossTheScreen() {
        int r = 0xff0000;
        int b = 0x0000ff;
        assertArrayEquals(new int[] {r, b, b, b}, draw(0, 0));
        // Flag 1 flips horizontally, 2 vertically and 3 both; mirroring alone acts like flag 1.
        assertArrayEquals(new int[] {b, r, b, b}, draw(0, 1));
        assertArrayEquals(new int[] {b, b, r, b}, draw(0, 2));
        assertArrayEquals(new int[] {b, b, b, r}, draw(0, 3));
        assertArrayEquals(new int[] {b, r, b, b}, draw(1, 0));
        // A null sprite and a freshly constructed Sprite must pass without an exception.
        game.drawSpriteFlipped(null, 0, 0, 2, 2, 0, 0, 0);
        game.drawSpriteRegion(new Sprite(), 0, 0, 2, 2, 0, 0, 0);
    }

    @Test
    public void imagesLoadWithTheirSizeOrNullAndFreeToNull() {
        Sprite sheet = game.loadImage(null, "/player");
        assertEquals(65, sheet.width);
        assertEquals(82, sheet.height);
        assertNull(game.loadImage(null, "/missing"));
        // freeSprite returns null for assigning back and clears the sprite's image.
        assertNull(game.freeSprite(sheet));
        assertNull(sheet.image);
    }

    @Test
    public void playSoundStopsTheEffectBeforeItAndNothingPlaysWithSoundOff() {
        SoundPlayer tune = GameScreen.assets.sounds[5];
        GameScreen.playSound(5);
        assertEquals("STARTED", tune.getStateName());
        // Effect 0 stops the tune started before it, closing its player.
        GameScreen.playSound(0);
        assertEquals("CLOSED", tune.getStateName());
        assertSame(GameScreen.assets.sounds[0], GameScreen.lastSound);
        // With sound off, playSound and playTune start nothing and leave lastSound unchanged.
        game.setSoundOn(0);
        GameScreen.playSound(5);
        GameScreen.playTune();
        game.setSoundOn(1);
        assertEquals("CLOSED", tune.getStateName());
        assertSame(GameScreen.assets.sounds[0], GameScreen.lastSound);
    }

    @Test
    public void soundPlayerReloadsAfterStopAndFailsOnAMissingFile() {
        SoundPlayer tune = GameScreen.assets.sounds[5];
        assertTrue(tune.play(1, 255));
        assertTrue(tune.stop());
        assertEquals("CLOSED", tune.getStateName());
        Object closed = tune.player;
        assertTrue(tune.play(1, 255));
        // After stop closes the player, play loads a new one.
        assertNotSame(closed, tune.player);
        assertEquals("STARTED", tune.getStateName());
        tune.stop();

        SoundPlayer missing = new SoundPlayer();
        assertEquals("NULL", missing.getStateName());
        missing.soundFile = "/sound/missing.wav";
        assertFalse(missing.load());
    }

    @Test
    public void readResourceFillsTheBufferOrReadsWhatThereIs() {
        // A 4-byte buffer fills, a 100-byte one gets the file's 33 bytes, a missing file gives 0.
        assertEquals(4, game.readResource("/sound/tune.mid", new byte[4]));
        assertEquals(33, game.readResource("/sound/tune.mid", new byte[100]));
        assertEquals(0, game.readResource("/sound/missing.mid", new byte[4]));
    }
}
