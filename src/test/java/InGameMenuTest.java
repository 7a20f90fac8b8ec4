/*
 * Drives the in-game menu with key presses in the emulator host and checks the static state of
 * PPMidlet and PlayArea after each press. Every test begins from Host.play, a new game at aiming.
 * storeAGame sets a known board and known counters, then leaves play through the menu's Main Menu
 * entry. assertStored compares the game that comes back against those same values.
 */
import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The in-game menu on the left soft key, its help, and Continue from the stored game, in the host.
 */
public class InGameMenuTest {
   /**
    * Host.start launches the host only while no canvas exists, so this class can run in the same
    * JVM as the other test classes.
    */
   @BeforeClass
   public static void start() throws Exception {
      Host.start();
   }

   @Test
   public void menuPausesAndResumes() throws Exception {
      Host.play();
      // Pressing -6 opens the menu, which puts gameState at 2.
      Host.key(-6);
      assertEquals(2, PPMidlet.gameState);
      int time = PlayArea.timeLeft;
      // timeLeft reads the same before and after a 300 ms wait, so the countdown stands still
      // while the menu is open.
      Thread.sleep(300L);
      assertEquals(time, PlayArea.timeLeft);
      // After -2 the highlight is on item 1; -1 then -5 picks the entry that returns to play,
      // gameState 1 in state 3.
      Host.key(-2);
      assertEquals(1, PPMidlet.game.overlayItem);
      Host.key(-1);
      Host.key(-5);
      assertEquals(1, PPMidlet.gameState);
      assertEquals(3, PPMidlet.state);
   }

   @Test
   public void helpScrollsAndGoesBackToTheMenu() throws Exception {
      // helpOffset is private, so it is read by reflection.
      Field offset = PlayArea.class.getDeclaredField("helpOffset");
      offset.setAccessible(true);
      Host.play();
      Host.key(-6);
      // From the open menu, -4 then -5 picks the help entry, which shows as gameState 3.
      Host.key(-4);
      Host.key(-5);
      assertEquals(3, PPMidlet.gameState);
      Host.key(-2);
      Host.key(-2);
      Host.key(-1);
      // Two -2 presses and one -1 leave the offset at -10, which matches a step of 10 per press:
      // 0, -10, -20, then -10.
      assertEquals((short)-10, offset.get(PPMidlet.game));
      // From help, -6 goes back to the menu (gameState 2), not to play.
      Host.key(-6);
      assertEquals(2, PPMidlet.gameState);
   }

   @Test
   public void mainMenuStoresTheGameAndContinueBringsItBack() throws Exception {
      int time = storeAGame();
      assertEquals(2, PPMidlet.state);
      assertEquals(1, PPMidlet.savedMode);
      assertEquals(1, PPMidlet.menu.subState);
      assertEquals(1, PPMidlet.menu.selectedItem);
      // startNewGame runs before -5, so the values checked afterwards come from what Continue
      // brings back.
      PPMidlet.game.startNewGame();
      Host.key(-5);
      assertEquals(3, PPMidlet.state);
      assertEquals(1, PPMidlet.gameState);
      assertStored(time);
   }

   @Test
   public void continueAfterANewStart() throws Exception {
      int time = storeAGame();
      // a new start: nothing in memory, then the loading state reads the store
      PPMidlet.game.startNewGame();
      PPMidlet.savedMode = 0;
      PPMidlet.menu.subState = 0;
      PPMidlet.menu.selectedItem = 0;
      PPMidlet.state = 0;
      // waitState blocks until the loading run reaches the main menu, state 2, or fails after ten
      // seconds.
      Host.waitState(2);
      // The fields were zeroed just before, so subState 1 and item 1 can only come from the stored
      // game.
      assertEquals(1, PPMidlet.menu.subState);
      assertEquals(1, PPMidlet.menu.selectedItem);
      Host.key(-5);
      assertStored(time);
   }

   /**
    * A game in play with set cells and counters, stored through the in-game menu's Main Menu.
    * Returns the time left then.
    */
   private static int storeAGame() throws Exception {
      Host.play();
      // The pairs put 2 in cell 0, 3 in cell 1, a sea pirate in cell 2 and 4 in cell 11, with a
      // launcher value of 1.
      Host.board(new int[]{0, 2, 1, 3, 2, PlayArea.SEA_PIRATE, 11, 4}, 1);
      PPMidlet.session.stage = 3;
      PPMidlet.session.score = 1234;
      PPMidlet.board.level = 1;
      PPMidlet.board.moves = 2;
      PlayArea.points = 56;
      // -6 opens the menu, and -3 then -5 picks Main Menu, which stores the game and leaves play.
      Host.key(-6);
      Host.key(-3);
      Host.key(-5);
      return PlayArea.timeLeft;
   }

   private static void assertStored(int time) throws Exception {
      Host.waitShot();
      // The restored game has to settle back at aiming, playPhase 0, before its cells are read.
      assertEquals(0, PPMidlet.playPhase);

      for(int i = 0; i < 100; ++i) {
         // Every cell other than the four that were set must be 0.
         int expected = i == 0 ? 2 : i == 1 ? 3 : i == 2 ? PlayArea.SEA_PIRATE : i == 11 ? 4 : 0;
         assertEquals("cell " + i, expected, PPMidlet.board.cells[i]);
      }

      assertEquals(3, PPMidlet.session.stage);
      assertEquals(1234, PPMidlet.session.score);
      assertEquals(1, PPMidlet.board.level);
      assertEquals(2, PPMidlet.board.moves);
      assertEquals(56, PlayArea.points);
      // timeLeft may differ from the stored value by up to 5.
      assertEquals(time, PlayArea.timeLeft, 5);
   }
}
