/*
 * Shows the room guide one room per screen. When state is 2, paint first loads the highlight and a
 * strip of 40-pixel icons. Whenever needsRedraw is set, it re-paginates the current room's tips.
 * Each frame it then draws the book, the icon, one page of text, the page counter, the bottom tab,
 * the flashing arrows and the soft-key signs. handleKey only changes the static selectedItem,
 * textOffset, needsRedraw and state, so each key's effect appears on the next paint. The tab's
 * turn animation and the arrow flash use counters held on the owner VaastuApp.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The room guide (ENTER): one room at a time, its icon, its name on the bottom tab and its tips.
 * state 2 (re)loads the pictures, state 1 plays the tab's turn animation, state 0 shows the room;
 * mode 1 means the guide was opened from the index on selectedItem.
 */
public final class VaastuGuideScreen {

    /**
     * Takes the room names from the owner's first roomData row. lastIndex is where left and right
     * wrap, so 24 names give 23.
     */
    public VaastuGuideScreen(VaastuApp app) {
        owner = app;
        items = owner.roomData[0];
        lastIndex = items.length - 1;
    }

    public final void paint(Graphics g) {
        // State 2 is both the initial state and the one the left soft key sets, so the images load
        // on the first paint and again after each return to the menu map.
        if(state == 2) {
            try {
                highlightImage = Image.createImage("/highlight.png");
                Image strip = Image.createImage("/icons.png");
                iconImages = new Image[items.length];
                // Cuts the strip into one 40x40 image per room, the nth taken from x = n*40, so
                // room 3 comes from x 120 to 159. The strip must be at least 40 pixels wide per
                // room, or createImage throws and the catch below ends the loading.
                for(int n = 0; n < items.length; n++) {
                    iconImages[n] = Image.createImage(strip, n * 40, 0, 40, 40, 0);
                }
            } catch(Exception e) {
                // A failed load is only printed. State still moves to 0 below, so drawing goes on
                // with whatever images were set.
                System.out.println("VaastuGuideScreen error = " + e);
            }
            // Only mode 0 sends the guide back to the first room. Any other mode keeps the
            // selectedItem already chosen, and mode is then cleared so the next reload resets
            // again.
            if(mode == 0) {
                selectedItem = 0;
            }
            mode = 0;
            needsRedraw = true;
            state = 0;
        }
        // Pagination runs once per room change, not every frame: the tips are encoded for the
        // font, split at a width of 220 pixels and shown from the first line again.
        if(needsRedraw) {
            textOffset = 0;
            page = owner.fonts[0].encodeText(tips[selectedItem]);
            lineBreaks = owner.fonts[0].breakLines(page, 220);
            needsRedraw = false;
        }
        // The book background goes first so that the icon, text and tab all draw over it.
        g.drawImage(owner.imageBook, 0, 0, Graphics.TOP | Graphics.LEFT);
        // The highlight and the room's icon share the centre point (120, 36), and the icon is
        // painted on top.
        g.drawImage(highlightImage, 120, 36, Graphics.HCENTER | Graphics.VCENTER);
        g.drawImage(iconImages[selectedItem], 120, 36, Graphics.HCENTER | Graphics.VCENTER);
        // Draws at most maxLines lines, starting at line textOffset, from x 10 and y 72.
        owner.fonts[0].drawLines(g, page, lineBreaks, 10, 72, textOffset, maxLines, 2, true);
        // The current page is textOffset / maxLines + 1. The total is lineBreaks.length /
        // maxLines, rounded up when lines are left over. So 15 lines at 11 per page give 2 pages,
        // and textOffset 11 reads 2/2.
        owner.fonts[0].drawString(g, "" + (textOffset / maxLines + 1) + "/" + (lineBreaks.length / maxLines + (lineBreaks.length % maxLines <= 0 ? 0 : 1)), 120, 290 - owner.fonts[0].getLineHeight(), 33, true);
        // While state is 1, each frame advances the shared directionStep; when it reaches the
        // frame count it wraps to 0 and the guide returns to state 0. The && keeps the step still
        // in other states. Because the step happens before paintMenu, paintMenu never sees an
        // index equal to the array length.
        if(state == 1 && ++owner.directionStep >= owner.directionFrames.length) {
            owner.directionStep = 0;
            state = 0;
        }
        paintMenu(g);
        // intFlash runs 1 to 10 and then 0, an 11-frame cycle. For its values 7 to 10, four frames
        // of every eleven, both arrows shift one pixel outward.
        owner.intFlash++;
        if(owner.intFlash > 10) {
            owner.intFlash = 0;
        }
        int shift = owner.intFlash < 7 ? 0 : 1;
        // The left arrow is anchored by its right edge, so subtracting the shift moves it left.
        // The right arrow is anchored by its left edge, so adding it moves it right.
        g.drawImage(owner.imgArrow, 14 - shift, 293, Graphics.TOP | Graphics.RIGHT);
        g.drawImage(owner.imgArrowFlip, 226 + shift, 293, Graphics.TOP | Graphics.LEFT);
        // The room name is hidden while the tab turns and returns on the frame the animation ends.
        if(state == 0) {
            owner.fonts[3].drawString(g, items[selectedItem], 120, 293 + owner.imageBookTab.getHeight() / 2, 17, true);
        }
        // The two signs fill the bottom corners of the 240x320 screen, and the soft-key labels are
        // written on them just above the bottom edge.
        g.drawImage(owner.imageSign, 0, 320, Graphics.BOTTOM | Graphics.LEFT);
        g.drawImage(owner.imageSignFlip, 240, 320, Graphics.BOTTOM | Graphics.RIGHT);
        owner.fonts[2].drawString(g, owner.buttonLabels[1], 2, 318 - owner.fonts[2].getLineHeight(), 34, true);
        owner.fonts[2].drawString(g, owner.buttonLabels[3], 238, 318 - owner.fonts[2].getLineHeight(), 36, true);
    }

