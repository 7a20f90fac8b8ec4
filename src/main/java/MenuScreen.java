/*
 * Draws and drives the main menu and its pages (high scores, options, help, about) on the shared
 * GameScreen canvas. handleKey changes selectedItem, subState, scrollOffset, animState and the
 * global PPMidlet state; paintScreen and paintPage, called by the canvas loop each frame, read
 * those fields to draw. The menu shows one item image at a time, whose frame is the selected index
 * 0 to 6, and moving to another item plays a slide over several frames. Pages open at scrollOffset
 * 0, and Help and About scroll in 10-pixel steps.
 */
import javax.microedition.lcdui.Graphics;

public final class MenuScreen {
   /**
    * Index 0 to 6 of the current item and the menuItemSprite frame: 0 starts a new game, 1
    * continues, 2 to 5 open the High Scores, Options, Help and About pages, 6 saves and exits.
    */
   short selectedItem = 0;
   /**
    * 0 leaves item 1 out of the cycle, 1 lets it be selected.
    */
   short subState = 0;
   /**
    * Vertical shift of page content; it stays at 0 or below, and lowering it by 10 reveals content
    * further down.
    */
   private short scrollOffset = 0;
   private String pageText = "";
   /**
    * Slide state: 0 draws the item in place, 1 to 4 run the slide, and any other value draws it
    * where it last was.
    */
   private short animState = 0;
   /**
    * Horizontal shift of the item from x 120 during the slide.
    */
   private short animOffset = 0;
   /**
    * Origin of the Options page drawing.
    */
   private static short optionsX = 50;
   private static short optionsY = 45;
   /**
    * Steps 0 to 3 on each Options frame to time the arrow flash.
    */
   private static int blinkCounter = 0;
   /**
    * Default table of ten entries, highest first, matched by index with highScoreNames; paintPage
    * draws all ten.
    */
   static int[] highScores = new int[]{12090, 3000, 2530, 600, 530, 450, 400, 360, 250, 200};
   static String[] highScoreNames = new String[]{"ASJ", "DEX", "GUY", "JOE", "MAN", "POR", "STU", "KEN", "RYU", "BZT"};
   /**
    * Loop counter for the score rows, kept as a field.
    */
   private static int scoreIndex = 0;
   /**
    * The Help page's text, which the in-game help shows too.
    */
   static final String helpText = "How To Play:\n\nYour goal is to clear all the pearls from the board, scoring as many points as possible. You will shoot at them with more pearls, and when three or more of the same color come together, they all explode. Point in the direction where you want the next pearl to go (the arrow at the bottom will indicate that direction).\n\nThe more pearls you blow up with one shot, the more points you gain (six pearls with one shot is better than two three-pearl shots). Besides, those pearls that fell apart from the rest will explode too. It is well worth trying to arrange such avalanches, as they will give you ten times more points than ordinary bursts.\n\nIf your shot fails to detonate any pearls, you get a foul, and when there are several fouls, a new line of pearls appears at the top. The number of misfires allowed before pearls will advance again, is shown by the number of white pearls in the right column. There is no draw in this game, either you clean all the pearls, or they move all the way down on you.\n\nNOTE:\nEverytime you break pearls of a certain colour and they are the last ones on the board and the next pearl is not of the same colour, you have destroyed that colour and pearls of that colour will not come back in the same game again.\n\nControls:\n\nUse the LEFT or UP and RIGHT or DOWN navigation keys to change the degree of your shot CLOCKWISE and ANTI-CLOCKWISE respectively. Use the FIRE or SELECT key to shoot the pearl. You can access the menu with the LEFT soft key at any time during the game.\n\nPower-ups:\n\n     - The Champearleon - Just like a chameleon, this pearl camouflages itself to match its surroundings. Shoot it to create an extra Pearl for your next break. \n\n     - The Bomb - This is a useful power for creating space around an area you wish to shoot. When it explodes it takes out surrounding Pearls and the one more Pearl attached to the exploding one. \n\n     - The Shredder - This power-up cleans the way for you. It cuts through every pearl in its path. Use it strategically and destroy more pearls on the screen to clear the level faster. \n\n     - The Electrifier - The Electrifier is one of the powerful power-ups in this game. Use it wisely when you have created a gap in between a row of Pearls. It wipes out the entire row of Pearls that it lands. \n\n     - The Sea-Pirate - You have disturbed the sea and now its time to pay for it. You can still save yourself but be warned that DOOM lurks in the depth. \n\n";

