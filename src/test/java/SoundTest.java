/*
 * Starts the MIDlet and counts end-of-media events on the first player to prove that the title's
 * FIRE plays a sound. It then swaps that player for a Proxy that is both a Player and its own
 * VolumeControl, and records its start, stop and setLevel calls. With this, it checks that a
 * navigation key starts the click, that each volume step sets the level, that muting stops the
 * player and silences later keys, and that unmuting restores level 10 before the next click.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

import org.junit.Test;

public class SoundTest {

    @Test
    public void navigationClicksAtTheChosenVolumeUnlessMuted() throws Exception {
        Phone.start();
        Phone.frames(41);
        // A one-element array lets the anonymous listener add to the count.
        final int[] ends = new int[1];
        SoundPlayer.players[0].addPlayerListener(new PlayerListener() {
            public void playerUpdate(Player player, String event, Object data) {
                ends[0] += PlayerListener.END_OF_MEDIA.equals(event) ? 1 : 0;
            }
        });
        // the title's FIRE plays /scroll.wav through MicroEmulator's MMAPI to the null sound device
        Phone.press(Phone.FIRE);
        // Waits up to 2 seconds, 100 checks 20 ms apart, for the sound to end.
        for(int n = 0; n < 100 && ends[0] == 0; n++) {
            Thread.sleep(20);
        }
        assertEquals(1, ends[0]);

        // MicroEmulator's player closes its clip at the end and has no VolumeControl: a recording player follows the rest
        final StringBuffer calls = new StringBuffer();
        SoundPlayer.players[0] = (Player) Proxy.newProxyInstance(Player.class.getClassLoader(),
                new Class[] { Player.class, VolumeControl.class }, new InvocationHandler() {
            public Object invoke(Object player, Method method, Object[] args) {
                String name = method.getName();
                if(name.equals("start") || name.equals("stop") || name.equals("setLevel")) {
                    calls.append(name).append(args == null ? "" : args[0].toString()).append(' ');
                }
                // getState reports PREFETCHED, and getControl returns the proxy itself so it
                // serves as the VolumeControl. Other methods return their first argument, or null
                // when they take none.
                return name.equals("getState") ? Integer.valueOf(Player.PREFETCHED) : name.equals("getControl") ? player : args == null ? null : args[0];
            }
        });
        // One map move should only start the click.
        Phone.press(Phone.RIGHT);
        assertEquals("start ", calls.toString());
        Phone.open(7);
        calls.setLength(0);
        Phone.press(Phone.LEFT);
        assertEquals("setLevel90 ", calls.toString());
        for(int n = 0; n < 9; n++) {
            Phone.press(Phone.LEFT);
        }
        assertFalse(VaastuApp.soundEnabled);
        Phone.press(Phone.RIGHT_SOFT);
        calls.setLength(0);
        // While muted, a navigation key makes no player calls at all.
        Phone.press(Phone.RIGHT);
        assertEquals("", calls.toString());
        Phone.open(7);
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.DOWN);
        calls.setLength(0);
        // Muting with the volume at 10 stops the player and then sets level 0.
        Phone.press(Phone.FIRE);
        assertEquals("stop setLevel0 ", calls.toString());
        Phone.press(Phone.RIGHT_SOFT);
        Phone.press(Phone.RIGHT);
        Phone.open(7);
        Phone.press(Phone.DOWN);
        calls.setLength(0);
        // Unmuting leaves no calls until the next navigation key, which sets level 10 and then
        // starts the click.
        Phone.press(Phone.FIRE);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.press(Phone.RIGHT);
        assertEquals("setLevel10 start ", calls.toString());
    }
}
