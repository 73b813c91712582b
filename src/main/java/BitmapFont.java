import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Implementation of TextFont, for dealing with bitmap fonts.
 * Each glyph has its own offset, width and height in the font image, which can be
 * different from those of other characters.
 * Bitmap fonts come with character maps--a character map is a byte array
 * telling us what character the corresponding glyph looks like. The glyphs (unlike ASCII)
 * in the font do not necessarily appear in the image alphabetically.
 */
public final class BitmapFont implements TextFont {
	Image fontImage; // the image containing the font
	byte[] charMap;
	byte[] charWidths; // each character will have its own width
	byte[] charHeights; // and its own height
	int[] glyphBase = {-1, -1, -1, -1}; // starting glyphs for A, a, 0 and other symbols
	byte lineHeight;
	byte letterSpacing;
	byte lineSpacing;
	int[] glyphOffsetX; // each character also has its own x offset in the image,
	int[] glyphOffsetY; // and y offset.
	int clipX;
	int clipY;
	int clipWidth;
	int clipHeight;
	int screenWidth;
	int screenHeight;

	/**
	 * Constructor for the font.
	 * 
	 * @param filename The name of the image file to use for this font.
	 * @param gheight Global height of the font, used for text alignment.
	 * @param trmap Character map to use.
	 * @param cwidths Array of character widths to use, with each element corresponding to
	 * that character's width.
	 * @param cheights Array of character heights to use, with each element corresponding to
	 * that character's height.
	 * @param goffsx Array of character x offsets in the image. Again, each element corresponds
	 * to the ofset for a single character.
	 * @param goffsy Array of character y offsets in the image. Again, each element corresponds
	 * to the ofset for a single character.
	 * @param symbolStart Index in the character map from which other symbols are searched.
	 * @param letspc Number of pixels between each character.
	 * @param clipw Width of the clip restored after drawing.
	 * @param cliph Height of the clip restored after drawing.
	 */
	public BitmapFont(String filename, byte gheight, byte[] trmap, byte[] cwidths, byte[] cheights,
					  int[] goffsx, int[] goffsy, byte symbolStart, byte letspc,
					  int clipw, int cliph) {
		
		charMap = trmap;
		lineHeight = gheight;
		lineSpacing = gheight;
		charWidths = cwidths;
		charHeights = cheights;
		glyphOffsetX = goffsx;
		glyphOffsetY = goffsy;
		letterSpacing = letspc;
		screenWidth = clipw;
		screenHeight = cliph;
		
		glyphBase[3] = symbolStart;
		
		for (int i = 0; i < trmap.length; i++) {
			/* Find and store the starting points for the "A", "a" and "0" characters */
			if (trmap[i] == 'A') {
				glyphBase[0] = i;
				i += 25;
			} else if (trmap[i] == 'a') {
				glyphBase[1] = i;
				i += 25;
			} else if (trmap[i] == '0') {
				glyphBase[2] = i;
				i += 9;
			}
		}
		
		try {
			fontImage = Image.createImage(filename); // this is where the exception could be thrown...
		} catch (Exception ioex) {
			System.out.println("Can't create font image");
		}
	}
	
	/**
	 * "Draw" a string of characters to this image. Each glyph is clipped to its own box;
	 * unless exactClip is true, it is also clipped to the rectangle given to setClipRect().
	 */
	public final void drawString(Graphics g, String text, int x, int y,
							  int align, boolean exactClip) {		
		int startx = getStringWidth(text);
		
		/* Adjust starting position by text alignment */
		if ((align & Graphics.HCENTER) == Graphics.HCENTER) {
			x -= startx / 2;
		} else if (( align & 4 ) == 4) { // flag 4 right-aligns the text
			x -= startx;
		}
		
		if ((align & 0x10) == 0x10) {
			y -= lineHeight / 2;
		} else if ((align & 0x40) == 0x40) {
			y -= lineHeight;
		}
		
		startx = x; // now we can use startx as an x-position to draw at
		int index;
		for (int n = 0; n < text.length(); n++) {
			index = glyphIndex(text.charAt(n));
			if (index != -1) {
				if (!exactClip) {
					// Also clip the font image to the containing area's bounds,
					// but only if exactClip is not set				
					// the smaller of the character's area and the font's global clipped area
					int clipx = startx, clipy = y,
						clipw = charWidths[index], cliph = charHeights[index];
					
					// check each edge of the character to see if it breaks the clip
					if (startx < this.clipX) {
						clipx = this.clipX;
						clipw -= this.clipX - startx;
					}
					if (y < this.clipY) {
						clipy = this.clipY;
						cliph -= this.clipY - y;
					}
					if (startx + charWidths[index] > this.clipX + this.clipWidth) {
						clipw -= (startx + charWidths[index]) - (this.clipX + this.clipWidth);
					}
					if (y + charHeights[index] > this.clipY + this.clipHeight) {
						cliph -= (y + charHeights[index]) - (this.clipY + this.clipHeight);
					}
					g.setClip(clipx, clipy,
							  clipw, cliph);
				} else {
					g.setClip(startx, y, // use position given
							  charWidths[index], charHeights[index]);
				}
				/* Draw the image at the correct offset with the top-left corner of the screen as zero */
				g.drawImage(fontImage, startx - glyphOffsetX[index], y - glyphOffsetY[index], Graphics.TOP | Graphics.LEFT);

				startx += charWidths[index] + letterSpacing;
				
			} else { // characters without a glyph
				startx += 4; // fixed advance
			}
		}
		
		lineSpacing = lineHeight;
		g.setClip(0, 0, screenWidth, screenHeight); // fix the clip
	}
	
