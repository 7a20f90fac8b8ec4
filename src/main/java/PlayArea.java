import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The game: the board of pearls, the launcher and its shot, bursts, falls and new lines, the stage
 * screens and the in-game menu. GameScreen calls a paint method once per frame and hands on the
 * keys; the state that GameSave stores lives in PPMidlet.board, PPMidlet.session and the two
 * statics below.
 */
public final class PlayArea {
   /**
    * Clearing the board of the last stage completes the game.
    */
   static final int STAGES = 5;
   static int boardX = 26;
   static int boardY = 40;
   /**
    * Counts down by one every 100 ms of play, from 1000 at the start of a stage. What is left is
    * added to points when the stage is cleared.
    */
   static int timeLeft = 0;
   /**
    * This stage's points. PPMidlet.session.score holds those of the stages before.
    */
   static int points = 0;
   /**
    * What phase 6 shows: 0 stage clear, 1 game over, 2 game complete.
    */
   int endType = 0;
   /**
    * Cell values are a pearl frame + 1: 1 to 5 the colours, 6 the white pearl of the fouls column,
    * then the special pearls. Frames 15 to 19 show a burst.
    */
   static final byte WHITE = 6;
   static final byte CHAMPEARLEON = 7;
   static final byte BOMB = 8;
   static final byte SHREDDER = 10;
   static final byte ELECTRIFIER = 12;
   static final byte SEA_PIRATE = 14;
   private static final byte[] specials = new byte[]{CHAMPEARLEON, BOMB, SHREDDER, ELECTRIFIER, SEA_PIRATE};
   /**
    * The launcher's direction in degrees from straight up; positive is to the right.
    */
   int aim = 0;
   byte current = 0;
   byte next = 0;
   /**
    * The shot's centre in board pixels times 256, and its step of 2 pixels.
    */
   private int shotX;
   private int shotY;
   private int shotDX;
   private int shotDY;
   /**
    * The game clock in ms. It runs only while frames of play are drawn, so the in-game menu
    * pauses the countdown and every animation.
    */
   private long clock = 0L;
   private long lastFrame = 0L;
   private long shotClock = 0L;
   private long phaseClock = 0L;
   private long timeClock = 0L;
   /**
    * The pearls' vertical shift while a new line slides in.
    */
   private int slide = 0;
   private boolean lineCame = false;
   private int coloursBefore = 0;
   private int[] burstCells = new int[100];
   private int burstCount = 0;
   private int[] fallCells = new int[100];
   private byte[] fallValues = new byte[100];
   private int fallCount = 0;
   private boolean[] marked = new boolean[100];
   private int[] stack = new int[100];
   /**
    * The high-score row the game's total goes to, 10 when it stays out of the table.
    */
   private int rank = 10;
   char[] letters = new char[]{'A', 'A', 'A'};
   /**
    * The letter being entered; 3 once the name is done or none is asked for.
    */
   int entryPos = 3;
   int overlayItem = 0;
   private short helpOffset = 0;
   private static final String[] overlayItems = new String[]{"Resume", "Help", "Main Menu"};

   public final void startNewGame() {
      this.resetGame();
      PPMidlet.session.score = 0;
      PPMidlet.session.stage = 1;
      points = 0;
      this.setupStage();
   }

   /**
    * Fills the board for session.stage: two rows more than the stage number, of the colours not
    * destroyed. The points of the stage before go into the score.
    */
   private void setupStage() {
      PPMidlet.session.score += points;
      points = 0;
      PPMidlet.session.bonus = 0;
      PPMidlet.session.combo = 0;
      PPMidlet.board.level = 0;
      PPMidlet.board.moves = 0;
      PPMidlet.board.timer = (short)Math.max(2, 7 - PPMidlet.session.stage);

      for(int i = 0; i < 100; ++i) {
         PPMidlet.board.cells[i] = (byte)(i < (PPMidlet.session.stage + 2) * 10 ? GameSave.nextUniqueRandom(5) + 1 : 0);
      }

      timeLeft = 1000;
      this.timeClock = this.clock;
      this.next = this.pickPearl();
      PPMidlet.playPhase = 1;
   }

