/*
 * Provides the game's random picks, bitmap-font text drawing with word wrap, rounded frame
 * drawing, and saving and loading of high scores, settings and a game in progress through MIDP
 * record stores. drawText measures each space-terminated word and wraps when the line would
 * overflow. It then paints the word glyph by glyph from fontSprite, a sprite sheet whose frame is
 * chosen from the character code and the style. All layout counters are static fields shared by
 * every call, so two drawText calls must not run at the same time. Each save method deletes and
 * recreates its store so its records get known IDs, and the matching load method reads those IDs
 * back in the same field order.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * All members are static, so state lives in the class fields below and is shared by every caller.
 */
public final class GameSave
{
	/**
	 * Scratch flag for nextUniqueRandom, set true when the current draw matches an entry of
	 * usedValues.
	 */
	static boolean alreadyUsed = false;
    private static Random random = new Random();
    /**
     * Values nextUniqueRandom must avoid; only the first usedCount entries are checked, and slots
     * never written hold 0.
     */
    static int[] usedValues = new int[6];
    /**
     * Number of leading usedValues entries in force; nextUniqueRandom reads it but does not change
     * it.
     */
    static int usedCount = 0;
    /**
     * Characters of the text being drawn plus one trailing space; drawText replaces the array on
     * entry and sets it to null on exit.
     */
    private static char[] textChars = {'0'};
    /**
     * Scan position in textChars for both the centring pass and the wrap pass; a wrap rewinds it.
     */
    private static int charIndex = 0;
    /**
     * Position while painting the characters between lineStart and wordEnd.
     */
    private static int glyphIndex = 0;
    /**
     * Loop counter shared by the save and load methods.
     */
    private static int recordIndex = 0;
    /**
     * Store opened by the most recent save or load; after a failed open it may still reference a
     * closed store from an earlier call, or null.
     */
    private static RecordStore recordStore = null; 
    /**
     * Index in textChars where painting of the next word begins: 0 at first, then the space that
     * ended the last painted word.
     */
    private static short lineStart;
    /**
     * Pixels advanced from x on the current line; each glyph is placed at x + lineWidth.
     */
    private static short lineWidth;
    /**
     * Width of the word being measured, rebuilt as the painted width while it is drawn; the
     * centring pass reuses it for the whole string.
     */
    private static short wordWidth;
    /**
     * Index of the space that ends the word being measured.
     */
    private static short wordEnd;
    private static short lineCount; 
    private static char currentChar;
    /**
     * Style to restore at the next newline after character 31 switched to style 2; 0 means nothing
     * is pending. It is not reset when drawText returns, so a pending value carries into the next
     * call.
     */
    private static byte pendingColor = 0;
    /**
     * Font sheet cut into 23 columns by 12 rows, 276 frames, which drawText uses as three banks of
     * 92 frames, one for each style from 1 to 3. It is null if the image cannot be read, and the
     * first glyph painted then throws NullPointerException.
     */
    private static Sprite fontSprite = loadSprite("/images/a.png", 23, 12);
    /**
     * Outer to inner colours for drawRoundBorders; one rectangle is drawn per entry.
     */
    private static int[] gradientColors = {0xf6eed1, 0x7d623c, 0x000000};
    private static int gradientIndex = 0;   
    
    /**
     * Returns a value from 0 to 4 that is not among the first usedCount entries of usedValues,
     * drawing again until one is free. The result is not stored here, so later calls can return it
     * again unless usedValues and usedCount are updated; if 0 to 4 are all listed, the loop does
     * not end.
     */
    public static int nextUniqueRandom(int limit)
    {
    	int nextInt;
        do
        {                        
            // Example: with usedValues starting {3, 1} and usedCount 2, a draw of 1 is rejected
            // and a later draw of 4 is returned.
            nextInt = random.nextInt(5);
            // Cleared before each scan so a rejection from the previous draw does not carry over.
            alreadyUsed = false;            
            for(int index = 0; index <= usedCount - 1; index++)
            {
                if(nextInt == usedValues[index])
                {
                	alreadyUsed = true;                	
                }                
            }                
        }
        while(alreadyUsed);        
        return nextInt;
    }
    
    /**
     * Returns 0 to bound - 1 from the shared generator; Random.nextInt throws
     * IllegalArgumentException when bound is not positive.
     */
    public static int nextRandomBelow(int bound)
    {
        return random.nextInt(bound);
    }    
    
