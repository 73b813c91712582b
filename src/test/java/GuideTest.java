/*
 * Drives the room guide through Phone's key presses and painted frames. Results are read from
 * VaastuApp.guideScreen and the static selectedItem. It checks paging, wrapping between rooms and
 * both soft-key exits, and that an index entry opens its own room.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** ENTER, the room guide; each test starts and ends on the menu map with the menu closed. */
public class GuideTest {

    @BeforeClass
    public static void start() throws Exception {
        Phone.menu();
    }

    /**
     * The room name at the shared selectedItem; it matches the name shown on the tab when state is
     * 0.
     */
    static String room() {
        return VaastuApp.guideScreen.items[VaastuGuideScreen.selectedItem];
    }

    @Test
    public void enterShowsOneRoomAtATimeAndItsSoftKeysLeave() {
        Phone.open(2);
        assertEquals(1, VaastuApp.currentScreen);
        assertEquals("BEDROOMS", room());
        assertEquals(0x4fc3f7, Phone.pixel(120, 36));
        assertEquals(0xff0000, Phone.pixel(98, 36));
        assertEquals(0x800000, Phone.pixel(120, 305));
        assertTrue(Phone.count(0xffff66, 10, 72, 220, 180) > 0);
        // The bedroom tips span two pages of 11 lines, so the first DOWN reaches 11 and the second
        // is refused.
        Phone.press(Phone.DOWN);
        assertEquals(11, VaastuApp.guideScreen.textOffset);
        Phone.press(Phone.DOWN);
        assertEquals(11, VaastuApp.guideScreen.textOffset);
        Phone.press(Phone.UP);
        assertEquals(0, VaastuApp.guideScreen.textOffset);
        // Changing room re-paginates, so the text offset returns to 0.
        Phone.press(Phone.RIGHT);
        assertEquals("BALCONY / TERRACE", room());
        assertEquals(0, VaastuApp.guideScreen.textOffset);
        // Five frames are given for the tab's turn to finish before its pixel is checked again.
        Phone.frames(5);
        assertEquals(0x800000, Phone.pixel(120, 305));
        // From the second room, two LEFT presses wrap past the first to the last room, and RIGHT
        // wraps back.
        Phone.press(Phone.LEFT);
        Phone.press(Phone.LEFT);
        assertEquals("WINDOWS", room());
        Phone.press(Phone.RIGHT);
        assertEquals("BEDROOMS", room());
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(0, VaastuApp.currentScreen);
        assertFalse(VaastuGuideScene.isMenuOpen);
        assertEquals(0x2e5d2e, Phone.pixel(120, 160));
        // The left soft key set state 2, so reopening starts again at the first room even though
        // the second was shown.
        Phone.open(2);
        assertEquals("BEDROOMS", room());
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(0, VaastuApp.currentScreen);
        assertEquals(3, VaastuGuideScene.inSubMenu);
        assertTrue(Phone.count(0xff0000, 4, 40, 6, 15) > 0);
        Phone.press(Phone.LEFT_SOFT);
        assertFalse(VaastuGuideScene.isMenuOpen);
    }

    @Test
    public void theIndexOpensTheChosenRoom() {
        Phone.open(3);
        // Nine DOWN presses select the tenth index entry, and the guide must keep that room
        // through its reload.
        for(int n = 0; n < 9; n++) {
            Phone.press(Phone.DOWN);
        }
        Phone.press(Phone.FIRE);
        assertEquals(1, VaastuApp.currentScreen);
        assertEquals("KITCHEN", room());
        assertTrue(VaastuApp.guideScreen.tips[VaastuGuideScreen.selectedItem].startsWith("KITCHEN^"));
        Phone.press(Phone.LEFT_SOFT);
        assertFalse(VaastuGuideScene.isMenuOpen);
    }
}
