import javax.microedition.lcdui.Graphics;

/**
 * Interface for fonts that can be used in displaying text.
 */
public interface TextFont {
    
    /**
     * Draw the string <param>s</param> at (x,y), positioned according to <param>align</param>,
     * with optional clipping to the text box.
     * 
     * @param g drawing surface
     * @param s the text to draw
     * @param x horizontal starting offset
     * @param y vertical offset of the first line
     * @param align alignment flags
     * @param exactClip Defines whether clipping of text to the bounds is to be exact
     * (and may override proportional clipping).
     * 
     */
    public void drawString(Graphics g, String s, int x, int y, int align, boolean exactClip);
    
    
    /**
     * Paint <param>num</param> lines wrapped according to <param>breaks</param>,
     * the <param>start</param>-th one first, on <param>g</param>'s surface, at (x,y)
     * with optional clipping to the specified bounds.
     * 
     * @param align how to justify the text
     * 
     */
    public void drawLines(Graphics g, String s, int[] breaks, int x, int y, int start, int num, int align, boolean exactClip);

    /** Returns the font's line height.*/
    public int getLineHeight();

    /** Returns sum of the widths of each character that's part of it */
    public int getStringWidth(String s);
    
    /**
     * Encode the given String to be displayed with this font.
     * 
     * @param s String to convert.
     */
    public String encodeText(String s);

    /**
     * Figures out line breaks based on the font and the specified
     * <param>linewidth</param>. Returns an array containing
     * starting offsets for each line.
     */
    public int[] breakLines(String text, int width);
	
    /**
     * Set the bounds for every drawing operation - string, line, etc.
     */
    public void setClipRect(int x, int y, int width, int height);
	
    /**
     * Encode the given number to be displayed with this font.
     * 
     * @param number the number to convert.
     */
    String encodeNumber(int number);

    /**
     * Sets the line spacing to be used by this font.
     */
    public void setLineSpacing(byte spacing);
}