    /**
     * Paints text with fontSprite from (x, y), wrapping at maxWidth pixels and moving down 15
     * pixels per line. charSpacing is added to every glyph's advance, style picks the glyph bank,
     * and align 1 centres the string when it fits on one line; any other align value draws left
     * aligned from x. Character 31 and newline inside the text switch and restore the style and
     * break lines.
     */
    public static final void drawText(String text, int x, int y, int maxWidth, int charSpacing, int style, int align)
	{
    	String textWithSpace;
        // The appended space ends the last word, because a word is measured and painted only when
        // a space is reached; a null text is appended as the four characters of "null".
        textChars = (textWithSpace = new StringBuffer().append(text).append(" ").toString()).toCharArray();
        // The layout counters are static, so they are reset here before use.
        lineStart = 0;
		lineWidth = 0;		
		wordWidth = 0;
		wordEnd = 0;
		lineCount = 0;
		// Only align 1 has a case; any other value goes straight to the wrap pass.
		switch(align)
		{		
            case 1: // '\001'
                // centred text: measure the whole string first
                charIndex = 0;
                while(charIndex < textWithSpace.length())
				{				
					try
					{						
						currentChar = textChars[charIndex];
					}
					catch(Exception e)
					{
						currentChar = '\u0020';                    
					}                    
					// Each case adds charSpacing plus a fixed glyph width; characters without a
					// case, such as newline or 31, add nothing, and the appended space adds
					// charSpacing + 3.
					switch(currentChar)
                    {       
                    case 32: // ' '
                    	wordWidth += charSpacing + 3;
                        break;                    

                    case 33: // '!'
                    	wordWidth += charSpacing + 2;
                        break;

                    case 35: // '#'
                    	wordWidth += charSpacing + 9;
                        break;

                    case 36: // '$'
                    	wordWidth += charSpacing + 5;
                        break;

                    case 37: // '%'
                    	wordWidth += charSpacing + 10;
                        break;

                    case 38: // '&'
                    	wordWidth += charSpacing + 8;
                        break;

                    case 39: // '\''
                    	wordWidth += charSpacing + 3;
                        break;

                    case 40: // '('
                    	wordWidth += charSpacing + 4;
                        break;

                    case 41: // ')'
                    	wordWidth += charSpacing + 4;
                        break;

                    case 42: // '*'
                    	wordWidth += charSpacing + 6;
                        break;

                    case 43: // '+'
                    	wordWidth += charSpacing + 6;
                        break;

                    case 44: // ','
                    	wordWidth += charSpacing + 3;
                        break;

                    case 45: // '-'
                    	wordWidth += charSpacing + 2;
                        break;

                    case 46: // '.'
                    	wordWidth += charSpacing + 2;
                        break;

                    case 47: // '/'
                    	wordWidth += charSpacing + 7;
                        break;

                    case 48: // '0'
                    case 50: // '2'
                    case 51: // '3'
                    case 52: // '4'
                    case 53: // '5'
                    case 54: // '6'
                    case 55: // '7'
                    case 56: // '8'
                    case 57: // '9'
                    	wordWidth += charSpacing + 6;
                        break;

                    case 49: // '1'
                    	wordWidth += charSpacing + 4;
                        break;

                    case 58: // ':'
                    	wordWidth += charSpacing + 2;
                        break;

                    case 59: // ';'
                    	wordWidth += charSpacing + 2;
                        break;

                    case 61: // '='
                    	wordWidth += charSpacing + 7;
                        break;

                    case 63: // '?'
                    	wordWidth += charSpacing + 7;
                        break;

                    case 64: // '@'
                    	wordWidth += charSpacing + 9;
                        break;

                    case 65: // 'A'
                    case 67: // 'C'
                    case 68: // 'D'
                    case 71: // 'G'
                    case 72: // 'H'
                    case 75: // 'K'
                    case 77: // 'M'
                    case 78: // 'N'
                    case 79: // 'O'
                    case 81: // 'Q'
                    case 82: // 'R'
                    case 84: // 'T'
                    case 85: // 'U'
                    case 86: // 'V'
                    case 88: // 'X'
                    case 89: // 'Y'
                    case 90: // 'Z'
                    	wordWidth += charSpacing + 8;
                        break;

                    case 66: // 'B'
                    case 69: // 'E'
                    case 76: // 'L'
                    case 80: // 'P'
                    case 83: // 'S'
                    	wordWidth += charSpacing + 7;
                        break;

                    case 70: // 'F'
                    case 74: // 'J'
                    	wordWidth += charSpacing + 6;
                        break;

                    case 73: // 'I'
                    	wordWidth += charSpacing + 2;
                        break;

                    case 87: // 'W'
                    	wordWidth += charSpacing + 10;
                        break;

                    case 94: // '^'
                    	wordWidth += charSpacing + 10;
                        break;

                    case 95: // '_'
                    	wordWidth += charSpacing + 10;
                        break;

                    case 96: // '`'
                    	wordWidth += charSpacing + 8;
                        break;

                    case 97: // 'a'
                    case 98: // 'b'
                    case 100: // 'd'
                    case 101: // 'e'
                    case 103: // 'g'
                    case 104: // 'h'
                    case 107: // 'k'
                    case 110: // 'n'
                    case 111: // 'o'
                    case 112: // 'p'
                    case 113: // 'q'
                    case 115: // 's'
                    case 117: // 'u'
                    case 118: // 'v'
                    case 120: // 'x'
                    case 121: // 'y'
                    	wordWidth += charSpacing + 6;
                        break;

                    case 99: // 'c'
                    case 102: // 'f'
                    	wordWidth += charSpacing + 5;
                        break;

                    case 105: // 'i'
                    case 108: // 'l'
                    	wordWidth += charSpacing + 2;
                        break;

                    case 106: // 'j'
                    	wordWidth += charSpacing + 3;
                        break;

                    case 109: // 'm'
                    case 119: // 'w'
                    	wordWidth += charSpacing + 10;
                        break;

                    case 114: // 'r'
                    case 116: // 't'
                    	wordWidth += charSpacing + 4;
                        break;

                    case 122: // 'z'
                    	wordWidth += charSpacing + 7;
                        break;                                                            
                    }
                    charIndex++;
                }               
                // Centring example with maxWidth 100, text "Hi" and charSpacing 1: H adds 9, i
                // adds 3 and the appended space adds 4, so wordWidth is 16 and x moves right by 50
                // - 8 = 42. A string wider than maxWidth is drawn from the unchanged x.
                if (wordWidth <= maxWidth)
				{
					x += maxWidth / 2 - wordWidth / 2;
				}
				// Cleared so the wrap pass starts measuring its first word from zero.
				wordWidth = 0;
				break;                
        }
        // Wrap pass: each character is first added to wordWidth, and on a space the finished word
        // is either moved to a new line or painted.
        charIndex = 0;
        while(charIndex < textWithSpace.length())
		{		
			try
			{			
					currentChar = textChars[charIndex];
			}
			catch(Exception e)
			{
					currentChar = '\u0020';                    
			}				
			// This switch only measures; nothing is painted until the word's ending space is
			// reached in the next switch.
			switch(currentChar)
	        {    
				case 32: // ' '
					wordWidth += charSpacing + 3;
					break;                   
	
				case 33: // '!'
					wordWidth += charSpacing + 2;
					break;
	
				case 35: // '#'
					wordWidth += charSpacing + 9;
					break;
	
				case 36: // '$'
					wordWidth += charSpacing + 5;
					break;
	
				case 37: // '%'
					wordWidth += charSpacing + 10;
					break;
	
				case 38: // '&'
					wordWidth += charSpacing + 8;
					break;
	
				case 39: // '\''
					wordWidth += charSpacing + 3;
					break;
	
				case 40: // '('
					wordWidth += charSpacing + 4;
					break;
	
				case 41: // ')'
					wordWidth += charSpacing + 4;
					break;
	
				case 42: // '*'
					wordWidth += charSpacing + 6;
					break;
	
				case 43: // '+'
					wordWidth += charSpacing + 6;
					break;
	
				case 44: // ','
					wordWidth += charSpacing + 3;
					break;
	
				case 45: // '-'
					wordWidth += charSpacing + 2;
					break;
	
				case 46: // '.'
					wordWidth += charSpacing + 2;
					break;
	
				case 47: // '/'
					wordWidth += charSpacing + 7;
					break;
	
				case 48: // '0'
				case 50: // '2'
				case 51: // '3'
				case 52: // '4'
				case 53: // '5'
				case 54: // '6'
				case 55: // '7'
				case 56: // '8'
				case 57: // '9'
					wordWidth += charSpacing + 6;
					break;
	
				case 49: // '1'
					wordWidth += charSpacing + 4;
					break;
	
				case 58: // ':'
					wordWidth += charSpacing + 2;
					break;
	
				case 59: // ';'
					wordWidth += charSpacing + 2;
					break;
	
				case 61: // '='
					wordWidth += charSpacing + 7;
					break;
	
				case 63: // '?'
					wordWidth += charSpacing + 7;
					break;
	
				case 64: // '@'
					wordWidth += charSpacing + 9;
					break;
	
				case 65: // 'A'
				case 67: // 'C'
				case 68: // 'D'
				case 71: // 'G'
				case 72: // 'H'
				case 75: // 'K'
				case 77: // 'M'
				case 78: // 'N'
				case 79: // 'O'
				case 81: // 'Q'
				case 82: // 'R'
				case 84: // 'T'
				case 85: // 'U'
				case 86: // 'V'
				case 88: // 'X'
				case 89: // 'Y'
				case 90: // 'Z'
					wordWidth += charSpacing + 8;
					break;
	
				case 66: // 'B'
				case 69: // 'E'
				case 76: // 'L'
				case 80: // 'P'
				case 83: // 'S'
					wordWidth += charSpacing + 7;
					break;
	
				case 70: // 'F'
				case 74: // 'J'
					wordWidth += charSpacing + 6;
					break;
	
				case 73: // 'I'
					wordWidth += charSpacing + 2;
					break;
	
				case 87: // 'W'
					wordWidth += charSpacing + 10;
					break;
	
				case 94: // '^'
					wordWidth += charSpacing + 10;
					break;
	
				case 95: // '_'
					wordWidth += charSpacing + 10;
					break;
	
				case 96: // '`'
					wordWidth += charSpacing + 8;
					break;
	
				case 97: // 'a'
				case 98: // 'b'
				case 100: // 'd'
				case 101: // 'e'
				case 103: // 'g'
				case 104: // 'h'
				case 107: // 'k'
				case 110: // 'n'
				case 111: // 'o'
				case 112: // 'p'
				case 113: // 'q'
				case 115: // 's'
				case 117: // 'u'
				case 118: // 'v'
				case 120: // 'x'
				case 121: // 'y'
					wordWidth += charSpacing + 6;
					break;
	
				case 99: // 'c'
				case 102: // 'f'
					wordWidth += charSpacing + 5;
					break;
	
				case 105: // 'i'
				case 108: // 'l'
					wordWidth += charSpacing + 2;
					break;
	
				case 106: // 'j'
					wordWidth += charSpacing + 3;
					break;
	
				case 109: // 'm'
				case 119: // 'w'
					wordWidth += charSpacing + 10;
					break;
	
				case 114: // 'r'
				case 116: // 't'
					wordWidth += charSpacing + 4;
					break;
	
				case 122: // 'z'
					wordWidth += charSpacing + 7;
					break;                                                
	        }
			// Only a space ends a word; every other character just adds to wordWidth above.
			switch(currentChar)
	        {			
				case 32: // ' '
					// end of a word: wrap to the next line if it does not fit, else draw it
					wordEnd = (short)charIndex;
					// Wrap example: lineWidth 80, wordWidth 30 and maxWidth 100 give 110 > 100, so
					// the word moves to the next line. A word on an empty line stays there, even
					// if it is wider than maxWidth.
					if (lineWidth > 0 && lineWidth + wordWidth > maxWidth)
					{
						wordWidth = 0;
						lineWidth = 0;
						// Lines are 15 pixels apart, for wraps and newlines alike.
						y += 15;
						// Rewinds to the space before the word; the charIndex++ at the loop end
						// then resumes at the word's first letter, so the word is measured again
						// with lineWidth 0 and painted on the new line.
						charIndex = lineStart;
						break;
					}
					// Reset so wordWidth can be rebuilt below as the painted width of the word.
					wordWidth = 0;				
					// Painting starts at lineStart, the preceding space or index 0; that space
					// matches no glyph case and adds nothing, because its advance was added after
					// the previous word.
					glyphIndex = lineStart;
					while(glyphIndex < wordEnd)
					{					
						try
						{						
								currentChar = textChars[glyphIndex];
						}
						catch(Exception e)
						{
								currentChar = '\u0020';                    
						}						
						// Control characters are handled first; 31 and newline paint nothing and
						// match none of the glyph cases that follow.
						switch(currentChar)
				        {
							// Character 31 saves the current style in pendingColor before
							// switching; if the current style is 0, pendingColor stays 0, nothing
							// is restored at the newline and style 2 remains.
							case 31: // '\037'
								// switches to style 2 until the next line break
								pendingColor = (byte)style;
								style = 2;
								break;
		
							case 10: // '\n'
								// A newline restores the style saved by character 31, if any, and
								// then starts a new line at x.
								switch(pendingColor)
								{
									case 0: // '\0'
										break;

									default:
										style = pendingColor;
										pendingColor = 0;
										break;
		
								}
								// Clearing lineWidth puts the rest of the word at the left edge x,
								// although the wrap check counted the whole word on the old line.
								wordWidth = 0;
								lineWidth = 0;
								lineCount++;
								y += 15;
								break;                                                            
				        }
						// Capitals: style 1 uses frames 0 to 25 (A is 0, Z is 25), style 2 adds 92
						// and style 3 adds 184. With any other style the frame is left as last
						// set, so whatever frame the sprite already holds is painted.
						switch(currentChar)
				        {			
							case 65: // 'A'
							case 67: // 'C'
							case 68: // 'D'
							case 71: // 'G'
							case 72: // 'H'
							case 75: // 'K'
							case 77: // 'M'
							case 78: // 'N'
							case 79: // 'O'
							case 81: // 'Q'
							case 82: // 'R'
							case 84: // 'T'
							case 85: // 'U'
							case 86: // 'V'
							case 88: // 'X'
							case 89: // 'Y'
							case 90: // 'Z'
							case 66: // 'B'
							case 69: // 'E'
							case 76: // 'L'
							case 80: // 'P'
							case 83: // 'S'
							case 70: // 'F'
							case 74: // 'J'
							case 73: // 'I'
							case 87: // 'W'
								switch(style)
								{                               
									case 1: // '\001'
										fontSprite.setFrame(currentChar - 65);
										break;
			
									case 2: // '\002'
										fontSprite.setFrame((currentChar - 65 + 92));
										break;
			
									case 3: // '\003'
										fontSprite.setFrame((currentChar - 65 + 184));
										break;
			
									default:
										break;
								}
								// Placed at the current pen position before this glyph's advance
								// is added.
								fontSprite.setPosition(x + lineWidth, y);
								fontSprite.paint(PPMidlet.canvas.graphics);						
		
							// The capital case above has no break, so a painted capital falls into
							// this default and gets its advance; other characters also reach here
							// but match no inner case and add nothing.
							default:
								switch(currentChar)
								{			
								case 65: // 'A'
								case 67: // 'C'
								case 68: // 'D'
								case 71: // 'G'
								case 72: // 'H'
								case 75: // 'K'
								case 77: // 'M'
								case 78: // 'N'
								case 79: // 'O'
								case 81: // 'Q'
								case 82: // 'R'
								case 84: // 'T'
								case 85: // 'U'
								case 86: // 'V'
								case 88: // 'X'
								case 89: // 'Y'
								case 90: // 'Z'
									wordWidth += charSpacing + 8;
									lineWidth += charSpacing + 8;
									break;
	
								case 66: // 'B'
								case 69: // 'E'
								case 76: // 'L'
								case 80: // 'P'
								case 83: // 'S'
									wordWidth += charSpacing + 7;
									lineWidth += charSpacing + 7;
									break;
	
								case 70: // 'F'
								case 74: // 'J'
									wordWidth += charSpacing + 6;
									lineWidth += charSpacing + 6;
									break;
	
								case 73: // 'I'
									wordWidth += charSpacing + 2;
									lineWidth += charSpacing + 2;
									break;
	
								case 87: // 'W'
									wordWidth += charSpacing + 10;
									lineWidth += charSpacing + 10;
									break;
	
								}
								break;
				        }
						// Lowercase: frame = code - 71, so in style 1 a is 26 and z is 51, right
						// after the capitals; the same paint-then-advance fall-through applies.
						switch(currentChar)
				        {			
							case 97: // 'a'
							case 98: // 'b'
							case 100: // 'd'
							case 101: // 'e'
							case 103: // 'g'
							case 104: // 'h'
							case 107: // 'k'
							case 110: // 'n'
							case 111: // 'o'
							case 112: // 'p'
							case 113: // 'q'
							case 115: // 's'
							case 117: // 'u'
							case 118: // 'v'
							case 120: // 'x'
							case 121: // 'y'
							case 99: // 'c'
							case 102: // 'f'
							case 105: // 'i'
							case 108: // 'l'
							case 106: // 'j'
							case 109: // 'm'
							case 119: // 'w'
							case 114: // 'r'
							case 116: // 't'
							case 122: // 'z'
								switch(style)
								{                             
									case 1: // '\001'
										fontSprite.setFrame(currentChar - 71);
										break;
			
									case 2: // '\002'
										fontSprite.setFrame((currentChar - 71 + 92));
										break;
			
									case 3: // '\003'
										fontSprite.setFrame((currentChar - 71 + 184));
										break;
			
									default:
										break;
								}
								fontSprite.setPosition(x + lineWidth, y);
								fontSprite.paint(PPMidlet.canvas.graphics);
		
							default:
								switch(currentChar)
								{			
								case 97: // 'a'
								case 98: // 'b'
								case 100: // 'd'
								case 101: // 'e'
								case 103: // 'g'
								case 104: // 'h'
								case 107: // 'k'
								case 110: // 'n'
								case 111: // 'o'
								case 112: // 'p'
								case 113: // 'q'
								case 115: // 's'
								case 117: // 'u'
								case 118: // 'v'
								case 120: // 'x'
								case 121: // 'y'
									wordWidth += charSpacing + 6;
									lineWidth += charSpacing + 6;
									break;
	
								case 99: // 'c'
								case 102: // 'f'
									wordWidth += charSpacing + 5;
									lineWidth += charSpacing + 5;
									break;
	
								case 105: // 'i'
								case 108: // 'l'
									wordWidth += charSpacing + 2;
									lineWidth += charSpacing + 2;
									break;
	
								case 106: // 'j'
									wordWidth += charSpacing + 3;
									lineWidth += charSpacing + 3;
									break;
	
								case 109: // 'm'
								case 119: // 'w'
									wordWidth += charSpacing + 10;
									lineWidth += charSpacing + 10;
									break;
	
								case 114: // 'r'
								case 116: // 't'
									wordWidth += charSpacing + 4;
									lineWidth += charSpacing + 4;
									break;
	
								case 122: // 'z'
									wordWidth += charSpacing + 7;
									lineWidth += charSpacing + 7;
									break;
	
									}
								break;
		
				        }
						// Digits: frame = code + 4, so in style 1 0 is 52 and 9 is 61, after the
						// lowercase letters.
						switch(currentChar)
				        {			
							case 48: // '0'
							case 50: // '2'
							case 51: // '3'
							case 52: // '4'
							case 53: // '5'
							case 54: // '6'
							case 55: // '7'
							case 56: // '8'
							case 57: // '9'
							case 49: // '1'
								switch(style)
								{                              
									case 1: // '\001'
										fontSprite.setFrame(currentChar + 4);
										break;
			
									case 2: // '\002'
										fontSprite.setFrame((currentChar + 4 + 92));
										break;
			
									case 3: // '\003'
										fontSprite.setFrame((currentChar + 4 + 184));
										break;
			
									default:
										break;
								}
								fontSprite.setPosition(x + lineWidth, y);
								fontSprite.paint(PPMidlet.canvas.graphics);
		
							default:
								switch(currentChar)
								{			
								case 48: // '0'
								case 50: // '2'
								case 51: // '3'
								case 52: // '4'
								case 53: // '5'
								case 54: // '6'
								case 55: // '7'
								case 56: // '8'
								case 57: // '9'
									wordWidth += charSpacing + 6;
									lineWidth += charSpacing + 6;
									break;
	
								case 49: // '1'
									wordWidth += charSpacing + 4;
									lineWidth += charSpacing + 4;
									break;
	
									}
								break;
		
				        }
						// Punctuation uses a char literal as the frame number, for example '!'
						// selects 66 ('B') and '.' selects 64 ('@'), so these frames lie between
						// 62 and 81. Each case paints and advances in one block with its own
						// break.
						switch(currentChar)
				        {			
							case 33: // '!'
								switch(style)
								{                               
									case 1: // '\001'
										fontSprite.setFrame('B');
										break;
			
									case 2: // '\002'
										fontSprite.setFrame(('B' + 92));
										break;
			
									case 3: // '\003'
										fontSprite.setFrame(('B' + 184));
										break;
			
									default:
										break;
								}
								fontSprite.setPosition(x + lineWidth, y);
								fontSprite.paint(PPMidlet.canvas.graphics);
		
								wordWidth += charSpacing + 2;
								lineWidth += charSpacing + 2;
								break;
	
							case 35: // '#'
								switch(style)
								{                             
									case 1: // '\001'
										fontSprite.setFrame('?');
										break;
			
									case 2: // '\002'
										fontSprite.setFrame(('?' + 92));
										break;
			
									case 3: // '\003'
										fontSprite.setFrame(('?' + 184));
										break;
			
									default:
										break;
								}
								fontSprite.setPosition(x + lineWidth, y);
								fontSprite.paint(PPMidlet.canvas.graphics);
		
								wordWidth += charSpacing + 9;
								lineWidth += charSpacing + 9;
								break;
	
							case 36: // '$'
								switch(style)
								{                               
									case 1: // '\001'
										fontSprite.setFrame('N');
										break;
			
									case 2: // '\002'
										fontSprite.setFrame(('N' + 92));
										break;
			
									case 3: // '\003'
										fontSprite.setFrame(('N' + 184));
										break;
			
									default:
										break;
								}
								// Drawn 1 pixel above the line, as are ( ) / and @.
								fontSprite.setPosition(x + lineWidth, y - 1);
								fontSprite.paint(PPMidlet.canvas.graphics);
		
								wordWidth += charSpacing + 5;
								lineWidth += charSpacing + 5;
								break;
	
							case 37: // '%'
								switch(style)
								{                             
									case 1: // '\001'
										fontSprite.setFrame('D');
										break;
			
									case 2: // '\002'
										fontSprite.setFrame(('D' + 92));
										break;
			
									case 3: // '\003'
										fontSprite.setFrame(('D' + 184));
										break;
			
									default:
										break;
								}
								fontSprite.setPosition(x + lineWidth, y);
								fontSprite.paint(PPMidlet.canvas.graphics);
		
								wordWidth += charSpacing + 10;
								lineWidth += charSpacing + 10;
								break;
	
							case 38: // '&'
								switch(style)
								{                              
									case 1: // '\001'
										fontSprite.setFrame('E');
										break;
			
									case 2: // '\002'
										fontSprite.setFrame(('E' + 92));
										break;
			
									case 3: // '\003'
										fontSprite.setFrame(('E' + 184));
										break;
			
									default:
										break;
								}
								fontSprite.setPosition(x + lineWidth, y);
								fontSprite.paint(PPMidlet.canvas.graphics);
		
								wordWidth += charSpacing + 8;
								lineWidth += charSpacing + 8;
								break;
	
							case 39: // '\''
								switch(style)
								{                               
									case 1: // '\001'
										fontSprite.setFrame('A');
										break;
			
									case 2: // '\002'
										fontSprite.setFrame(('A' + 92));
										break;
			
									case 3: // '\003'
										fontSprite.setFrame(('A' + 184));
										break;
			
									default:
										break;
								}
								// The apostrophe uses frame 65, the same frame as the comma, but
								// is raised 5 pixels, while the comma is lowered 1.
								fontSprite.setPosition(x + lineWidth, y - 5);
								fontSprite.paint(PPMidlet.canvas.graphics);
		
								wordWidth += charSpacing + 3;
								lineWidth += charSpacing + 3;
								break;
	
							case 40: // '('
								switch(style)
								{                               
									case 1: // '\001'
										fontSprite.setFrame('F');
										break;
			
									case 2: // '\002'
										fontSprite.setFrame(('F' + 92));
										break;
			
									case 3: // '\003'
										fontSprite.setFrame(('F' + 184));
										break;
			
									default:
										break;
								}
								fontSprite.setPosition(x + lineWidth, y - 1);
								fontSprite.paint(PPMidlet.canvas.graphics);
		
								wordWidth += charSpacing + 4;
								lineWidth += charSpacing + 4;
								break;
	
							case 41: // ')'
								switch(style)
								{                             
									case 1: // '\001'
										fontSprite.setFrame('G');
										break;
			
									case 2: // '\002'
										fontSprite.setFrame(('G' + 92));
										break;
			
									case 3: // '\003'
										fontSprite.setFrame(('G' + 184));
										break;
			
									default:
										break;
								}
								fontSprite.setPosition(x + lineWidth, y - 1);
								fontSprite.paint(PPMidlet.canvas.graphics);
		
								wordWidth += charSpacing + 4;
								lineWidth += charSpacing + 4;
								break;
	
							case 42: // '*'
								switch(style)
								{                               
									case 1: // '\001'
										fontSprite.setFrame('>');
										break;
			
									case 2: // '\002'
										fontSprite.setFrame(('>' + 92));
										break;
			
									case 3: // '\003'
										fontSprite.setFrame(('>' + 184));
										break;
			
									default:
										break;
								}
								// Drawn 1 pixel below the line, as are the comma and the full
								// stop.
								fontSprite.setPosition(x + lineWidth, y + 1);
								fontSprite.paint(PPMidlet.canvas.graphics);
		
								wordWidth += charSpacing + 6;
								lineWidth += charSpacing + 6;
								break;
	
							case 43: // '+'
								switch(style)
								{                               
									case 1: // '\001'
										fontSprite.setFrame('H');
										break;
			
									case 2: // '\002'
										fontSprite.setFrame(('H' + 92));
										break;
			
									case 3: // '\003'
										fontSprite.setFrame(('H' + 184));
										break;
			
									default:
										break;
								}
								fontSprite.setPosition(x + lineWidth, y);
								fontSprite.paint(PPMidlet.canvas.graphics);
		
								wordWidth += charSpacing + 6;
								lineWidth += charSpacing + 6;
								break;
	
							case 44: // ','
								switch(style)
								{                               
									case 1: // '\001'
										fontSprite.setFrame('A');
										break;
			
									case 2: // '\002'
										fontSprite.setFrame(('A' + 92));
										break;
			
									case 3: // '\003'
										fontSprite.setFrame(('A' + 184));
										break;
			
									default:
										break;
								}
								fontSprite.setPosition(x + lineWidth, y + 1);
								fontSprite.paint(PPMidlet.canvas.graphics);
		
								wordWidth += charSpacing + 3;
								lineWidth += charSpacing + 3;
								break;
	
							case 45: // '-'
								switch(style)
								{								
									case 1: // '\001'
										fontSprite.setFrame('I');
										break;
			
									case 2: // '\002'
										fontSprite.setFrame(('I' + 92));
										break;
			
									case 3: // '\003'
										fontSprite.setFrame(('I' + 184));
										break;
			
									default:
										break;
								}
								fontSprite.setPosition(x + lineWidth, y);
								fontSprite.paint(PPMidlet.canvas.graphics);
		
								wordWidth += charSpacing + 2;
								lineWidth += charSpacing + 2;
								break;
	
							case 46: // '.'
								switch(style)
								{                               
									case 1: // '\001'
										fontSprite.setFrame('@');
										break;
			
									case 2: // '\002'
										fontSprite.setFrame(('@' + 92));
										break;
			
									case 3: // '\003'
										fontSprite.setFrame(('@' + 184));
										break;
			
									default:
										break;
								}
								fontSprite.setPosition(x + lineWidth, y + 1);
								fontSprite.paint(PPMidlet.canvas.graphics);
		
								wordWidth += charSpacing + 2;
								lineWidth += charSpacing + 2;
								break;
	
							case 47: // '/'
								switch(style)
								{                               
									case 1: // '\001'
										fontSprite.setFrame('Q');
										break;
			
									case 2: // '\002'
										fontSprite.setFrame(('Q' + 92));
										break;
			
									case 3: // '\003'
										fontSprite.setFrame(('Q' + 184));
										break;
			
									default:
										break;
								}
								fontSprite.setPosition(x + lineWidth, y - 1);
								fontSprite.paint(PPMidlet.canvas.graphics);
		
								wordWidth += charSpacing + 7;
								lineWidth += charSpacing + 7;
								break;
	
							case 58: // ':'
								switch(style)
								{                               
									case 1: // '\001'
										fontSprite.setFrame('J');
										break;
			
									case 2: // '\002'
										fontSprite.setFrame(('J' + 92));
										break;
			
									case 3: // '\003'
										fontSprite.setFrame(('J' + 184));
										break;
			
									default:
										break;
								}
								fontSprite.setPosition(x + lineWidth, y);
								fontSprite.paint(PPMidlet.canvas.graphics);
		
								wordWidth += charSpacing + 2;
								lineWidth += charSpacing + 2;
								break;
	
							case 59: // ';'
								switch(style)
								{                              
									case 1: // '\001'
										fontSprite.setFrame('K');
										break;
			
									case 2: // '\002'
										fontSprite.setFrame(('K' + 92));
										break;
			
									case 3: // '\003'
										fontSprite.setFrame(('K' + 184));
										break;
			
									default:
										break;
								}
								fontSprite.setPosition(x + lineWidth, y);
								fontSprite.paint(PPMidlet.canvas.graphics);
		
								wordWidth += charSpacing + 2;
								lineWidth += charSpacing + 2;
								break;
	
							case 61: // '='
								switch(style)
								{								
									case 1: // '\001'
										fontSprite.setFrame('L');
										break;
			
									case 2: // '\002'
										fontSprite.setFrame(('L' + 92));
										break;
			
									case 3: // '\003'
										fontSprite.setFrame(('L' + 184));
										break;
			
									default:
										break;
								}
								fontSprite.setPosition(x + lineWidth, y);
								fontSprite.paint(PPMidlet.canvas.graphics);
		
								wordWidth += charSpacing + 7;
								lineWidth += charSpacing + 7;
								break;
	
							case 63: // '?'
								switch(style)
								{                               
									case 1: // '\001'
										fontSprite.setFrame('C');
										break;
			
									case 2: // '\002'
										fontSprite.setFrame(('C' + 92));
										break;
			
									case 3: // '\003'
										fontSprite.setFrame(('C' + 184));
										break;
			
									default:
										break;
								}
								fontSprite.setPosition(x + lineWidth, y);
								fontSprite.paint(PPMidlet.canvas.graphics);
		
								wordWidth += charSpacing + 7;
								lineWidth += charSpacing + 7;
								break;
	
							case 64: // '@'
								switch(style)
								{                              
									case 1: // '\001'
										fontSprite.setFrame('M');
										break;
			
									case 2: // '\002'
										fontSprite.setFrame(('M' + 92));
										break;
			
									case 3: // '\003'
										fontSprite.setFrame(('M' + 184));
										break;
			
									default:
										break;
								}
								fontSprite.setPosition(x + lineWidth, y - 1);
								fontSprite.paint(PPMidlet.canvas.graphics);
		
								wordWidth += charSpacing + 9;
								lineWidth += charSpacing + 9;
								break;
		
				        }						
						glyphIndex++;
					}
					// Adds the ending space's advance so the next word starts one space further
					// right.
					lineWidth += charSpacing + 3;
					// The next word is painted from this space, and a later wrap also rewinds
					// here.
					lineStart = wordEnd;
					wordWidth = 0;				
					lineCount++;
					break;
	        }
			// After a wrap this moves from the rewound space to the first letter of the word.
			charIndex++;
		}
        // Drops the character array and zeroes the counters so the next call starts from zero;
        // pendingColor is left as it is.
        textChars = null;
		lineStart = 0;
		lineWidth = 0;
		wordWidth = 0;
		wordEnd = 0;
		lineCount = 0;
	}
		