   /**
    * Clears what the store does not hold, before loadInGame brings the rest back.
    */
   public final void resetGame() {
      GameSave.usedCount = 0;
      this.aim = 0;
      this.slide = 0;
      this.lineCame = false;
      PPMidlet.fallMode = 0;
   }

   /**
    * Goes on with the game that loadInGame restored: new pearls for the launcher, then play, or
    * the end screen that the board calls for.
    */
   public final void resumeGame() {
      this.timeClock = this.clock;
      this.next = this.pickPearl();
      this.settle();
   }

   /**
    * Now and then a special pearl, else a colour that is not destroyed.
    */
   private byte pickPearl() {
      if(GameSave.nextRandomBelow(8) == 0) {
         return specials[GameSave.nextRandomBelow(5)];
      } else {
         return (byte)(GameSave.nextUniqueRandom(5) + 1);
      }
   }

   public final void prepareNextShot() {
      this.current = this.next;
      this.next = this.pickPearl();
   }

   public final void handleIntroKey(int key) {
      if(key == -5) {
         PPMidlet.gameState = 1;
      }

   }

   /**
    * LEFT, UP and 4 turn the launcher clockwise, RIGHT, DOWN and 6 anti-clockwise, as the Help
    * page says; FIRE shoots and the left soft key opens the in-game menu.
    */
   public final void handlePlayKey(int key) {
      if(PPMidlet.playPhase == 6) {
         this.handleEndKey(key);
         return;
      }

      switch(key) {
      case -6:
         this.overlayItem = 0;
         PPMidlet.gameState = 2;
         break;
      case -5:
         if(PPMidlet.playPhase == 0) {
            this.fire();
         }
         break;
      case -3:
      case -1:
      case Canvas.KEY_NUM4:
         this.aim = Math.min(75, this.aim + 3);
         break;
      case -4:
      case -2:
      case Canvas.KEY_NUM6:
         this.aim = Math.max(-75, this.aim - 3);
      default:
         break;
      }

   }

   private void fire() {
      this.coloursBefore = this.colours();
      this.burstCount = 0;
      this.fallCount = 0;
      this.shotX = 94 << 8;
      this.shotY = 176 << 8;
      double angle = Math.toRadians((double)this.aim);
      this.shotDX = (int)(Math.sin(angle) * 512.0D);
      this.shotDY = -((int)(Math.cos(angle) * 512.0D));
      this.shotClock = this.clock;
      PPMidlet.playPhase = 2;
   }

   /**
    * Moves the shot 2 pixels for every 4 ms of the clock. It bounces off the side walls and
    * sticks at the top or where it meets a pearl; the Shredder bursts those and goes on.
    */
   public final void moveShot() {
      while(PPMidlet.playPhase == 2 && this.shotClock + 4L <= this.clock) {
         this.shotClock += 4L;
         this.shotX += this.shotDX;
         this.shotY += this.shotDY;
         if(this.shotX < 9 << 8) {
            this.shotX = (18 << 8) - this.shotX;
            this.shotDX = -this.shotDX;
         } else if(this.shotX > 179 << 8) {
            this.shotX = (358 << 8) - this.shotX;
            this.shotDX = -this.shotDX;
         }

         int hit = -1;

         for(int i = 0; i < 100; ++i) {
            if(PPMidlet.board.cells[i] != 0 && this.distance(i) < 225) {
               if(this.current == SHREDDER) {
                  this.burst(i);
               } else {
                  hit = i;
               }
            }
         }

         if(this.current == SHREDDER) {
            // It is done once it has left the board at the top.
            if(this.shotY < -9 << 8) {
               this.resolve();
            }
         } else if(hit >= 0 || this.shotY <= 9 << 8) {
            this.land(hit);
         }
      }

   }

   /**
    * The square of the distance in pixels from the shot's centre to the cell's.
    */
   private int distance(int cell) {
      int dx = (this.shotX >> 8) - this.centreX(cell);
      int dy = (this.shotY >> 8) - this.centreY(cell);
      return dx * dx + dy * dy;
   }

