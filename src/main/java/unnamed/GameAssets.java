package unnamed;

/**
 * The game's shared assets and its per-frame logic: the sounds, the sprite sheet and the player.
 * The constructor runs from GameScreen's static block, so it touches none of GameScreen's statics.
 */
public final class GameAssets {

    /**
     * 0 to 4 hold the effects and 5 the tune, as loadSounds fills them.
     */
    public SoundPlayer[] sounds = new SoundPlayer[6];
    public Sprite sheet;
    public PlayerState player;

    /**
     * Runs once at the start of each pass of run()'s outer loop. The world is twice the view in
     * each direction, and the player starts at its centre.
     */
    public final void setup(GameScreen game) {
        GameScreen.loadSounds();
        sheet = game.loadImage(sheet, "/player");
        player = new PlayerState();
        player.posX = GameScreen.viewWidth;
        player.posY = GameScreen.viewHeight;
        game.setBounds(0, 0, GameScreen.viewWidth * 2, GameScreen.viewHeight * 2);
        GameScreen.playTune();
    }

    /**
     * Runs once a frame, after updateKeys. Entries 19 to 22 of keysHeld are up, down, left and
     * right; the player walks 4 pixels a frame and stays inside the bounds.
     */
    public final void paint(GameScreen game) {
        // Each walk frame takes 8 entries of frameData: 0 and 1 are the source x and y, 2 and 3
        // the width and height.
        int[] walk = SpriteTables.regionA;
        // Right minus left, so holding both cancels out and the player stands still.
        int dx = (GameScreen.keysHeld[22] - GameScreen.keysHeld[21]) * 4;
        int dy = (GameScreen.keysHeld[20] - GameScreen.keysHeld[19]) * 4;

        // When dx is 0 the facing stays as it was, so standing or walking up or down keeps the
        // last side.
        if (dx < 0) {
            player.facing = 1;
        }
        if (dx > 0) {
            player.facing = 0;
        }
        // The animation advances only while moving and wraps at the region's count.
        if (dx != 0 || dy != 0) {
            // The region's first value is the count; its frame indices start at position 2.
            player.animFrame = (byte) ((player.animFrame + 1) % walk[0]);
        }
        // For example, frame index 3 reads frameData entries 24 to 31.
        int frame = walk[2 + player.animFrame] * 8;
        int w = SpriteTables.frameData[frame + 2];
        int h = SpriteTables.frameData[frame + 3];
        // The upper clamp runs first, so if the bounds are narrower than the sprite, min wins.
        player.posX = Math.max(GameScreen.minX, Math.min(GameScreen.maxX - w, player.posX + dx));
        player.posY = Math.max(GameScreen.minY, Math.min(GameScreen.maxY - h, player.posY + dy));

        // 23 is fire: 5, select or the left soft key.
        if (GameScreen.keysPressed[23] != 0) {
            GameScreen.playSound(0);
        }
        // 17 is the right soft key: run() tears down and exits the MIDlet.
        if (GameScreen.keysPressed[17] != 0) {
            game.quit = 1;
            game.frameLatch = 1;
        }

        // The camera is set before anything is drawn, so this frame's fill and sprite use it.
        game.centerCamera(player.posX, player.posY, 0);
        game.fillRect(0, 0, GameScreen.screenWidth, GameScreen.screenHeight, 0x000000);
        game.drawSpriteFlipped(sheet, player.posX, player.posY, w, h, SpriteTables.frameData[frame],
                SpriteTables.frameData[frame + 1], player.facing);
    }

    public static final void teardown(GameScreen game) {
        GameScreen.stopTune();
        // freeSprite returns null, so sheet is left null after teardown.
        GameScreen.assets.sheet = game.freeSprite(GameScreen.assets.sheet);
    }
}