	private final int glyphIndex(char glyph) {
		if (glyph >= 'A' && glyph <= 'Z' && glyphBase[0] >= 0) {
			return glyphBase[0] + glyph - 'A';
		} else if (glyph >= 'a' && glyph <= 'z' && glyphBase[1] >= 0) {
			return glyphBase[1] + glyph - 'a';
		} else if (glyph >= '0' && glyph <= '9' && glyphBase[2] >= 0) {
			return glyphBase[2] + glyph - '0';
		} else if (glyphBase[3] >= 0 && glyphBase[3] < charMap.length) {
			int g = glyphBase[3];
			while (g < charMap.length
					&& charMap[g] != (byte)glyph) {
				g++;
			}
			if (g >= charMap.length) {
				g = -1;
			}
			
			return g;
		}
		return -1;
	}
	
	public final int getLineHeight() {
		return lineHeight;
	}
	
	public final void setClipRect(int x, int y, int w, int h) {
		// save the clip
		clipX = x;
		clipY = y;
		clipWidth = w;
		clipHeight = h;
	}
	
	/**
	 * For bitmap fonts, encodeText involves converting a string's characters to their indices
	 * on the glyph map, stored as bytes (so the fonts must have 256 or less characters).
	 */
	public final String encodeText(String text) {
		byte[] retVal = new byte[text.length()];
		for (int i = 0; i < text.length(); i++) {
			char glyph = text.charAt(i);
			if (glyph == '^') {
				retVal[i] = 126; // code for a forced line break
			} else if (glyph == ' ') {
				retVal[i] = 125; // code for normal break
			} else {
				// the actual glyph
				retVal[i] = (byte)glyphIndex(glyph);
			}
		}
		return new String(retVal);
	}
	
	public final int[] breakLines(String text, int lineWidth) {
		LineBreaker lines = new LineBreaker();

		lines.addBreak(0); // line starting at index 0 is obvious
		boolean needLinebreak = false; // set if a line is too long and we must go back to add a line break
		boolean instruction = false; // set after a '~' until the next '}'
		int width = 0; // current width of the (presumed) line
		int w = 0; // width of the current word
		int ti = -1; // target index for a line break
		int i = 0; // starting index of the current word

		for (int n = 0; n < text.length(); n++) {			
			// '}' marks a word break
			if (text.charAt(n) == '}') {
				if (needLinebreak && i != lines.lastBreak()) {
					// the pending word starts the new line
					lines.addBreak(i);
					width = w + 4;
					ti = i - 1;
					i = n + 1;
					w = 0;
				} else if (width == 0) {
					w = 0;
					width += 4;
					i = n + 1;
					ti = n;
					if (!lines.isEmpty() && n != 0
							&& text.charAt(n - 1) != '}'
							&& !instruction) {
						lines.addBreak(i);
						width = 0;
					}
				} else if (width + 4 >= lineWidth) {
					w = width = 0;
					i = n + 1;
					ti = n;
					lines.addBreak(i);
				} else if (width + 4 < lineWidth) { // this actually should always be true
					w = 0;
					i = n + 1;
					width += 4; // a word break counts as 4 pixels
				}
				
				needLinebreak = false;
				instruction = false;
				
			// '~' forces a line break
			} else if (text.charAt(n) == '~') {
				if (needLinebreak) {
					lines.addBreak(i);
					needLinebreak = false;
				}
				instruction = true;
				w = width = 0;
				ti = n;
				i = n + 1;
				lines.addBreak(i);
			} else { // otherwise it's a normal character, add its width
				if (text.charAt(n) >= 0
						&& text.charAt(n) < charMap.length) {
					width += charWidths[text.charAt(n)] + letterSpacing;
					w += charWidths[text.charAt(n)] + letterSpacing;
				} else {
					// characters outside the map count as 4 pixels
					width += 4;
					w += 4; // stay consistent with the width
				}
			}

			// if we go over the line length limit, a line break is needed
			if (width > lineWidth) {
				if (text.charAt(n) >= 0 && text.charAt(n) < charMap.length) {
					width = charWidths[text.charAt(n)] + letterSpacing;
				} else if (text.charAt(n) == '}'
						|| text.charAt(n) == -1) {
					width = 4;
				}
				ti = n - 1;
				if (i == lines.lastBreak()) {
					i = ti + 1;
					lines.addBreak(i);
					w = 0;
				}
				needLinebreak = true;
			} else if (w > lineWidth) { // the word alone is wider than the line
				i = ti + 1;					
				lines.addBreak(i);				

				// determine width left over after starting mid-word
				w = 0;
				for (int j = i; j <= n; j++) {
					if (text.charAt(j) >= 0
							&& text.charAt(j) < charMap.length) {
						w += charWidths[text.charAt(j)] + letterSpacing;
					} else if (text.charAt(j) == '}'
							|| text.charAt(j) == -1) {
						w += 4;
					}
				}
				width = w;			
			}
		}
		
		/* Add a final break if the last one is not there yet. */
		if (lines.size() > 1
				&& ti + 1 != lines.lastBreak()) {
			lines.addBreak(ti + 1 < i ? ti + 1 : i);
		}

		return lines.getBreaks();
	}

