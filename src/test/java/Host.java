import org.junit.Assert;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the game in the host once per test JVM, sends it keys as the host's keypad does, and
 * waits for the render thread.
 */
final class Host {
   /**
    * How long the splash and loading took, from the host's start to the main menu.
    */
   static long startMillis = 0L;

   static void start() throws Exception {
      if(PPMidlet.canvas == null) {
         long begin = System.currentTimeMillis();
         Headless.main(new String[]{"--rms", "memory", "--resizableDevice", "240", "320", "--appclassloader", "system", "PPMidlet"});
         waitState(2);
         startMillis = System.currentTimeMillis() - begin;
      }
   }

   /**
    * Presses and releases a key, and returns once the host has handled both.
    */
   static void key(int code) throws Exception {
      DisplayAccess access = MIDletBridge.getMIDletAccess().getDisplayAccess();
      access.keyPressed(code);
      access.keyReleased(code);
      final Object done = new Object();
      synchronized(done) {
         access.getDisplay().callSerially(new Runnable() {
            public void run() {
               synchronized(done) {
                  done.notify();
               }
            }
         });
         done.wait(5000L);
      }
   }

   static void waitState(int state) throws Exception {
      for(long end = System.currentTimeMillis() + 10000L; PPMidlet.state != state; Thread.sleep(5L)) {
         Assert.assertTrue("state " + state, System.currentTimeMillis() < end);
      }
   }

   /**
    * Waits until the shot and what it set off are over: aiming again, or an end screen.
    */
   static void waitShot() throws Exception {
      for(long end = System.currentTimeMillis() + 10000L; PPMidlet.playPhase != 0 && PPMidlet.playPhase != 6; Thread.sleep(5L)) {
         Assert.assertTrue("shot settles", System.currentTimeMillis() < end);
      }
   }

   /**
    * A game in play at aiming, as New Game then FIRE on the intro give it.
    */
   static void play() throws Exception {
      PPMidlet.game.startNewGame();
      PPMidlet.gameState = 1;
      PPMidlet.state = 3;
      waitShot();
   }

   /**
    * Empties the board, then puts value v[i + 1] in cell v[i], and loads the launcher.
    */
   static void board(int[] v, int shot) {
      for(int i = 0; i < 100; ++i) {
         PPMidlet.board.cells[i] = 0;
      }

      for(int i = 0; i < v.length; i += 2) {
         PPMidlet.board.cells[v[i]] = (byte)v[i + 1];
      }

      PPMidlet.game.current = (byte)shot;
      PPMidlet.game.aim = 0;
   }

   /**
    * One row all of one value, as pairs for board().
    */
   static int[] row(int row, int value) {
      int[] v = new int[20];

      for(int i = 0; i < 10; ++i) {
         v[2 * i] = row * 10 + i;
         v[2 * i + 1] = value;
      }

      return v;
   }

   /**
    * The first count cells all of one value, as pairs for board().
    */
   static int[] cells(int count, int value) {
      int[] v = new int[2 * count];

      for(int i = 0; i < count; ++i) {
         v[2 * i] = i;
         v[2 * i + 1] = value;
      }

      return v;
   }
}