   /**
    * Puts the shot in the empty cell nearest to it and applies what its pearl does.
    */
   private void land(int hit) {
      byte[] cells = PPMidlet.board.cells;
      int cell = -1;

      for(int i = 0; i < 100; ++i) {
         if(cells[i] == 0 && (cell < 0 || this.distance(i) < this.distance(cell))) {
            cell = i;
         }
      }

      byte value = this.current;
      if(value == CHAMPEARLEON) {
         value = this.colourNear(hit, cell);
      }

      cells[cell] = value;
      switch(value) {
      case BOMB:
         // The pearls around it, and in each direction the one attached beyond.
         this.burst(cell);

         for(int d = 0; d < 6; ++d) {
            int around = this.neighbour(cell, d);
            if(around >= 0 && cells[around] != 0) {
               this.burst(around);
               around = this.neighbour(around, d);
               if(around >= 0 && cells[around] != 0) {
                  this.burst(around);
               }
            }
         }
         break;
      case ELECTRIFIER:
         for(int i = cell - cell % 10; i < cell - cell % 10 + 10; ++i) {
            if(cells[i] != 0) {
               this.burst(i);
            }
         }
         break;
      case SEA_PIRATE:
         this.pushLine();
         break;
      default:
         this.clearMarks();
         this.marked[cell] = true;
         if(value <= 5 && this.spread(value) >= 3) {
            for(int i = 0; i < 100; ++i) {
               if(this.marked[i]) {
                  this.burst(i);
               }
            }
         } else {
            // a foul
            ++PPMidlet.board.moves;
            if(PPMidlet.board.moves >= PPMidlet.board.timer) {
               this.pushLine();
            }
         }
      }

      this.resolve();
   }

   /**
    * The Champearleon's colour: that of the pearl it hit, else of a pearl beside it.
    */
   private byte colourNear(int hit, int cell) {
      byte[] cells = PPMidlet.board.cells;
      if(hit >= 0 && cells[hit] >= 1 && cells[hit] <= 5) {
         return cells[hit];
      } else {
         for(int d = 0; d < 6; ++d) {
            int around = this.neighbour(cell, d);
            if(around >= 0 && cells[around] >= 1 && cells[around] <= 5) {
               return cells[around];
            }
         }

         return CHAMPEARLEON;
      }
   }

   private void burst(int cell) {
      PPMidlet.board.cells[cell] = 0;
      this.burstCells[this.burstCount++] = cell;
   }

   /**
    * Scores the shot's bursts, drops the pearls left hanging and destroys the colours whose last
    * pearls went while the next pearl has another. Then the burst and fall are shown.
    */
   private void resolve() {
      byte[] cells = PPMidlet.board.cells;
      PPMidlet.session.combo = this.burstCount;
      // Each pearl of a burst of n scores 10 * (n - 2), so one big burst beats smaller ones.
      points += this.burstCount * 10 * (this.burstCount > 2 ? this.burstCount - 2 : 1);
      this.clearMarks();

      for(int i = 0; i < 10; ++i) {
         this.marked[i] = cells[i] != 0;
      }

      this.spread((byte)0);

      for(int i = 0; i < 100; ++i) {
         if(cells[i] != 0 && !this.marked[i]) {
            this.fallCells[this.fallCount] = i;
            this.fallValues[this.fallCount++] = cells[i];
            cells[i] = 0;
         }
      }

      // A falling pearl scores 100, ten times a pearl of a three-pearl burst.
      PPMidlet.session.bonus += this.fallCount * 100;
      points += this.fallCount * 100;
      int left = this.colours();

      for(int c = 0; c < 5; ++c) {
         // At least one colour has to stay for nextUniqueRandom.
         if((this.coloursBefore >> c & 1) == 1 && (left >> c & 1) == 0 && this.next != c + 1 && GameSave.usedCount < 4) {
            GameSave.usedValues[GameSave.usedCount++] = c;
         }
      }

      this.phaseClock = this.clock;
      PPMidlet.fallMode = this.fallCount > 0 ? 0 : 1;
      PPMidlet.playPhase = this.burstCount > 0 ? 3 : 4;
   }