   public final void centerSprites() {
      // Any exception here is ignored, leaving whatever settings were applied before it.
      try {
         PPMidlet.instance.titleSprite.setPosition(23, 35);
         // A reference pixel at the image centre lets setRefPixelPosition(120, 235) centre the
         // item across the 240-pixel width whatever its size.
         PPMidlet.instance.menuItemSprite.defineReferencePixel(PPMidlet.instance.menuItemSprite.getWidth() / 2, PPMidlet.instance.menuItemSprite.getHeight() / 2);
         PPMidlet.instance.menuItemSprite.setFrame(this.selectedItem);
      } catch (Exception ignored) {
      }
   }

   public final void paintScreen() {
      PPMidlet.canvas.drawTopTiles();
      // Tiles, background and title are drawn first each frame, under the item.
      PPMidlet.instance.backgroundSprite.paint(PPMidlet.canvas.graphics);
      PPMidlet.instance.titleSprite.paint(PPMidlet.canvas.graphics);
      // states 1 to 4 slide the menu item out and back in with the newly selected frame
      switch(this.animState) {
      default:
         PPMidlet.instance.menuItemSprite.paint(PPMidlet.canvas.graphics);
         return;
      // Worked slide: after state 1 is set, the item is drawn at offsets 32, 32, -8, -48, -48
      // (frame swapped), -8, 32, 32, 0, 0, each at x 120 + offset, then state 0 holds it at 120.
      case 1:
         switch(this.animOffset) {
         default:
            this.animOffset = 32;
            break;
         case 32:
            this.animState = 2;
         }

         // Anything drawn outside x 110 to 229 and y 220 to 249 is cut off, so the item is cropped
         // at its leftmost points.
         PPMidlet.canvas.graphics.setClip(110, 220, 120, 30);
         break;
      case 2:
         switch(this.animOffset) {
         default:
            // The 40-pixel steps take 32 to -8 to -48 exactly, so this case is reached; other
            // steps would miss -48 and never end the state.
            this.animOffset -= 40;
            break;
         case -48:
            // The image changes to the new item's frame at the leftmost point, between sliding out
            // and back.
            PPMidlet.instance.menuItemSprite.setFrame(this.selectedItem);
            this.animState = 3;
         }

         PPMidlet.canvas.graphics.setClip(110, 220, 120, 30);
         break;
      case 3:
         switch(this.animOffset) {
         default:
            this.animOffset += 40;
            break;
         case 32:
            // Back at 32 via -8; state 4 then snaps the offset to 0.
            this.animState = 4;
         }

         PPMidlet.canvas.graphics.setClip(110, 220, 120, 30);
         break;
      case 4:
         switch(this.animOffset) {
         default:
            // State 4 sets no clip, so these frames use the full-screen clip the canvas set.
            this.animOffset = 0;
            PPMidlet.instance.menuItemSprite.setRefPixelPosition(120 + this.animOffset, 235);
            PPMidlet.instance.menuItemSprite.paint(PPMidlet.canvas.graphics);
            return;
         case 0:
            this.animState = 0;
            PPMidlet.instance.menuItemSprite.setRefPixelPosition(120 + this.animOffset, 235);
            PPMidlet.instance.menuItemSprite.paint(PPMidlet.canvas.graphics);
            return;
         }
      case 0:
         // Setting the frame on every idle frame shows a selection made elsewhere, such as the one
         // GameScreen makes after loading a save, without a slide.
         PPMidlet.instance.menuItemSprite.setFrame(this.selectedItem);
         PPMidlet.instance.menuItemSprite.setRefPixelPosition(120, 235);
         PPMidlet.instance.menuItemSprite.paint(PPMidlet.canvas.graphics);
         return;
      }

      // States 1 to 3 reach here after moving the offset.
      PPMidlet.instance.menuItemSprite.setRefPixelPosition(120 + this.animOffset, 235);
      PPMidlet.instance.menuItemSprite.paint(PPMidlet.canvas.graphics);
   }

