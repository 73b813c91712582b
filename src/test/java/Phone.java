import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Starts the MIDlet once per test JVM as MicroEmulator starts it (headless, in-process), then stands in
 * for the canvas's 60 ms loop: each frame paints the canvas into an off-screen 240x320 image.
 */
final class Phone {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    static VaastuApp app;
    static Image screen;

    static void start() throws Exception {
        // Runs in-process on the system class loader, so the tests read the same static fields as
        // the MIDlet.
        Headless.main(new String[] { "--usesystemclassloader", "Vaastu_Shastra" });
        // The MIDlet starts on another thread; this waits for its first screen.
        while(Vaastu_Shastra.display == null || Vaastu_Shastra.display.getCurrent() == null) {
            Thread.sleep(10);
        }
        app = (VaastuApp) Vaastu_Shastra.display.getCurrent();
        // the tests are the frame clock from here on
        app.hideNotify();
        Thread.sleep(300);
        screen = Image.createImage(240, 320);
    }

    /** Started, past the loading screen and the title: the menu map. */
    static void menu() throws Exception {
        // Starts only once per JVM. Later tests share the MIDlet's state, which is why each one
        // must end where it began.
        if(app == null) {
            start();
            // 41 frames take the loading screen to the title, and FIRE opens the map.
            frames(41);
            press(FIRE);
        }
    }

    static void frames(int count) {
        for(int n = 0; n < count; n++) {
            app.paint(screen.getGraphics());
        }
    }

    static void press(int key) {
        app.keyPressed(key);
        frames(1);
    }

    /** Moves through the menu map to the item and opens it. */
    static void open(int item) {
        // At most 11 steps, one round of the map; an item that is never reached leaves FIRE to
        // open the current one.
        for(int n = 0; n < 11 && VaastuGuideScene.menuItem != item; n++) {
            press(RIGHT);
        }
        press(FIRE);
        // One more frame after opening, so pages that load in their first paint are drawn.
        frames(1);
    }

    static int pixel(int x, int y) {
        int[] rgb = new int[1];
        screen.getRGB(rgb, 0, 1, x, y, 1, 1);
        // Drops alpha so colours compare as 0xRRGGBB.
        return rgb[0] & 0xffffff;
    }

    /** How many pixels of the rectangle have the colour. */
    static int count(int colour, int x, int y, int width, int height) {
        int found = 0;
        for(int i = x; i < x + width; i++) {
            for(int j = y; j < y + height; j++) {
                found += pixel(i, j) == colour ? 1 : 0;
            }
        }
        return found;
    }

    /** Whether the pixel shows the colour in some frames and not in others, over 21 frames. */
    static boolean flashes(int colour, int x, int y) {
        int shown = 0;
        for(int n = 0; n < 21; n++) {
            frames(1);
            shown += pixel(x, y) == colour ? 1 : 0;
        }
        // A pixel counts only if it both shows and lacks the colour within the 21 frames.
        return shown > 0 && shown < 21;
    }
}
