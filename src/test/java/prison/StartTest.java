/*
 * Checks that the splash screen gives way to the first menu after about three seconds, or at once
 * on a key. It also checks that a key press followed by the splash's own timeout still leaves
 * exactly one menu.
 */
package prison;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;

import org.junit.Test;

public class StartTest {

    @Test
    public void splashGivesWayToTheMenuAfterThreeSecondsOrAtAKeyOnce() {
        Midlet midlet = Phone.start();
        Phone.await(SplashScreen.class, 1000);
        // At 2.5 s the splash still shows; the 1.5 s await then covers the three-second switch.
        Phone.pause(2500);
        assertTrue(Phone.current() instanceof SplashScreen);
        MenuScreen first = Phone.await(MenuScreen.class, 1500);

        // A new splash is shown by hand, so that its timer is still running when the key arrives.
        Display.getDisplay(midlet).setCurrent(new SplashScreen(midlet));
        Phone.await(SplashScreen.class, 1000);
        Phone.press(Phone.FIRE);
        MenuScreen menu = Phone.await(MenuScreen.class, 1000);
        assertNotSame(first, menu);
        // the splash's own timeout, coming after the key, makes no second menu
        Phone.pause(3200);
        // midlet.menu is still the menu the key made, so the late timeout neither replaced it nor
        // showed another one.
        assertSame(menu, midlet.menu);
        assertSame(menu, Phone.current());
    }
}
