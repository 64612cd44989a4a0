/*
 * Tests that boot the midlet once, then before each test start a new game and reach the character
 * picker, driving the phone with simulated key presses and reading fields by name. The tests check
 * three things: the picker sets the player's frames, loading leads to level one, and arrow keys
 * move the player while key 1 returns to the menu.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import prison.GameMenu;
import prison.LoadingScreen;
import prison.MenuScreen;
import prison.Midlet;
import prison.Phone;

public class NewGameTest {
    /**
     * Booted once in boot(), so this midlet and its state carry over from one test to the next.
     */
    private static Midlet midlet;

    @BeforeClass
    public static void boot() {
        midlet = Phone.start();
        Phone.await(MenuScreen.class, 5000);
    }

    /** Each test starts a new game from the second menu, without cheat mode. */
    @Before
    public void newGame() {
        midlet.StartTheGame();
        Phone.await(GameMenu.class, 2000);
        // Index 0 is forced before FIRE so the press always confirms the first entry.
        Phone.set(GameMenu.class, "selectedIndex", Integer.valueOf(0));
        Stage.cheatEnabled = false;
        Phone.press(Phone.FIRE);
        Phone.await(ProfileCanvas.class, 2000);
    }

    @Test
    public void pickerMakesTheChosenCharacterThePlayer() {
        ProfileCanvas picker = (ProfileCanvas) Phone.current();
        GameState state = (GameState) Phone.field(midlet, "gameData");
        Phone.press(Phone.RIGHT);
        assertEquals(1, Phone.field(picker, "selectedIndex"));
        Phone.pause(100);
        assertEquals("Adonis", Phone.field(picker, "name"));
        Phone.press(Phone.LEFT);
        assertEquals(0, Phone.field(picker, "selectedIndex"));
        // RIGHT moves the selection from 0 back to 1 before FIRE confirms, so the player frames
        // below must be the very same male frame objects.
        Phone.press(Phone.RIGHT, Phone.FIRE);
        Phone.await(LoadingScreen.class, 1000);
        assertSame(state.maleUpFrames, state.playerUpFrames);
        assertSame(state.maleLeftFrames, state.playerLeftFrames);
        assertSame(state.maleRightFrames, state.playerRightFrames);
        assertSame(state.maleDownFrames, state.playerDownFrames);
    }

    @Test
    public void loadingFillsItsBarThenLevelOneStartsWithItsTitle() {
        Phone.press(Phone.FIRE);
        Phone.await(LoadingScreen.class, 1000);
        // Still on the loading screen after 600 ms, so loading must last longer than that.
        Phone.pause(600);
        assertTrue(Phone.current() instanceof LoadingScreen);
        GameView view = Phone.await(GameView.class, 1000);
        assertTrue((Boolean) Phone.field(view, "showingLevelTitle"));
        Stage level = (Stage) Phone.field(view, "currentScene");
        assertTrue(level instanceof PatrolScene);
        assertEquals(48, level.player.getX());
        assertEquals(33, level.player.getY());
    }

    @Test
    public void arrowsMoveThePlayerAfterTheTitleAndGameALeavesForTheMenu() {
        Phone.press(Phone.FIRE);
        GameView view = Phone.await(GameView.class, 2000);
        // Waits at most 200 × 20 ms, about 4 s, for the level title to clear before arrow keys are
        // tried.
        for (int i = 0; i < 200 && (Boolean) Phone.field(view, "showingLevelTitle"); i++) {
            Phone.pause(20);
        }
        Stage level = (Stage) Phone.field(view, "currentScene");
        // the first press turns the player, the next moves it
        Phone.press(Phone.DOWN);
        Phone.pause(100);
        Phone.press(Phone.DOWN);
        Phone.pause(100);
        // 33 is the starting Y checked in the previous test, so moving down must raise Y.
        assertTrue(level.player.getY() > 33);
        Phone.press(Canvas.KEY_NUM1);
        Phone.await(GameMenu.class, 1000);
    }
}
