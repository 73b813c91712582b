/*
 * Drives the loading, intro, language-choice and map-menu screens of a Vaastu guide on a 240 by
 * 320 canvas. paintScene is called once per frame and switches on the class-wide scene value: 0
 * loads images, fonts and sounds one step per frame, 1 shows the intro picture until a select key,
 * 3 lets the user pick a language, and 2 shows the map menu and any submenu opened from it.
 * handleKey changes scene, menuItem, inSubMenu, text offsets and volume, and clears the cached
 * page text so that the next paint rebuilds it. Fonts, shared images, the language index and the
 * sound flag live on the owning app object and are read here every frame.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class VaastuGuideScene {

    /**
     * Keeps the app reference for all later drawing and key handling and loads only the
     * loading-screen picture; exceptions from loading are swallowed, so construction does not fail
     * on a missing resource.
     */
    public VaastuGuideScene(VaastuApp app) {
        try {
            owner = app;
            loadImage = Image.createImage("/loading.png");
        } catch (Exception _ex) {
        }
    }

    /**
     * Renders one frame for the current scene; several cases also advance blink counters, timers
     * or the loading step, so the frame rate sets the blink and loading speed.
     */
    public final void paintScene(Graphics g) {
        // the Hindi fonts are rebuilt after the language was switched to Hindi
        if(createHindiFont) {
            // hindiChars is used below only for its length, which sizes the per-glyph height and
            // position arrays; the other tables are passed unchanged to both Hindi fonts.
            char hindiChars[] = {
            };
            byte hindiWidths[] = {
            };
            byte hindiMapping[] = {
            };
            byte upperMarks[] = {
            };
            byte leftMarks[] = {
            };
            byte rightMarks[] = {
            };
            byte lowerMarks[] = {
            };
            byte hindiCodes[] = {
            };
            byte hindiHeights[] = new byte[hindiChars.length];
            int hindiX[] = new int[hindiChars.length];
            int hindiY[] = new int[hindiChars.length];
            int start = 0;
            // Each entry is the number of glyphs on one 14-pixel row of the font sheet; rows are
            // laid out one after another, so start is the index of the current row's first glyph.
            int rowLengths[] = {
            };
            // Each row's first glyph sits at x 1 and every later glyph follows its left neighbour;
            // for example a glyph at x 1 with width 9 puts the next one at 1 + 9 + 1 = 11, with
            // the usual 1-pixel gap.
            for(int row = 0; row < rowLengths.length; row++) {
                hindiHeights[start] = 14;
                hindiX[start] = 1;
                hindiY[start] = row * 14;
                for(int col = 1; col < rowLengths[row]; col++) {
                    hindiHeights[start + col] = 14;
                    // From the eighth glyph of the fourth row, and across the whole fifth row,
                    // glyphs abut with no gap, so x is only the neighbour's x plus its width.
                    if(row == 3 && col >= 7) {
                        hindiX[start + col] = hindiX[(start + col) - 1] + hindiWidths[(start + col) - 1];
                    } else if(row == 4) {
                        hindiX[start + col] = hindiX[(start + col) - 1] + hindiWidths[(start + col) - 1];
                    } else {
                        hindiX[start + col] = hindiX[(start + col) - 1] + hindiWidths[(start + col) - 1] + 1;
                    }
                    hindiY[start + col] = row * 14;
                }

                // Moves start to the index of the next row's first glyph.
                start += rowLengths[row];
            }

            // The two Hindi fonts replace slots 0 and 1, the body-text font and the highlight font
            // used for the selected index entry; they share every table and differ only in the
            // sheet image.
            owner.fonts[0] = new BitmapFont2("/hindiFontImageYellow.png", hindiCodes, (byte) 16, hindiWidths, hindiMapping, hindiHeights, hindiX, hindiY, upperMarks, lowerMarks, leftMarks, rightMarks, (byte) 0, 59, 240, 320);
            owner.fonts[1] = new BitmapFont2("/hindiFontImageWhite.png", hindiCodes, (byte) 16, hindiWidths, hindiMapping, hindiHeights, hindiX, hindiY, upperMarks, lowerMarks, leftMarks, rightMarks, (byte) 0, 59, 240, 320);
            // Cleared so the Hindi fonts are built once per language confirmation rather than
            // every frame.
            createHindiFont = false;
        }
        // scene 0 loads, 1 is the intro, 2 the map menu with its submenus and 3 the language
        // choice; any other value draws nothing.
        switch(scene) {
        default:
            break;

        case 0:
            // resources are loaded one step per frame while the loading screen is shown
            try {
                // The white screen and the centred loading picture are redrawn on every loading
                // frame, before the step for intLoad runs.
                g.setColor(0xffffff);
                g.fillRect(0, 0, 240, 320);
                g.drawImage(loadImage, 120, 160, Graphics.HCENTER | Graphics.VCENTER);
                // Step 0 loads nothing, so the loading screen is shown once before the first slow
                // load; steps 1 to 9 each load one group in order, so a later step may rely on an
                // earlier one.
                switch(intLoad) {
                default:
                    break;

                case 0:
                    break;

                case 1:
                    owner.imgArrow = Image.createImage("/arrow.png");
                    owner.imgArrowFlip = Image.createImage("/arrow_flip.png");
                    break;

                case 2:
                    imageIntro = Image.createImage("/intro.png");
                    owner.imageMap = Image.createImage("/menu.png");
                    break;

                case 3:
                    panelImages[0] = Image.createImage("/panalr.png");
                    panelImages[1] = Image.createImage("/panaly.png");

                    languageImages[1] = Image.createImage("/hindi.png");
                    languageImages[0] = Image.createImage("/english.png");

                    break;

                case 4:
                    owner.imagePresToCont = Image.createImage("/pressjoystick.png");
                    smallText1 = Image.createImage("/small-text1.png");
                    smallText2 = Image.createImage("/small-text2.png");
                    // Sound setup runs during loading so that the click sound played by the select
                    // handlers is ready once the intro appears.
                    SoundPlayer.initialiseSounds();
                    break;

                case 5:
                    owner.imageBook = Image.createImage("/books.png");
                    owner.imageBookTab = Image.createImage("/yellow-tab.png");
                    owner.imageBookTabFlip = Image.createImage("/yellow-tab_flip.png");
                    break;

                case 6:
                    owner.imageSign = Image.createImage("/sign.png");
                    owner.imageSignFlip = Image.createImage("/sign_flip.png");
                    imgVaastuPurush = Image.createImage("/vaastu-purush.png");
                    break;

                case 7:
                    imgTab = Image.createImage("/menu-tab.png");
                    imgTabFlip = Image.createImage("/menu-tab_flip.png");
                    imgBlueArrow = Image.createImage("/bluearrow.png");
                    imgBlueArrowFlip = Image.createImage("/bluearrow_flip.png");
                    // bg.png is the backdrop for most submenu pages.
                    bgImage = Image.createImage("/bg.png");
                    break;

                case 8:
                    // The font array is created here and filled here and in step 9, so step 9 must
                    // not run before step 8; slots 0 and 1 may later be replaced by the Hindi
                    // fonts.
                    owner.fonts = new TextFont[4];
                    // Title-font tables: uppercase letters, digits and three symbols, each code
                    // matched to the width, height and sheet position at the same index; having
                    // only uppercase glyphs is why the English texts are all capitals.
                    byte glyphCodes[] = {
                        65, 66, 67, 68, 69, 70, 71, 72, 73, 74,
                        75, 76, 77, 78, 79, 80, 81, 82, 83, 84,
                        85, 86, 87, 88, 89, 90, 48, 49, 50, 51,
                        52, 53, 54, 55, 56, 57, 45, 47, 38
                    };
                    byte glyphWidths[] = {
                        8, 8, 8, 8, 7, 7, 8, 8, 3, 6,
                        8, 7, 10, 8, 8, 8, 8, 8, 8, 8,
                        8, 8, 10, 8, 8, 7, 7, 7, 7, 7,
                        7, 7, 7, 7, 7, 7, 5, 6, 8
                    };
                    byte glyphHeights[] = {
                        11, 11, 11, 11, 11, 11, 11, 11, 11, 11,
                        11, 11, 11, 11, 11, 11, 13, 11, 11, 11,
                        11, 11, 11, 11, 11, 11, 11, 11, 11, 11,
                        11, 11, 11, 11, 11, 11, 11, 11, 11
                    };
                    // The sheet has two rows: letters on the row at y 0, digits and symbols on the
                    // row at y 12, each row starting again at x 0.
                    int glyphX[] = {
                        0, 9, 18, 27, 36, 44, 52, 61, 70, 74,
                        81, 90, 98, 109, 118, 127, 136, 145, 154, 163,
                        172, 181, 190, 201, 210, 219, 0, 8, 16, 24,
                        32, 40, 48, 56, 64, 72, 80, 86, 93
                    };
                    int glyphY[] = {
                        0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                        0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                        0, 0, 0, 0, 0, 0, 12, 12, 12, 12,
                        12, 12, 12, 12, 12, 12, 12, 12, 12
                    };
                    // Slot 3 is the title font used for menu names, submenu titles and the
                    // direction name.
                    owner.fonts[3] = new BitmapFont("/font2.png", (byte) 11, glyphCodes, glyphWidths, glyphHeights, glyphX, glyphY, (byte) 36, (byte) -1, 240, 320);
                    break;

                case 9:
                    // One table of 56 codes with matching widths serves all three body fonts;
                    // heights and sheet positions are derived below rather than listed.
                    byte codes[] = {
                        65, 66, 67, 68, 69, 70, 71, 72, 73, 74,
                        75, 76, 77, 78, 79, 80, 81, 82, 83, 84,
                        85, 86, 87, 88, 89, 90, 48, 49, 50, 51,
                        52, 53, 54, 55, 56, 57, 47, 38, 46, 63,
                        40, 41, 95, 37, 34, 43, 61, 44, 59, 39,
                        42, 45, 58, 64, -87, 33
                    };
                    byte widths[] = {
                        5, 5, 5, 5, 5, 5, 5, 5, 5, 5,
                        5, 5, 5, 5, 5, 5, 5, 5, 5, 5,
                        5, 5, 5, 5, 5, 5, 5, 5, 5, 5,
                        5, 5, 5, 5, 5, 5, 5, 5, 1, 5,
                        2, 2, 5, 5, 5, 5, 5, 1, 2, 2,
                        5, 3, 1, 7, 7, 1
                    };
                    byte heights[] = new byte[codes.length];
                    int xs[] = new int[codes.length];
                    int ys[] = new int[codes.length];
                    heights[0] = 8;
                    xs[0] = 0;
                    ys[0] = 0;
                    // All glyphs lie on one row of the sheet, each 1 pixel after the previous one;
                    // for example xs[1] = 0 + 5 + 1 = 6 and xs[2] = 6 + 5 + 1 = 12.
                    for(int n = 1; n < codes.length; n++) {
                        heights[n] = 8;
                        xs[n] = xs[n - 1] + widths[n - 1] + 1;
                        ys[n] = 0;
                    }

                    // The three body fonts share the tables and differ in sheet image and one byte
                    // argument: slot 0 draws body text, slot 1 the highlighted index entry and
                    // slot 2 the soft-key labels and the small about block.
                    owner.fonts[0] = new BitmapFont("/font.png", (byte) 17, codes, widths, heights, xs, ys, (byte) 36, (byte) 1, 240, 320);
                    owner.fonts[2] = new BitmapFont("/font1.png", (byte) 9, codes, widths, heights, xs, ys, (byte) 36, (byte) 1, 240, 320);
                    owner.fonts[1] = new BitmapFont("/font3.png", (byte) 17, codes, widths, heights, xs, ys, (byte) 36, (byte) 1, 240, 320);
                    break;
                }
                g.setColor(255, 255, 255);
                g.fillRect(30, 300, 180, 6);

                // intLoad runs from 0 to 40, so the loading screen stays up for 41 frames although
                // loading ends at step 9; then the loading picture is released and the intro shows
                // from the next frame.
                if(intLoad < 40) {
                    intLoad++;
                } else {
                    loadImage = null;
                    scene = 1;
                    break;
                }
                break;
            } catch(Exception e) {
                g.drawString("intro scene = " + scene, 10, 10, Graphics.TOP | Graphics.LEFT);
                g.drawString(e + "", 10, 30, Graphics.TOP | Graphics.LEFT);
                g.drawString("intLoad=" + intLoad, 10, 50, Graphics.TOP | Graphics.LEFT);
                System.out.println("intro scene = " + scene + " Error = " + e + " " + intLoad);
            }

            break;

        case 1:

            // The intro picture covers the black fill; the red colour and bold font set here only
            // affect later drawing.
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, 240, 320);
            g.setColor(0xff0000);
            g.setFont(owner.boldFont);
            g.drawImage(imageIntro, 0, 0, Graphics.TOP | Graphics.LEFT);
            // intFlash counts 0 to 10 and the prompt shows while it is below 7, so it is visible
            // on 7 of every 11 frames.
            owner.intFlash++;
            if(owner.intFlash > 10) {
                owner.intFlash = 0;
            }
            if(owner.intFlash < 7) {
                g.drawImage(owner.imagePresToCont, 120, 319, Graphics.BOTTOM | Graphics.HCENTER);
            }
            break;

        case 2:
            // With no submenu open, the map, tab bar, current item name and its highlighted area
            // are drawn, and the break below skips all submenu drawing.
            if(!isMenuOpen) {
                g.drawImage(owner.imageMap, 0, 0, Graphics.TOP | Graphics.LEFT);
                drawMenuTab(g);
                owner.intFlash++;
                if(owner.intFlash > 20) {
                    owner.intFlash = 0;
                }
                // The two blue arrows move 1 pixel outward while intFlash is 14 or more, which
                // makes them pulse.
                if(owner.intFlash < 14) {
                    g.drawImage(imgBlueArrow, 9, 3 + imgTab.getHeight() / 2, Graphics.VCENTER | Graphics.RIGHT);
                    g.drawImage(imgBlueArrowFlip, 231, 3 + imgTab.getHeight() / 2, Graphics.VCENTER | Graphics.LEFT);
                } else {
                    g.drawImage(imgBlueArrow, 8, 3 + imgTab.getHeight() / 2, Graphics.VCENTER | Graphics.RIGHT);
                    g.drawImage(imgBlueArrowFlip, 232, 3 + imgTab.getHeight() / 2, Graphics.VCENTER | Graphics.LEFT);
                }
                // The name is centred at x 120 and vertically inside the tab that starts at y 3;
                // for a 20-pixel tab and an 11-pixel line it is drawn at 3 + (20 - 11) / 2 = 7.
                owner.fonts[3].drawString(g, menuNames[menuItem], 120, 3 + (imgTab.getHeight() - owner.fonts[3].getLineHeight()) / 2, 33, true);
                g.setColor(0xff0000);
                owner.intFlash++;
                if(owner.intFlash > 20) {
                    owner.intFlash = 0;
                }
                if(owner.intFlash < 14) {
                    // highlight the area of the map that belongs to the selected menu item
                    switch(menuItem) {
                    // Each case outlines the map region of menu item 0 to 10, in the same order as
                    // menuNames.
                    case 0:
                        g.drawRect(50, 180, 40, 68);
                        break;

                    case 1:
                        g.drawRect(166, 94, 49, 41);
                        break;

                    case 2:
                        g.drawRect(18, 40, 106, 97);
                        break;

                    case 3:
                        g.drawRect(155, 152, 47, 39);
                        break;

                    case 4:
                        g.drawRect(155, 189, 47, 37);
                        break;

                    case 5:
                        g.drawRect(123, 58, 45, 40);
                        break;

                    case 6:
                        g.drawRect(53, 249, 72, 68);
                        break;

                    case 7:
                        g.drawRect(123, 97, 31, 38);
                        break;

                    case 8:
                        g.drawRect(124, 261, 45, 56);
                        break;

                    case 9:
                      g.drawRect(166, 58, 45, 37);
                        break;

                    case 10:
                        g.drawRect(168, 288, 37, 29);
                        break;


                    }
                }
                break;
            }
            // inSubMenu is copied from menuItem when the menu opens, so these cases follow the
            // menuNames order.
            switch(inSubMenu) {
            case 0:
                g.drawImage(bgImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                // page is a per-opening cache: when it is null the text for the current language
                // is chosen, encoded and split into lines, and textOffset goes back to the first
                // line; handleKey sets page to null to force this.
                if(page == null) {
                    textOffset = 0;
                    switch(owner.langIndex) {
                    case 0:
                        text = "VAASTU SHASTRA ON YOUR MOBILE! A WEALTH OF INFORMATION ABOUT THIS HIGHLY ACCLAIMED, ANCIENT INDIAN SYSTEM OF DESIGNING AND CONSTRUCTION IS NOW AT YOUR FINGERTIPS.^^FOR STARTERS, MAKE SURE THAT THE FURNITURE IN YOUR DRAWING ROOM IS PLACED IN THE SOUTH AND WEST DIRECTIONS. TO KNOW MORE, GO TO 'ENTER'!";
                        // maxLines is both the number of lines on a page and the step by which
                        // textOffset scrolls; the Hindi layout uses fewer lines per page.
                        maxLines = 13;
                        break;

                    case 1:
                        text = "";
                        maxLines = 9;
                        break;
                    }
                    page = owner.fonts[0].encodeText(text);
                    // Lines are broken at 220 pixels, the width left between 10-pixel margins on
                    // the 240-pixel screen.
                    lineBreaks = owner.fonts[0].breakLines(page, 220);
                }
                owner.fonts[3].drawString(g, menuNames[0], 120, 3 + (imgTab.getHeight() - owner.fonts[3].getLineHeight()) / 2, 33, true);
                // Draws maxLines lines starting at line textOffset, from x 10 and y 40 below the
                // tab.
                owner.fonts[0].drawLines(g, page, lineBreaks, 10, 40, textOffset, maxLines, 2, true);
                owner.fonts[2].drawString(g, owner.buttonLabels[0], 238, 318 - owner.fonts[2].getLineHeight(), 36, true);
                break;

            case 1:
                // A startTime of 0 marks the timer as not running; it starts on the first frame of
                // this page and is cleared when the page is left.
                if(startTime == 0L) {
                    startTime = System.currentTimeMillis();
                }
                elapsedTime = System.currentTimeMillis() - startTime;
                // For the first 2000 ms only the picture shows; the text, page counter and
                // soft-key label appear after that.
                if(elapsedTime < 2000L) {
                    g.drawImage(imgVaastuPurush, 0, 0, Graphics.TOP | Graphics.LEFT);
                } else {
                    g.drawImage(bgImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                    if(page == null) {
                        textOffset = 0;
                        switch(owner.langIndex) {
                        case 0:
                            maxLines = 13;
                            text = "ACCORDING TO LEGEND, VAASTU PURUSHA, A MIGHTY BEING, WAS RUNNING AMOK ON EARTH. IT TOOK THE MIGHT OF BRAHMA, ALONG WITH FORTY-FOUR OTHER GODS, INCLUDING THE PRESIDING DEITIES OF THE EIGHT PRINCIPAL DIRECTIONS TO PIN HIM DOWN. EACH DEITY OCCUPIED A PARTICULAR POSITION WHILE BRAHMA HIMSELF OCCUPIED THE CENTRAL POSITION.^^THE PURUSHA PRAYED TO LORD BRAHMA, WHO GRANTED HIM A BOON. WHOEVER WORSHIPPED HIM BEFORE STARTING ANY SORT OF CONSTRUCTION WOULD ENJOY MATERIALISTIC COMFORTS AND BE JOYOUS. BUT THOSE WHO DID NOT WORSHIP HIM WOULD BE AT HIS MERCY AND HE WAS FREE TO DEAL WITH THEM AS HE WISHED.";
                            break;
                        case 1:
                            maxLines = 9;
                            text = "";
                            break;
                        }
                        page = owner.fonts[0].encodeText(text);
                        text = null;
                        lineBreaks = owner.fonts[0].breakLines(page, 220);
                    }
                    owner.fonts[0].drawLines(g, page, lineBreaks, 10, 40, textOffset, maxLines, 2, true);
                    if(owner.langIndex == 0) {
                        // Page counter as current/total: the current page is textOffset / maxLines
                        // + 1 and the total is the line count divided by maxLines rounded up, so
                        // 27 lines at 13 per page give 3 pages and offset 26 shows 3/3.
                        owner.fonts[0].drawString(g, "" + (textOffset / maxLines + 1) + "/" + (lineBreaks.length / maxLines + (lineBreaks.length % maxLines <= 0 ? 0 : 1)), 120, 314 - owner.fonts[0].getLineHeight(), 33, true);
                    } else {
                        // The Hindi counter passes both numbers through the font's own number
                        // encoding.
                        owner.fonts[0].drawString(g, "" + owner.fonts[0].encodeNumber(textOffset / maxLines + 1) + "" + owner.fonts[0].encodeNumber(lineBreaks.length / maxLines + (lineBreaks.length % maxLines <= 0 ? 0 : 1)), 120, 314 - owner.fonts[0].getLineHeight(), 33, true);
                    }
                    owner.fonts[2].drawString(g, owner.buttonLabels[0], 238, 318 - owner.fonts[2].getLineHeight(), 36, true);
                }
                // The title is drawn after the page body so that it also appears over the
                // full-screen picture.
                owner.fonts[3].drawString(g, menuNames[1], 120, 3 + (imgTab.getHeight() - owner.fonts[3].getLineHeight()) / 2, 33, true);
                break;

            case 2:
                g.drawImage(bgImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                // Only the backdrop, tab bar and title are drawn; handleKey hands this item to
                // another screen through owner.currentScreen.
                drawMenuTab(g);
                owner.fonts[3].drawString(g, menuNames[2], 120, 3 + (imgTab.getHeight() - owner.fonts[3].getLineHeight()) / 2, 33, true);
                break;

            case 3:
                g.drawImage(bgImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                owner.fonts[3].drawString(g, menuNames[3], 120, 3 + (imgTab.getHeight() - owner.fonts[3].getLineHeight()) / 2, 33, true);
                // Resets the title font's clip rectangle to the whole screen after the title is
                // drawn.
                owner.fonts[3].setClipRect(0, 0, 240, 320);
                g.setColor(0xff0000);
                // The cursor is a right-pointing triangle at x 9 on the row of selectItem relative
                // to firstVisible, 15 pixels per row and centred on the body font's line height.
                drawArrow(g, 9, 40 + 15 * (selectItem - firstVisible) + (owner.fonts[0].getLineHeight() >> 1) - 2, 5, 270);
                // The up arrow shows when entries are hidden above; the down arrow shows while
                // firstVisible is at most 8, because 24 entries minus 15 rows makes 9 the last
                // start position.
                if(firstVisible > 0) {
                    drawArrow(g, 120, 269, 5, 0);
                }
                if(firstVisible <= 8) {
                    drawArrow(g, 120, 280, 5, 180);
                }
                // Draws up to 15 of the 24 entries from firstVisible, numbered from 1; the
                // selected entry uses font 1 and the others font 0, and Hindi rows start 10 pixels
                // higher.
                for(int line = 0; line < 15 && firstVisible + line < 24; line++) {
                    if(owner.langIndex == 0) {
                        if(firstVisible + line == selectItem) {
                            owner.fonts[1].drawString(g, "" + (firstVisible + line + 1) + ") " + owner.roomData[owner.langIndex][firstVisible + line], 13, 40 + 15 * line, 34, true);
                        } else {
                            owner.fonts[0].drawString(g, "" + (firstVisible + line + 1) + ") " + owner.roomData[owner.langIndex][firstVisible + line], 13, 40 + 15 * line, 34, true);
                        }
                    } else if(firstVisible + line == selectItem) {
                        owner.fonts[1].drawString(g, "" + owner.fonts[0].encodeNumber(firstVisible + line + 1) + "" + owner.roomData[owner.langIndex][firstVisible + line], 13, 30 + 15 * line, 34, true);
                    } else {
                        owner.fonts[0].drawString(g, "" + owner.fonts[0].encodeNumber(firstVisible + line + 1) + "" + owner.roomData[owner.langIndex][firstVisible + line], 13, 30 + 15 * line, 34, true);
                    }
                }

                owner.fonts[2].drawString(g, owner.buttonLabels[1], 2, 318 - owner.fonts[2].getLineHeight(), 34, true);
                break;

            case 4:
                // The compass picture is the backdrop for all three steps of this submenu.
                g.drawImage(imgVaastuPurush, 0, 0, Graphics.TOP | Graphics.LEFT);
                owner.fonts[3].drawString(g, menuNames[4], 120, 3 + (imgTab.getHeight() - owner.fonts[3].getLineHeight()) / 2, 33, true);
                // subMenuStep 0 is the compass view, 1 the text panel for the chosen direction and
                // 2 the turning animation after left or right.
                switch(subMenuStep) {
                case 0:
                    // Same 11-frame blink as the intro prompt, here moving the side arrows 1 pixel
                    // outward for 4 of every 11 frames.
                    owner.intFlash++;
                    if(owner.intFlash > 10) {
                        owner.intFlash = 0;
                    }
                    if(owner.intFlash < 7) {
                        g.drawImage(owner.imgArrow, 14, 293, Graphics.TOP | Graphics.RIGHT);
                        g.drawImage(owner.imgArrowFlip, 226, 293, Graphics.TOP | Graphics.LEFT);
                    } else {
                        g.drawImage(owner.imgArrow, 13, 293, Graphics.TOP | Graphics.RIGHT);
                        g.drawImage(owner.imgArrowFlip, 227, 293, Graphics.TOP | Graphics.LEFT);
                    }
                    // The guide screen paints the compass dial; this case adds only the side
                    // arrows, direction name, soft-key labels and the eight compass labels.
                    owner.guideScreen.paintMenu(g);
                    owner.fonts[3].drawString(g, directions[direction], 120, 293 + owner.imageBookTab.getHeight() / 2, 17, true);
                    g.setColor(34, 50, 8);
                    // Dark boxes behind the soft-key labels keep them readable over the picture.
                    g.fillRect(210, 312, 30, 10);
                    owner.fonts[2].drawString(g, owner.buttonLabels[0], 238, 322 - owner.fonts[2].getLineHeight(), 36, true);
                    g.fillRect(0, 312, 40, 10);
                    owner.fonts[2].drawString(g, owner.buttonLabels[2], 2, 322 - owner.fonts[2].getLineHeight(), 34, true);
                    drawLabels(g);
                    break;

                case 1:
                    g.setColor(34, 50, 8);
                    // The panel is filled and then framed in red 1 pixel outside it; the text and
                    // scroll bar are drawn inside.
                    g.fillRect(47, 81, 153, 177);
                    g.setColor(0xff0000);
                    g.drawRect(46, 80, 154, 178);
                    g.setColor(34, 50, 8);
                    g.fillRect(210, 305, 30, 15);
                    if(page == null) {
                        textOffset = 0;
                        switch(owner.langIndex) {
                        case 0:
                            // English direction texts are shown 8 lines per page and broken at 117
                            // pixels to fit the panel beside the scroll bar.
                            maxLines = 8;
                            // direction indexes directions, labels and coordinates, which all run
                            // from north clockwise.
                            switch(direction) {
                            case 0:
                                text = "NORTH^_____^^   1) THE LORD OF THE NORTH IS KUBER. HE IS THE GOD OF WEALTH. HE GRANTS US WEALTH AND ALL COMFORTS OF LIFE.^^   2) STUDENTS SHOULD STUDY FACING THE NORTH OR EAST.^^   3) RAINWATER OR DRAINAGE SHOULD FLOW TOWARDS NORTH-EAST OR EAST-NORTH.^^   4) THE EAST, NORTH & NORTH-EAST DIRECTIONS OF ANY HOUSE OR PLOT SHOULD HAVE OPEN SPACES AS FAR AS POSSIBLE.^^   5) PETTY CASH FOR DAILY EXPENSES SHOULD BE KEPT IN THE NORTH^^   6) IF THE NORTH OF ANY HOUSE IS BLOCKED, IT BLOCKS PROSPERITY.^^   7) WATER FLOWING FROM NORTH TO EAST IS VERY GOOD.^^   8) MONEY AND VALUABLES SHOULD BE KEPT IN AN ALMIRAH (CUPBOARD) OR SAFE FACING NORTH. IF NORTH IS BLOCKED, IT CAN BE CURED WITH THE HELP OF REGULATORS.^^   9) WATER BODIES: WATER BODIES IN NORTH OR EAST ARE CONSIDERED GOOD.";
                                break;

                            case 1:
                                text = "NORTH-EAST^__________^^   1) THE NORTH-EAST CORNER IS THAT OF ESSHAN, I.E. ISHWAR. HE GRANTS US WISDOM, KNOWLEDGE, ALL WORLDLY COMFORTS AND ALSO RELIEVES US FROM OUR SUFFERINGS.^^   2) THE NORTH-EAST WALL IS IDEAL FOR FIXING ALL MIRRORS, SINKS, WASHBASINS AND TAPS.^^   3) CLEANLINESS SHOULD ALWAYS BE MAINTAINED IN THIS CORNER OF THE HOUSE, AS THIS IS THE FACE OF THE HOUSE.^^   4) NORTH-EAST AND EAST-NORTH ARE THE DIRECTIONS ALONG WHICH RAIN WATER OR DRAINAGE SHOULD FLOW.^^   5) THERE SHOULD BE A DECREASE IN THE HEIGHT OF A BUILDING FROM THE SOUTH-WEST TO THE NORTH-EAST.^^   6) WALLS ALONG THE SOUTH-WEST SHOULD BE THICKER COMPARED TO WALLS ALONG THE NORTH-EAST.^^   7) IT IS VERY GOOD TO HAVE A WATER FOUNTAIN IN THE NORTH-EAST ZONE OF A HOUSE OR FACTORY.^^   8) AN AQUARIUM WITH 9 GOLD FISH AND ONE BLACK FISH IN THE NORTH-EAST CORNER / PORTION OF THE HOUSE OR FACTORY IS ALSO KNOWN TO BE VERY BENEFICIAL.^^   9) YOGA & MEDITATION SHOULD ALWAYS BE DONE IN THE OPEN AND IN THE NORTH-EAST DIRECTION.";
                                break;

                            case 2:
                                text = "EAST^____^^   1) THE LORD OF THE EAST IS INDRA. HE IS THE KING OF ANGELS. HE GIVES WEALTH AND ALL PLEASURES OF LIFE.^^   2) THE EAST, NORTH & NORTH-EAST DIRECTIONS OF ANY HOUSE OR PLOT SHOULD HAVE OPEN SPACES AS FAR AS POSSIBLE.^^   3) NEVER BUILD TOILETS IN THE EASTERN CORNER.^^   4) WATER BODIES IN NORTH OR EAST ARE CONSIDERED GOOD.^^   5) STUDENTS SHOULD STUDY FACING THE NORTH OR EAST.^^   6) RAINWATER OR DRAINAGE SHOULD FLOW TOWARDS NORTHEAST OR EAST-NORTH.^^   7) WATER BODIES: WATER BODIES IN NORTH OR EAST ARE CONSIDERED TO BE GOOD.";
                                break;

                            case 3:
                                text = "SOUTH-EAST^__________^^   1) SOUTH-EAST IS THE CORNER OF AGNI OR THE FIRE LORD WHO GIVES US THE BEST IN LIFE & BESTOWS EACH OF US WITH BEAUTIFUL PERSONALITIES.^^   2) ALL ELECTRICAL / HEAT GENERATING APPLIANCES SHOULD BE KEPT IN THE SOUTH-EAST CORNER OF THE ROOM.^^   3) THE TOILET SEAT SHOULD PREFERABLY BE ALONG THE NORTH-SOUTH AXIS. THE SEPTIC TANK, HOWEVER, SHOULD BE EITHER IN THE NORTH-WEST OR THE SOUTH-EAST CORNER OF THE HOUSE.";
                                break;

                            case 4:
                                text = "SOUTH^_____^^   1) THE SOUTH IS THE CORNER OF YAMA OR YAMAHA OR THE GOD OF DEATH. HE IS EMBODIMENT OF DHARMA. HE ERADICATES EVIL AND GRANTS ALL GOOD THINGS.^^   2) THE SAFE SHOULD ALWAYS BE KEPT ALONG THE SOUTH OR WEST, AS THE NORTH & EAST ARE THE DIRECTIONS FACING IT WHEN IT IS OPENED.^^   3) A BORING WELL, TUBE WELL OR UNDERGROUND PIT IN THE SOUTH IS DETRIMENTAL TO ONE'S FINANCES.";
                                break;

                            case 5:
                                text = "SOUTH-WEST^__________^^   1) THE SOUTH-WEST CORNER IS THE CORNER OF LORD NISSAN OR NIRUTI WHO EXPELS ALL OUR FEARS OF OUR ENEMIES.^^   2) THE SOUTHWEST CORNER IS WHERE ELDERLY PEOPLE ALWAYS FEEL MORE COMFORTABLE.^^   3) THE HEIGHT OF BUILDINGS SHOULD GRADUALLY REDUCE FROM THE SOUTH-WEST TO THE NORTH-WEST.^^   4) WALLS IN THE SOUTH-WESTERN AREAS SHOULD BE THICKER THAN THOSE IN THE NORTH-EASTERN AREAS.^^   5) THE SOUTH-WEST DIRECTION IS CONSIDERED TO BE THE BEST FOR WEIGHTS & EQUIPMENTS.";
                                break;

                            case 6:
                                text = "WEST^____^^   1)THE LORD OF THE WEST IS VARUN. HE IS THE GOD OF RAIN. HE SHOWERS HIS BLESSINGS THROUGH RAIN, AND BRINGS PROSPERITY AND PLEASURE IN LIFE.^^   2) THE SAFE SHOULD OPEN TOWARDS THE NORTH OR THE EAST. SO KEEP IT ALONG THE SOUTH OR THE WEST.^^   3) THERE SHOULD BE NO BEDROOMS FACING THE WEST.^^   4) BATHROOMS & COMMODES SHOULD FACE EITHER THE WEST OR THE SOUTH.";
                                break;

                            case 7:
                                text = "NORTH-WEST^__________^^   1)THE NORTH-WEST CORNER IS THE CORNER OF VAYU OR THE WIND GOD, WHO BLESSES US WITH STRENGTH & LONG & HEALTHY LIVES.^^   2) THE NORTH-SOUTH AXIS IS ALONG WHICH THE TOILET SEAT SHOULD BE PLACED. FOR THE SEPTIC TANK, THE NORTH-WESTERN OR SOUTH-EASTERN CORNERS ARE CONSIDERED TO BE GOOD.";
                                break;
                            }
                            break;

                        case 1:
                            maxLines = 6;
                            switch(direction) {
                            case 0:
                                text = "";
                                break;

                            case 1:
                                text = "";
                                break;

                            case 2:
                                text = "";
                                break;

                            case 3:
                                text = "";
                                break;

                            case 4:
                                text = "";
                                break;

                            case 5:
                                text = "";
                                break;

                            case 6:
                                text = "";
                                break;

                            case 7:
                                text = "";
                                break;
                            }
                            break;
                        }
                        page = owner.fonts[0].encodeText(text);
                        text = null;
                        lineBreaks = owner.fonts[0].breakLines(page, 117);
                        // maxPages is the line count divided by maxLines rounded up, kept with the
                        // page for the scroll bar; 20 lines at 8 per page give 3.
                        maxPages = lineBreaks.length / maxLines + (lineBreaks.length % maxLines <= 0 ? 0 : 1);
                    }
                    // Text starts at x 54, y 95 inside the panel.
                    owner.fonts[0].drawLines(g, page, lineBreaks, 54, 95, textOffset, maxLines, 34, true);
                    // scroll bar beside the text
                    g.setColor(0xffd200);
                    // The track covers y 95 to 245 with arrow heads above and below it.
                    g.drawRect(188, 93, 5, 153);
                    g.setColor(0xff0000);
                    g.fillRect(190, 95, 2, 151);
                    g.setColor(0xffffff);
                    drawArrow(g, 190, 86, 4, 0);
                    drawArrow(g, 190, 253, 4, 180);
                    g.setColor(0xffffff);
                    // The white thumb covers the current page's share of the 151-pixel track: with
                    // 3 pages, page 2 starts at 95 + 1 * 151 / 3 = 145 and is 302 / 3 - 50 = 50
                    // pixels tall; each thumb ends where the next page's begins, so integer
                    // rounding leaves no gaps.
                    g.fillRect(190, 95 + (textOffset / maxLines) * 151 / maxPages, 2, ((textOffset / maxLines + 1) * 151) / maxPages - (textOffset / maxLines) * 151 / maxPages);
                    if(owner.langIndex == 0) {
                        owner.fonts[0].drawString(g, "" + (textOffset / maxLines + 1) + "/" + (lineBreaks.length / maxLines + (lineBreaks.length % maxLines <= 0 ? 0 : 1)), 120, 258 - owner.fonts[0].getLineHeight(), 33, true);
                    } else {
                        owner.fonts[0].drawString(g, "" + owner.fonts[0].encodeNumber(textOffset / maxLines + 1) + "" + owner.fonts[0].encodeNumber((lineBreaks.length / maxLines) + (lineBreaks.length % maxLines <= 0 ? 0 : 1)), 120, 168 - owner.fonts[0].getLineHeight(), 33, true);
                    }
                    owner.fonts[2].drawString(g, owner.buttonLabels[0], 238, 318 - owner.fonts[2].getLineHeight(), 36, true);
                    break;

                case 2:
                    // turning animation towards the newly chosen direction
                    owner.directionStep++;
                    // Each frame advances the shared animation step; after the last frame it
                    // resets and the compass view returns, and left, right and select are ignored
                    // until then because they require step 0.
                    if(owner.directionStep >= owner.directionFrames.length) {
                        owner.directionStep = 0;
                        subMenuStep = 0;
                    }
                    owner.guideScreen.paintMenu(g);
                    g.setColor(34, 50, 8);
                    g.fillRect(210, 312, 30, 10);
                    owner.fonts[2].drawString(g, owner.buttonLabels[0], 238, 322 - owner.fonts[2].getLineHeight(), 36, true);
                    g.fillRect(0, 312, 40, 10);
                    owner.fonts[2].drawString(g, owner.buttonLabels[2], 2, 322 - owner.fonts[2].getLineHeight(), 34, true);
                    drawLabels(g);
                    break;
                }
                break;

            case 5:
                // Quick tips and the workplace page use the same cached paging as the intro text,
                // with a page counter added.
                if(page == null) {
                    textOffset = 0;
                    switch(owner.langIndex) {
                    case 0:
                        text = "   1) THE KITCHEN, TOILETS & THE PUJA ROOM SHOULD NOT BE CONSTRUCTED NEXT TO EACH OTHER.^^   2) BROKEN MIRRORS SHOULD BE IMMEDIATELY THROWN OUT & NEVER KEPT IN THE HOUSE.^^   3) THE MAIN DOOR SHOULD NEVER FACE GARBAGE DUMPS, STREET LIGHTS,  POLES OR BOULDERS.^^   4) NEVER SIT OR SLEEP UNDER A BEAM.^^   5) PAINTINGS DEPICTING WAR, CRIME, UNREST, AGONY OR DISTRESS SHOULD NEVER BE PUT UP IN THE HOUSE.^^   6) GROWING EITHER A BASIL OR TULSI PLANT IN FRONT OF THE HOUSE IS CONSIDERED TO BE GOOD.^^\t  7) CACTUSES SHOULD NEVER BE GROWN IN THE HOUSE. HOWEVER, IF GROWN OUTSIDE, THEY PROVE TO BE BENEFICIAL.^^   8) MATERIAL TO BE USED IN CONSTRUCTION ACTIVITY SHOULD ALWAYS BE NEW, EXCEPT IN THE CASE OF RENOVATION.^^   9) ALWAYS PERFORM THE BHUMI-PUJAN CEREMONY BEFORE STARTING CONSTRUCTION & NEVER SHIFT INTO A PLACE WITHOUT PERFORMING THE GRIHA-PRAVESH CEREMONY.^^   10) IT IS VERY UNFAVOURABLE TO HAVE A WELL IN THE CENTRE OF THE HOUSE OR PLOT.^^   11) NAKED WALLS ARE SIGNS OF LONELINESS; IDEALLY, WALLS SHOULD NOT BE LEFT NAKED. ON ALL BARE WALLS, ESPECIALLY THOSE THAT ARE SEEN WHILE ENTERING A HOUSE, A STATUE OR PICTURE OF GANESHJI SHOULD BE PLACED.";
                        maxLines = 13;
                        break;

                    case 1:
                        text = "";
                        maxLines = 9;
                        break;
                    }
                    page = owner.fonts[0].encodeText(text);
                    text = null;
                    lineBreaks = owner.fonts[0].breakLines(page, 220);
                }
                g.drawImage(bgImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                owner.fonts[3].drawString(g, menuNames[5], 120, 3 + (imgTab.getHeight() - owner.fonts[3].getLineHeight()) / 2, 33, true);
                owner.fonts[0].drawLines(g, page, lineBreaks, 10, 40, textOffset, maxLines, 2, true);
                if(owner.langIndex == 0) {
                    owner.fonts[0].drawString(g, "" + (textOffset / maxLines + 1) + "/" + (lineBreaks.length / maxLines + (lineBreaks.length % maxLines <= 0 ? 0 : 1)), 120, 314 - owner.fonts[0].getLineHeight(), 33, true);
                } else {
                    owner.fonts[0].drawString(g, "" + owner.fonts[0].encodeNumber((textOffset / maxLines + 1)) + "" + owner.fonts[0].encodeNumber((lineBreaks.length / maxLines) + (lineBreaks.length % maxLines <= 0 ? 0 : 1)), 120, 314 - owner.fonts[0].getLineHeight(), 33, true);
                }
                owner.fonts[2].drawString(g, owner.buttonLabels[0], 238, 318 - owner.fonts[2].getLineHeight(), 36, true);
                break;

            case 6:
                g.drawImage(bgImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                owner.fonts[3].drawString(g, menuNames[6], 120, 3 + (imgTab.getHeight() - owner.fonts[3].getLineHeight()) / 2, 33, true);
                if(page == null) {
                    textOffset = 0;
                    maxLines = 13;
                    switch(owner.langIndex) {
                    case 0:
                        maxLines = 13;
                        text = "THE NORTH, EAST, SOUTH OR SOUTH-WEST ARE GOOD DIRECTIONS FOR SITUATING ADMINISTRATIVE OFFICES.^^FOUNTAINS AND LAWNS WITH SMALL PLANTS SHOULD BE DEVELOPED IN THE NORTH-EAST OR NORTH OR EAST. NO BIG TREES SHOULD BE GROWN HERE.^^WANT TO KNOW MORE ABOUT HOW VAASTU SHASTRA CAN BENEFIT YOUR WORKPLACE? DOWNLOAD VAASTU SHASTRA FOR YOUR WORKPLACE NOW!";
                        break;

                    case 1:
                        maxLines = 9;
                        text = "";
                        break;
                    }
                    page = owner.fonts[0].encodeText(text);
                    text = null;
                    lineBreaks = owner.fonts[0].breakLines(page, 220);
                }
                owner.fonts[0].drawLines(g, page, lineBreaks, 10, 40, textOffset, maxLines, 2, true);
                if(owner.langIndex == 0) {
                    owner.fonts[0].drawString(g, "" + (textOffset / maxLines + 1) + "/" + (lineBreaks.length / maxLines + (lineBreaks.length % maxLines <= 0 ? 0 : 1)), 120, 314 - owner.fonts[0].getLineHeight(), 33, true);
                } else {
                    owner.fonts[0].drawString(g, "" + owner.fonts[0].encodeNumber((textOffset / maxLines + 1)) + "" + owner.fonts[0].encodeNumber((lineBreaks.length / maxLines) + (lineBreaks.length % maxLines <= 0 ? 0 : 1)), 120, 314 - owner.fonts[0].getLineHeight(), 33, true);
                }
                owner.fonts[2].drawString(g, owner.buttonLabels[0], 238, 318 - owner.fonts[2].getLineHeight(), 36, true);
                break;

            case 7:
                g.drawImage(bgImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                owner.fonts[3].drawString(g, menuNames[7], 120, 3 + (imgTab.getHeight() - owner.fonts[3].getLineHeight()) / 2, 33, true);
                // volume bars, filled up to the current volume
                for(int bar = 1; bar <= 10; bar++) {
                    // Bar n is filled when n is at most volume / 10; bars are 12 pixels apart from
                    // x 67 and grow 5 pixels taller each, so at volume 70 bars 1 to 7 are filled
                    // while all ten keep their outline.
                    if(bar <= volume / 10) {
                        g.setColor(0xffc600);
                        g.fillRect(20 + bar * 12 + 35, 100 - bar * 5, 8, bar * 5);
                    }
                    g.setColor(200, 104, 0);
                    g.drawRect(20 + bar * 12 + 35, 100 - bar * 5, 8, bar * 5);
                }
                if(owner.langIndex == 0) {
                    owner.fonts[0].drawString(g, "VOLUME (" + volume + "%)", 120, 110, 33, true);
                } else {
                    owner.fonts[0].drawString(g, "" + owner.fonts[0].encodeNumber(volume) + "", 120, 110, 33, true);
                }
               g.setColor(0xf1aa00);
                // volumeSubMenu picks the framed area: 0 frames the bars, 1 the mute line.
                if(volumeSubMenu == 0) {
                    g.drawRect(45, 40, 156, 90);
                } else if(volumeSubMenu == 1) {
                    g.drawRect(45, 140, 156, 30);
                }
                g.setColor(0, 0, 0);
                // With sound on the first mute text is shown, with sound off the second.
                if(owner.soundEnabled) {
                    owner.fonts[0].drawString(g, muteText[owner.langIndex][0], 120, 150, 33, true);
                } else {
                    owner.fonts[0].drawString(g, muteText[owner.langIndex][1], 120, 150, 33, true);
                }
                owner.fonts[2].drawString(g, owner.buttonLabels[0], 238, 318 - owner.fonts[2].getLineHeight(), 36, true);
                break;

            case 8:
                // The help text uses the same cached paging without a page counter; up and down do
                // not scroll it.
                if(page == null) {
                    textOffset = 0;
                    switch(owner.langIndex) {
                    case 0:
                        maxLines = 13;
                        text = "- PRESS 5/FIRE TO SELECT OPTION.^- PRESS LEFT/RIGHT TO SCROLL THROUGH TABS.^- PRESS UP/DOWN TO SCROLL THROUGH TEXT.^- PRESS LEFT SOFT KEY TO RETURN TO MENU.^- PRESS RIGHT SOFT KEY TO GO TO INDEX.";
                        break;

                    case 1:
                        maxLines = 10;
                        text = "";
                        break;
                    }
                    page = owner.fonts[0].encodeText(text);
                    text = null;
                    lineBreaks = owner.fonts[0].breakLines(page, 220);
                }
                g.drawImage(bgImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                owner.fonts[3].drawString(g, menuNames[8], 120, 3 + (imgTab.getHeight() - owner.fonts[3].getLineHeight()) / 2, 33, true);
                owner.fonts[0].drawLines(g, page, lineBreaks, 10, 40, textOffset, maxLines, 2, true);
                owner.fonts[2].drawString(g, owner.buttonLabels[0], 238, 318 - owner.fonts[2].getLineHeight(), 36, true);
                break;

            case 9:
                // The about page centres its lines at x 120 in a 170-pixel column and also
                // prepares a small-font block that only the Hindi layout draws, and only on its
                // first page.
                if(page == null) {
                    textOffset = 0;
                    switch(owner.langIndex) {
                    case 0:
                        maxLines = 13;
                        text = "^VAASTU SHASTRA ^________________________^SUPPORT & INFORMATION : ^INFO@ACMEMOBILE.EXAMPLE ^WWW.ACMEMOBILE.EXAMPLE ^\u00a9 ACME MOBILE ^________________________";
                        break;

                    case 1:
                        maxLines = 9;
                        text = "";
                        break;
                    }
                    page = owner.fonts[0].encodeText(text);
                    text = null;
                    lineBreaks = owner.fonts[0].breakLines(page, 170);
                    smallPage = owner.fonts[2].encodeText("");
                    smallLineBreaks = owner.fonts[2].breakLines(smallPage, 170);
                }
                g.drawImage(bgImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                // Here the title sits at a fixed y 10 instead of being centred in the tab.
                owner.fonts[3].drawString(g, menuNames[9], 120, 10, 33, true);
                owner.fonts[0].drawLines(g, page, lineBreaks, 120, 30, textOffset, maxLines, 33, true);
                if(owner.langIndex == 0) {
                    owner.fonts[0].drawString(g, "" + (textOffset / maxLines + 1) + "/" + (lineBreaks.length / maxLines + (lineBreaks.length % maxLines <= 0 ? 0 : 1)), 120, 314 - owner.fonts[0].getLineHeight(), 33, true);
                } else {
                    if(textOffset == 0) {
                        // The small font's line spacing is set just before drawing its block of up
                        // to 3 lines.
                        owner.fonts[2].setLineSpacing((byte) 12);
                        owner.fonts[2].drawLines(g, smallPage, smallLineBreaks, 120, 65, 0, 3, 33, true);
                    }
                    owner.fonts[0].drawString(g, "" + owner.fonts[0].encodeNumber((textOffset / maxLines + 1)) + "" + owner.fonts[0].encodeNumber((lineBreaks.length / maxLines) + (lineBreaks.length % maxLines <= 0 ? 0 : 1)), 120, 314 - owner.fonts[0].getLineHeight(), 33, true);
                }
                owner.fonts[2].drawString(g, owner.buttonLabels[0], 238, 318 - owner.fonts[2].getLineHeight(), 36, true);
                break;

            case 10:
                g.drawImage(bgImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                owner.fonts[3].drawString(g, menuNames[10], 120, 3 + (imgTab.getHeight() - owner.fonts[3].getLineHeight()) / 2, 33, true);
                // The two question lines sit just above and below y 160, with the two soft-key
                // labels in the bottom corners.
                owner.fonts[0].drawString(g, exitText[owner.langIndex][0], 120, 158 - owner.fonts[0].getLineHeight() / 2, 33, true);
                owner.fonts[0].drawString(g, exitText[owner.langIndex][1], 120, 162 + owner.fonts[0].getLineHeight() / 2, 33, true);
                owner.fonts[2].drawString(g, owner.buttonLabels[4], 2, 318, 66, true);
                owner.fonts[2].drawString(g, owner.buttonLabels[5], 238, 318, 68, true);
                break;
            }
            break;

        case 3:
            // The selection panel alternates between its two frames every 250 ms of elapsed time.
            g.drawImage(bgImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            if(startTime == 0L) {
                startTime = System.currentTimeMillis();
            }
            elapsedTime = System.currentTimeMillis() - startTime;
            // blinking selection panel beside the chosen language
            g.drawImage(panelImages[(int) (elapsedTime / 250L) % 2], 120, 160 + 5 * (owner.langIndex > 0 ? 1 : -1) + languageImages[owner.langIndex].getHeight() * (owner.langIndex > 0 ? 1 : -1), Graphics.HCENTER | Graphics.VCENTER);
            g.drawImage(languageImages[0], 120, 155 - languageImages[0].getHeight(), Graphics.HCENTER | Graphics.VCENTER);
            g.drawImage(languageImages[1], 120, 165 + languageImages[1].getHeight(), Graphics.HCENTER | Graphics.VCENTER);
            break;
        }
    }

    /**
     * Draws a filled triangle with its tip at (x, y) from size lines, each 2 pixels longer than
     * the last; angle 0 points up, 180 down, 270 right and 90 left, any other angle draws nothing,
     * and size 5 gives a 9-pixel base.
     */
    public final void drawArrow(Graphics g, int x, int y, int size, int angle) {
        switch(angle) {
        case 0:
            for(int step = 0; step < size; step++) {
                g.drawLine(x - step, y + step, x + step, y + step);
            }

            break;

        case 180:
            for(int step = 0; step < size; step++) {
                g.drawLine(x - step, y - step, x + step, y - step);
            }

            break;

        case 270:
            for(int step = 0; step < size; step++) {
                g.drawLine(x - step, y - step, x - step, y + step);
            }

            break;

        case 90:
            for(int step = 0; step < size; step++) {
                g.drawLine(x + step, y - step, x + step, y + step);
            }

            break;
        }
    }

    /**
     * Builds the tab bar from 10 to 230 by clipping: the first 32 columns of the tab image as the
     * left cap, the last 32 columns of the flipped image as the right cap, then five 16-pixel
     * pieces per side towards the centre, the left ones from columns 16 to 31 of the tab image and
     * the right ones from its last 16 columns. The left pieces reach x 122 and the right ones x
     * 118, so they meet in the middle; the clip is reset to the full screen afterwards for later
     * drawing.
     */
    public final void drawMenuTab(Graphics g) {
        g.setClip(10, 3, 32, imgTab.getHeight());
        g.drawImage(imgTab, 10, 3, Graphics.TOP | Graphics.LEFT);
        g.setClip(198, 3, 32, imgTab.getHeight());
        g.drawImage(imgTabFlip, 230, 3, Graphics.TOP | Graphics.RIGHT);
        for(int i = 0; i <= 4; i++) {
            g.setClip(42 + i * 16, 3, 16, imgTab.getHeight());
            g.drawImage(imgTab, 26 + i * 16, 3, Graphics.TOP | Graphics.LEFT);
            g.setClip(182 - i * 16, 3, 16, imgTab.getHeight());
            g.drawImage(imgTab, 198 - i * 16, 3, Graphics.TOP | Graphics.RIGHT);
        }

        g.setClip(0, 0, 240, 320);
    }

    /**
     * Writes the eight compass labels from a strip image that holds only N, E, S and W: each label
     * is measured, centred on its coordinates entry, and each letter drawn by clipping to its cell
     * and shifting the strip left by the letter's offset. For NE at (200, 70) the width is 8 + 7 =
     * 15, so drawing starts at x 193.
     */
    public final void drawLabels(Graphics g) {
        for(int label = 0; label < labels.length; label++) {
            int width = 0;
            for(int pos = 0; pos < labels[label].length(); pos++) {
                char ch = labels[label].charAt(pos);
                int glyph;
                for(glyph = 0; ch != labelGlyphs[glyph] && glyph < labelGlyphs.length; glyph++);
                width += charWidths[glyph];
            }

            int x = coordinates[label][0] - width / 2;
            for(int pos = 0; pos < labels[label].length(); pos++) {
                char ch = labels[label].charAt(pos);
                int glyph;
                for(glyph = 0; ch != labelGlyphs[glyph] && glyph < labelGlyphs.length; glyph++);
                g.setClip(x, coordinates[label][1] - 8, charWidths[glyph], 16);
                g.drawImage(smallText1, x - charOffsets[glyph], coordinates[label][1] - 8, Graphics.TOP | Graphics.LEFT);
                // The current direction's label gets the second strip drawn over it, on the same
                // blink phase as the side arrows.
                if(label == direction && owner.intFlash < 7) {
                    g.drawImage(smallText2, x - charOffsets[glyph], coordinates[label][1] - 8, Graphics.TOP | Graphics.LEFT);
                }
                x += charWidths[glyph];
            }

        }

        // Restores the full-screen clip that the last letter left narrowed.
        g.setClip(0, 0, 240, 320);
    }

    /**
     * Turns a key code into state changes for the current scene; each case group accepts a
     * negative code, a small positive code and a numeric key, with 5 selecting, 4 and 6 moving
     * left and right and 2 and 8 moving up and down. Nothing is drawn here; the next paintScene
     * shows the result.
     */
    public final void handleKey(int keyCode) {
        switch(keyCode) {
        // Code -8 is accepted and ignored.
        case -8:
            break;

        // -7 backs out of an open submenu: from the direction text to the compass, otherwise to
        // the map, while the index page stays open.
        case -7:
            if(scene == 2 && isMenuOpen) {
                if(inSubMenu == 4 && subMenuStep == 1) {
                    subMenuStep = 0;
                } else if(inSubMenu == 1) {
                    // the origin text can only be left once the picture has been shown
                    if(elapsedTime > 2000L) {
                        // Clearing startTime restarts the picture timer on the next visit.
                        startTime = 0L;
                        inSubMenu = 0;
                        page = null;
                        lineBreaks = null;
                        isMenuOpen = false;
                    }
                } else if(inSubMenu != 3) {
                    // Dropping page and the line arrays makes the next opening rebuild its text.
                    inSubMenu = 0;
                    page = null;
                    lineBreaks = null;
                    smallPage = null;
                    smallLineBreaks = null;
                    isMenuOpen = false;
                }
            }
            break;

        case -6:
            // -6 sets owner.currentScreen to 2 on the exit page, closes the index and puts the
            // guide screen into state 2 with its images cleared and a redraw requested, or opens
            // the direction text from the compass view.
            if(scene == 2 && isMenuOpen) {
                if(inSubMenu == 10) {
                    owner.currentScreen = 2;
                } else if(inSubMenu == 3) {
                    inSubMenu = 0;
                    page = null;
                    lineBreaks = null;
                    isMenuOpen = false;
                    owner.guideScreen.state = 2;
                    owner.guideScreen.highlightImage = null;
                    owner.guideScreen.iconImages = null;
                    owner.guideScreen.needsRedraw = true;
                } else if(scene == 2 && isMenuOpen && inSubMenu == 4 && subMenuStep == 0) {
                    subMenuStep = 1;
                    page = null;
                    lineBreaks = null;
                }

            }
            break;

        case -5:
        case 5:
        case Canvas.KEY_NUM5:
            // From the intro, select drops the intro and language images, which scene 2 does not
            // draw, and opens the map menu.
            if(scene == 1) {
                imageIntro = null;
                SoundPlayer.playSound(0);
                startTime = 0L;
                panelImages = null;
                languageImages = null;
                scene = 2;
            } else if(scene == 3) {
                SoundPlayer.playSound(0);
                if(owner.langIndex == 1) {
                    createHindiFont = true;
                    owner.fonts[0] = null;
                    owner.fonts[1] = null;
                }
                panelImages = null;
                languageImages = null;
                startTime = 0L;
                scene = 2;
            } else if(scene == 2) {
                // On the map, select opens the highlighted item; ENTER also switches
                // owner.currentScreen to 1 and THE DIRECTIONS always starts at north.
                if(!isMenuOpen) {
                    isMenuOpen = true;
                    page = null;
                    lineBreaks = null;
                    inSubMenu = menuItem;
                    if(inSubMenu == 2) {
                        owner.currentScreen = 1;
                    } else if(inSubMenu == 4) {
                        direction = 0;
                    }
                    SoundPlayer.playSound(0);
                } else if(inSubMenu == 3) {
                    // open the chosen index entry
                    VaastuGuideScreen.selectedItem = selectItem;
                    owner.guideScreen.highlightImage = null;
                    owner.guideScreen.iconImages = null;
                    owner.directionStep = 0;
                    owner.guideScreen.state = 2;
                    owner.guideScreen.lastIndex = owner.guideScreen.items.length - 1;
                    owner.guideScreen.mode = 1;
                    owner.guideScreen.needsRedraw = true;
                    owner.currentScreen = 1;
                    SoundPlayer.playSound(0);
                } else if(inSubMenu == 4 && subMenuStep == 0) {
                    subMenuStep = 1;
                    page = null;
                    lineBreaks = null;
                    SoundPlayer.playSound(0);
                } else if(inSubMenu == 7 && volumeSubMenu == 1) {
                    owner.soundEnabled = !owner.soundEnabled;
                    if(owner.soundEnabled) {
                        SoundPlayer.setVolumeControl(volume);
                    } else {
                        SoundPlayer.stopSounds();
                        SoundPlayer.setVolumeControl(0);
                    }
                }
            }
            break;

        case -4:
        case 4:
        case Canvas.KEY_NUM6:
            if(scene == 2) {
                if(!isMenuOpen) {
                    // menuItem wraps around the 11 menu names in both directions.
                    if(menuItem < menuNames.length - 1) {
                        menuItem++;
                    } else {
                        menuItem = 0;
                    }
                    SoundPlayer.playSound(0);
                } else if(subMenuStep == 0 && inSubMenu == 4) {
                    subMenuStep = 2;
                    direction++;
                    if(direction >= directions.length) {
                        direction = 0;
                    }
                    SoundPlayer.playSound(0);
                } else if(inSubMenu == 7 && volumeSubMenu == 0) {
                    if(!owner.soundEnabled) {
                        owner.soundEnabled = true;
                    }
                    // Volume moves in steps of 10 within 0 to 100; changing it turns sound back
                    // on.
                    if(volume < 100) {
                        volume += 10;
                    }
                    SoundPlayer.setVolumeControl(volume);
                }
            }
            break;

        case -3:
        case 3:
        case Canvas.KEY_NUM4:
            if(scene == 2) {
                if(!isMenuOpen) {
                    if(menuItem > 0) {
                        menuItem--;
                    } else {
                        menuItem = menuNames.length - 1;
                    }
                    SoundPlayer.playSound(0);
                } else if(subMenuStep == 0 && inSubMenu == 4) {
                    subMenuStep = 2;
                    direction--;
                    if(direction < 0) {
                        direction = (byte) (directions.length - 1);
                    }
                    SoundPlayer.playSound(0);
                } else if(inSubMenu == 7 && volumeSubMenu == 0) {
                    if(!owner.soundEnabled) {
                        owner.soundEnabled = true;
                    }
                    if(volume > 0) {
                        volume -= 10;
                    }
                    // Reaching 0 stops sounds and turns sound off, so the mute line then shows its
                    // second text.
                    if(volume <= 0) {
                        SoundPlayer.stopSounds();
                        owner.soundEnabled = false;
                    }
                    SoundPlayer.setVolumeControl(volume);
                }
            }
            break;

        case -2:
        case 2:
        case Canvas.KEY_NUM8:
            // On the language screen up and down both cycle between the two languages.
            if(scene == 3) {
                owner.langIndex++;
                if(owner.langIndex >= 2) {
                    owner.langIndex = 0;
                }
                SoundPlayer.playSound(0);
            } else if(scene == 2 && isMenuOpen) {
                // Down scrolls the origin, quick tips, workplace and about texts by one page; a
                // step past the last line is undone, so 27 lines at 13 per page stop at offset 26.
                // lineBreaks is still null while the origin picture shows.
                if(inSubMenu == 9 || inSubMenu == 5 || inSubMenu == 1 || inSubMenu == 6) {
                    if(lineBreaks != null) {
                        textOffset += maxLines;
                        if(textOffset >= lineBreaks.length) {
                            textOffset -= maxLines;
                        } else {
                            SoundPlayer.playSound(0);
                        }
                    }
                } else if(inSubMenu == 3) {
                    // The index selection stays within entries 0 to 23 and firstVisible moves by
                    // one when the selection leaves the 15 visible rows; the click plays only on
                    // an actual move.
                    selectItem++;
                    if(selectItem > 23) {
                        selectItem = 23;
                    } else {
                        if(selectItem >= firstVisible + 15) {
                            firstVisible++;
                        }
                        SoundPlayer.playSound(0);
                    }
                } else if(inSubMenu == 4 && subMenuStep == 1) {
                    textOffset += maxLines;
                    if(textOffset >= lineBreaks.length) {
                        textOffset -= maxLines;
                    } else {
                        SoundPlayer.playSound(0);
                    }
                } else if(inSubMenu == 7 && volumeSubMenu == 0) {
                    // Down moves the sound-setting focus from the bars to the mute row; up moves
                    // it back.
                    volumeSubMenu = 1;
                }
            }
            break;

        case -1:
        case 1:
        case Canvas.KEY_NUM2:
            if(scene == 3) {
                owner.langIndex--;
                if(owner.langIndex < 0) {
                    owner.langIndex = 1;
                }
                SoundPlayer.playSound(0);
            } else if(scene == 2 && isMenuOpen) {
                if(inSubMenu == 9 || inSubMenu == 5 || inSubMenu == 1 || inSubMenu == 6) {
                    // Up moves one page back and stops at offset 0 without a sound.
                    textOffset -= maxLines;
                    if(textOffset < 0) {
                        textOffset = 0;
                    } else {
                        SoundPlayer.playSound(0);
                    }
                } else if(inSubMenu == 3) {
                    selectItem--;
                    if(selectItem < 0) {
                        selectItem = 0;
                    } else {
                        if(selectItem < firstVisible) {
                            firstVisible--;
                        }
                        SoundPlayer.playSound(0);
                    }
                } else if(inSubMenu == 4 && subMenuStep == 1) {
                    textOffset -= maxLines;
                    if(textOffset < 0) {
                        textOffset = 0;
                    } else {
                        SoundPlayer.playSound(0);
                    }
                } else if(inSubMenu == 7 && volumeSubMenu == 1) {
                    volumeSubMenu = 0;
                }
            }
            break;
        }
    }
    /**
     * The app object holding fonts, shared images, the language index, the sound flag and the
     * other screens; set once in the constructor.
     */
    VaastuApp owner;
    Image imageIntro;
    Image loadImage;
    Image bgImage;
    Image imgTab;
    Image imgTabFlip;
    Image imgBlueArrow;
    Image imgBlueArrowFlip;
    Image imgVaastuPurush;
    Image smallText1;
    Image smallText2;
    // language selection: blinking panel frames and the language captions
    Image panelImages[] = new Image[2];
    Image languageImages[] = new Image[2];
    /**
     * These statics are shared class-wide: volume in percent, moved in steps of 10 within 0 to
     * 100, the scene number, the open submenu and the highlighted menu item.
     */
    static int volume = 100;
    static int scene = 0;
    static int inSubMenu = 0;
    static int menuItem = 0;
    /**
     * Loading step for scene 0, counting from 0 to 40.
     */
    int intLoad = 0;
    /**
     * Focus in the sound setting: 0 for the volume bars, 1 for the mute row.
     */
    int volumeSubMenu = 0;
    /**
     * The order fixes the indexes used by menuItem, inSubMenu and the map highlight rectangles.
     */
    String menuNames[] = {
        "INTRO", "ORIGIN", "ENTER", "INDEX", "THE DIRECTIONS", "QUICK TIPS", "YOUR WORKPLACE",
        "SOUND SETTING", "HELP", "ABOUT", "EXIT"
    };
    /**
     * Compass labels in the same order as directions and coordinates.
     */
    String labels[] = {
        "N", "NE", "E", "SE", "S", "SW", "W", "NW"
    };
    String directions[] = {
        "NORTH", "NORTH-EAST", "EAST", "SOUTH-EAST", "SOUTH", "SOUTH-WEST", "WEST", "NORTH-WEST"
    };
    /**
     * Per language, the two lines of the exit question, indexed by owner.langIndex.
     */
    String exitText[][] = {
        {
            "DO YOU REALLY WANT", "TO EXIT?"
        }, {
            "", ""
        }
    };
    /**
     * Per language, the text shown when sound is on (index 0) and when it is off (index 1).
     */
    String muteText[][] = {
        {
            "MUTE OFF", "MUTE ON"
        }, {
            "", ""
        }
    };
    /**
     * Encoded text of the open page, or null when it must be rebuilt on the next paint.
     */
    String page;
    String smallPage;
    /**
     * Plain text before encoding; most submenus clear it after encoding.
     */
    String text;
    /**
     * Lines per page and the scroll step for textOffset.
     */
    int maxLines = 15;
    /**
     * Index of the first shown line; starts at 0 and moves in steps of maxLines.
     */
    int textOffset = 0;
    int maxPages;
    /**
     * First of the 15 visible index rows; stays within 0 to 9 for the 24 entries.
     */
    int firstVisible = 0;
    /**
     * Centre of each compass label around the screen centre (120, 160), north first and going
     * clockwise.
     */
    int coordinates[][] = {
        {120, 45}, {200, 70}, {220, 160}, {200, 250}, {120, 270}, {40, 250}, {20, 160}, {40, 70}
    };
    /**
     * startTime is 0 while the timer is not running; elapsedTime is the last measured time since
     * it started and is also read by handleKey on the origin page.
     */
    long startTime;
    long elapsedTime;
    /**
     * Selected index entry, 0 to 23.
     */
    byte selectItem;
    /**
     * Left offset and width of N, E, S and W in the label strip images, parallel to labelGlyphs.
     */
    byte charOffsets[] = {0, 8, 15, 22};
    byte charWidths[] = {8, 7, 7, 10};
    /**
     * Step inside the directions submenu: 0 compass, 1 text panel, 2 turning animation.
     */
    byte subMenuStep = 0;
    /**
     * Current compass direction, 0 to 7.
     */
    byte direction;
    // glyph table used for the direction labels
    char labelGlyphs[] = {'N', 'E', 'S', 'W'};
    /**
     * Line break positions of page; their count is the line total used for paging.
     */
    int lineBreaks[];
    int smallLineBreaks[];
    /**
     * True while a submenu is open over the map.
     */
    static boolean isMenuOpen = false;
    /**
     * Set when Hindi is confirmed; paintScene rebuilds fonts 0 and 1 and clears it.
     */
    static boolean createHindiFont;
}
