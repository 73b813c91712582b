/*
 * Checks the menu map's eleven items and each page the scene opens, using VaastuGuideScene fields
 * and screen pixels. It also tests BitmapFont and BitmapFont2 by drawing straight onto Phone's
 * screen image. Phone.menu starts the MIDlet once for the whole class. Each test returns to the
 * map through back(), so the tests may run in any order while sharing one scene.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The menu map and the scene's own pages, and the fonts that draw them; each test starts and ends on the
 * map with the menu closed.
 */
public class PagesTest {
    /**
     * Colours compared against screen pixels; MAP is expected at the centre whenever the menu map
     * shows.
     */
    static final int MAP = 0x2e5d2e, BG = 0x223208, TEXT = 0xffff66, RED = 0xff0000;

    static VaastuGuideScene scene;

    @BeforeClass
    public static void start() throws Exception {
        Phone.menu();
        scene = VaastuApp.guideScene;
    }

    /**
     * Closes the open page with the right soft key and checks that the map is drawn again.
     */
    static void back() {
        Phone.press(Phone.RIGHT_SOFT);
        assertFalse(VaastuGuideScene.isMenuOpen);
        assertEquals(MAP, Phone.pixel(120, 160));
    }

    @Test
    public void leftAndRightCycleTheElevenItemsAndFrameTheirArea() {
        // Steps right, at most eleven times, until item 0 is selected, whatever item an earlier
        // test left. One LEFT then wraps to 10.
        for(int n = 0; n < 11 && VaastuGuideScene.menuItem != 0; n++) {
            Phone.press(Phone.RIGHT);
        }
        Phone.press(Phone.LEFT);
        assertEquals(10, VaastuGuideScene.menuItem);
        assertTrue(Phone.flashes(RED, 168, 300));
        // From item 10, eleven RIGHT presses go all the way round back to 10, and one more wraps
        // to 0.
        for(int n = 0; n < 11; n++) {
            Phone.press(Phone.RIGHT);
        }
        assertEquals(10, VaastuGuideScene.menuItem);
        Phone.press(Phone.RIGHT);
        assertEquals(0, VaastuGuideScene.menuItem);
        assertTrue(Phone.flashes(RED, 50, 200));
        assertEquals(MAP, Phone.pixel(168, 300));
        // the item's name on the top tab: THE DIRECTIONS is wider than INTRO
        int intro = Phone.count(0x800000, 10, 3, 220, 24);
        // Opens item 4 and leaves it, then the tab text's pixel count must be more than twice the
        // count for item 0.
        Phone.open(4);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.press(Phone.RIGHT_SOFT);
        assertTrue(intro > 0 && Phone.count(0x800000, 10, 3, 220, 24) > 2 * intro);
    }

    @Test
    public void introShowsItsText() {
        Phone.open(0);
        assertTrue(VaastuGuideScene.isMenuOpen);
        assertTrue(Phone.count(TEXT, 10, 40, 220, 200) > 0);
        assertEquals(BG, Phone.pixel(235, 300));
        back();
    }

    @Test
    public void originShowsThePictureForTwoSecondsThenTheLegendInPages() throws Exception {
        // The origin page first shows its picture, and the right soft key does not close it during
        // that time.
        Phone.open(1);
        assertEquals(0x4a148c, Phone.pixel(120, 160));
        Phone.press(Phone.RIGHT_SOFT);
        assertTrue(VaastuGuideScene.isMenuOpen);
        // Waits just past two seconds; the next frame must show the legend on the page background.
        Thread.sleep(2100);
        Phone.frames(1);
        assertEquals(BG, Phone.pixel(235, 160));
        assertTrue(Phone.count(TEXT, 10, 40, 220, 200) > 0);
        // The legend pages 13 lines at a time and has only two pages, so a second DOWN keeps 13
        // and two UP presses clamp at 0.
        Phone.press(Phone.DOWN);
        assertEquals(13, scene.textOffset);
        Phone.press(Phone.DOWN);
        assertEquals(13, scene.textOffset);
        Phone.press(Phone.UP);
        Phone.press(Phone.UP);
        assertEquals(0, scene.textOffset);
        back();
    }