   /**
    * The colours on the board, bit c for colour c.
    */
   private int colours() {
      int mask = 0;

      for(int i = 0; i < 100; ++i) {
         if(PPMidlet.board.cells[i] >= 1 && PPMidlet.board.cells[i] <= 5) {
            mask |= 1 << PPMidlet.board.cells[i] - 1;
         }
      }

      return mask;
   }

   private void clearMarks() {
      for(int i = 0; i < 100; ++i) {
         this.marked[i] = false;
      }

   }

   /**
    * Marks every pearl joined to a marked cell through pearls of this value, or of any value for
    * 0, and returns how many cells are marked.
    */
   private int spread(byte value) {
      int top = 0;
      int count = 0;

      for(int i = 0; i < 100; ++i) {
         if(this.marked[i]) {
            this.stack[top++] = i;
         }
      }

      while(top > 0) {
         int cell = this.stack[--top];
         ++count;

         for(int d = 0; d < 6; ++d) {
            int around = this.neighbour(cell, d);
            if(around >= 0 && !this.marked[around] && PPMidlet.board.cells[around] != 0 && (value == 0 || PPMidlet.board.cells[around] == value)) {
               this.marked[around] = true;
               this.stack[top++] = around;
            }
         }
      }

      return count;
   }

   /**
    * Rows whose number plus board.level is odd sit half a pearl to the right, so a new line keeps
    * every pearl's neighbours.
    */
   private boolean shifted(int row) {
      return (row + PPMidlet.board.level & 1) == 1;
   }

   /**
    * The cell beside this one in direction d: 0 left, 1 right, 2 up-left, 3 up-right, 4
    * down-left, 5 down-right; -1 off the board.
    */
   private int neighbour(int cell, int d) {
      int row = cell / 10;
      int column = cell % 10;
      switch(d) {
      case 0:
         --column;
         break;
      case 1:
         ++column;
         break;
      default:
         column += (d & 1) == 0 ? (this.shifted(row) ? 0 : -1) : (this.shifted(row) ? 1 : 0);
         row += d < 4 ? -1 : 1;
      }

      return row >= 0 && row <= 9 && column >= 0 && column <= 9 ? row * 10 + column : -1;
   }

   private int centreX(int cell) {
      return 13 + 17 * (cell % 10) + (this.shifted(cell / 10) ? 8 : 0);
   }

   private int centreY(int cell) {
      return 9 + 15 * (cell / 10);
   }

   /**
    * A new line of pearls at the top pushes the rest down, unless the bottom row is already
    * reached and the game ends anyway.
    */
   private void pushLine() {
      byte[] cells = PPMidlet.board.cells;
      if(this.bottomReached()) {
         return;
      }

      System.arraycopy(cells, 0, cells, 10, 90);

      for(int i = 0; i < 10; ++i) {
         cells[i] = (byte)(GameSave.nextUniqueRandom(5) + 1);
      }

      ++PPMidlet.board.level;
      PPMidlet.board.moves = 0;
      this.lineCame = true;
      PPMidlet.instance.vibrate(300);
   }

   /**
    * True while a pearl sits in the bottom row.
    */
   private boolean bottomReached() {
      for(int i = 90; i < 100; ++i) {
         if(PPMidlet.board.cells[i] != 0) {
            return true;
         }
      }

      return false;
   }

   /**
    * After a shot: an empty board clears the stage, a pearl in the bottom row ends the game, and
    * otherwise the next shot comes.
    */
   private void settle() {
      boolean empty = true;

      for(int i = 0; i < 100; ++i) {
         empty &= PPMidlet.board.cells[i] == 0;
      }

      if(empty) {
         points += timeLeft;
         this.endType = PPMidlet.session.stage >= STAGES ? 2 : 0;
      } else if(this.bottomReached()) {
         this.endType = 1;
      } else {
         PPMidlet.playPhase = 1;
         return;
      }

      if(this.endType != 0) {
         this.gameEnded();
      }

      PPMidlet.playPhase = 6;
   }

