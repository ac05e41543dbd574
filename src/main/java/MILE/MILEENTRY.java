package MILE;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.GameScreen;

public class MILEENTRY extends MIDlet implements CommandListener {
  private Display display;
  public GameScreen game;
  public static MILEENTRY instance;

  public MILEENTRY() {
    instance = this;
    // Always true here because a field starts as null; one GameScreen and one thread are created
    // per MIDlet instance.
    if (game == null) {
      game = new GameScreen();
      game.addCommand(new Command("Exit", Command.EXIT, 1));
      game.setCommandListener(this);
      game.startThread();
    }
  }

  public final void startApp() {
    display = Display.getDisplay(this);
    // Runs on every start and resume, so the display handle is refetched and the game canvas is
    // shown again each time.
    display.setCurrent(game);
  }

  public final void pauseApp() {
  }

  public final void destroyApp(boolean unconditional) {
    game.stopThread(); // Stop the GameScreen's thread    
    game = null; // Set game to null to allow garbage collection
    notifyDestroyed(); // Tell the application manager that the MIDlet has finished
  }

  public final void commandAction(Command command, Displayable displayable) {
    if (command.getCommandType() == Command.EXIT) { // Check if the command is of EXIT type
      destroyApp(true); // Destroy the application with unconditional flag        
      notifyDestroyed(); // Tell the application manager that the MIDlet has finished
    }
  }

  /**
   * Relies on the constructor having set instance; calling it a second time fails, because
   * instance is null after the first call.
   */
  public final static void exitApp() {
    instance.destroyApp(true);
    instance.notifyDestroyed();
    instance = null;
  }
}
