/*
 * Opens menu item 10 and checks that its text shows. It then leaves with the right soft key,
 * reopens the item and confirms with the left soft key. The app must move to screen 2, and one
 * frame later the emulator's current MIDlet must no longer be this app's.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    @Test
    public void yesEndsTheMidletAndTheRightSoftKeyGoesBack() throws Exception {
        Phone.menu();
        Phone.open(10);
        assertTrue(Phone.count(0xffff66, 0, 130, 240, 60) > 0);
        Phone.press(Phone.RIGHT_SOFT);
        assertFalse(VaastuGuideScene.isMenuOpen);
        Phone.open(10);
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(2, VaastuApp.currentScreen);
        Phone.frames(1);
        assertNotSame(Phone.app.midlet, MIDletBridge.getCurrentMIDlet());
    }
}
