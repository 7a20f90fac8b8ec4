/*
 * Checks, after keys sent through Host, the state left in PPMidlet, PlayArea, GameSave and
 * MenuScreen: stage setup, aiming, scoring of bursts and falls, fouls and new lines, destroyed
 * colours, the stage and game ends, and the high-score entry. The tests share one static game, so
 * each one after the first begins with Host.play.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The game from New Game to its ends, played in the host: each shot goes straight up from the
 * launcher into a board set for it, where it meets cell 5 (or 4) of the top row and sticks in
 * cell 14 below them.
 */
public class GameTest {
   @BeforeClass
   public static void start() throws Exception {
      Host.start();
   }

   @Test
   public void newGameShowsIntroThenBoard() throws Exception {
      PPMidlet.menu.selectedItem = 0;
      PPMidlet.state = 2;
      // With item 0 chosen on the main menu, FIRE starts a new game at its stage intro.
      Host.key(-5);
      assertEquals(3, PPMidlet.state);
      assertEquals(0, PPMidlet.gameState);
      assertEquals(1, PPMidlet.session.stage);
      Host.key(-5);
      Host.waitShot();
      assertEquals(1, PPMidlet.gameState);
      assertTrue(PPMidlet.game.current != 0);

      // Stage 1 fills (1 + 2) * 10 = 30 cells, so cells 0 to 29 hold pearls and the rest are
      // empty.
      for(int i = 0; i < 100; ++i) {
         assertEquals("cell " + i, i < 30, PPMidlet.board.cells[i] != 0);
      }
   }

   @Test
   public void aimFireBurstAndFallTenfold() throws Exception {
      Host.play();
      Host.key(-3);
      // Each press turns the launcher 3 degrees: -3 and 4 add, 6 and -2 subtract, so 3, then 0,
      // then -3.
      assertEquals(3, PPMidlet.game.aim);
      Host.key(Canvas.KEY_NUM6);
      Host.key(-2);
      assertEquals(-3, PPMidlet.game.aim);
      // Cell 13 hangs from cell 4 alone, so it falls when 4, 5 and the shot burst.
      Host.board(new int[]{0, 2, 1, 2, 2, 2, 4, 1, 5, 1, 7, 2, 8, 2, 9, 2, 13, 3}, 1);
      Host.key(-5);
      Host.waitShot();
      // Cells 4 and 5 of colour 1 and the shot make a burst of three, after which cell 13 is no
      // longer joined to the top row.
      assertEquals(3, PPMidlet.session.combo);
      assertEquals(100, PPMidlet.session.bonus);
      // 3 * 10 * (3 - 2) = 30 for the burst, plus 100 for the one falling pearl.
      assertEquals(3 * 10 + 100, PlayArea.points);
      assertEquals(0, PPMidlet.board.cells[13]);
      assertEquals(0, PPMidlet.board.cells[14]);
      // A burst is no foul, so moves stays at 0.
      assertEquals(0, PPMidlet.board.moves);
   }

   @Test
   public void twoTouchingBurstNothingAndFoulsBringALine() throws Exception {
      Host.play();
      int[] top = Host.row(0, 2);
      top[11] = 1;
      // Two fouls short of a line: the first foul leaves moves at timer - 1, and the second
      // reaches timer and pushes a line.
      PPMidlet.board.moves = (short)(PPMidlet.board.timer - 2);
      Host.board(top, 1);
      Host.key(-5);
      Host.waitShot();
      // The shot and cell 5 are only two pearls of colour 1, below the three that a burst needs.
      assertEquals(1, PPMidlet.board.cells[14]);
      assertEquals(1, PPMidlet.board.cells[5]);
      assertEquals(0, PlayArea.points);
      assertEquals(PPMidlet.board.timer - 1, PPMidlet.board.moves);
      assertEquals(0, PPMidlet.board.level);
      PPMidlet.game.current = 1;
      PPMidlet.game.aim = -30;
      Host.key(-5);
      Host.waitShot();
      assertEquals(1, PPMidlet.board.level);
      assertEquals(0, PPMidlet.board.moves);
      // The new line moved each pearl down a row, so the pearl in 14 is now in 24 and the one in 5
      // is in 15.
      assertEquals(1, PPMidlet.board.cells[24]);
      assertEquals(1, PPMidlet.board.cells[15]);

      for(int i = 0; i < 10; ++i) {
         assertTrue(PPMidlet.board.cells[i] != 0);
      }
   }

