/*
 * Plain mutable record of one player's numbers, with public fields and no methods, so any holder
 * reads and writes them directly. Fields start at zero or null, except maxJump, which starts at
 * 100.
 */
package unnamed;

public final class PlayerState {
    public int posX;
    public int posY;
    public byte facing = 0;
    public int velocityX = 0;
    public int velocityY;
    public byte health;
    public int lives;
    public byte ammo;
    public byte animFrame = 0;
    public byte animState;
    public byte onGround = 0;
    public byte[] keyHeld = new byte[9];  
    public int[] keyTimers = new int[9];
    public int score = 0;
    public byte coinCount;
    public byte keyCount;
    public byte[][] levelGrid;
    public byte levelIndex;
    public int stepCount = 0;
    public int startX;
    public int startY = 0;
    public int jumpTimer = 0;
    public int maxJump = 100;
    public int invulnTimer;
    public int attackTimer;
    public int swimTimer;
    public int climbTimer;
}
