/*
 * Starts the MIDlet and checks scene 0, the loading screen, on the first frame. After 41 more
 * frames scene 1 shows the title with a flashing pixel, and FIRE then opens scene 2, the menu map.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

    @Test
    public void loadingEndsOnTheTitleAndFireOpensTheMenuMap() throws Exception {
        Phone.start();
        Phone.frames(1);
        assertEquals(0, VaastuGuideScene.scene);
        assertEquals(0x7a1f00, Phone.pixel(120, 160));
        assertEquals(0xffffff, Phone.pixel(120, 302));
        Phone.frames(41);
        assertEquals(1, VaastuGuideScene.scene);
        assertEquals(0x1a237e, Phone.pixel(120, 160));
        assertTrue(Phone.flashes(0xffd200, 120, 310));
        Phone.press(Phone.FIRE);
        assertEquals(2, VaastuGuideScene.scene);
        assertEquals(0x2e5d2e, Phone.pixel(120, 160));
    }
}
