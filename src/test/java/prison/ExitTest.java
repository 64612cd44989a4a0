/*
 * Up then fire on a freshly started first menu reaches its exit item, which destroys the MIDlet
 * and leaves the emulator's launcher as the current MIDlet.
 */
package prison;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.launcher.Launcher;

public class ExitTest {

    @Test
    public void exitDestroysTheMidletAndTheEmulatorShowsItsLauncher() {
        Phone.start();
        Phone.await(MenuScreen.class, 5000);
        Phone.press(Phone.UP, Phone.FIRE);
        Phone.pause(500);
        assertTrue(MIDletBridge.getCurrentMIDlet() instanceof Launcher);
    }
}