	public final void drawLines(Graphics g, String text, int[] breaks,
					int x, int y, int start, int num,
					int align, boolean exactClip) {
					
		int startx = 0, lineWidth;

		if ((align & 0x10) == 0x10) {
			y -= lineHeight / 2;
		} else if ((align & 0x40) == 0x40) {
			y -= lineHeight;
		}

		for (int i = start; i < start+num && i < breaks.length; i++) {
			// reset x position for each line
			if ((align & 2) == 2) {
				startx = x; // settings are pretty straighforward here
			} else {
				// get the width of the line
				lineWidth = getSubstringWidth(text, breaks[i],
						(i < breaks.length - 1) ? breaks[i + 1] - 1 : text.length() -1);
				/* Adjust starting position by text alignment. */
				if ((align & Graphics.HCENTER) == Graphics.HCENTER) {
					startx = x - lineWidth / 2;
				} else {
					startx = x - lineWidth;
				}
			}
		
			for (int n = breaks[i];
					n < ((i < breaks.length - 1)
							? breaks[i + 1] : text.length());
					n++) {
				if (text.charAt(n) >= 0
						&& text.charAt(n) < charMap.length) {
						
					if (!exactClip) {
						// Also clip the font image to the containing area's bounds,
						// but only if exactClip is not set				
						// the smaller of the character's area and the font's global clipped area
						int lineY = y + (i - start) * lineSpacing;
						int clipx = startx, clipy = lineY,
							clipw = charWidths[text.charAt(n)],
							cliph = charHeights[text.charAt(n)];
						
						// check each edge of the character to see if it breaks the clip
						if (startx < this.clipX) {
							clipx = this.clipX;
							clipw -= this.clipX - startx;
						}
						if (lineY < this.clipY) {
							clipy = this.clipY;
							cliph -= this.clipY - lineY;
						}
						if (startx + charWidths[text.charAt(n)] > this.clipX + this.clipWidth) {
							clipw -= startx + charWidths[text.charAt(n)] - (this.clipX + this.clipWidth);
						}
						if (lineY + charHeights[text.charAt(n)] > this.clipY + this.clipHeight) {
							cliph -= lineY + charHeights[text.charAt(n)] - (this.clipY + this.clipHeight);
						}
						g.setClip(clipx, clipy,
								  clipw, cliph);
					} else {
						g.setClip(startx, y + (i - start) * lineSpacing, // use position given
								  charWidths[text.charAt(n)], charHeights[text.charAt(n)]);
					}
				
					/* Draw the image at the correct offsets with the top-left corner of the screen as zero.
					   We've previously set the bounds and clip to draw the correct subimage. */
					g.drawImage(fontImage, startx - glyphOffsetX[text.charAt(n)],
								y + (i - start) * lineSpacing - glyphOffsetY[text.charAt(n)],
								Graphics.TOP | Graphics.LEFT);
					
					startx += charWidths[text.charAt(n)] + letterSpacing;

				} else if (text.charAt(n) == '}'
						|| text.charAt(n) == -1) { 
					startx += 4; // word breaks take 4 pixels
				}
			}
		}

		lineSpacing = lineHeight;
		g.setClip(0, 0, screenWidth, screenHeight); // fix the clip
		return;		
	}
	
	public final int getCharWidth(char character) {
		int g; // index of the glyph on the font
		if ((g = glyphIndex(character)) == -1) {
			return 4; // this occurs when the glyph isn't in the character map
		}
		return charWidths[g] + letterSpacing;	
	}
	
	public final int getStringWidth(String text) {
		int w = 0;
		for (int i = 0; i < text.length(); i++) {
			w += getCharWidth(text.charAt(i));
		}
		return w;
	}
	
	/**
	 * Returns the width of a string, from the character at index start up to and
	 * including the character at index end.
	 */
	public final int getSubstringWidth(String text, int start, int end) {
		int w = 0;
		for (int i = start; i <= end; i++) {
			if (text.charAt(i) >= 0
					&& text.charAt(i) < charMap.length)	{
				w += charWidths[text.charAt(i)] + letterSpacing;
			} else if (text.charAt(i) == '}'
						|| text.charAt(i) == -1) { 
				w += 4; // word breaks take 4 pixels
			}
		}
		return w;
	}
	
	public final String encodeNumber(int number) {
		return String.valueOf(number);
	}
	
	/**
	 * Sets the line spacing for this font; it is never less than the line height.
	 */
	public final void setLineSpacing(byte lineHeight) {
		this.lineSpacing = lineHeight > this.lineHeight ? lineHeight : this.lineHeight;
	}
}