   public final void paintPage() {
      PPMidlet.canvas.drawTopTiles();
      PPMidlet.canvas.drawSideTiles();
      // Items with no case here draw only the tiles and the Back label.
      switch(this.selectedItem) {
      case 1:
      default:
         break;
      case 2:
         // The title is drawn before the clip is set, so the clip starting at y 45 does not cut
         // it.
         GameSave.drawText("HIGH SCORES", 1, 20, 240, 1, 2, 1);
         PPMidlet.canvas.graphics.setClip(20, 45, 220, 224);

         for(scoreIndex = 0; scoreIndex < 10; ++scoreIndex) {
            // Row i (0 to 9) sits at y 60 + 20i + scrollOffset: row 1 at 60, row 10 at 240, inside
            // the clip from 45 to 268. scrollOffset stays 0 here, since handleKey scrolls only
            // Help and About.
            GameSave.drawText(scoreIndex + 1 + ".", 30, 60 + scoreIndex * 20 + this.scrollOffset, 210, 2, 2, 0);
            GameSave.drawText(highScoreNames[scoreIndex], 50, 60 + scoreIndex * 20 + this.scrollOffset, 210, 2, 2, 0);
            GameSave.drawText(": " + highScores[scoreIndex], 95, 60 + scoreIndex * 20 + this.scrollOffset, 210, 2, 2, 0);
         }
         break;
      case 3:
         GameSave.drawText("OPTIONS", 0, 20, 240, 2, 2, 1);
         PPMidlet.canvas.graphics.setClip(10, 33, 220, 242);
         // With optionsX 50 and optionsY 45, the boxes below fall at x 88 and 120, y 113, and the
         // arrow tips point outward at x 69 and 168.
         GameSave.drawRoundBorders(81, optionsY + 30, 76, 30);
         GameSave.drawText("Vibrate", 0, optionsY + 41, 240, 1, 2, 1);
         GameSave.drawText("ON   OFF", 3, optionsY + 74, 240, 1, 2, 1);
         PPMidlet.canvas.graphics.setColor(16777215);
         // Setting 0 fills the left box and outlines the right; any other value does the reverse.
         // The fill is 21 high because drawRect covers one pixel more than its arguments, so both
         // boxes have the same height.
         if(PPMidlet.vibrateSetting == 0) {
            PPMidlet.canvas.graphics.fillRect(optionsX + 38, optionsY + 68, 30, 21);
         } else {
            PPMidlet.canvas.graphics.drawRect(optionsX + 38, optionsY + 68, 30, 20);
         }

         if(PPMidlet.vibrateSetting == 0) {
            PPMidlet.canvas.graphics.drawRect(optionsX + 70, optionsY + 68, 30, 20);
         } else {
            PPMidlet.canvas.graphics.fillRect(optionsX + 70, optionsY + 68, 30, 21);
         }

         // the arrows flash once every four frames
         blinkCounter = blinkCounter < 3?blinkCounter + 1:0;
         PPMidlet.canvas.graphics.setColor(blinkCounter == 0?15654314:7359001);
         PPMidlet.canvas.graphics.fillTriangle(optionsX + 19, optionsY + 79, optionsX + 27, optionsY + 71, optionsX + 27, optionsY + 87);
         PPMidlet.canvas.graphics.fillTriangle(optionsX + 118, optionsY + 79, optionsX + 110, optionsY + 71, optionsX + 110, optionsY + 87);
         GameSave.drawText("Vibrate may act different.", 2, optionsY + 120, 240, 1, 3, 1);
         GameSave.drawText("Depending on Handset.", 2, optionsY + 132, 240, 1, 3, 1);
         break;
      case 4:
         // Help reuses paintHelp with the page scroll offset.
         this.paintHelp(this.scrollOffset);
         break;
      case 5:
         GameSave.drawText("About", 101, 13, 240, 1, 2, 0);
         PPMidlet.canvas.graphics.setClip(20, 45, 220, 224);
         // pageText is filled by loadPageText when About opens.
         GameSave.drawText(this.pageText, 20, 50 + this.scrollOffset, 210, 1, 2, 0);
         // Up and down marks at the top and bottom of the clipped text area, in whatever colour is
         // current.
         PPMidlet.canvas.graphics.fillTriangle(225, 45, 220, 50, 230, 50);
         PPMidlet.canvas.graphics.fillTriangle(225, 260, 220, 255, 230, 255);
      }

      // The bottom 30 rows hold the label, whose bottom edge is at y 317.
      PPMidlet.canvas.graphics.setClip(0, 290, 240, 30);
      // The pages' clips end at y 268 or 274, above the label, so this wider clip must replace
      // them first.
      PPMidlet.canvas.graphics.setColor(16777215);
      PPMidlet.canvas.graphics.drawString("Back", 10, 317, Graphics.BOTTOM | Graphics.LEFT);
   }

