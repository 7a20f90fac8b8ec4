/*
 * Checks each special pearl by loading a board through Host, setting the special as the launcher's
 * pearl, firing it with -5 and waiting for the shot to settle. Each test then reads the combo
 * count, PlayArea.points and the cells that were emptied or kept. Cells are numbered row by row,
 * ten to a row, so cell 14 lies in row 1 beside cells 4 and 5 of row 0.
 */
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The five special pearls, each shot straight up in the host into a board set for it.
 */
public class SpecialTest {
   @BeforeClass
   public static void start() throws Exception {
      Host.start();
   }

   /**
    * Joins two pair arrays so that several row() and cells() results form one board() argument.
    */
   private static int[] join(int[] a, int[] b) {
      int[] v = new int[a.length + b.length];
      System.arraycopy(a, 0, v, 0, a.length);
      System.arraycopy(b, 0, v, a.length, b.length);
      return v;
   }

   private static void shoot(int[] board, int special) throws Exception {
      // Every shot starts from a new game at aiming, with the board wiped by Host.board.
      Host.play();
      Host.board(board, special);
      Host.key(-5);
      Host.waitShot();
   }

   private static void assertEmpty(int[] gone) {
      for(int i = 0; i < gone.length; ++i) {
         // Each listed cell has to be 0, the value Host.board uses for an empty cell.
         assertEquals("cell " + gone[i], 0, PPMidlet.board.cells[gone[i]]);
      }
   }

   @Test
   public void champearleonTakesTheColourItMeets() throws Exception {
      // Cells 0 and 1 hold 2, and cells 4 and 5 hold 3; the champearleon lands in 14 next to 4 and
      // 5 and bursts with them, for a combo of 3 and 30 points.
      shoot(new int[]{0, 2, 1, 2, 4, 3, 5, 3}, PlayArea.CHAMPEARLEON);
      assertEquals(3, PPMidlet.session.combo);
      assertEquals(30, PlayArea.points);
      assertEquals(0, PPMidlet.board.cells[14]);
   }

   @Test
   public void bombBurstsAroundAndOneBeyond() throws Exception {
      // Row 0 is all 2; row 1 holds 3 in cells 11, 12, 13 and 16.
      shoot(join(Host.row(0, 2), new int[]{11, 3, 12, 3, 13, 3, 16, 3}), PlayArea.BOMB);
      // the bomb in 14, 13 and 12 beyond it to the left, 4 and 5 above; 15 is empty, so 16 stays
      assertEquals(5, PPMidlet.session.combo);
      assertEquals(5 * 10 * 3, PlayArea.points);
      assertEmpty(new int[]{4, 5, 12, 13, 14});

      // Cells just outside the blast keep their pearls: 11 two to the left, 16 past the empty 15,
      // and 3 and 6 beside the row-0 neighbours.
      assertEquals(3, PPMidlet.board.cells[11]);
      assertEquals(3, PPMidlet.board.cells[16]);
      assertEquals(2, PPMidlet.board.cells[3]);
      assertEquals(2, PPMidlet.board.cells[6]);
   }

   @Test
   public void shredderCutsThroughItsPath() throws Exception {
      // Rows 0 and 1 are all 2, with a 3 in cell 25 below them.
      shoot(join(join(Host.row(0, 2), Host.row(1, 2)), new int[]{25, 3}), PlayArea.SHREDDER);
      assertEquals(5, PPMidlet.session.combo);
      assertEquals(5 * 10 * 3, PlayArea.points);
      assertEmpty(new int[]{4, 5, 14, 15, 25});

      // Cells 13 and 16 lie next to the removed cells but keep their 2.
      assertEquals(2, PPMidlet.board.cells[13]);
      assertEquals(2, PPMidlet.board.cells[16]);
   }

   @Test
   public void shredderLeavesTheBoardAtTheTop() throws Exception {
      // Only cells 0, 1 and 9 are set, so nothing lies in the shredder's way; the game returns to
      // aiming with combo 0 and moves still 0.
      shoot(new int[]{0, 2, 1, 2, 9, 2}, PlayArea.SHREDDER);
      assertEquals(0, PPMidlet.playPhase);
      assertEquals(0, PPMidlet.session.combo);
      assertEquals(0, PPMidlet.board.moves);

      for(int i = 0; i < 100; ++i) {
         assertEquals(i == 0 || i == 1 || i == 9 ? 2 : 0, PPMidlet.board.cells[i]);
      }
   }

   @Test
   public void electrifierBurstsItsRow() throws Exception {
      // Row 0 is all 2; row 1 holds mixed values 3, 4 and 5, with only 14 and 15 empty for the
      // special to land in.
      shoot(join(Host.row(0, 2), new int[]{10, 3, 11, 4, 12, 5, 13, 3, 16, 4, 17, 5, 18, 3, 19, 4}), PlayArea.ELECTRIFIER);
      // The eight set pearls of row 1 plus the electrifier make 9, bursting regardless of value,
      // while row 0 keeps all of its 2s.
      assertEquals(9, PPMidlet.session.combo);
      assertEquals(9 * 10 * 7, PlayArea.points);

      for(int i = 0; i < 10; ++i) {
         assertEquals(2, PPMidlet.board.cells[i]);
         assertEquals(0, PPMidlet.board.cells[10 + i]);
      }
   }

   @Test
   public void seaPirateBringsALineAndTheBottomEndsTheGame() throws Exception {
      // The pirate sticks in row 8 and the line pushes it into the bottom row.
      shoot(Host.cells(80, 2), PlayArea.SEA_PIRATE);
      // Host.cells(80, 2) fills rows 0 to 7; afterwards level is 1, playPhase 6 is one of the two
      // phases waitShot stops on, and endType is 1.
      assertEquals(1, PPMidlet.board.level);
      assertEquals(6, PPMidlet.playPhase);
      assertEquals(1, PPMidlet.game.endType);
      boolean pirate = false;

      // The pirate may sit in any of cells 90 to 99 of row 9.
      for(int i = 90; i < 100; ++i) {
         pirate |= PPMidlet.board.cells[i] == PlayArea.SEA_PIRATE;
      }

      assertTrue(pirate);
   }
}