   /**
    * No Continue after a game's end. A total above the table's lowest asks for a name.
    */
   private void gameEnded() {
      PPMidlet.savedMode = 0;
      PPMidlet.menu.subState = 0;
      int total = PPMidlet.session.score + points;

      for(this.rank = 10; this.rank > 0 && total > MenuScreen.highScores[this.rank - 1]; --this.rank) {
      }

      this.letters[0] = this.letters[1] = this.letters[2] = 'A';
      this.entryPos = this.rank < 10 ? 0 : 3;
      GameSave.saveGame();
   }

   /**
    * FIRE after a cleared stage opens the next stage's intro. At the game's end the arrows change
    * the letter and FIRE takes it; once the name is in, FIRE returns to the main menu.
    */
   private void handleEndKey(int key) {
      if(this.endType == 0) {
         if(key == -5) {
            // The intro first, so the render thread does not play the new board before it.
            PPMidlet.gameState = 0;
            ++PPMidlet.session.stage;
            this.setupStage();
         }
      } else if(this.entryPos < 3) {
         switch(key) {
         case -5:
            if(++this.entryPos == 3) {
               for(int i = 9; i > this.rank; --i) {
                  MenuScreen.highScores[i] = MenuScreen.highScores[i - 1];
                  MenuScreen.highScoreNames[i] = MenuScreen.highScoreNames[i - 1];
               }

               MenuScreen.highScores[this.rank] = PPMidlet.session.score + points;
               MenuScreen.highScoreNames[this.rank] = new String(this.letters);
               GameSave.saveGame();
            }
            break;
         case -3:
         case -1:
         case Canvas.KEY_NUM4:
            this.letters[this.entryPos] = this.letters[this.entryPos] == 'A' ? 'Z' : (char)(this.letters[this.entryPos] - 1);
            break;
         case -4:
         case -2:
         case Canvas.KEY_NUM6:
            this.letters[this.entryPos] = this.letters[this.entryPos] == 'Z' ? 'A' : (char)(this.letters[this.entryPos] + 1);
         default:
            break;
         }
      } else if(key == -5) {
         PPMidlet.menu.selectedItem = 0;
         GameScreen.sleepMode = 1;
         PPMidlet.state = 2;
      }

   }

   /**
    * Runs the clock by the time since the last frame; a gap of over 100 ms is a pause and counts
    * nothing. timeLeft goes down with it.
    */
   private void advance() {
      long now = System.currentTimeMillis();
      this.clock += now - this.lastFrame > 100L ? 0L : now - this.lastFrame;
      this.lastFrame = now;

      while(this.clock - this.timeClock >= 100L) {
         this.timeClock += 100L;
         if(timeLeft > 0) {
            --timeLeft;
         }
      }

   }

   public final void paintBoard() {
      this.advance();
      this.drawScene();
   }

   private void drawPearl(byte value, int x, int y) {
      PPMidlet.instance.pearlSprite.setFrame(value - 1);
      PPMidlet.instance.pearlSprite.setPosition(x, y);
      PPMidlet.instance.pearlSprite.paint(PPMidlet.canvas.graphics);
   }

