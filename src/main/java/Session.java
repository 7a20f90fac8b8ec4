/**
 * The game's running totals. GameSave.saveInGame stores them.
 */
public final class Session {
   /**
    * The points of the stages before this one; PlayArea.points holds this stage's.
    */
   int score = 0;
   /**
    * This stage's points from falls.
    */
   int bonus = 0;
   /**
    * The pearls burst by the last shot.
    */
   int combo = 0;
   short stage = 1;
}