    @Test
    public void indexMovesTheArrowAndScrollsAfterFifteen() {
        Phone.open(3);
        assertTrue(Phone.count(RED, 4, 40, 6, 15) > 0);
        // Each DOWN selects n + 1, capped at 23. The list scrolls once the selection passes the
        // 15th row, so firstVisible is max(0, min(n + 1, 23) - 14): after 15 presses it is 1, and
        // from entry 23 on it stays 9.
        for(int n = 0; n < 25; n++) {
            Phone.press(Phone.DOWN);
            assertEquals(Math.max(0, Math.min(n + 1, 23) - 14), scene.firstVisible);
        }
        assertEquals(23, scene.selectItem);
        // Rows are 15 pixels apart, so the arrow on the last visible row sits at y 40 + 15*14 =
        // 250.
        assertTrue(Phone.count(RED, 4, 40 + 15 * 14, 6, 15) > 0);
        for(int n = 0; n < 25; n++) {
            Phone.press(Phone.UP);
        }
        assertEquals(0, scene.selectItem);
        assertEquals(0, scene.firstVisible);
        // Choosing from the index closes the menu and leaves the guide in state 2, ready to reload
        // on its next paint.
        Phone.press(Phone.LEFT_SOFT);
        assertFalse(VaastuGuideScene.isMenuOpen);
        assertEquals(2, VaastuApp.guideScreen.state);
    }

    @Test
    public void directionsTurnToTheChosenOneAndOpenItsTips() {
        Phone.open(4);
        assertEquals(0, scene.direction);
        assertTrue(Phone.flashes(RED, 120, 45));
        assertEquals(0xffffff, Phone.pixel(220, 160));
        // LEFT from direction 0 wraps to 7. subMenuStep 2 marks the turn, which ends within five
        // frames.
        Phone.press(Phone.LEFT);
        assertEquals(7, scene.direction);
        assertEquals(2, scene.subMenuStep);
        Phone.frames(5);
        assertEquals(0, scene.subMenuStep);
        assertTrue(Phone.flashes(RED, 40, 70));
        Phone.press(Phone.RIGHT);
        Phone.frames(5);
        assertEquals(0, scene.direction);
        // The left soft key opens the chosen direction's tips, whose text box pages 8 lines at a
        // time.
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(1, scene.subMenuStep);
        assertEquals(RED, Phone.pixel(46, 150));
        assertTrue(Phone.count(TEXT, 54, 95, 130, 140) > 0);
        Phone.press(Phone.DOWN);
        assertEquals(8, scene.textOffset);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(0, scene.subMenuStep);
        // FIRE also opens the tips and starts them again from the first line.
        Phone.press(Phone.FIRE);
        assertEquals(1, scene.subMenuStep);
        assertEquals(0, scene.textOffset);
        Phone.press(Phone.RIGHT_SOFT);
        back();
    }

    @Test
    public void quickTipsAndWorkplaceArePagedTexts() {
        // Quick tips page 13 lines at a time. The workplace text fits on one page, so DOWN leaves
        // its offset at 0.
        Phone.open(5);
        Phone.press(Phone.DOWN);
        assertEquals(13, scene.textOffset);
        back();
        Phone.open(6);
        assertTrue(Phone.count(TEXT, 10, 40, 220, 200) > 0);
        Phone.press(Phone.DOWN);
        assertEquals(0, scene.textOffset);
        back();
    }

    @Test
    public void soundSettingSetsTheVolumeInStepsOfTenAndTogglesMute() {
        // The volume starts at 100, so one LEFT gives 90 and moves the yellow bar's end to the
        // left.
        Phone.open(7);
        assertEquals(0xffc600, Phone.pixel(179, 75));
        Phone.press(Phone.LEFT);
        assertEquals(90, VaastuGuideScene.volume);
        assertEquals(BG, Phone.pixel(179, 75));
        assertEquals(0xffc600, Phone.pixel(167, 80));
        // Nine presses reach 0 and the tenth stays there. Volume 0 turns sound off, and the next
        // RIGHT gives 10 and turns it back on.
        for(int n = 0; n < 10; n++) {
            Phone.press(Phone.LEFT);
        }
        assertEquals(0, VaastuGuideScene.volume);
        assertFalse(VaastuApp.soundEnabled);
        Phone.press(Phone.RIGHT);
        assertEquals(10, VaastuGuideScene.volume);
        assertTrue(VaastuApp.soundEnabled);
        // DOWN moves the highlight to the mute row, where each FIRE flips soundEnabled.
        Phone.press(Phone.DOWN);
        assertEquals(0xf1aa00, Phone.pixel(45, 150));
        Phone.press(Phone.FIRE);
        assertFalse(VaastuApp.soundEnabled);
        Phone.press(Phone.FIRE);
        assertTrue(VaastuApp.soundEnabled);
        Phone.press(Phone.UP);
        assertEquals(0xf1aa00, Phone.pixel(45, 60));
        back();
    }