    // the bottom tab, moved by the turn animation's frame
    public final void paintMenu(Graphics g) {
        // Both tab halves take the same frame offset, so the tab slides as one piece.
        // directionStep must stay inside directionFrames, which paint's wrap ensures.
        g.drawImage(owner.imageBookTab, 14 + owner.directionFrames[owner.directionStep], 293, Graphics.TOP | Graphics.LEFT);
        g.drawImage(owner.imageBookTabFlip, 226 + owner.directionFrames[owner.directionStep], 293, Graphics.TOP | Graphics.RIGHT);
    }

    /**
     * Each case matches a negative code, the form the tests' Phone sends for its keys, as well as
     * other codes and number keys. No case repaints directly.
     */
    public final void handleKey(int keyCode) {
        switch(keyCode) {
        // Hands control to sub menu 3 of the scene but leaves state alone, so the loaded images
        // and the chosen room are kept.
        case -7:
            // the index list
            VaastuGuideScene.inSubMenu = 3;
            owner.currentScreen = 0;
            SoundPlayer.playSound(0);
            break;

        case -6:
            // back to the menu map, the guide starts afresh next time
            VaastuGuideScene.isMenuOpen = false;
            VaastuGuideScene.inSubMenu = 0;
            // With state 2, the next paint reloads the images and, since mode is 0 here, starts
            // again from the first room.
            state = 2;
            owner.currentScreen = 0;
            SoundPlayer.playSound(0);
            break;

        // Moves to the next room, wrapping from lastIndex to 0. needsRedraw re-paginates the new
        // tips, and state 1 starts the tab's turn on the next frame.
        case -4:
        case 4:
        case Canvas.KEY_NUM6:
            selectedItem = selectedItem < lastIndex ? selectedItem + 1 : 0;
            needsRedraw = true;
            state = 1;
            SoundPlayer.playSound(0);
            break;

        // Moves to the previous room, wrapping from 0 to lastIndex, so with 24 rooms this key on
        // the first room shows the 24th.
        case -3:
        case 3:
        case Canvas.KEY_NUM4:
            selectedItem = selectedItem > 0 ? selectedItem - 1 : lastIndex;
            needsRedraw = true;
            state = 1;
            SoundPlayer.playSound(0);
            break;

        // Pages down by maxLines, undoing the step if the new start is at or past the last line.
        // With 15 lines, 0 becomes 11, and from 11 the attempt at 22 falls back to 11 without a
        // sound.
        case -2:
        case 2:
        case Canvas.KEY_NUM8:
            textOffset += maxLines;
            if(textOffset >= lineBreaks.length) {
                textOffset -= maxLines;
            } else {
                SoundPlayer.playSound(0);
            }
            break;

        // Pages up and clamps at 0. textOffset only moves in steps of maxLines from 0, so the
        // clamp only happens on the first page, which is also the only silent case.
        case -1:
        case 1:
        case Canvas.KEY_NUM2:
            textOffset -= maxLines;
            if(textOffset < 0) {
                textOffset = 0;
            } else {
                SoundPlayer.playSound(0);
            }
            break;
        }
    }
    /**
     * The app that holds the fonts, shared images, animation counters, button labels and current
     * screen this guide draws with.
     */
    VaastuApp owner;
    Image highlightImage;
    Image iconImages[];
    String items[];
    /**
     * Static, so the chosen room is shared by every instance and can be read without one, as the
     * tests do. It indexes both items and tips, so tips needs an entry for every name, in the same
     * order.
     */
    static int selectedItem;
    int lastIndex;
    /**
     * Starting at 2 makes the first paint load the images before any of them is drawn.
     */
    int state = 2;
    /**
     * Read and cleared only in paint's state 2 branch.
     */
    int mode = 0;
    /**
     * Set by room changes and by the state 2 reload; paint clears it after re-paginating.
     */
    boolean needsRedraw;
    String page;
    /**
     * Break positions of page. Its length is treated as the line count both for paging and for the
     * page total.
     */
    int lineBreaks[];
    /**
     * Index of the first line shown. It is always a multiple of maxLines and is reset to 0 on each
     * re-pagination.
     */
    int textOffset;
    /**
     * Lines per page, used both for drawing and as each paging step.
     */
    int maxLines = 11;
    // the Vaastu tips of each room, in the order of the room names
    String tips[] = {
        "BEDROOMS^________^^   1) THE MASTER BEDROOM IS BEST IN THE SOUTH-WEST OF THE HOUSE.^^   2) SLEEP WITH YOUR HEAD TOWARDS THE SOUTH OR EAST, NEVER TOWARDS THE NORTH.^^   3) CHILDREN'S AND GUEST BEDROOMS SUIT THE NORTH-WEST OR WEST.^^   4) A MIRROR SHOULD NOT FACE THE BED.",
        "BALCONY / TERRACE^_________________^^   1) BALCONIES AND TERRACES ARE BEST IN THE NORTH, EAST OR NORTH-EAST.^^   2) THE FLOOR OF A TERRACE SHOULD SLOPE TOWARDS THE NORTH-EAST.^^   3) KEEP HEAVY POTS AND SEATS ALONG THE SOUTH AND WEST SIDES.",
        "BATHROOM^________^^   1) BATHROOMS ARE BEST IN THE EAST OR NORTH-WEST, NEVER IN THE NORTH-EAST.^^   2) WASHBASINS AND SHOWERS BELONG ON THE NORTH OR EAST WALL.^^   3) WATER SHOULD DRAIN TOWARDS THE NORTH-EAST.^^   4) KEEP THE BATHROOM DOOR CLOSED.",
        "DINING ROOM^___________^^   1) THE DINING ROOM IS BEST IN THE WEST, OR CLOSE TO THE KITCHEN.^^   2) THE HEAD OF THE FAMILY SHOULD FACE EAST WHILE EATING.^^   3) A SQUARE OR RECTANGULAR TABLE IS BETTER THAN A ROUND ONE.",
        "DOORS^_____^^   1) DOORS SHOULD OPEN INWARDS, CLOCKWISE AND WITHOUT CREAKING.^^   2) THE MAIN DOOR SHOULD BE THE LARGEST DOOR OF THE HOUSE.^^   3) AN EVEN NUMBER OF DOORS IS CONSIDERED GOOD.^^   4) TWO DOORS SHOULD NOT FACE EACH OTHER IN A STRAIGHT LINE.",
        "DRAWING ROOM^____________^^   1) THE DRAWING ROOM IS BEST IN THE NORTH, EAST OR NORTH-EAST.^^   2) HEAVY FURNITURE BELONGS ALONG THE SOUTH AND WEST WALLS.^^   3) THE HOST SHOULD SIT FACING NORTH OR EAST.",
        "ENTERTAINMENT ROOM^__________________^^   1) A HOME THEATRE OR PLAY ROOM SUITS THE NORTH-WEST.^^   2) KEEP THE TELEVISION AND MUSIC SYSTEM IN THE SOUTH-EAST CORNER.^^   3) SEATS SHOULD STAND ALONG THE SOUTH AND WEST WALLS.",
        "GARAGES^_______^^   1) THE GARAGE IS BEST IN THE NORTH-WEST OR SOUTH-EAST.^^   2) AVOID A GARAGE IN THE NORTH-EAST CORNER.^^   3) PARK CARS FACING NORTH OR EAST.^^   4) THE GARAGE SHOULD NOT TOUCH THE BOUNDARY WALL.",
        "GUARD ROOM^__________^^   1) THE GUARD ROOM IS BEST IN THE SOUTH-EAST OR NORTH-WEST, BESIDE THE MAIN GATE.^^   2) IT SHOULD NOT BE TALLER THAN THE MAIN BUILDING.^^   3) THE GUARD SHOULD SIT FACING NORTH OR EAST.",
        "KITCHEN^_______^^   1) THE KITCHEN IS BEST IN THE SOUTH-EAST, THE CORNER OF AGNI; THE NORTH-WEST COMES NEXT.^^   2) COOK FACING EAST.^^   3) KEEP THE STOVE AND THE SINK APART, AS FIRE AND WATER DO NOT MIX.^^   4) THE KITCHEN SHOULD NOT FACE THE MAIN DOOR OR A TOILET.",
        "LAUNDRY^_______^^   1) THE LAUNDRY SUITS THE NORTH-WEST OR SOUTH-EAST.^^   2) THE WASHING MACHINE BELONGS IN THE SOUTH-EAST OR NORTH-WEST CORNER.^^   3) WATER SHOULD DRAIN TOWARDS THE NORTH OR EAST.",
        "MAIN GATE^_________^^   1) THE MAIN GATE IS BEST IN THE NORTH, EAST OR NORTH-EAST.^^   2) IT SHOULD HAVE TWO SHUTTERS THAT OPEN INWARDS.^^   3) NO TREE, POLE OR WALL SHOULD BLOCK THE GATE.^^   4) THE GATE SHOULD BE TALLER THAN THE COMPOUND WALL.",
        "MAIN SWITCH^___________^^   1) THE MAIN SWITCH AND METER ARE BEST IN THE SOUTH-EAST, THE CORNER OF FIRE.^^   2) NEVER PUT THEM IN THE NORTH-EAST.^^   3) KEEP THE WIRING NEAT AND THE BOARD EASY TO REACH.",
        "MEZZANINE FLOOR^_______________^^   1) A MEZZANINE IS BEST ALONG THE SOUTH OR WEST WALLS.^^   2) IT SHOULD NOT COVER THE NORTH-EAST OF THE ROOM.^^   3) IT SHOULD NOT TAKE UP MORE THAN A THIRD OF THE ROOM.",
        "OPEN SPACE^__________^^   1) LEAVE MORE OPEN SPACE IN THE NORTH AND EAST THAN IN THE SOUTH AND WEST.^^   2) THE CENTRE OF THE HOUSE, THE BRAHMASTHAN, SHOULD STAY OPEN AND FREE OF CLUTTER.^^   3) LAWNS AND SMALL PLANTS SUIT THE NORTH-EAST.",
        "PORTICO^_______^^   1) A PORTICO IS BEST IN THE NORTH OR EAST.^^   2) ITS ROOF SHOULD BE LOWER THAN THE MAIN ROOF.^^   3) ITS FLOOR SHOULD SLOPE AWAY FROM THE HOUSE, TOWARDS THE NORTH OR EAST.",
        "PRAYER ROOM^___________^^   1) THE PRAYER ROOM IS BEST IN THE NORTH-EAST.^^   2) FACE EAST OR NORTH WHILE PRAYING.^^   3) IT SHOULD NOT BE UNDER A STAIRCASE OR NEXT TO A TOILET.^^   4) WHITE, YELLOW OR LIGHT BLUE WALLS SUIT IT.",
        "SAFE^____^^   1) KEEP THE SAFE ALONG THE SOUTH WALL, SO THAT IT OPENS TOWARDS THE NORTH, THE DIRECTION OF KUBER.^^   2) THE SAFE SHOULD NOT STAND IN A CORNER.^^   3) NEVER LEAVE IT EMPTY.",
        "STAIRCASE^_________^^   1) THE STAIRCASE IS BEST IN THE SOUTH, WEST OR SOUTH-WEST.^^   2) STAIRS SHOULD CLIMB CLOCKWISE.^^   3) THE NUMBER OF STEPS SHOULD BE ODD.^^   4) NEVER BUILD A STAIRCASE IN THE CENTRE OR IN THE NORTH-EAST.",
        "STORE ROOM^__________^^   1) THE STORE ROOM IS BEST IN THE SOUTH-WEST OR NORTH-WEST.^^   2) KEEP GRAIN IN THE SOUTH-WEST AND HEAVY THINGS ALONG THE SOUTH AND WEST WALLS.^^   3) KEEP IT CLEAN AND WELL LIT.",
        "STUDY ROOM^__________^^   1) THE STUDY ROOM IS BEST IN THE NORTH-EAST, NORTH OR EAST.^^   2) STUDENTS SHOULD STUDY FACING NORTH OR EAST.^^   3) BOOKSHELVES SUIT THE SOUTH OR WEST WALLS.",
        "WATER TANK^__________^^   1) AN OVERHEAD TANK IS BEST IN THE SOUTH-WEST OR WEST, ABOVE THE HIGHEST PART OF THE ROOF.^^   2) AN UNDERGROUND TANK IS BEST IN THE NORTH-EAST, NORTH OR EAST.^^   3) NEVER PUT A TANK IN THE SOUTH-EAST OR IN THE CENTRE.",
        "WELL & TUBE WELL^________________^^   1) A WELL OR TUBE WELL IS BEST IN THE NORTH-EAST, NORTH OR EAST.^^   2) A WELL IN THE SOUTH HARMS ONE'S FINANCES.^^   3) NEVER DIG A WELL IN THE CENTRE OF THE PLOT.",
        "WINDOWS^_______^^   1) MORE WINDOWS SHOULD BE IN THE NORTH AND EAST, FOR THE MORNING LIGHT.^^   2) FEWER AND SMALLER WINDOWS SUIT THE SOUTH AND WEST.^^   3) AN EVEN NUMBER OF WINDOWS IS CONSIDERED GOOD.^^   4) WINDOWS SHOULD OPEN OUTWARDS."

    };
}