   @Test
   public void colourIsDestroyedOnlyWhenTheNextPearlDiffers() throws Exception {
      Host.play();
      Host.board(new int[]{0, 2, 1, 2, 2, 2, 3, 2, 4, 1, 5, 1}, 1);
      PPMidlet.game.next = 1;
      Host.key(-5);
      Host.waitShot();
      // Colour 1 left the board, but the next pearl is colour 1, so that colour is not destroyed.
      assertEquals(0, GameSave.usedCount);
      Host.board(new int[]{0, 2, 1, 2, 2, 2, 3, 2, 4, 1, 5, 1}, 1);
      PPMidlet.game.next = 2;
      Host.key(-5);
      Host.waitShot();
      // With a colour 2 pearl next, colour 1 is destroyed and stored as index 0.
      assertEquals(1, GameSave.usedCount);
      assertEquals(0, GameSave.usedValues[0]);

      for(int i = 0; i < 50; ++i) {
         // No later draw may give the destroyed index 0 again.
         assertTrue(GameSave.nextUniqueRandom(5) != 0);
      }
   }

   @Test
   public void clearedBoardCompletesTheStageAndFireLeadsToTheNext() throws Exception {
      Host.play();
      Host.board(new int[]{4, 1, 5, 1}, 1);
      Host.key(-5);
      Host.waitShot();
      assertEquals(6, PPMidlet.playPhase);
      assertEquals(0, PPMidlet.game.endType);
      // The burst of three scores 30, and the empty board adds what is left of timeLeft.
      assertEquals(30 + PlayArea.timeLeft, PlayArea.points);
      int total = PlayArea.points;
      Host.key(-5);
      assertEquals(0, PPMidlet.gameState);
      assertEquals(2, PPMidlet.session.stage);
      assertEquals(total, PPMidlet.session.score);
      assertEquals(0, PlayArea.points);
      // Stage 2 fills (2 + 2) * 10 = 40 cells, so cell 39 is the last to hold a pearl.
      assertTrue(PPMidlet.board.cells[39] != 0);
      assertEquals(0, PPMidlet.board.cells[40]);
   }

   @Test
   public void bottomEndsTheGameAndTheNameGoesIntoHighScores() throws Exception {
      Host.play();
      Host.board(Host.cells(90, 2), 1);
      // A total of 5000 takes a row of the table, so a name is asked for.
      PlayArea.points = 5000;
      // Both are set to 1 so that the asserts below show gameEnded clearing them.
      PPMidlet.savedMode = 1;
      PPMidlet.menu.subState = 1;
      Host.key(-5);
      Host.waitShot();
      assertEquals(6, PPMidlet.playPhase);
      assertEquals(1, PPMidlet.game.endType);
      assertEquals(0, PPMidlet.savedMode);
      assertEquals(0, PPMidlet.menu.subState);
      // -4 turns the first letter from A to B, and the two FIREs move on to the third letter.
      Host.key(-4);
      Host.key(-5);
      Host.key(-5);

      for(int i = 0; i < 4; ++i) {
         // Four steps back from A wrap through Z, Y and X to W, which makes BAW.
         Host.key(-3);
      }

      // W is wider than its 14-pixel box, and is still drawn in it, not on a line below.
      Image shot = Image.createImage(240, 320);
      int[] pixel = new int[1];

      // Paints the frame again and again for 300 ms, each time testing one pixel under the
      // letters.
      for(long end = System.currentTimeMillis() + 300L; System.currentTimeMillis() < end; Thread.sleep(5L)) {
         PPMidlet.canvas.paint(shot.getGraphics());
         shot.getRGB(pixel, 0, 1, 130, 190, 1, 1);
         assertTrue("W in its box", (pixel[0] & 16777215) != 16769152);
      }

      // The first FIRE takes W and stores the table; the second returns to the main menu.
      Host.key(-5);
      Host.key(-5);
      assertEquals(2, PPMidlet.state);
      int rank = 0;

      while(MenuScreen.highScores[rank] > 5000) {
         ++rank;
      }

      // The new entry is wiped from memory, so the asserts below pass only if opening item 2
      // brings it back.
      MenuScreen.highScoreNames[rank] = "";
      MenuScreen.highScores[rank] = 0;
      PPMidlet.menu.selectedItem = 2;
      Host.key(-5);
      assertEquals(4, PPMidlet.state);
      assertEquals("BAW", MenuScreen.highScoreNames[rank]);
      assertEquals(5000, MenuScreen.highScores[rank]);
      Host.key(-6);
   }

   @Test
   public void lastStageClearedCompletesTheGame() throws Exception {
      Host.play();
      // On the last stage a cleared board completes the game instead of the stage.
      PPMidlet.session.stage = PlayArea.STAGES;
      Host.board(new int[]{4, 1, 5, 1}, 1);
      Host.key(-5);
      Host.waitShot();
      assertEquals(6, PPMidlet.playPhase);
      assertEquals(2, PPMidlet.game.endType);
      // gameEnded also runs for a completed game, so Continue is withdrawn.
      assertEquals(0, PPMidlet.savedMode);
   }
}