    @Test
    public void helpIsLeftAlignedAndAboutCentred() {
        Phone.open(8);
        // Help text starts at the left margin, x 10. About has no text in its first 40 columns but
        // some around the middle.
        assertTrue(Phone.count(TEXT, 10, 40, 10, 80) > 0);
        back();
        Phone.open(9);
        assertEquals(0, Phone.count(TEXT, 0, 30, 40, 150));
        assertTrue(Phone.count(TEXT, 80, 30, 80, 150) > 0);
        back();
    }

    @Test
    public void aFontFindsOnlyTheGlyphsItHasAndSpacesItsLinesFromTheFirstDraw() {
        // 146 glyphs: 110 symbols, then A-Z and 0-9 (past index 127), and no a-z
        byte[] map = new byte[146], widths = new byte[146], heights = new byte[146];
        // Indices 0 to 95 hold byte values from 0xa0, 96 to 109 hold '!' onward, 110 to 135 hold
        // 'A' to 'Z', and 136 to 145 hold '0' to '9'. So index 145 is '9', the only glyph made 9
        // wide.
        for(int n = 0; n < 146; n++) {
            map[n] = (byte) (n < 96 ? 0xa0 + n : n < 110 ? '!' + n - 96 : n < 136 ? 'A' + n - 110 : '0' + n - 136);
            widths[n] = 5;
            heights[n] = 8;
        }
        widths[145] = 9;
        BitmapFont font = new BitmapFont("/font.png", (byte) 17, map, widths, heights, new int[146], new int[146], (byte) 0, (byte) 1, 240, 320);
        // '9' measures 10, one more than its glyph's 9 pixels. 'b', which has no glyph, still
        // reports a width of 4.
        assertEquals(10, font.getStringWidth("9"));
        assertEquals(4, font.getCharWidth('b'));
        // a font of one glyph, '-', on two lines
        font = new BitmapFont("/font.png", (byte) 17, new byte[] { '-' }, widths, heights, new int[1], new int[1], (byte) 0, (byte) 1, 240, 320);
        String text = font.encodeText("-^-");
        // fillRect clears the screen with the new Graphics' default black, so only glyph pixels
        // can match TEXT.
        Phone.screen.getGraphics().fillRect(0, 0, 240, 320);
        font.drawLines(Phone.screen.getGraphics(), text, font.breakLines(text, 220), 10, 40, 0, 2, 2, true);
        // Each dash fills its 5x8 cell, 40 pixels. The second line is found 17 pixels lower, at y
        // 57.
        assertEquals(40, Phone.count(TEXT, 10, 40, 10, 8));
        assertEquals(40, Phone.count(TEXT, 10, 57, 10, 8));
    }

    @Test
    public void theHindiFontReadsWidthsFromItsGlyphBaseAndSkipsSpaces() {
        // glyphs of the characters start at 10; the character code 1 is glyph 10, 9 pixels wide
        byte[] widths = new byte[20], heights = new byte[20], marks = new byte[20];
        for(int n = 0; n < 20; n++) {
            widths[n] = 5;
            heights[n] = 8;
        }
        widths[10] = 9;
        BitmapFont2 font = new BitmapFont2("/font.png", new byte[] { 0, 0, 10, 0, 0, 0 }, (byte) 16, widths, widths, heights,
                new int[20], new int[20], marks, marks, marks, marks, (byte) 0, 59, 240, 320);
        // Character values carry the code shifted left by 3, so 0x7d << 3 is the space the font
        // skips.
        String glyph = String.valueOf((char) (1 << 3)), space = String.valueOf((char) (0x7d << 3));
        assertEquals(9, font.getStringWidth(glyph));
        Phone.screen.getGraphics().fillRect(0, 0, 240, 320);
        font.drawString(Phone.screen.getGraphics(), space + glyph, 10, 40, 0, false);
        // The space draws nothing in its first 4 pixels but moves the pen on, so the 9x8 glyph's
        // 72 pixels start at x 14.
        assertEquals(0, Phone.count(TEXT, 10, 40, 4, 8));
        assertEquals(72, Phone.count(TEXT, 14, 40, 9, 8));
    }
}
