import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet that the host starts. It creates the menu, the game and the canvas, and holds the
 * statics that they reach each other through.
 */
public final class PPMidlet extends MIDlet {
   static PPMidlet instance;
   static GameScreen canvas;
   static MenuScreen menu;
   static PlayArea game;
   static Board board;
   static Session session;
   /**
    * -1 splash, 0 loading, 2 main menu, 3 in game, 4 a menu page.
    */
   static int state = -1;
   /**
    * In game: 0 stage intro, 1 play, 2 in-game menu, 3 in-game help.
    */
   static int gameState = 0;
   static int playPhase = 0;
   static int fallMode = 0;
   /**
    * 0 is vibrate ON, the filled left box of Options.
    */
   static byte vibrateSetting = 0;
   /**
    * 1 while a game stored by saveInGame can be continued.
    */
   static short savedMode = 0;
   Sprite backgroundSprite;
   Sprite borderSprite;
   Sprite topTileSprite;
   Sprite playBackgroundSprite;
   Sprite menuItemSprite;
   Sprite pearlSprite;
   Sprite titleSprite;

   protected void startApp() {
      // The host calls startApp again after a pause; everything exists by then.
      if(canvas != null) {
         return;
      }

      // instance comes first, because GameScreen's constructor loads the splash through it.
      instance = this;
      menu = new MenuScreen();
      game = new PlayArea();
      board = new Board();
      session = new Session();
      canvas = new GameScreen();
      Display.getDisplay(this).setCurrent(canvas);
   }

   protected void pauseApp() {
   }

   public void destroyApp(boolean unconditional) {
      this.notifyDestroyed();
   }

   final void vibrate(int ms) {
      if(vibrateSetting == 0) {
         Display.getDisplay(this).vibrate(ms);
      }
   }
}
