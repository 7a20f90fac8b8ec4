/*
 * Runs the display and input loop for a 240 by 320 full-screen canvas. A thread started by the
 * constructor repeats one cycle while running is true: reset the clip, draw the frame chosen by
 * PPMidlet.state (and, in play, by gameState, playPhase, fallMode and endType), flush the
 * off-screen buffer, then sleep for the time sleepMode picks. Key presses and repeats are routed
 * by the same state values to PPMidlet.menu or PPMidlet.game, which change those values and so
 * decide what the next cycle draws. sleepMode is static and shared, so the menu and the key
 * handlers set it as well as the loop.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public final class GameScreen extends GameCanvas implements Runnable {
   private Thread thread = new Thread(this);
   private boolean running = true;
   /**
    * Time the splash began; set when run starts and again when the splash ends.
    */
   private long splashStart = 0L;
   Graphics graphics;
   /**
    * Frame delay read after every flush: 1 gives a 1 ms sleep, 2 and 3 give 30 ms, and any other
    * value no sleep at all.
    */
   static short sleepMode = 3;
   /**
    * Loop counters for the tile drawing methods, kept as fields.
    */
   private short row = 0;
   private short column = 0;

   public GameScreen() {
      // false leaves key events enabled, so keyPressed and keyRepeated below are called.
      super(false);
      // Full-screen first: the Graphics taken here draw on a buffer of the size at this moment.
      this.setFullScreenMode(true);
      this.graphics = this.getGraphics();
      // The splash branch of run paints this image, so it must be loaded before the thread starts.
      PPMidlet.instance.backgroundSprite = GameSave.loadSprite("/images/gl.png", 1, 1);
      // Started last, once graphics and the splash sprite are set, because run uses both at once.
      this.thread.start();
   }

   /**
    * Draws the left border column: frame 0 at the top, six copies of frame 1 at y 45 to 270 in
    * 45-pixel steps, and frame 2 with its bottom edge on the 320-pixel screen's bottom.
    */
   public final void drawSideTiles() {
      PPMidlet.instance.borderSprite.setFrame(0);
      PPMidlet.instance.borderSprite.setPosition(0, 0);
      PPMidlet.instance.borderSprite.paint(this.graphics);
      PPMidlet.instance.borderSprite.setFrame(1);

      for(this.row = 0; this.row < 6; ++this.row) {
         PPMidlet.instance.borderSprite.setPosition(0, 45 + 45 * this.row);
         PPMidlet.instance.borderSprite.paint(this.graphics);
      }

      PPMidlet.instance.borderSprite.setFrame(2);
      PPMidlet.instance.borderSprite.setPosition(0, 320 - PPMidlet.instance.borderSprite.getHeight());
      PPMidlet.instance.borderSprite.paint(this.graphics);
   }

   /**
    * Tiles one image 24 times along y 0 at x 0 to 230 in 10-pixel steps, covering the 240-pixel
    * width.
    */
   public final void drawTopTiles() {
      for(this.column = 0; this.column < 24; ++this.column) {
         PPMidlet.instance.topTileSprite.setPosition(this.column * 10, 0);
         PPMidlet.instance.topTileSprite.paint(this.graphics);
      }

   }

   /**
    * Held keys repeat only aiming and scrolling. Fire is not forwarded, so holding it shoots once.
    */
   protected final void keyRepeated(int key) {
      switch(PPMidlet.state) {
      case 3:
         switch(PPMidlet.gameState) {
         // The intro passes every repeated key on.
         case 0:
            PPMidlet.game.handleIntroKey(key);
            return;
         case 1:
            switch(key) {
            case -4:
            case -3:
            case KEY_NUM4:
            case KEY_NUM6:
               PPMidlet.game.handlePlayKey(key);
               return;
            default:
               return;
            }
         case 2:
         default:
            return;
         // The in-game scroll page repeats only the two scroll keys.
         case 3:
            switch(key) {
            case -2:
            case -1:
               PPMidlet.game.handleScrollKey(key);
               return;
            default:
               return;
            }
         }
      // On a page only -2 and -1, the keys MenuScreen scrolls with, are repeated.
      case 4:
         switch(key) {
         case -2:
         case -1:
            PPMidlet.menu.handleKey(key);
         default:
         }
      default:
      }
   }

   protected final void keyPressed(int key) {
      switch(PPMidlet.state) {
      // State 0 is the one-frame loading step; keys then are dropped, as they are in state 1 and
      // unknown states.
      case 0:
         break;
      case 1:
      default:
         return;
      case 2:
      case 4:
      case 5:
      case 6:
      case 7:
         PPMidlet.menu.handleKey(key);
         return;
      case 3:
         // Every game key also switches to 1 ms frames; the loop may set a slower mode again while
         // drawing.
         switch(PPMidlet.gameState) {
         case 0:
            PPMidlet.game.handleIntroKey(key);
            sleepMode = 1;
            return;
         case 1:
            PPMidlet.game.handlePlayKey(key);
            sleepMode = 1;
            return;
         case 2:
            PPMidlet.game.handleOverlayKey(key);
            sleepMode = 1;
            return;
         case 3:
            PPMidlet.game.handleScrollKey(key);
            sleepMode = 1;
            return;
         default:
            return;
         }
      }

   }

   public final void run() {
      this.splashStart = System.currentTimeMillis();

      while(this.running) {
         // Resets the clip to the full screen each frame, since drawing narrows it (the board clip
         // in playPhase 3, the page clips in MenuScreen).
         this.graphics.setClip(0, 0, 240, 320);
         switch(PPMidlet.state) {
         case -1:
            // splash screen, shown for three seconds
            this.graphics.setColor(0);
            this.graphics.fillRect(0, 0, 240, 320);
            // Centres the splash image: x = 120 - width/2, y = 160 - height/2.
            PPMidlet.instance.backgroundSprite.setPosition(120 - PPMidlet.instance.backgroundSprite.getWidth() / 2, 160 - PPMidlet.instance.backgroundSprite.getHeight() / 2);
            PPMidlet.instance.backgroundSprite.paint(this.graphics);
            if(System.currentTimeMillis() - this.splashStart > 3000L) {
               this.splashStart = System.currentTimeMillis();
               PPMidlet.state = 0;
            }
            break;
         case 1:
         default:
            break;
         case 0:
            // Runs once: loads every sprite, replacing the splash image in backgroundSprite, then
            // moves to state 2 in the same frame.
            PPMidlet.instance.borderSprite = GameSave.loadSprite("/images/b.png", 1, 3);
            PPMidlet.instance.backgroundSprite = GameSave.loadSprite("/images/bg.png", 1, 1);
            PPMidlet.instance.topTileSprite = GameSave.loadSprite("/images/gr.png", 1, 1);
            PPMidlet.instance.playBackgroundSprite = GameSave.loadSprite("/images/gs.png", 1, 1);
            PPMidlet.instance.menuItemSprite = GameSave.loadSprite("/images/mi.png", 1, 7);
            PPMidlet.instance.pearlSprite = GameSave.loadSprite("/images/p.png", 5, 5);
            PPMidlet.instance.titleSprite = GameSave.loadSprite("/images/t.png", 1, 1);
            sleepMode = 3;
            // Must follow the loading above, as it positions titleSprite and menuItemSprite.
            PPMidlet.menu.centerSprites();
            PPMidlet.instance.backgroundSprite.setPosition(0, 0);
            // With a saved game, savedMode 1 preselects item 1 in subState 1, the menu in which
            // item 1 can be reached; savedMode 0 starts on item 0 in subState 0.
            if(GameSave.loadGame()) {
               switch(PPMidlet.savedMode) {
               case 0:
                  PPMidlet.menu.selectedItem = 0;
                  PPMidlet.menu.subState = 0;
                  break;
               case 1:
                  PPMidlet.menu.selectedItem = 1;
                  PPMidlet.menu.subState = 1;
               }
            }

            sleepMode = 1;
            PPMidlet.state = 2;
            break;
         case 2:
            PPMidlet.menu.paintScreen();
            break;
         case 3:
            switch(PPMidlet.gameState) {
            case 0:
               PPMidlet.game.paintIntro();
               break;
            case 1:
               switch(PPMidlet.playPhase) {
               case 0:
                  PPMidlet.game.paintBoard();
                  break;
               case 1:
                  // This frame draws no board, then play returns to phase 0.
                  PPMidlet.game.prepareNextShot();
                  PPMidlet.playPhase = 0;
                  break;
               case 2:
                  sleepMode = 1;
                  PPMidlet.game.paintBoard();
                  PPMidlet.game.moveShot();
                  break;
               case 3:
                  PPMidlet.game.paintBoard();
                  // Limits the burst drawing to the 188 by 188 board square.
                  PPMidlet.canvas.graphics.setClip(PlayArea.boardX, PlayArea.boardY, 188, 188);
                  PPMidlet.game.paintBurst();
                  break;
               case 4:
                  switch(PPMidlet.fallMode) {
                  case 0:
                     PPMidlet.game.paintBoard();
                     PPMidlet.game.paintFall();
                     break;
                  case 1:
                     // fallMode 1 ends the fall without painting this frame.
                     PPMidlet.game.finishFall();
                  default:
                     break;
                  }
                  break;
               case 5:
                  PPMidlet.game.paintTransition();
                  break;
               default:
                  break;
               case 6:
                  // All three endings use 30 ms frames.
                  switch(PPMidlet.game.endType) {
                  case 0:
                     sleepMode = 2;
                     PPMidlet.game.paintLevelComplete();
                     break;
                  case 1:
                     sleepMode = 2;
                     PPMidlet.game.paintGameOver();
                     break;
                  case 2:
                     sleepMode = 2;
                     PPMidlet.game.paintGameComplete();
                  default:
                     break;
                  }
               }
               break;
            default:
               break;
            case 2:
               sleepMode = 2;
               PPMidlet.game.paintOverlay();
               break;
            case 3:
               PPMidlet.game.paintScrollPage();
               break;
            }
            break;
         case 4:
            PPMidlet.menu.paintPage();
         }

         // Shows the buffer drawn this cycle; nothing drawn reaches the screen before this.
         this.flushGraphics();

         try {
            // frame delay depends on what is being shown
            switch(sleepMode) {
            case 1:
               // An exception from a sleep is ignored and the next frame starts at once.
               Thread.sleep(1L);
               break;
            case 2:
               Thread.sleep(30L);
               break;
            case 3:
               Thread.sleep(30L);
               break;
            default:
               break;
            }
         } catch (Exception ignored) {
         }
      }

   }
}
