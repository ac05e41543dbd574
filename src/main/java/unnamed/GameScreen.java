/*
 * Runs the game on a GameCanvas with its own thread: it polls keys once per frame, draws sprites
 * through a clamped camera, and plays sounds held by the shared GameAssets. run calls
 * assets.setup, then draws frames at up to fps per second. Each frame calls updateKeys and then
 * renderFrame, which puts the canvas Graphics in the static gfx field before assets.paint draws
 * through the helpers here. A nonzero frameLatch ends a pass with GameAssets.teardown. keyPressed
 * and keyReleased write raw slots of keys, and updateKeys turns them into held and newly pressed
 * states.
 */
package unnamed;

import MILE.MILEENTRY;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class GameScreen
        extends GameCanvas
        implements Runnable {

    // The constructor creates the shared assets.
    static {
        // Static fields declared below with initializers are assigned after this block runs.
        // assets has no initializer, so it keeps the object the constructor stores.
        new GameScreen();
    }

    /**
     * run checks this field on every loop pass, so setting it to null from another thread stops
     * both loops at their next check.
     */
    private static volatile Thread thread = null;
    public static GameAssets assets;

    /**
     * A nonzero value ends the outer loop in run after the current pass's teardown.
     */
    public int quit = 0;
    /**
     * run resets this to 0 before each pass. A nonzero value ends the frame loop, and then
     * teardown and a fresh setup follow.
     */
    public int frameLatch = 0;
    /**
     * The frame interval is 1000 / 14 = 71 ms in integer division. A frame is drawn only once more
     * than 71 ms has passed, which gives at most about 14 frames per second.
     */
    public int fps = 14;
    public int frameCount;
    /**
     * Static, and set by renderFrame before each paint. Every drawing helper draws to whatever
     * Graphics this holds.
     */
    public static Graphics gfx;
    public static int screenWidth = 176;
    /**
     * 204 pixels tall, which covers offsetY 49 plus viewHeight 128 with room below.
     */
    public static int screenHeight = 51 + 153;
    public static int offsetX = 0;
    public static int offsetY = 49;
    public static int maxX = 0;
    public static int minX = 0;
    public static int viewWidth = 176;
    public static int maxY = 0;
    public static int minY = 0;
    public static int viewHeight = 128;
    /**
     * World coordinates of the view's top-left corner. Drawing subtracts them, and centerCamera
     * keeps them inside the bounds set by setBounds.
     */
    public static int cameraX = 0;
    public static int cameraY = 0;
    /**
     * A running estimate at 2 bytes per pixel, raised by loadImage and lowered by freeSprite.
     */
    public static int imageBytes = 0;
    /**
     * When nonzero, drawSpriteFlipped reflects sprites across the screen's width.
     */
    public int mirrored;
    public static SoundPlayer lastSound = null;
    public static int soundOn = 1;
    public static int musicOn = 1;
    /**
     * Raw state written by keyPressed and keyReleased, with 1 meaning down. Slots 0 to 18 are the
     * raw keys.
     */
    public static int[] keys = new int[29];
    /**
     * Holds the previous frame's keysHeld values, used for edge detection.
     */
    public static int[] keysOld = new int[29];
    public static int[] keysHeld = new int[29];
    /**
     * Set to 1 only on the frame a slot changes from up to down.
     */
    public static int[] keysPressed = new int[29];

    public GameScreen() {
        super(false);
        assets = new GameAssets();
    }

    public final void startThread() {
        // Each call starts a new thread. The run loops then use this field to tell whether they
        // should continue.
        thread = new Thread(this);
        thread.start();
    }

    public final void stopThread() {
        thread = null;
    }

    public final void yieldThread() {
        Thread.yield();
    }

    public final void showNotify() {
    }

    /**
     * Stops the tune and sound slot 0 when the canvas is hidden. Any exception is swallowed, so
     * clearKeys still runs and no key stays down while hidden.
     */
    public final void hideNotify() {
        try {
            stopTune();
            assets.sounds[0].player.stop();
        } catch (Exception e) {
        }
        clearKeys();
    }

    /**
     * Outer loop runs one setup and teardown cycle per pass until quit is nonzero or stopThread
     * is called. The inner loop draws frames until frameLatch is set or the thread is stopped. The
     * inner loop spins without sleeping when no frame is due or the canvas is hidden.
     */
    public final void run() {
        boolean drewFrame = true;
        long lastFrameTime = 0L;

        while (this.quit == 0 && thread != null) {
            super.setFullScreenMode(true);
            // Full-screen mode replaces the offscreen buffer, so the Graphics is taken after it.
            Graphics gfx = super.getGraphics();
            // Called directly with the fixed sizes rather than waiting for the platform to report
            // the canvas size.
            sizeChanged(screenWidth, screenHeight);
            assets.setup(this);
            this.frameLatch = 0;

            while (this.frameLatch == 0 && thread != null) {
                long now = System.currentTimeMillis();
                if (isShown()) {
                    // Example: with fps 14, a frame drawn at 1000 ms allows the next one only once
                    // now reaches 1072.
                    if (now - lastFrameTime > 1000 / this.fps) {
                        updateKeys();
                        lastFrameTime = now;
                        renderFrame(gfx);
                        Thread.yield();
                        System.gc();
                        ++this.frameCount;
                        drewFrame = true;
                    } else if (drewFrame) {
                        drewFrame = false;
                    }
                }
            }

            GameAssets.teardown(this);
        }

        // When stopThread ended the loops, destroyApp is already under way and is not called again.
        if (thread != null) {
            MILEENTRY.exitApp();
        }
    }

    public final void renderFrame(Graphics gfx) {
        // Assigns the static field, so helpers such as drawRect draw on this canvas while paint
        // runs.
        this.gfx = gfx;
        assets.paint(this);
        // Copies the offscreen buffer to the display once paint has finished.
        super.flushGraphics();
    }

    /**
     * World limits that centerCamera clamps the camera against.
     */
    public final void setBounds(int left, int top, int right, int bottom) {
        minX = left;
        minY = top;
        maxX = right;
        maxY = bottom;
    }

    /**
     * Example with viewWidth 176, minX 0 and maxX 400: x = 300 gives 300 - 88 = 212, which is
     * under the limit 224 and stays. x = 390 gives 302, which is clamped to 224. The minimum is
     * checked last, so a world narrower than the view pins the camera at minX.
     */
    public final void centerCamera(int x, int y, int z) {
        cameraX = x - (viewWidth >> 1);
        if (cameraX > maxX - viewWidth) {
            cameraX = maxX - viewWidth;
        }
        if (cameraX < minX) {
            cameraX = minX;
        }
        cameraY = y - (viewHeight >> 1);
        if (cameraY > maxY - viewHeight) {
            cameraY = maxY - viewHeight;
        }
        if (cameraY < minY) {
            cameraY = minY;
        }

    }

    /**
     * Appends ".png" to path. It returns null on failure before anything is counted. On success
     * the Sprite has its size filled in and is logged and added to imageBytes.
     */
    public final Sprite loadImage(Sprite sprite, String path) {
        Sprite result;
        try {
            System.gc();
            result = new Sprite();
            result.image = Image.createImage(path + ".png");
            result.name = path;
            System.gc();
        } catch (Exception e) {
            System.out.println(
                    "Failed to load image: " + path + ".png");
            e.printStackTrace();
            return null;
        }
        result.width = result.image.getWidth();
        result.height = result.image.getHeight();
        System.out.println("Loaded: " + path + ".png "
                + result.width + "*" + result.height);
        // This is an estimate at 2 bytes per pixel, added to the running total.
        imageBytes += result.width * result.height * 2;
        System.out.println("Total Image space used: "
                + imageBytes + " bytes");
// LOG MEMORY
        logMemory(0);
         return result;
    }

    /**
     * Makes a blank mutable image, which is the kind blitRegion can draw into. It does not add to
     * imageBytes.
     */
    public final Sprite createSprite(Sprite sprite, int width, int height) {
        try {
            System.gc();
            sprite = new Sprite();
            sprite.image = Image.createImage(width, height);
        } catch (Exception e) {
            System.out.println("Failed to create sprite " + width + "*" + height);
            e.printStackTrace();
            return null;
        }
        sprite.width = sprite.image.getWidth();
        sprite.height = sprite.image.getHeight();
        return sprite;
    }

    /**
     * Returns null in every case, so a caller can clear its own reference by assigning the result.
     */
    public final Sprite freeSprite(Sprite sprite) {

        if (sprite != null) {
            // Subtracts at the 2 bytes per pixel that loadImage counts.
            imageBytes -= sprite.width * sprite.height * 2;
            sprite.image = null;
            sprite = null;

        }
        System.gc();
         return sprite;
    }

    /**
     * Converts world coordinates to screen coordinates using offsets and the camera. Example when
     * mirrored, with offsetX 0, cameraX 0, x = 50 and w = 20: the left edge becomes 176 - 50 - 20
     * = 106. Flipping bit 1 of flags also mirrors the image itself.
     */
    public final void drawSpriteFlipped(Sprite sprite, int x, int y, int w, int h, int srcX, int srcY, int flags) {
        if (mirrored == 0) {
            drawSpriteRegion(sprite, offsetX + x - cameraX, offsetY + y - cameraY, w, h, srcX, srcY, flags);

        } else {
            drawSpriteRegion(sprite, screenWidth - (offsetX + x - cameraX) - w, offsetY + y - cameraY, w, h, srcX, srcY, flags ^ 0x1);

        }
    }

    /**
     * Takes screen coordinates. It skips a null sprite or image, and logs any drawRegion exception
     * with the arguments instead of throwing it.
     */
    public final void drawSpriteRegion(Sprite sprite, int x, int y, int w, int h, int srcX, int srcY, int flags) {
        if (sprite == null) {
            return;
        }
        if (sprite.image == null) {
            return;
        }
        // Builds a Sprite transform: TRANS_MIRROR and TRANS_MIRROR_ROT180 together make
        // TRANS_ROT180.
        int transform = javax.microedition.lcdui.game.Sprite.TRANS_NONE;
        if ((flags & 1) == 1) {
            transform = javax.microedition.lcdui.game.Sprite.TRANS_MIRROR;
        }
        // When bit 2 is set alone, the result is TRANS_MIRROR_ROT180, which is a vertical flip.
        if ((flags & 2) == 2) {
            transform |= javax.microedition.lcdui.game.Sprite.TRANS_MIRROR_ROT180;
        }

        try {
            gfx.drawRegion(sprite.image, srcX, srcY, w, h, transform, x, y, Graphics.TOP | Graphics.LEFT);
        } catch (Exception e) {
            System.out.println("DrawSprite Error: " + e + " Image: " + sprite.name);
            System.out.println("offsetx: " + srcX);
            System.out.println("offsety: " + srcY);
            System.out.println("w: " + w);
            System.out.println("h: " + h);
            System.out.println("x: " + x);
            System.out.println("y: " + y);
        }
    }

    /**
     * Draws the whole image at screen coordinates with no camera offset, and uses the clip the
     * last helper left.
     */
    public final void drawSprite(Sprite sprite, int x, int y) {
        if (sprite == null) {
            return;
        }
        if (sprite.image == null) {
            return;
        }

        gfx.drawRegion(sprite.image, 0, 0, sprite.width, sprite.height,
                javax.microedition.lcdui.game.Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);

    }

    public final void fillRect(int x, int y, int width, int height, int color) {

        // Resets the clip to the full screen so an earlier clip cannot cut this fill.
        gfx.setClip(0, 0, screenWidth, screenHeight);
        gfx.setColor(color);
        gfx.fillRect(x, y, width, height);
    }

    public static final void drawRect(int x, int y, int width, int height, int color) {
        if (gfx == null) {
            return;
        }
        gfx.setClip(0, 0, screenWidth, screenHeight);
        gfx.setColor(color);
        gfx.drawRect(x, y, width, height);
    }

    public static final void drawLine(int startx, int starty, int stopx, int stopy, int color) {
        if (gfx == null) {
            return;
        }
        gfx.setClip(0, 0, screenWidth, screenHeight);
        gfx.setColor(color);
        gfx.drawLine(startx, starty, stopx, stopy);
    }

    /**
     * dest.image must be mutable, as from createSprite, because getGraphics throws on immutable
     * images.
     */
    public final void blitRegion(Sprite src, Sprite dest, int srcX, int srcY, int w, int h, int x, int y) {
        Graphics g = dest.image.getGraphics();
        g.drawRegion(src.image, srcX, srcY, w, h, javax.microedition.lcdui.game.Sprite.TRANS_NONE, x, y,
                Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Draws a frame outside the run loop's timing, taking a fresh Graphics from the canvas.
     */
    public final void flushFrame() {
        renderFrame(super.getGraphics());
        System.gc();
        Thread.yield();
    }

    public static final void playTune() {
        if (soundOn == 0) {
            System.out.println("PlayTune: SoundOn is false");
            return;
        }
        // Slot 5 holds the tune that loadSounds loads.
        if (assets.sounds[5] == null) {
            System.out.println("PlayTune: Sound is null");
            return;
        }
        assets.sounds[5].play(-1, 255);
    }

    public static final void stopTune() {
        if (musicOn == 0) {
            return;
        }
        if (assets.sounds[5] == null) {
            return;
        }
        assets.sounds[5].stop();
    }

    public final void setSoundOn(int s) {
        soundOn = s;
    }

    public static final void loadSounds() {
        assets.sounds[5] = loadSound(assets.sounds[5], "/sound/tune.mid");
        assets.sounds[0] = loadSound(assets.sounds[0], "/sound/gunshot.wav");
        assets.sounds[1] = loadSound(assets.sounds[1], "/sound/explosion.wav");
        assets.sounds[2] = loadSound(assets.sounds[2], "/sound/machinegun.wav");
        assets.sounds[3] = loadSound(assets.sounds[3], "/sound/rocket.wav");
        assets.sounds[4] = loadSound(assets.sounds[4], "/sound/knife.wav");
    }

    /**
     * Releases the old player before replacing it, so reloading a slot does not keep two players
     * alive.
     */
    public static final SoundPlayer loadSound(SoundPlayer player, String sfile) {
        if (player != null) {
            player.release();
        }
        player = new SoundPlayer();
        player.soundFile = sfile;
        player.load();
        return player;
    }

    public static final void playSound(int index) {
        if (assets.sounds[index] == null) {
            return;
        }
        if (soundOn == 0) {
            return;
        }
        // Stops the previous effect first, so effects started through this method never overlap.
        if (lastSound != null) {
            lastSound.stop();
        }
        assets.sounds[index].play(1, 255);
        lastSound = assets.sounds[index];
    }

    // Entries 18 to 28 combine several raw keys into shared actions.
    public static final void updateKeys() {
        // keysOld receives the previous frame's held values, with the combined slots recomputed
        // from the same data.
        for (int i = 0; i < 29; ++i) {
            keysOld[i] = keysHeld[i];
        }

        // Example: slot 19 counts as held when either raw slot 0 (code 1) or slot 5 (KEY_NUM2) is
        // held.
        keysOld[19] = keysHeld[0] | keysHeld[5];
        keysOld[20] = keysHeld[1] | keysHeld[11];
        keysOld[21] = keysHeld[2] | keysHeld[7];
        keysOld[22] = keysHeld[3] | keysHeld[9];
        keysOld[23] = keysHeld[8] | keysHeld[18] | keysHeld[16];
        // Entry 18 overwrites the raw key 18 (code 20) with the combination of keys 8 and 18. This
        // is also why entry 23 reads keysHeld[18] before the overwrite.
        keysOld[18] = keysHeld[8] | keysHeld[18];
        keysOld[25] = keysHeld[11];
        keysOld[26] = keysHeld[14];
        keysOld[24] = keysHeld[13];
        keysOld[27] = keysHeld[4];
        keysOld[28] = keysHeld[6];

        // Snapshots keys, which key events may change between frames, so one frame sees a single
        // consistent state.
        for (int i = 0; i < 29; ++i) {
            keysHeld[i] = keys[i];
        }

        keysHeld[19] = keys[0] | keys[5];
        keysHeld[20] = keys[1] | keys[11];
        keysHeld[21] = keys[2] | keys[7];
        keysHeld[22] = keys[3] | keys[9];
        keysHeld[23] = keys[8] | keys[18] | keys[16];
        keysHeld[18] = keys[8] | keys[18];
        keysHeld[25] = keys[11];
        keysHeld[26] = keys[14];
        keysHeld[24] = keys[13];
        keysHeld[27] = keys[4];
        keysHeld[28] = keys[6];

        for (int i = 0; i < 29; ++i) {
            // Example: if KEY_NUM5 is held for two frames, slot 8 is pressed on the first frame
            // (held 1, old 0) and not on the second (held 1, old 1).
            if (keysHeld[i] != 0 && keysOld[i] == 0) {
                keysPressed[i] = 1;
            } else {
                keysPressed[i] = 0;
            }
        }

    }

    /**
     * Clears raw slots 0 to 23. keysHeld updates from these on the next updateKeys, so every slot
     * then reads as up.
     */
    public static final void clearKeys() {
        keys[0] = 0;
        keys[1] = 0;
        keys[2] = 0;
        keys[3] = 0;
        keys[18] = 0;
        keys[16] = 0;
        keys[17] = 0;
        keys[4] = 0;
        keys[5] = 0;
        keys[6] = 0;
        keys[7] = 0;
        keys[8] = 0;
        keys[9] = 0;
        keys[10] = 0;
        keys[11] = 0;
        keys[12] = 0;
        keys[13] = 0;
        keys[14] = 0;
        keys[15] = 0;
        keys[19] = 0;
        keys[20] = 0;
        keys[21] = 0;
        keys[22] = 0;
        keys[23] = 0;
    }

    /**
     * Negative codes are made positive, so a code and its negation select the same case. Unlisted
     * codes are ignored.
     */
    public final void keyPressed(int keyCode) {
        if (keyCode < 0) {
            keyCode = -keyCode;
        }

        switch (keyCode) {
            case 1:
                keys[0] = 1;
                return;
            case 2:
                keys[2] = 1;
                return;
            case 5:
                keys[3] = 1;
                return;
            case 6:
                keys[1] = 1;
                return;
            case 20:
                keys[18] = 1;
                return;
            case 21:
                keys[16] = 1;
                return;
            case 22:
                keys[17] = 1;
                return;
            case KEY_POUND:
                keys[15] = 1;
                return;
            case KEY_STAR:
                keys[14] = 1;
                return;
            case KEY_NUM0:
                keys[13] = 1;
                return;
            case KEY_NUM1:
                keys[4] = 1;
                return;
            case KEY_NUM2:
                keys[5] = 1;
                return;
            case KEY_NUM3:
                keys[6] = 1;
                return;
            case KEY_NUM4:
                keys[7] = 1;
                return;
            case KEY_NUM5:
                keys[8] = 1;
                return;
            case KEY_NUM6:
                keys[9] = 1;
                return;
            case KEY_NUM7:
                keys[10] = 1;
                return;
            case KEY_NUM8:
                keys[11] = 1;
                return;
            case KEY_NUM9:
                keys[12] = 1;
                return;
            default:
                return;
        }
    }

    /**
     * Uses the same code-to-slot mapping as keyPressed, so the two must change together or a slot
     * can stay stuck down.
     */
    public final void keyReleased(int keyCode) {
        if (keyCode < 0) {
            keyCode = -keyCode;
        }

        switch (keyCode) {
            case 1:
                keys[0] = 0;
                return;
            case 2:
                keys[2] = 0;
                return;
            case 5:
                keys[3] = 0;
                return;
            case 6:
                keys[1] = 0;
                return;
            case 20:
                keys[18] = 0;
                return;
            case 21:
                keys[16] = 0;
                return;
            case 22:
                keys[17] = 0;
                return;
            case KEY_POUND:
                keys[15] = 0;
                return;
            case KEY_STAR:
                keys[14] = 0;
                return;
            case KEY_NUM0:
                keys[13] = 0;
                return;
            case KEY_NUM1:
                keys[4] = 0;
                return;
            case KEY_NUM2:
                keys[5] = 0;
                return;
            case KEY_NUM3:
                keys[6] = 0;
                return;
            case KEY_NUM4:
                keys[7] = 0;
                return;
            case KEY_NUM5:
                keys[8] = 0;
                return;
            case KEY_NUM6:
                keys[9] = 0;
                return;
            case KEY_NUM7:
                keys[10] = 0;
                return;
            case KEY_NUM8:
                keys[11] = 0;
                return;
            case KEY_NUM9:
                keys[12] = 0;
                return;
            default:
                return;
        }
    }

    /**
     * Fills buffer with up to buffer.length bytes and returns how many were read. It returns 0 if
     * the resource is missing. It loops because a single read may return fewer bytes than asked.
     */
    public final int readResource(String path, byte[] buffer) {
        int total = 0;

        try {
            InputStream in = getClass().getResourceAsStream(path);
            if (in == null) {
                return 0;
            }

            DataInputStream stream = new DataInputStream(in);

            do {
                // Example: a 1000-byte resource and a 4096-byte buffer give reads of 1000 and then
                // -1, so the method returns 1000.
                int read = stream.read(buffer, total, buffer.length - total);
                if (read == -1) {
                    break;
                }
                total += read;
            } while (total < buffer.length);

            stream.close();
        } catch (Exception e) {
            // On an exception, the count read so far is still returned.
            System.out.println("Error: " + e);
        }

        return total;
    }

    /**
     * tag only labels the output line, so logs can tell call sites apart.
     */
    public static final void logMemory(int tag) {
        System.gc();
        System.out.println("*** Mem Left [" + tag + "]: " + Runtime.getRuntime().freeMemory());
    }
}
