/*
 * Renders text from one glyph sheet image. Each char of the string packs several fields: bits 3-9
 * pick the base character, bits 0-2 a left or right ligature piece, bit 10 an alternative width,
 * and bits 11-14 a diacritic. Bit 15 marks that the next char carries more marks (overline, left
 * brace, second accent) for the same symbol. Each glyph is drawn by clipping to a glyph-sized box
 * at the pen and drawing the whole sheet shifted by that glyph's offsets. getCharWidth,
 * getStringWidth and getSubstringWidth measure this encoding; breakLines computes line start
 * offsets for a width limit, and drawLines draws a range of lines from such offsets.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont2 implements TextFont
{
	/**
	 * Clip rectangle restored at the end of each draw call, since drawing leaves the clip set to
	 * the last glyph box.
	 */
	int clipWidth, clipHeight;
	/**
	 * Single sheet holding every glyph; stays null if the constructor could not load it.
	 */
	Image fontImage;

	/**
	 * Per-glyph tables indexed by glyph index j; charWidths and charHeights give the clip box, so
	 * that box is what shows of the sheet.
	 */
	byte []charWidths, charHeights;
	byte []altCharWidths;
	/**
	 * Position of each glyph inside fontImage: the sheet is drawn at pen minus these offsets so
	 * glyph j lands at the pen.
	 */
	int []glyphOffsetX, glyphOffsetY;
	/**
	 * charOffsetX is indexed by base glyph index and accentOffsetX by diacritic number; their sum
	 * shifts a diacritic over its character.
	 */
	byte []charOffsetX, accentOffsetX;
	/**
	 * Indexed by the raw base character number ncode[2], not the glyph index; they place second
	 * accent 0 relative to the pen.
	 */
	byte []accentX, accentY;

	/**
	 * Start index in the glyph tables for each mark group: [0] ligatures, [1] diacritics, [2] base
	 * characters, [3] overlines, [4] left brace, [5] second accents; the n-th glyph of a group is
	 * glyphIndexBase[group] + n.
	 */
	byte[] glyphIndexBase;
	/**
	 * Position of digit zero among base characters, used by encodeNumber.
	 */
	int charBase;

	byte lineHeight, letterSpacing;
	/**
	 * Vertical step between lines in drawLines; setLineSpacing keeps it at least lineHeight and
	 * each draw call resets it to lineHeight.
	 */
	byte lineSpacing;

	public BitmapFont2(String fontImageFile,
						byte []glyphIndexBase,
						byte lineHeight,
						byte []charWidths,
						byte []altCharWidths,
						byte[] charHeights,
						int[] glyphOffsetX,
						int[] glyphOffsetY,
						byte[] charOffsetX,
						byte[] accentOffsetX,
						byte[] accentX,
						byte[] accentY,
						byte letterSpacing,
						int charBase,
						int clipWidth,
						int clipHeight){
		// Arrays are stored as passed in, so their lengths must cover every glyph index the packed
		// text can produce.
		this.glyphIndexBase = glyphIndexBase;
		this.lineHeight = lineHeight;
		// Default spacing equals the line height until setLineSpacing raises it.
		this.lineSpacing = lineHeight;
		this.charWidths = charWidths;
		this.altCharWidths = altCharWidths;
		this.charHeights = charHeights;
		this.glyphOffsetX = glyphOffsetX;
		this.glyphOffsetY = glyphOffsetY;
		this.charOffsetX = charOffsetX;
		this.accentOffsetX = accentOffsetX;
		this.accentX = accentX;
		this.accentY = accentY;
		this.letterSpacing = letterSpacing;
		this.clipWidth = clipWidth;
		this.clipHeight = clipHeight;
		this.charBase = charBase;
		// If the image can't be created, construction still finishes with fontImage null and only
		// a console message.
		try
		{
			fontImage = Image.createImage(fontImageFile);
		}
		catch(Exception e)
		{
			System.out.println("Can't create font image");
		}
	}

	
	//! The numbers in the line comments name the parts of the character code that each block draws
	public final void drawString(Graphics g, String text, int x, int y, int align, boolean exactClip)
	{
		// Measure first so alignment can move the start x before drawing: with the HCENTER bit the
		// text is centred on x, with bit value 4 it ends at x.
		int width = getStringWidth(text);
		if((align & Graphics.HCENTER) == Graphics.HCENTER)
			x -= width / 2;
		else if((align & 4) == 4)
			x -= width;

		// Bit 0x10 moves y up by half a line and bit 0x40 by a full line; otherwise y is the top.
		if((align & 0x10) == 0x10)
			y -= lineHeight / 2;
		else if((align & 0x40) == 0x40)
			y -= lineHeight;

		int i, j;

		// Decoded fields of the current symbol; each is a bit field minus one, so -1 means absent
		// and 0 means the first glyph of its group.
		int []ncode = new int[8];
		boolean specialCase = false;

		int cX = x, cY = y;

		// i gets an extra step for symbols with bit 15 set, because the following char holds their
		// marks rather than a symbol of its own.
		for(i = 0; i < text.length(); i++)
		{
			// Code 0x7D only advances the pen by 4 pixels; 0x7E draws nothing and does not
			// advance.
			if(((text.charAt(i) & 0x03F8) >> 3) == 0x7D) // Space check
			{
				cX += 4;
			}
			else if(((text.charAt(i) & 0x03F8) >> 3) == 0x7E)
			{
				// forced newline, nothing to draw
			}
			else
			{
				ncode[1] = ((text.charAt(i) & 0x7800) >> 11) - 1; //char 1 - diacritic
				ncode[2] = ((text.charAt(i) & 0x03F8) >> 3) - 1; //char 2 - character
				ncode[6] = ((text.charAt(i) & 0x0007) >> 0) - 1; //char 6 - right ligature
				// ncode[0] and ncode[6] read the same three bits: value 1 gives ncode[0] == 0
				// (left ligature), values 2 to 7 give ncode[6] >= 1, drawn as glyph
				// glyphIndexBase[0] + ncode[6].
				ncode[0] = ((text.charAt(i) & 0x0007) >> 0) - 1; //char 0 - left ligature
				// 0 when bit 15 is set, -1 otherwise.
				ncode[7] = ((text.charAt(i) & 0x8000) >> 15) - 1; //char 7 - quarter symbol
				
				// Reads charAt(i + 1), so a char with bit 15 set must not be last in the string;
				// in that next char bit 2 is the left brace, bits 0-1 the overline and bits 3-4
				// the second accent.
				if(ncode[7] == 0)
				{
					ncode[4] = ((text.charAt(i + 1) & 0x0004) >> 2) - 1; //char 4 - left brace
					ncode[3] = ((text.charAt(i + 1) & 0x0003) >> 0) - 1; //char 3 - overline
					ncode[5] = ((text.charAt(i + 1) & 0x0018) >> 3) - 1; //char 5 - second accent

				}

				// The left ligature is drawn before the character and moves the pen 3 pixels so
				// the character follows it.
				if(ncode[0] == 0) //if we got char 0, draw it
				{
					j = glyphIndexBase[0] + ncode[0];
					g.setClip(cX, cY, charWidths[j], charHeights[j]);
					g.drawImage(fontImage, cX - glyphOffsetX[j], cY - glyphOffsetY[j], Graphics.TOP | Graphics.LEFT);
					cX += 3;
				}

				// The left brace has a single glyph, drawn at the pen without advancing it.
				if(ncode[7] == 0 && ncode[4] == 0) //draw char 4
				{
					j = glyphIndexBase[4];
					g.setClip(cX, cY, charWidths[j], charHeights[j]);
					g.drawImage(fontImage, cX - glyphOffsetX[j], cY - glyphOffsetY[j], Graphics.TOP | Graphics.LEFT);
				}

				// Diacritic x is pen plus the character's charOffsetX plus the diacritic's
				// accentOffsetX; pen 10, charOffsetX 2 and accentOffsetX 1 put it at 13.
				if(ncode[1] >= 0) //draw char 1
				{
					j = glyphIndexBase[1] + ncode[1];

					g.setClip(cX + charOffsetX[glyphIndexBase[2] + ncode[2]] + accentOffsetX[ncode[1]], cY, charWidths[j], charHeights[j]);
					g.drawImage(fontImage, cX + charOffsetX[glyphIndexBase[2] + ncode[2]] + accentOffsetX[ncode[1]] - glyphOffsetX[j], cY - glyphOffsetY[j], Graphics.TOP | Graphics.LEFT);

					// With a diacritic present, the overline sits 1 pixel right of the character
					// offset.
					if(ncode[7] == 0 && ncode[3] >= 0)
					{
						j = glyphIndexBase[3] + ncode[3];

						g.setClip(cX + charOffsetX[glyphIndexBase[2] + ncode[2]] + 1, cY, charWidths[j], charHeights[j]);
						g.drawImage(fontImage, cX + charOffsetX[glyphIndexBase[2] + ncode[2]] - glyphOffsetX[j] + 1, cY - glyphOffsetY[j], Graphics.TOP | Graphics.LEFT);
					}
				}
				if(ncode[7] == 0 && ncode[5] >= 0) //draw char 5
				{
					j = glyphIndexBase[5] + ncode[5];
					
					// Second accent 0 is right-aligned to the pen, before the character is drawn,
					// then shifted by accentX/accentY of the character; other accents go 2 pixels
					// left of the character offset.
					if(ncode[5] == 0)
					{
						g.setClip(cX - charWidths[j] + accentX[ncode[2]], cY + accentY[ncode[2]], charWidths[j], charHeights[j]);
						g.drawImage(fontImage, cX - charWidths[j] - glyphOffsetX[j] + accentX[ncode[2]], cY - glyphOffsetY[j] + accentY[ncode[2]], Graphics.TOP | Graphics.LEFT);
					}
					else
					{
						g.setClip(cX + charOffsetX[glyphIndexBase[2] + ncode[2]] - 2, cY, charWidths[j], charHeights[j]);
						g.drawImage(fontImage, cX + charOffsetX[glyphIndexBase[2] + ncode[2]] - 2 - glyphOffsetX[j], cY - glyphOffsetY[j], Graphics.TOP | Graphics.LEFT);
					}
				}
				
				// Bit 10 makes altCharWidths set both the clip width and the pen advance.
				if(ncode[2] >= 0) //draw the character itself
				{
					j = glyphIndexBase[2] + ncode[2];

					if(((text.charAt(i) & 0x0400) >> 10) == 1) //use the alternative character width
					{
						g.setClip(cX, cY, altCharWidths[j], charHeights[j]);
						g.drawImage(fontImage, cX - glyphOffsetX[j], cY - glyphOffsetY[j], Graphics.TOP | Graphics.LEFT);

						cX += altCharWidths[j];
					}
					else
					{
						g.setClip(cX, cY, charWidths[j], charHeights[j]);
						g.drawImage(fontImage, cX - glyphOffsetX[j], cY - glyphOffsetY[j], Graphics.TOP | Graphics.LEFT);

						cX += charWidths[j];
					}
				}

				// The pen moves 2 pixels first and the right ligature ends at the new pen: after a
				// 6-pixel character drawn at 10 the pen is 18, so a 3-pixel ligature covers 15 to
				// 17.
				if(ncode[6] >= 1) //draw char 6
				{
					cX += 2;
					j = glyphIndexBase[0] + ncode[6];
					g.setClip(cX - charWidths[j], cY, charWidths[j], charHeights[j]);
					g.drawImage(fontImage, cX - glyphOffsetX[j] - charWidths[j], cY - glyphOffsetY[j], Graphics.TOP | Graphics.LEFT);

					// With a right ligature the overline goes 2 pixels left of the new pen, and
					// specialCase stops the overline block below from drawing it again.
					if(ncode[7] == 0 && ncode[3] >= 0)
					{
						j = glyphIndexBase[3] + ncode[3];
						g.setClip(cX - 2, cY, charWidths[j], charHeights[j]);
						g.drawImage(fontImage, cX - glyphOffsetX[j] - 2, cY - glyphOffsetY[j], Graphics.TOP | Graphics.LEFT);

						specialCase = true;
					}
				}

				// Overline x is taken from the start of the base glyph: pen minus the character's
				// width plus its charOffsetX.
				if(ncode[7] == 0 && ncode[3] >= 0 && specialCase == false) //draw char 3
				{
					j = glyphIndexBase[3] + ncode[3];
					
					g.setClip(cX - charWidths[glyphIndexBase[2] + ncode[2]] + charOffsetX[glyphIndexBase[2] + ncode[2]], cY, charWidths[j], charHeights[j]);
					g.drawImage(fontImage, cX - charWidths[glyphIndexBase[2] + ncode[2]] + charOffsetX[glyphIndexBase[2] + ncode[2]] - glyphOffsetX[j], cY - glyphOffsetY[j], Graphics.TOP | Graphics.LEFT);
				}
				// Reset per symbol so the flag only affects the symbol that set it.
				specialCase = false;

				// Letter spacing follows each drawn symbol but not a space.
				cX += letterSpacing;
				if(ncode[7] == 0)
					i++;
			}
		}

		// Spacing from setLineSpacing lasts for one draw call.
		lineSpacing = lineHeight;

		// Leave the full clip rectangle active for later drawing.
		g.setClip(0, 0, clipWidth, clipHeight);
	}

	public final int getLineHeight()
	{
		return lineHeight;
	}

	/**
	 * Scans the text once, tracking the width of the current line and of the current word, and
	 * calls addBreak with each offset where a new line starts; 0 is added first.
	 */
	public final int[] breakLines(String text, int maxWidth)
	{
		int i;
		LineBreaker linebreaker = new LineBreaker();
		linebreaker.addBreak(0);

		boolean canBreak = false;
		boolean newLine = false;

		// charWidth is the running line width, index the width since the last space or newline,
		// lineStart the offset just after it, and lastBreak the offset before the latest break
		// candidate.
		int charWidth = 0, lineStart = 0, lastBreak = -1, index = 0, sourceIndex = 0;

		int charCode;
		int []ncode = new int[8];
		
		while(sourceIndex < text.length())
		{
			// Only the base character field is decoded here; 125 is a space and 126 a forced
			// newline, the same codes drawString checks.
			ncode[2] = ((text.charAt(sourceIndex) & 0x03F8) >> 3) - 1;

			if(ncode[2] + 1 == 125)
			{
				//space check
				if(canBreak == true && lineStart != linebreaker.lastBreak())
				{
					// After an overflow, the next space commits a break at the start of the
					// overflowing word; the new line holds that word plus this space, so charWidth
					// = index + 4.
					linebreaker.addBreak(lineStart);
					charWidth = index + 4;
					lastBreak = lineStart - 1;
					lineStart = sourceIndex + 1;
					index = 0;
				}
				else if(charWidth == 0)
				{
					// A space where the line width is 0; unless the previous char was also a space
					// or a forced newline just came, a break is added after it and the width
					// resets to 0.
					charWidth += 4;
					lastBreak = sourceIndex;
					lineStart = sourceIndex + 1;
					index = 0;

					if(linebreaker.isEmpty() == false && sourceIndex != 0 && (((text.charAt(sourceIndex - 1) & 0x03F8) >> 3) != 0x7D)  && newLine == false)
					{
						linebreaker.addBreak(lineStart);
						charWidth = 0;
					}
				}
				else if(charWidth + 4 < maxWidth)
				{
					// The space still fits: count 4 pixels and begin a new word after it.
					charWidth += 4;
					index = 0;
					lineStart = sourceIndex + 1;
				}
				else if(charWidth + 4 >= maxWidth)
				{
					// The space would reach or pass maxWidth: break right after it and start an
					// empty line.
					charWidth = 0;
					lastBreak = sourceIndex;
					lineStart = sourceIndex + 1;
					index = 0;

					linebreaker.addBreak(lineStart);
				}

				// Both flags only last until the next space.
				canBreak = false;
				newLine = false;
			}
			else if(ncode[2] + 1 == 126)
			{
				//forced newline check
				if(canBreak == true)
				{
					// A pending overflow first commits a break at the start of the overflowing
					// word; the newline itself then always starts a line after it.
					linebreaker.addBreak(lineStart);
					canBreak = false;
				}

				// newLine stops a space right after the newline from adding one more break.
				newLine = true;
				charWidth = 0;
				lastBreak = sourceIndex;
				lineStart = sourceIndex + 1;
				index = 0;

				linebreaker.addBreak(lineStart);
			}
			else if(ncode[2] >= 0 && (glyphIndexBase[2] + ncode[2]) < charWidths.length)
			{
				// Ligatures widen the symbol by 3 pixels for a left one and 2 for a right one, as
				// drawString advances.
				ncode[6] = ((text.charAt(sourceIndex) & 0x0007) >> 0) - 1; //char 6 - right ligature
				ncode[0] = ((text.charAt(sourceIndex) & 0x0007) >> 0) - 1; //char 0 - left ligature

				if(ncode[0] == 0)
				{
					charWidth += 3;
					index += 3;
				}
				else if(ncode[6] > 0)
				{
					charWidth += 2;
					index += 2;
				}

				// Line and word width both grow by the regular glyph width plus letterSpacing.
				charWidth += charWidths[glyphIndexBase[2] + ncode[2]] + letterSpacing;
				index += charWidths[glyphIndexBase[2] + ncode[2]] + letterSpacing;
			}
			else
			{
				// Codes outside the base character table, code 0 among them, count as 4 pixels.
				charWidth += 4;
				index += 4;
			}

			// On overflow the line width restarts at this symbol's width; lastBreak becomes
			// sourceIndex - 1, or sourceIndex when bit 15 is set.
			if(charWidth > maxWidth) //if we're in excess
			{
				if(ncode[2] >= 0 && (glyphIndexBase[2] + ncode[2]) < charWidths.length)
					charWidth = charWidths[glyphIndexBase[2] + ncode[2]] + letterSpacing;
				else if(ncode[2] == 0x7D || ncode[2] == -1)
					charWidth = 4;

				if((text.charAt(sourceIndex) & 0x8000) >> 15 == 1)
				{
					lastBreak = sourceIndex;
				}
				else
				{
					lastBreak = sourceIndex - 1;
				}

				// If the current word began the line there is no space to break at, so the word is
				// split here; canBreak lets the next space or newline commit a break at the word
				// start.
				if(lineStart == linebreaker.lastBreak())
				{
					lineStart = lastBreak + 1;
					linebreaker.addBreak(lineStart);
					index = 0;
				}
				canBreak = true;
			}
			else if(index > maxWidth) //break after the last break point and measure the text after it again
			{
				// The word alone is wider than maxWidth: start a line after lastBreak and
				// remeasure from there through sourceIndex so both widths match the new line.
				index = 0;
				charWidth = 0;

				lineStart = lastBreak + 1;
				linebreaker.addBreak(lineStart);

				for(i = lineStart; i <= sourceIndex; i++)
				{
					charCode = (text.charAt(i) & 0x03F8) >> 3;

					ncode[6] = ((text.charAt(i) & 0x0007) >> 0) - 1; //char 6 - right ligature
					ncode[0] = ((text.charAt(i) & 0x0007) >> 0) - 1; //char 0 - left ligature

					if(ncode[0] == 0)
					{
						charWidth += 3;
					}
					else if(ncode[6] > 0)
					{
						charWidth += 2;
					}

					// Spaces and newlines count 4 here; other codes use charWidths as in the main
					// pass.
					if(charCode == 0x7D || charCode == 0x7E)
						charWidth += 4;
					else
						charWidth += charWidths[glyphIndexBase[2] + charCode - 1] + letterSpacing;

					if(((text.charAt(i) & 0x8000) >> 15) == 1) //the next char holds extra marks of this one, skip it
					{
						i++;
					}
				}

				index = charWidth;
			}

			if((text.charAt(sourceIndex) & 0x8000) >> 15 == 1) //the next char holds extra marks of this one, skip it
				sourceIndex++;

			sourceIndex++;
		}

		// If breaks were added, close with lastBreak + 1 or lineStart, whichever is smaller,
		// unless that offset is already the last break.
		if(linebreaker.size() > 1)
			if(lastBreak + 1 != linebreaker.lastBreak())
				linebreaker.addBreak((lastBreak + 1 < lineStart) ? lastBreak + 1 : lineStart);

		return linebreaker.getBreaks();
	}

	/**
	 * Values below lineHeight are raised to it: with lineHeight 12, spacing 10 gives 12 and 15
	 * gives 15.
	 */
	public final void setLineSpacing(byte spacing)
	{
		lineSpacing = (spacing > lineHeight) ? spacing : lineHeight;
	}
	
	/**
	 * Draws lines startLine through startLine + lineCount - 1, stopping at the end of lineStart;
	 * line k runs from lineStart[k] to the next entry or the text end, and its top is y + (k -
	 * startLine) * lineSpacing. Symbols are decoded and placed as in drawString.
	 */
	public final void drawLines(Graphics g, String text, int []lineStart, int x, int y, int startLine, int lineCount, int align, boolean exactClip)
	{
		int i;
		int []ncode = new int[8];

		int width, currentLine = 0, cX;
		boolean specialCase = false;

		int j;

		if((align & 0x10) == 0x10)
			y -= lineHeight / 2;
		else if((align & 0x40) == 0x40)
			y -= lineHeight;

		for(currentLine = startLine; (currentLine < startLine + lineCount) && (currentLine < lineStart.length); currentLine++)
		{
			// Bit 2 keeps x as the left edge; otherwise the line is measured and either centred on
			// x (HCENTER bit) or made to end at x.
			if((align & 2) == 2)
				cX = x;
			else
			{
				// getSubstringWidth includes stop, hence the next line's start minus one.
				width = getSubstringWidth(text, lineStart[currentLine], (currentLine < lineStart.length - 1) ? lineStart[currentLine + 1] - 1 : text.length() - 1);
				if((align & Graphics.HCENTER) == Graphics.HCENTER)
					cX = x - width / 2;
				else
					cX = x - width;
			}

			for(i = lineStart[currentLine]; i < ((currentLine < lineStart.length - 1) ? lineStart[currentLine + 1] : text.length()); i++)
			{
				if(((text.charAt(i) & 0x03F8) >> 3) == 0x7D) // Space check
				{
					cX += 4;
				}
				else if(((text.charAt(i) & 0x03F8) >> 3) == 0x7E)
				{
					// forced newline, nothing to draw
				}
				else
				{
					ncode[1] = ((text.charAt(i) & 0x7800) >> 11) - 1; //char 1 - diacritic
					ncode[2] = ((text.charAt(i) & 0x03F8) >> 3) - 1; //char 2 - character
					ncode[6] = ((text.charAt(i) & 0x0007) >> 0) - 1; //char 6 - right ligature
					ncode[0] = ((text.charAt(i) & 0x0007) >> 0) - 1; //char 0 - left ligature
					ncode[7] = ((text.charAt(i) & 0x8000) >> 15) - 1; //char 7 - quarter symbol

					if(ncode[7] == 0)
					{
						ncode[4] = ((text.charAt(i + 1) & 0x0004) >> 2) - 1; //char 4 - left brace
						ncode[3] = ((text.charAt(i + 1) & 0x0003) >> 0) - 1; //char 3 - overline
						ncode[5] = ((text.charAt(i + 1) & 0x0018) >> 3) - 1; //char 5 - second accent

					}

					if(ncode[0] == 0) //if we got char 0, draw it
					{
						j = glyphIndexBase[0] + ncode[0];
						g.setClip(cX, y + ((currentLine - startLine) * lineSpacing), charWidths[j], charHeights[j]);
						g.drawImage(fontImage, cX - glyphOffsetX[j], y + ((currentLine - startLine) * lineSpacing) - glyphOffsetY[j], Graphics.TOP | Graphics.LEFT);
						cX += 3;
					}

					if(ncode[7] == 0 && ncode[4] == 0) //draw char 4
					{
						j = glyphIndexBase[4];
						g.setClip(cX, y + ((currentLine - startLine) * lineSpacing), charWidths[j], charHeights[j]);
						g.drawImage(fontImage, cX - glyphOffsetX[j], y + ((currentLine - startLine) * lineSpacing) - glyphOffsetY[j], Graphics.TOP | Graphics.LEFT);
					}

					if(ncode[1] >= 0) //draw char 1
					{
						j = glyphIndexBase[1] + ncode[1];

						g.setClip(cX + charOffsetX[glyphIndexBase[2] + ncode[2]] + accentOffsetX[ncode[1]], y + ((currentLine - startLine) * lineSpacing), charWidths[j], charHeights[j]);
						g.drawImage(fontImage, cX + charOffsetX[glyphIndexBase[2] + ncode[2]] + accentOffsetX[ncode[1]] - glyphOffsetX[j], y + ((currentLine - startLine) * lineSpacing) - glyphOffsetY[j], Graphics.TOP | Graphics.LEFT);

						if(ncode[7] == 0 && ncode[3] >= 0)
						{
							j = glyphIndexBase[3] + ncode[3];
							g.setClip(cX + charOffsetX[glyphIndexBase[2] + ncode[2]] + 1, y + ((currentLine - startLine) * lineSpacing), charWidths[j], charHeights[j]);
							g.drawImage(fontImage, cX + charOffsetX[glyphIndexBase[2] + ncode[2]] - glyphOffsetX[j] + 1, y + ((currentLine - startLine) * lineSpacing) - glyphOffsetY[j], Graphics.TOP | Graphics.LEFT);

							// Here a diacritic with an overline also sets specialCase, so the
							// overline block below is skipped for that symbol.
							specialCase = true;
						}
					}

					if(ncode[7] == 0 && ncode[5] >= 0) //draw char 5
					{
						j = glyphIndexBase[5] + ncode[5];

						if(ncode[5] == 0)
						{
							g.setClip(cX - charWidths[j] + accentX[ncode[2]], y + ((currentLine - startLine) * lineSpacing) + accentY[ncode[2]], charWidths[j], charHeights[j]);
							g.drawImage(fontImage, cX - charWidths[j] - glyphOffsetX[j] + accentX[ncode[2]], y + ((currentLine - startLine) * lineSpacing) - glyphOffsetY[j] + accentY[ncode[2]], Graphics.TOP | Graphics.LEFT);
						}
						else
						{
							g.setClip(cX + charOffsetX[glyphIndexBase[2] + ncode[2]] - 2, y + ((currentLine - startLine) * lineSpacing), charWidths[j], charHeights[j]);
							g.drawImage(fontImage, cX + charOffsetX[glyphIndexBase[2] + ncode[2]] - 2 - glyphOffsetX[j], y + ((currentLine - startLine) * lineSpacing) - glyphOffsetY[j], Graphics.TOP | Graphics.LEFT);
						}
					}

					if(ncode[2] >= 0) //draw the character itself
					{
						j = glyphIndexBase[2] + ncode[2];

						if(((text.charAt(i) & 0x0400) >> 10) == 1) //use the alternative character width
						{
							g.setClip(cX, y + ((currentLine - startLine) * lineSpacing), altCharWidths[j], charHeights[j]);
							g.drawImage(fontImage, cX - glyphOffsetX[j], y + ((currentLine - startLine) * lineSpacing) - glyphOffsetY[j], Graphics.TOP | Graphics.LEFT);

							cX += altCharWidths[j];
						}
						else
						{
							g.setClip(cX, y + ((currentLine - startLine) * lineSpacing), charWidths[j], charHeights[j]);
							g.drawImage(fontImage, cX - glyphOffsetX[j], y + ((currentLine - startLine) * lineSpacing) - glyphOffsetY[j], Graphics.TOP | Graphics.LEFT);

							cX += charWidths[j];
						}
					}

					if(ncode[6] >= 1) //draw char 6
					{
						cX += 2;
						j = glyphIndexBase[0] + ncode[6];
						g.setClip(cX - charWidths[j], y + ((currentLine - startLine) * lineSpacing), charWidths[j], charHeights[j]);
						g.drawImage(fontImage, cX - glyphOffsetX[j] - charWidths[j], y + ((currentLine - startLine) * lineSpacing) - glyphOffsetY[j], Graphics.TOP | Graphics.LEFT);

						if(ncode[7] == 0 && ncode[3] >= 0)
						{
							j = glyphIndexBase[3] + ncode[3];
							g.setClip(cX - 2, y + ((currentLine - startLine) * lineSpacing), charWidths[j], charHeights[j]);
							g.drawImage(fontImage, cX - glyphOffsetX[j] - 2, y + ((currentLine - startLine) * lineSpacing) - glyphOffsetY[j], Graphics.TOP | Graphics.LEFT);

							specialCase = true;
						}
					}

					if(ncode[7] == 0 && ncode[3] >= 0 && specialCase == false) //draw char 3
					{
						j = glyphIndexBase[3] + ncode[3];

						g.setClip(cX - charWidths[glyphIndexBase[2] + ncode[2]] + charOffsetX[glyphIndexBase[2] + ncode[2]], y + ((currentLine - startLine) * lineSpacing), charWidths[j], charHeights[j]);
						g.drawImage(fontImage, cX - charWidths[glyphIndexBase[2] + ncode[2]] + charOffsetX[glyphIndexBase[2] + ncode[2]] - glyphOffsetX[j], y + ((currentLine - startLine) * lineSpacing) - glyphOffsetY[j], Graphics.TOP | Graphics.LEFT);
					}
					specialCase = false;

					cX += letterSpacing;
					// i skips the mark char of a bit-15 symbol, so a line range must hold both
					// chars, since charAt(i + 1) is read.
					if(ncode[7] == 0)
						i++;
				}
			}
		}
		// Custom spacing lasts for this one call.
		lineSpacing = lineHeight;

		g.setClip(0, 0, clipWidth, clipHeight);
	}
	
	/**
	 * Measures one packed char: 4 for a space, 0 for a forced newline, otherwise 2 when the low
	 * three bits are nonzero plus the regular or alternative width of base glyph charCode - 1.
	 * Code 5 with low bits 1 and bit 10 clear gives 2 + charWidths[glyphIndexBase[2] + 4]; code 0
	 * adds no glyph width.
	 */
	public final int getCharWidth(char c)
	{
		int charWidth = 0;

		int charCode = ((c & 0x03F8) >> 3);
		int ncode6 = ((c & 0x0007) >> 0);

		if(charCode == 0x7D)
			charWidth = 4;
		else if(charCode == 0x7E)
			charWidth = 0;
		else
		{
			if(ncode6 != 0)
				charWidth += 2;
			if(charCode != 0)
			{
				if(((c & 0x0400) >> 10) == 0) //Regular width
					charWidth += charWidths[glyphIndexBase[2] + charCode - 1];
				else //Alternative width
					charWidth += altCharWidths[glyphIndexBase[2] + charCode - 1];
			}
		}

		return charWidth;
	}

	/**
	 * Sums each symbol's width plus letterSpacing, skipping the mark char after a bit-15 symbol,
	 * then drops the last spacing: widths 5 and 6 with spacing 1 give 6 + 7 - 1 = 12, and empty
	 * text gives 0.
	 */
	public final int getStringWidth(String text)
	{
		int charWidth = 0;

		for(int i = 0; i < text.length(); i++)
		{
			charWidth += getCharWidth(text.charAt(i)) + letterSpacing;

			if(((text.charAt(i) & 0x8000) >> 15) == 1) //the next char holds extra marks of this one, skip it
			{
				i++;
			}
		}
		if(charWidth > 0)
			return charWidth - letterSpacing;
		else
			return charWidth;
	}

	/**
	 * Same sum over the inclusive range start to stop; a bit-15 symbol at stop steps past it and
	 * ends the loop.
	 */
	public final int getSubstringWidth(String text, int start, int stop)
	{
		int charWidth = 0;

		for(int i = start; i <= stop; i++)
		{
			charWidth += getCharWidth(text.charAt(i)) + letterSpacing;

			if(((text.charAt(i) & 0x8000) >> 15) == 1) //the next char holds extra marks of this one, skip it
			{
				i++;
			}
		}
		if(charWidth > 0)
			return charWidth - letterSpacing;
		else
			return charWidth;
	}

	/**
	 * Both do nothing here: the clip is set by the draw calls, and text is returned as given, so
	 * callers pass text already in the packed format.
	 */
	public final void setClipRect(int x, int y, int width, int height){}
	public final String encodeText(String text){return text;}

	/**
	 * Power by repeated multiplication: power 0 gives 1, power 3 gives base * base * base, and
	 * results wrap on int overflow.
	 */
	private final int pow(int base, int power)
	{
		if(power == 0)
			return 1;
		else
		{
			int result = base;

			for(int i = 1; i < power; i++)
			{
				result *= base;
			}

			return result;
		}
	}

	/**
	 * Counts digits first: for 305, 305 / 10 and 305 / 100 are nonzero and 305 / 1000 is 0, so i =
	 * 3; an input of 0 gives i = 1.
	 */
	public final String encodeNumber(int integer)
	{
		int i = 1;
		while(integer / pow(10, i) != 0)
		{
			i++;
		}

		StringBuffer stb = new StringBuffer(i);

		int digit;
		for(int cPower = i - 1; cPower >= 0; cPower--)
		{
			digit = (integer / pow(10, cPower)) % 10;
			// Digit d goes into the character field as charBase + d + 1, so drawing picks glyph
			// glyphIndexBase[2] + charBase + d; 305 yields digits 3, 0, 5 in that order.
			stb.append((char)((charBase + digit + 1) << 3));
		}
		
		return stb.toString();
	}

};
