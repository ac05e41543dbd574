/*
 * Holds fixed lookup tables and integer constants as statics, with no methods. Several constants
 * are defined from other constants, and three arrays are built from them when the class loads. The
 * arrays are final only as references, so their elements can still be written.
 */
package unnamed;

public final class LevelTables {

  /**
   * Read as eight (x, y) pairs: (16,0), (16,16), (0,16), (-16,16), (-16,0), (-16,-16), (0,-16),
   * (16,-16). Each axis steps by 16 or 0, going around the eight neighbours in turn.
   */
  public static final short[] dirOffsets = {16, 0, 16, 16, 0, 16, -16, 16,
    -16, 0, -16, -16, 0, -16, 16, -16
  };
  public static final int[] sizes = {23, 0, 13, 13};
  public static final int[] tileMap = {
    0, 46, 14, 11, 6, 6, 0, 0, 27, 20, 10, 12, 26, 0, 22, 18, 10, 12, 48, 0,
    22, 20, 11, 15, 0, 20, 23, 18, 11, 16, 23, 20, 22, 18, 11, 18, 46, 20, 4, 8,
    -4, 18, 50, 20, 6, 7, -8, 22, 56, 20, 6, 8, -13, 24, 62, 20, 6, 10, -17, 23,
    68, 20, 2, 10, -22, 20, 66, 30, 1, 2, -24, 15, 0, 39, 6, 6, 14, 14, 6, 40,
    6, 5, 21, 17, 12, 39, 8, 6, 29, 17, 20, 39, 7, 7, 33, 14, 27, 39, 5, 7, 35,
    10, 45, 28, 8, 8, 4, 6, 53, 28, 12, 10, 5, 7, 31, 52, 16, 14, 8, 9, 49, 38,
    17, 15, 9, 10, 14, 46, 16, 14, 8, 10, 33, 38, 16, 13, 8, 9, 47, 53, 15, 13,
    8, 9, 0, 57, 11, 9, 6, 8, 14, 61, 12, 3, 6, 4, 0, 0, 0, 0, 0, 0
  };
  public static final int[] tileIndices = {
    8, 3, 0, -1, -1, 1, -1, -1, 2, 6, 12, 3, 7, 13, 4, 8, 14, 5, 9, 15, 10, 16,
    -1, 11, -1, -1
  };
  public static final int[] rowOffsets = {
    9, 1, 17, 18, 19, 20, 21, 22, 23, 24, 25
  };
  public static int stateIdle = 0;
  public static int stateRun = 1;
  public static int stateJump = 2;
  public static int stateFall = 3;
  public static int stateHurt = 4;
  public static int stateDead = 5;
  public static int stateClimb = 6;
  public static int stateSwim = 7;
  /**
   * These copy the state values at class load, so idleFrames is 6 and jumpFrames is 7. Reassigning
   * a state field later does not change them.
   */
  public static int idleFrames = LevelTables.stateClimb;
  public static int runFrames = LevelTables.stateRun;
  public static int jumpFrames = LevelTables.stateSwim;
  public static int fallFrames = LevelTables.stateHurt;
  public static int hurtFrames = LevelTables.stateJump;
  public static int tileSize = 3;
  public static int tileGap = 18;
  public static int tileRows = 17;
  public static int tileCols = 15;
  public static int tileLimit = 16;
  public static int tileBase = 19;
  public static int tileShift = 4;
  public static int tileNone = 0;
  public static int tileWall = 13;
  public static int tileDoor = 20;
  public static int tileKey = 21;
  public static int tileCoin = 22;
  public static int tileSpike = 24;
  public static int tileExit = 23;
  public static int tileLadder = 24;
  public static int tileWater = 25;
  public static int tileLava = 26;
  public static int tileIce = 27;
  public static int tileSpring = 28;
  /**
   * These are flat pairs whose values are captured from the tile constants at load. leftSteps
   * begins 25, 0, 24, 2 and rightSteps begins 28, 0, 27, 2.
   */
  public static final int[] leftSteps = {
    tileWater, 0, tileLadder, 2, tileExit, 2, tileLadder, 3, tileWater, 1,
    tileLadder, 1, tileExit, 0, tileLadder, 0
  };
  public static final int[] rightSteps = {
    tileSpring, 0, tileIce, 2, tileLava, 2, tileIce, 3, tileSpring, 1, tileIce,
    1, tileLava, 0, tileIce, 0
  };
  public static int tileBridge = 29;
  public static int tileFence = 30;
  public static int tileTorch = 53;
  public static int tilePipe = 31;
  public static int tileBox = 32;
  public static int tileBlock = 23;
  public static int tileCrate = 12;
  public static int tileSign = 3;
  public static int tileFlag = 1;
  public static int[] tileCache;
  public static int tileGrass = 27;
  /**
   * Neighbouring entries differ by one, including the last 2 back to the first 3, so stepping
   * through it modulo 8 rises and falls smoothly.
   */
  public static final int[] wrapSteps = {3, 4, 5, 4, 3, 2, 1, 2};
}