   /**
    * The help page's title, text and pearls, shifted up by offset; the main menu's Help page and
    * the in-game help draw it.
    */
   final void paintHelp(int offset) {
      GameSave.drawText("Help", 101, 13, 240, 1, 2, 0);
      PPMidlet.canvas.graphics.setClip(20, 45, 220, 224);
      // The pearls sit at fixed depths in the help page and shift by the same offset as the text,
      // so both move together.
      PPMidlet.instance.pearlSprite.setPosition(20, 975 + offset);
      // Frames 6, 7, 9, 11 and 13 sit beside the text at fixed depths, so a change to helpText's
      // layout needs these depths moved too.
      PPMidlet.instance.pearlSprite.setFrame(6);
      PPMidlet.instance.pearlSprite.paint(PPMidlet.canvas.graphics);
      PPMidlet.instance.pearlSprite.setPosition(20, 1063 + offset);
      PPMidlet.instance.pearlSprite.setFrame(7);
      PPMidlet.instance.pearlSprite.paint(PPMidlet.canvas.graphics);
      PPMidlet.instance.pearlSprite.setPosition(20, 1168 + offset);
      PPMidlet.instance.pearlSprite.setFrame(9);
      PPMidlet.instance.pearlSprite.paint(PPMidlet.canvas.graphics);
      PPMidlet.instance.pearlSprite.setPosition(20, 1273 + offset);
      PPMidlet.instance.pearlSprite.setFrame(11);
      PPMidlet.instance.pearlSprite.paint(PPMidlet.canvas.graphics);
      PPMidlet.instance.pearlSprite.setPosition(20, 1394 + offset);
      PPMidlet.instance.pearlSprite.setFrame(13);
      PPMidlet.instance.pearlSprite.paint(PPMidlet.canvas.graphics);
      // Text starts at y 50 + offset: at offset 0 the first line sits at 50, and each -10 step
      // moves it up 10 pixels.
      GameSave.drawText(helpText, 20, 50 + offset, 210, 1, 2, 0);
      PPMidlet.canvas.graphics.fillTriangle(225, 45, 220, 50, 230, 50);
      PPMidlet.canvas.graphics.fillTriangle(225, 260, 220, 255, 230, 255);
   }

   /**
    * Prepares content for the page about to open. Only about (5) reads pageText, and it is the
    * only item that sets it; help (4) draws helpText, and other items leave it unchanged.
    */
   private void loadPageText() {
      switch(this.selectedItem) {
      case 1:
      case 3:
      default:
         break;
      case 2:
         // Its return value is not used here.
         GameSave.loadGame();
         break;
      case 5:
         this.pageText = "Pirate Pearls ver1.0 \n\nDeveloped by: \nHarbor Games \nwww.studio.example \n\nProject Leader: \nAlex Carter \n\nLead Programmer: \nSam Reed \n\nLead Animator: \nJamie Fox \n\nTerms of use at www.studio.example";
      }

   }

