/**
 * The pearls of one stage: 10 rows of 10 cells from the top, a byte each, 0 for empty and a pearl
 * frame + 1 otherwise. GameSave.saveInGame stores it.
 */
public final class Board {
   byte[] cells = new byte[100];
   /**
    * The lines come in this stage. Its parity also says which rows sit half a pearl to the right.
    */
   short level = 0;
   /**
    * The fouls since the last line.
    */
   short moves = 0;
   /**
    * The fouls allowed before the next line.
    */
   short timer = 0;
}