	/**
	 * Loads an image resource and cuts it into columns by rows equal frames, using integer
	 * division: a 230x180 image with 23 and 12 gives 10x15 frames. Returns null if the resource
	 * cannot be read; Sprite throws IllegalArgumentException if the image is not an exact multiple
	 * of the frame size.
	 */
	public static final Sprite loadSprite(String path, int columns, int rows)
	{		
		try
		{
			Image image = Image.createImage(path);
			return new Sprite(image, image.getWidth() / columns, image.getHeight() / rows);
		}
		catch(IOException e)
		{
			return null;
		}  
    }

    /**
     * Draws one rounded outline per gradientColors entry, each 1 pixel further in on every side,
     * giving a frame three pixels thick that shades from the outer colour to the inner one; every
     * ring uses arcs of 10 pixels.
     */
    public static void drawRoundBorders(int x, int y, int width, int height)
    {    
        // Reset because the index is a shared static field.
        gradientIndex = 0;
        while(gradientIndex < gradientColors.length)
        {            	
            PPMidlet.canvas.graphics.setColor(gradientColors[gradientIndex]);
            // Inset example for 81, y, 76, 30: pass 0 draws 76x30 at (81, y), pass 1 draws 74x28 at (82, y+1),
            // pass 2 draws 72x26 at (83, y+2).
            PPMidlet.canvas.graphics.drawRoundRect(x + gradientIndex, y + gradientIndex, width - (gradientIndex << 1), height - (gradientIndex << 1), 10, 10);
            gradientIndex++;
        }        
    }
    