   /**
    * The play background, stage and score, the board, the launcher with its arrow, the next
    * pearl, the time and the white pearls of the fouls left.
    */
   private void drawScene() {
      Graphics g = PPMidlet.canvas.graphics;
      PPMidlet.instance.playBackgroundSprite.setPosition(0, 0);
      PPMidlet.instance.playBackgroundSprite.paint(g);
      GameSave.drawText("Stage " + PPMidlet.session.stage, 8, 12, 100, 1, 2, 0);
      GameSave.drawText("Score " + (PPMidlet.session.score + points), 110, 12, 125, 1, 2, 0);
      g.setColor(1052720);
      g.fillRect(boardX, boardY, 188, 188);
      g.setClip(boardX, boardY, 188, 188);

      for(int i = 0; i < 100; ++i) {
         if(PPMidlet.board.cells[i] != 0) {
            this.drawPearl(PPMidlet.board.cells[i], boardX + this.centreX(i) - 8, boardY + this.centreY(i) - 8 + this.slide);
         }
      }

      switch(PPMidlet.playPhase) {
      case 0:
         this.drawPearl(this.current, boardX + 86, boardY + 168);
         break;
      case 2:
         this.drawPearl(this.current, boardX + (this.shotX >> 8) - 8, boardY + (this.shotY >> 8) - 8);
      default:
         break;
      }

      g.setClip(0, 0, 240, 320);
      // A pearl that stays below this line ends the game.
      g.setColor(12595248);
      g.drawLine(boardX, boardY + 137, boardX + 187, boardY + 137);
      double angle = Math.toRadians((double)this.aim);
      int tipX = boardX + 94 + (int)(Math.sin(angle) * 30.0D);
      int tipY = boardY + 176 - (int)(Math.cos(angle) * 30.0D);
      g.setColor(16777215);
      g.drawLine(boardX + 94, boardY + 176, tipX, tipY);
      g.drawLine(boardX + 95, boardY + 176, tipX + 1, tipY);
      GameSave.drawText("Next", 8, 240, 60, 1, 2, 0);
      this.drawPearl(this.next, 50, 238);
      GameSave.drawText("Time " + timeLeft, 110, 240, 125, 1, 2, 0);

      for(int i = 0; i < PPMidlet.board.timer - PPMidlet.board.moves; ++i) {
         this.drawPearl(WHITE, boardX + 192, boardY + i * 20);
      }

   }

   /**
    * A box over the scene for the intro, the end screens and the in-game menu.
    */
   private void drawBox(int y, int height) {
      PPMidlet.canvas.graphics.setColor(0);
      PPMidlet.canvas.graphics.fillRect(30, y, 180, height);
      PPMidlet.canvas.graphics.setColor(16777215);
      PPMidlet.canvas.graphics.drawRect(30, y, 179, height - 1);
   }

   public final void paintIntro() {
      this.drawScene();
      this.drawBox(100, 80);
      GameSave.drawText("STAGE " + PPMidlet.session.stage, 0, 115, 240, 2, 2, 1);
      GameSave.drawText("of " + STAGES, 0, 135, 240, 1, 3, 1);
      GameSave.drawText("Press FIRE", 0, 155, 240, 1, 1, 1);
   }

   public final void paintBurst() {
      long time = this.clock - this.phaseClock;

      for(int i = 0; i < this.burstCount; ++i) {
         this.drawPearl((byte)(16 + Math.min(4, (int)(time / 60L))), boardX + this.centreX(this.burstCells[i]) - 8, boardY + this.centreY(this.burstCells[i]) - 8);
      }

      if(time >= 300L) {
         this.phaseClock = this.clock;
         PPMidlet.playPhase = 4;
      }

   }

   public final void paintFall() {
      long time = this.clock - this.phaseClock;
      int drop = (int)(time * time / 400L);
      PPMidlet.canvas.graphics.setClip(boardX, boardY, 188, 188);

      for(int i = 0; i < this.fallCount; ++i) {
         this.drawPearl(this.fallValues[i], boardX + this.centreX(this.fallCells[i]) - 8, boardY + this.centreY(this.fallCells[i]) - 8 + drop);
      }

      if(drop > 188) {
         PPMidlet.fallMode = 1;
      }

   }

   public final void finishFall() {
      PPMidlet.fallMode = 0;
      if(this.lineCame) {
         this.lineCame = false;
         this.phaseClock = this.clock;
         PPMidlet.playPhase = 5;
      } else {
         this.settle();
      }

   }

   /**
    * The new line slides in from the top over 300 ms.
    */
   public final void paintTransition() {
      this.advance();
      long time = this.clock - this.phaseClock;
      this.slide = time >= 300L ? 0 : (int)(time / 20L) - 15;
      this.drawScene();
      if(time >= 300L) {
         this.settle();
      }

   }

