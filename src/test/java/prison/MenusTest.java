/*
 * Walks both menus, starting each test from a new first menu: selection wrapping, a second menu
 * that is built once and then reused, second-menu items that open their screens or hand a page to
 * the phone, and left or right setting cheat mode. The MIDlet is booted once for the class. The
 * @Before step resets the second menu's selection and calls splashScreenDone, so every test begins
 * on a new first menu with the second menu at item 0.
 */
package prison;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.ProfileCanvas;
import unnamed.Stage;

public class MenusTest {
    private static Midlet midlet;

    @BeforeClass
    public static void boot() {
        midlet = Phone.start();
        Phone.await(MenuScreen.class, 5000);
    }

    /** Each test starts on a new first menu, with the second menu's selection on its first item. */
    @Before
    public void firstMenu() {
        // selectedIndex lives on the GameMenu class, so without this reset one test's selection
        // would carry over to the next test's second menu.
        Phone.set(GameMenu.class, "selectedIndex", Integer.valueOf(0));
        // settle lets the screen change queued by splashScreenDone finish before the await checks
        // for it.
        midlet.splashScreenDone();
        Phone.settle();
        Phone.await(MenuScreen.class, 1000);
    }

    @Test
    public void firstMenuWrapsAtBothEnds() {
        MenuScreen menu = (MenuScreen) Phone.current();
        Phone.press(Phone.UP);
        // Up from 0 wraps to 2, so the first menu has three items, and down from 2 wraps back to
        // 0.
        assertEquals(2, Phone.field(menu, "selected"));
        Phone.press(Phone.DOWN);
        assertEquals(0, Phone.field(menu, "selected"));
    }

    @Test
    public void startOpensTheSecondMenuMadeOnce() {
        Phone.press(Phone.FIRE);
        GameMenu second = Phone.await(GameMenu.class, 2000);
        // gameData, the shared GameState, exists once the second menu has opened.
        assertTrue(Phone.field(midlet, "gameData") != null);
        midlet.splashScreenDone();
        Phone.await(MenuScreen.class, 1000);
        Phone.press(Phone.FIRE);
        // Starting again returns the very same GameMenu object, not a new one.
        assertSame(second, Phone.await(GameMenu.class, 1000));
    }

    @Test
    public void moreHandsTheGamePageToThePhoneAndTheMenuStays() {
        MenuScreen menu = (MenuScreen) Phone.current();
        Phone.press(Phone.DOWN, Phone.FIRE);
        Phone.pause(300);
        // The second item hands a page to the platform; the emulator reports it as a message, and
        // the first menu stays on screen.
        assertTrue(Phone.messages.toString(), Phone.messages.toString().contains("http://game.example"));
        assertSame(menu, Phone.current());
    }

    @Test
    public void secondMenuWrapsOverItsFiveItems() {
        Phone.press(Phone.FIRE);
        Phone.await(GameMenu.class, 2000);
        Phone.press(Phone.UP);
        // Up from 0 reaching 4 shows that the second menu has five items.
        assertEquals(4, Phone.field(GameMenu.class, "selectedIndex"));
        Phone.press(Phone.DOWN);
        assertEquals(0, Phone.field(GameMenu.class, "selectedIndex"));
    }

    @Test
    public void secondMenuItemsOpenTheirScreens() {
        Phone.press(Phone.FIRE);
        GameMenu second = Phone.await(GameMenu.class, 2000);
        // Each Down then Fire pair selects the next item and opens it: item 1 is the story, item 2
        // is help, item 3 is the homepage and item 4 leads back to the first menu.
        Phone.press(Phone.DOWN, Phone.FIRE);
        Phone.await(StoryScreen.class, 1000);
        Phone.press(Phone.FIRE);
        Phone.await(GameMenu.class, 1000);
        Phone.press(Phone.DOWN, Phone.FIRE);
        Phone.await(HelpScreen.class, 1000);
        Phone.press(Phone.FIRE);
        Phone.await(GameMenu.class, 1000);
        Phone.press(Phone.DOWN, Phone.FIRE);
        Phone.pause(300);
        assertTrue(Phone.messages.toString().contains(MenuScreen.homepageUrl));
        assertSame(second, Phone.current());
        Phone.press(Phone.DOWN, Phone.FIRE);
        // Going back gives the MIDlet's kept first menu.
        assertSame(midlet.menu, Phone.await(MenuScreen.class, 1000));
        Phone.press(Phone.FIRE);
        Phone.await(GameMenu.class, 1000);
        // The selection is still 4 after the round trip, so Down wraps it to 0, the item that
        // opens the profile picker.
        Phone.press(Phone.DOWN, Phone.FIRE);
        Phone.await(ProfileCanvas.class, 2000);
    }

    @Test
    public void leftAndRightBothOnRunTheNextGameInFullMode() {
        Phone.press(Phone.FIRE);
        Phone.await(GameMenu.class, 2000);
        // cheatEnabled is read as the picker opens: false after left, true after right, then false
        // again after left. The setting follows the last key rather than the game before it.
        Phone.press(Phone.LEFT, Phone.FIRE);
        Phone.await(ProfileCanvas.class, 2000);
        assertFalse(Stage.cheatEnabled);

        // StartTheGame shows the second menu again with its selection unchanged.
        midlet.StartTheGame();
        Phone.await(GameMenu.class, 1000);
        Phone.press(Phone.RIGHT, Phone.FIRE);
        Phone.await(ProfileCanvas.class, 2000);
        assertTrue(Stage.cheatEnabled);

        midlet.StartTheGame();
        Phone.await(GameMenu.class, 1000);
        Phone.press(Phone.LEFT, Phone.FIRE);
        Phone.await(ProfileCanvas.class, 2000);
        assertFalse(Stage.cheatEnabled);
    }
}
