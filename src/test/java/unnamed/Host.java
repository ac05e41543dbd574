package unnamed;

import MILE.MILEENTRY;

import javax.microedition.lcdui.Form;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the real MIDlet once per JVM in MicroEmulator's Headless host; the tests reach it through
 * MILEENTRY.instance and the host's display.
 */
final class Host {

    static GameScreen game;

    static synchronized GameScreen start() throws Exception {
        if (game == null) {
            // The system class loader runs the MIDlet from the test's own classes, so the tests
            // see the same statics.
            Headless.main(new String[] {"--usesystemclassloader", "MILE.MILEENTRY"});
            game = MILEENTRY.instance.game;
            // The first frame means setup has run and the assets exist.
            waitFor(() -> game.frameCount > 0);
        }
        return game;
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** Waits for n more frames of the game thread. */
    static void frames(int n) throws Exception {
        // The target is fixed now, so frames count from this call.
        int end = game.frameCount + n;
        waitFor(() -> game.frameCount >= end);
    }

    /** Makes a Form current, so that the game thread draws no frame while a test runs. */
    static void hideGame() throws Exception {
        display().setCurrent(new Form("test"));
        waitFor(() -> !game.isShown());
        // This lets a frame already under way finish after isShown turns false.
        Thread.sleep(200);
    }

    static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        // Up to 200 tries of 50 ms, about 10 seconds. The check after the loop passes a condition
        // met on the last sleep.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