   public final void paintLevelComplete() {
      this.drawScene();
      this.drawBox(80, 140);
      GameSave.drawText("STAGE CLEAR", 0, 92, 240, 2, 2, 1);
      GameSave.drawText("Fall bonus " + PPMidlet.session.bonus, 0, 120, 240, 1, 1, 1);
      GameSave.drawText("Time bonus " + timeLeft, 0, 138, 240, 1, 1, 1);
      GameSave.drawText("Stage points " + points, 0, 156, 240, 1, 1, 1);
      GameSave.drawText("Press FIRE", 0, 192, 240, 1, 3, 1);
   }

   public final void paintGameOver() {
      this.drawScene();
      this.drawBox(80, 140);
      GameSave.drawText("GAME OVER", 0, 92, 240, 2, 2, 1);
      this.paintEntry();
   }

   public final void paintGameComplete() {
      this.drawScene();
      this.drawBox(80, 140);
      GameSave.drawText("WELL DONE", 0, 92, 240, 2, 2, 1);
      GameSave.drawText("All stages cleared", 0, 110, 240, 1, 3, 1);
      this.paintEntry();
   }

   /**
    * The total, and the name being entered with a line under the current letter.
    */
   private void paintEntry() {
      GameSave.drawText("Score " + (PPMidlet.session.score + points), 0, 130, 240, 1, 1, 1);
      if(this.rank < 10) {
         GameSave.drawText("High score", 0, 150, 240, 1, 3, 1);

         for(int i = 0; i < 3; ++i) {
            GameSave.drawText(String.valueOf(this.letters[i]), 100 + i * 14, 170, 14, 1, 2, 0);
         }

         if(this.entryPos < 3) {
            PPMidlet.canvas.graphics.setColor(16777215);
            PPMidlet.canvas.graphics.fillRect(100 + this.entryPos * 14, 184, 9, 2);
         }
      }

      if(this.entryPos == 3) {
         GameSave.drawText("Press FIRE", 0, 196, 240, 1, 3, 1);
      }

   }

   public final void paintOverlay() {
      this.drawScene();
      this.drawBox(100, 90);

      for(int i = 0; i < 3; ++i) {
         GameSave.drawText(overlayItems[i], 0, 115 + i * 22, 240, 1, i == this.overlayItem ? 2 : 3, 1);
      }

      PPMidlet.canvas.graphics.setColor(16777215);
      PPMidlet.canvas.graphics.drawRect(60, 111 + this.overlayItem * 22, 119, 20);
   }

   /**
    * Up and left choose the item above, down and right the one below; FIRE takes it. Main Menu
    * stores the game so that Continue can bring it back.
    */
   public final void handleOverlayKey(int key) {
      switch(key) {
      case -5:
         switch(this.overlayItem) {
         case 0:
            PPMidlet.gameState = 1;
            return;
         case 1:
            this.helpOffset = 0;
            PPMidlet.gameState = 3;
            return;
         default:
            GameSave.saveInGame();
            PPMidlet.savedMode = 1;
            GameSave.saveGame();
            PPMidlet.menu.subState = 1;
            PPMidlet.menu.selectedItem = 1;
            GameScreen.sleepMode = 1;
            PPMidlet.state = 2;
            return;
         }
      case -4:
      case -2:
         this.overlayItem = (this.overlayItem + 1) % 3;
         return;
      case -3:
      case -1:
         this.overlayItem = (this.overlayItem + 2) % 3;
      default:
      }
   }

   /**
    * The main menu's help page, with the bottom strip that names F1 Back.
    */
   public final void paintScrollPage() {
      PPMidlet.canvas.drawTopTiles();
      PPMidlet.canvas.drawSideTiles();
      PPMidlet.menu.paintHelp(this.helpOffset);
      PPMidlet.canvas.graphics.setClip(0, 290, 240, 30);
      PPMidlet.canvas.graphics.setColor(16777215);
      PPMidlet.canvas.graphics.drawString("Back", 10, 317, Graphics.BOTTOM | Graphics.LEFT);
   }

   public final void handleScrollKey(int key) {
      switch(key) {
      case -6:
         PPMidlet.gameState = 2;
         break;
      case -2:
         this.helpOffset -= 10;
         break;
      case -1:
         this.helpOffset += this.helpOffset < 0 ? 10 : 0;
      default:
         break;
      }

   }
}
