/*
 * Checks how the end screens give the display back to the second menu: the error alert once it is
 * dismissed, the game-over screen on its own timer, and the finished screen at a key or a pointer
 * press. One MIDlet is booted for the class, and each test ends on that same second menu, so the
 * next test can start from it.
 */
package prison;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

public class EndScreensTest {
    private static Midlet midlet;
    private static GameMenu secondMenu;

    @BeforeClass
    public static void boot() {
        midlet = Phone.secondMenu();
        secondMenu = (GameMenu) Phone.current();
    }

    @Test
    public void errorAlertShowsTheMessageUntilDismissedThenTheSecondMenu() {
        // With a null message the alert still shows, and it uses the title text as its body.
        midlet.showErrorMsg(null);
        Alert alert = Phone.await(Alert.class, 1000);
        assertEquals("HATA!", alert.getTitle());
        assertEquals("HATA!", alert.getString());
        midlet.showErrorMsg("Resim yok");
        Phone.pause(1000);
        // The second message replaces the text on screen, which is read straight from the display
        // because the current screen is already an Alert.
        alert = (Alert) Phone.current();
        assertEquals("Resim yok", alert.getString());
        // Fires the alert's dismiss command through the emulator's display access, which is how
        // the phone would deliver it.
        MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().commandAction(Alert.DISMISS_COMMAND, alert);
        assertSame(secondMenu, Phone.await(GameMenu.class, 1000));
    }

    @Test
    public void gameOverScreenGoesBackByItselfAfterTwoSeconds() {
        midlet.gameOverScreenShow();
        Phone.await(GameOverScreen.class, 1000);
        // After 1.5 s the game-over screen still shows; the further 1.5 s of waiting covers the
        // two-second return.
        Phone.pause(1500);
        assertTrue(Phone.current() instanceof GameOverScreen);
        assertSame(secondMenu, Phone.await(GameMenu.class, 1500));
    }

    @Test
    public void finishedScreenGoesBackAtAKeyOrAPointerPress() {
        midlet.finishedScreenShow();
        Phone.await(FinishedScreen.class, 1000);
        Phone.press(Phone.FIRE);
        Phone.await(GameMenu.class, 1000);
        midlet.finishedScreenShow();
        Phone.await(FinishedScreen.class, 1000);
        Phone.pointer(5, 5);
        Phone.await(GameMenu.class, 1000);
    }
}