   public final void handleKey(int key) {
      // State 2 is the item menu and state 4 an open page; other states ignore the key.
      switch(PPMidlet.state) {
      case 2:
         switch(this.subState) {
         case 0:
            switch(key) {
            // -5 acts on the selected item; -4 moves to the next item and -3 to the previous,
            // wrapping between 6 and 0.
            case -5:
               switch(this.selectedItem) {
               case 0:
                  // A new game starts at the intro, gameState 0.
                  PPMidlet.game.startNewGame();
                  PPMidlet.gameState = 0;
                  PPMidlet.state = 3;
                  break;
               case 1:
               default:
                  break;
               case 2:
               case 4:
               case 5:
                  // Each page resets scrollOffset so it opens at the top; High Scores, Help and
                  // About use sleepMode 3 and Options sleepMode 2, both 30 ms frames.
                  GameScreen.sleepMode = 3;
                  this.scrollOffset = 0;
                  this.loadPageText();
                  PPMidlet.state = 4;
                  break;
               case 3:
                  GameScreen.sleepMode = 2;
                  this.scrollOffset = 0;
                  this.loadPageText();
                  PPMidlet.state = 4;
                  break;
               case 6:
                  // The store is written before the app is destroyed.
                  GameSave.saveGame();
                  PPMidlet.instance.destroyApp(true);
               }
               break;
            case -4:
               // without a saved game the "continue" item is skipped
               switch(this.selectedItem) {
               case 0:
                  this.selectedItem = 2;
                  break;
               case 6:
                  this.selectedItem = 0;
                  break;
               default:
                  ++this.selectedItem;
               }

               // Starts the slide; paintScreen swaps to the new frame mid-slide.
               this.animState = 1;
               break;
            case -3:
               switch(this.selectedItem) {
               case 0:
                  this.selectedItem = 6;
                  break;
               // From 2 back to 0, mirroring the skip of item 1 above.
               case 2:
                  this.selectedItem = 0;
                  break;
               default:
                  --this.selectedItem;
               }

               this.animState = 1;
               break;
            default:
               break;
            }

            return;
         case 1:
            switch(key) {
            case -5:
               switch(this.selectedItem) {
               case 0:
                  PPMidlet.game.startNewGame();
                  PPMidlet.gameState = 0;
                  PPMidlet.state = 3;
                  break;
               case 1:
                  // Continue runs resetGame, loadInGame and resumeGame in that order, and play
                  // starts at gameState 1, skipping the intro.
                  PPMidlet.game.resetGame();
                  GameSave.loadInGame();
                  PPMidlet.game.resumeGame();
                  PPMidlet.gameState = 1;
                  PPMidlet.state = 3;
                  break;
               case 2:
               case 4:
               case 5:
                  GameScreen.sleepMode = 3;
                  this.scrollOffset = 0;
                  this.loadPageText();
                  PPMidlet.state = 4;
                  break;
               case 3:
                  GameScreen.sleepMode = 2;
                  this.scrollOffset = 0;
                  this.loadPageText();
                  PPMidlet.state = 4;
                  break;
               case 6:
                  GameSave.saveGame();
                  PPMidlet.instance.destroyApp(true);
                  break;
               default:
                  break;
               }
               break;
            case -4:
               switch(this.selectedItem) {
               case 6:
                  this.selectedItem = 0;
                  break;
               default:
                  // Here ++ also reaches item 1, as subState 1 allows it.
                  ++this.selectedItem;
               }

               this.animState = 1;
               break;
            case -3:
               switch(this.selectedItem) {
               case 0:
                  this.selectedItem = 6;
                  break;
               default:
                  --this.selectedItem;
               }

               this.animState = 1;
               break;
            default:
               break;
            }

            return;
         default:
            return;
         }
      case 4:
         switch(key) {
         // -6 returns from any page to the menu with 1 ms frames; the switch below still runs but
         // no case there takes -6.
         case -6:
            this.scrollOffset = 0;
            GameScreen.sleepMode = 1;
            PPMidlet.state = 2;
            break;
         default:
            break;
         }

         switch(this.selectedItem) {
         case 1:
         default:
            return;
         // High Scores takes no keys but -6.
         case 2:
            return;
         case 3:
            switch(key) {
            case -4:
               // -4 sets 1 and gives a 300 ms vibration; -3 sets 0 without one. Each is stored at
               // once, as High Scores reads the setting back from the store.
               PPMidlet.vibrateSetting = 1;
               PPMidlet.instance.vibrate(300);
               GameSave.saveGame();
               break;
            case -3:
               PPMidlet.vibrateSetting = 0;
               GameSave.saveGame();
               break;
            default:
               break;
            }
            return;
         case 4:
            switch(key) {
            // -2 moves the text up 10 pixels; -1 moves it down 10 only while the offset is below
            // 0, so the top is never passed. From -20: -10, then 0, then it stays 0.
            case -2:
               this.scrollOffset -= 10;
               break;
            case -1:
               this.scrollOffset += this.scrollOffset < 0?10:0;
               break;
            default:
               break;
            }
            return;
         case 5:
            switch(key) {
            // About scrolls the same way as Help.
            case -2:
               this.scrollOffset -= 10;
               break;
            case -1:
               this.scrollOffset += this.scrollOffset < 0?10:0;
               break;
            default:
               break;
            }
            return;
         }
      default:
         return;
      }
   }
}