    /**
     * Closes recordStore after a failed read or write, so that the next delete or open does not
     * find it still open. A store that is null or already closed is left as it is.
     */
    private static void closeAfterFailure()
    {
        try {
            recordStore.closeRecordStore();
        } catch (Exception exception) {
        }
    }
    
    /**
     * Writes the high-score table and two settings as the only record of store "ppgame"; returns
     * false if building or adding the record, or the final close, fails.
     */
    public static boolean saveGame() 
    {        
        try {                
            // Deleting first means the new record gets ID 1, the ID loadGame reads; the exception
            // raised when no store exists yet, or when it is still open, is ignored.
            RecordStore.deleteRecordStore("ppgame");
        } catch (RecordStoreException exception) {        
        }
        try {
            // If opening fails, recordStore keeps its earlier value, null or a closed store, so
            // addRecord below throws and the method returns false.
            recordStore = RecordStore.openRecordStore("ppgame", true);
        } catch (RecordStoreException exception) {            
        }               
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            // Record layout, read back by loadGame in the same order: ten pairs of a UTF name
            // (2-byte length, then bytes) and a 4-byte score, then one byte and one short. Ten
            // 3-letter ASCII names give 10 x (2 + 3 + 4) + 1 + 2 = 93 bytes.
            for(recordIndex = 0; recordIndex < 10; recordIndex++){
	            // A null name or fewer than ten array entries throws here, and the method returns
	            // false.
	            dos.writeUTF(MenuScreen.highScoreNames[recordIndex]);
	            dos.writeInt(MenuScreen.highScores[recordIndex]);
            }
            // writeByte keeps the low 8 bits and writeShort the low 16 bits of the values given.
            dos.writeByte(PPMidlet.vibrateSetting);   
            dos.writeShort(PPMidlet.savedMode);
            byte[] buffer = baos.toByteArray();
            recordStore.addRecord(buffer, 0, buffer.length);            
        } catch (Exception exception) {
            closeAfterFailure();
            return false;
        }                
        try {
            // Closed on success too, so the next delete of "ppgame" is not refused for an open
            // store.
            recordStore.closeRecordStore();
        } catch (RecordStoreException exception) {
            return false;    
        }
        return true;
    }
    
    /**
     * Reads record 1 of "ppgame" into the high-score arrays and the two settings in the order
     * saveGame wrote them; returns false when the store or record is missing, the record is too
     * short, or closing fails.
     */
    public static boolean loadGame()
    {
        try {                
            // Opened without creating, so when no save exists the method returns false and the
            // in-memory values stay as they are.
            recordStore = RecordStore.openRecordStore("ppgame", false);
        } catch (RecordStoreException exception) {        
            return false;
        }        
    	
    	try {            
            byte[] record = recordStore.getRecord(1);
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(record));
            for(recordIndex = 0; recordIndex < 10; recordIndex++){
	           
                // Values are assigned as they are read, so a record that ends early leaves the
                // earlier entries overwritten and the later ones unchanged.
                MenuScreen.highScoreNames[recordIndex] =  dis.readUTF();
                MenuScreen.highScores[recordIndex] = dis.readInt();
            }        
            PPMidlet.vibrateSetting = dis.readByte();            
            PPMidlet.savedMode = dis.readShort();
        } catch (Exception exception) {
            closeAfterFailure();
            return false;
        }        
        try {
            recordStore.closeRecordStore();
        } catch (RecordStoreException exception) {
            return false;
        }
        return true;
    }     
    
    /**
     * Saves a game in progress to store "ppingame" as two records: record 1 holds the 100 board
     * cells and record 2 the timers, scores and counters. loadInGame relies on these IDs, which
     * hold because the store is recreated first.
     */
    public static boolean saveInGame() 
    {
        try {                
            // Same delete-then-create step as saveGame, so the two records below get IDs 1 and 2.
            RecordStore.deleteRecordStore("ppingame");
        } catch (RecordStoreException exception) {        
        }
        try {
            recordStore = RecordStore.openRecordStore("ppingame", true);
        } catch (RecordStoreException exception) {            
        }
           
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            // One byte per cell, 100 bytes in all; writeByte keeps the low 8 bits of each value.
            for(recordIndex = 0; recordIndex < 100; recordIndex++)
                dos.writeByte(PPMidlet.board.cells[recordIndex]);            
            byte[] buffer = baos.toByteArray();
            recordStore.addRecord(buffer, 0, buffer.length);            
        } catch (Exception exception) {
            // A failure here leaves the new store with no record, so loadInGame then returns false
            // at record 1.
            closeAfterFailure();
            return false;
        }
        // A fresh buffer, so record 2 holds only the fields below: five ints and four shorts, 28
        // bytes.
        baos = new ByteArrayOutputStream();
        dos = new DataOutputStream(baos);
        try {
            dos.writeInt(PlayArea.timeLeft);
            dos.writeInt(PlayArea.points);
            dos.writeInt(PPMidlet.session.score);
            dos.writeInt(PPMidlet.session.bonus);
            dos.writeInt(PPMidlet.session.combo);            
            dos.writeShort(PPMidlet.session.stage);
            dos.writeShort(PPMidlet.board.level);
            dos.writeShort(PPMidlet.board.moves);
            dos.writeShort(PPMidlet.board.timer);
            byte[] buffer = baos.toByteArray();
            recordStore.addRecord(buffer, 0, buffer.length);                
        } catch (Exception exception) {
            // A failure here leaves record 1 stored without record 2.
            closeAfterFailure();
            return false;
        }        
        try {
            recordStore.closeRecordStore();
        } catch (RecordStoreException exception) {
            return false;    
        }
        return true;
    }
    
    /**
     * Restores a game from "ppingame", reading record 1 into the board cells and record 2 into
     * timers, scores and counters in the order saveInGame wrote them; returns false on any missing
     * store, missing or short record, or failed close.
     */
    public static boolean loadInGame()
    {
    	try {                
            recordStore = RecordStore.openRecordStore("ppingame", false);
        } catch (RecordStoreException exception) {        
            return false;
        }        
    	try {            
            byte[] record = recordStore.getRecord(1);
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(record));             
            // Cells are replaced one by one, so a record shorter than 100 bytes leaves the leading
            // cells overwritten before false is returned.
            for(recordIndex = 0; recordIndex < 100; recordIndex++)                
            	PPMidlet.board.cells[recordIndex] = dis.readByte();                                
        } catch (Exception exception) {
            closeAfterFailure();
            return false;
        }        
    	// Record 2 is read only after all cells are in place, so a failure here returns false with
    	// the board already restored but the old scores and counters kept.
    	try {            
            byte[] record = recordStore.getRecord(2);
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(record));                                   
            PlayArea.timeLeft = dis.readInt();
            PlayArea.points = dis.readInt();
            PPMidlet.session.score = dis.readInt();
			PPMidlet.session.bonus = dis.readInt();
			PPMidlet.session.combo = dis.readInt();            
			// readShort returns a signed value from -32768 to 32767, so a value saved outside that
			// range comes back as its low 16 bits.
			PPMidlet.session.stage = dis.readShort();
			PPMidlet.board.level = dis.readShort();
			PPMidlet.board.moves = dis.readShort();
			PPMidlet.board.timer = dis.readShort();
        } catch (Exception exception) {
            closeAfterFailure();
            return false;
        }    
        try {
            recordStore.closeRecordStore();
        } catch (RecordStoreException exception) {
            return false;
        }
        return true;
    }         
}
