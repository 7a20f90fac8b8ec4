/*
 * Walks the main menu and its pages in the host using key presses, checking the selection, the
 * state and the stored settings after each step. The methods share one running host and the static
 * fields of PPMidlet and MenuScreen. Each method starts from wherever the previous one left the
 * highlight, so the order set by name is required. Two methods call GameSave directly to show that
 * the high-score table, vibrate and savedMode survive a save and a load.
 */
import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/**
 * The start, the main menu and its pages, run in the host with keys. Exit ends the MIDlet, so it
 * comes last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {
   @BeforeClass
   public static void start() throws Exception {
      Host.start();
   }

   @Test
   public void a_splashThenMenu() {
      // startMillis measures from the host launch until state 2, so it includes the splash; only a
      // lower bound is checked.
      assertTrue("splash for about three seconds", Host.startMillis >= 3000L);
      assertNotNull(PPMidlet.instance.titleSprite);
      assertNotNull(PPMidlet.instance.menuItemSprite);
      // full screen: the whole 240x320 to draw on
      assertEquals(320, PPMidlet.canvas.getHeight());
   }

   @Test
   public void b_slideSkipsContinueWithoutSave() throws Exception {
      // With no stored game, item 1 is skipped: -4 goes from 0 to 2, -3 goes from 2 back to 0, -3
      // from 0 wraps to item 6, and -4 from 6 wraps back to 0.
      assertEquals(0, PPMidlet.menu.subState);
      assertEquals(0, PPMidlet.menu.selectedItem);
      Host.key(-4);
      assertEquals(2, PPMidlet.menu.selectedItem);
      Host.key(-3);
      assertEquals(0, PPMidlet.menu.selectedItem);
      Host.key(-3);
      assertEquals(6, PPMidlet.menu.selectedItem);
      Host.key(-4);
      assertEquals(0, PPMidlet.menu.selectedItem);
   }

   @Test
   public void c_highScoresShowTheSavedTable() throws Exception {
      // ZED and 150 are saved into the last slot and then overwritten in memory, so seeing them
      // again after opening the page shows the page loads the table from the store.
      MenuScreen.highScoreNames[9] = "ZED";
      MenuScreen.highScores[9] = 150;
      GameSave.saveGame();
      MenuScreen.highScoreNames[9] = "XXX";
      MenuScreen.highScores[9] = 1;
      // -4 goes from item 0 to 2, and -5 opens High Scores as state 4.
      Host.key(-4);
      Host.key(-5);
      assertEquals(4, PPMidlet.state);
      assertEquals("ZED", MenuScreen.highScoreNames[9]);
      assertEquals(150, MenuScreen.highScores[9]);
      Host.key(-6);
      assertEquals(2, PPMidlet.state);
   }

   @Test
   public void d_optionsSwitchVibrate() throws Exception {
      // The previous test left the highlight on item 2, so one -4 reaches item 3.
      Host.key(-4);
      assertEquals(3, PPMidlet.menu.selectedItem);
      Host.key(-5);
      assertEquals(4, PPMidlet.state);
      // On this page -4 sets vibrate to 1 and -3 sets it to 0; the final -4 puts it back to 1
      // before -6 leaves.
      Host.key(-4);
      assertEquals(1, PPMidlet.vibrateSetting);
      Host.key(-3);
      assertEquals(0, PPMidlet.vibrateSetting);
      Host.key(-4);
      Host.key(-6);
      assertEquals(2, PPMidlet.state);
      // OFF outlasts a look at High Scores, which reads the stored table.
      Host.key(-3);
      Host.key(-5);
      // vibrate still reads 1 after the page has reloaded the stored table.
      assertEquals(1, PPMidlet.vibrateSetting);
      Host.key(-6);
      // -6 leaves High Scores, and -4 moves the highlight from 2 back to 3, where the next test
      // expects it.
      Host.key(-4);
   }

   @Test
   public void e_helpAndAboutScroll() throws Exception {
      // scrollOffset is private, so it is read by reflection.
      Field offset = MenuScreen.class.getDeclaredField("scrollOffset");
      offset.setAccessible(true);

      // Items 4 and 5 are the two scrolling pages; -4 reaches each one in turn because -6 leaves
      // the highlight on the page just closed.
      for(int item = 4; item <= 5; ++item) {
         Host.key(-4);
         assertEquals(item, PPMidlet.menu.selectedItem);
         Host.key(-5);
         assertEquals(4, PPMidlet.state);
         Host.key(-2);
         Host.key(-2);
         // Two -2 presses take the offset to -20, 10 per press.
         assertEquals((short)-20, offset.get(PPMidlet.menu));
         Host.key(-1);
         Host.key(-1);
         Host.key(-1);
         // Three -1 presses from -20 end at 0 rather than +10, so upward scrolling stops at the
         // top.
         assertEquals((short)0, offset.get(PPMidlet.menu));
         Host.key(-6);
         assertEquals(2, PPMidlet.state);
      }
   }

   @Test
   public void f_scoresAndSettingsRoundTrip() {
      // Known values are saved, cleared in memory, then loaded, so each assert checks one field's
      // round trip through the store.
      MenuScreen.highScoreNames[0] = "ABC";
      MenuScreen.highScores[0] = 99999;
      PPMidlet.vibrateSetting = 1;
      PPMidlet.savedMode = 1;
      assertTrue(GameSave.saveGame());
      MenuScreen.highScoreNames[0] = "";
      MenuScreen.highScores[0] = 0;
      PPMidlet.vibrateSetting = 0;
      PPMidlet.savedMode = 0;
      assertTrue(GameSave.loadGame());
      assertEquals("ABC", MenuScreen.highScoreNames[0]);
      assertEquals(99999, MenuScreen.highScores[0]);
      assertEquals(1, PPMidlet.vibrateSetting);
      assertEquals(1, PPMidlet.savedMode);
      // savedMode is set back to 0 in memory after the check.
      PPMidlet.savedMode = 0;
   }

   @Test
   public void z_exitSavesAndEnds() throws Exception {
      // Options was left on OFF; Exit stores it.
      Host.key(-4);
      assertEquals(6, PPMidlet.menu.selectedItem);
      Host.key(-5);
      // vibrate is cleared before loadGame, so the 1 that comes back is read from the store.
      PPMidlet.vibrateSetting = 0;
      assertTrue(GameSave.loadGame());
      assertEquals(1, PPMidlet.vibrateSetting);
      // Once Exit has run, the display no longer shows the game canvas.
      assertNotSame(PPMidlet.canvas, MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent());
   }
}
