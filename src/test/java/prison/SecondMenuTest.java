package prison;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;

import javax.microedition.lcdui.Font;

import org.junit.Test;

/** Runs in a JVM of its own, so that its second menu is the first one the JVM makes. */
public class SecondMenuTest {

    /**
     * A second menu made while the first menu shows, as StartTheGame makes it, and shown only
     * later paints each key change: its repaint loop may never see it become current.
     */
    @Test
    public void secondMenuShowsTheSelectionAndFullMode() {
        Midlet midlet = Phone.start();
        Phone.await(MenuScreen.class, 5000);
        // Built while the first menu is still current and shown only after the pause below, as
        // StartTheGame does; the repaints must still follow each key.
        Phone.set(midlet, "gameMenu", new GameMenu(midlet));
        Phone.pause(3000);
        Phone.press(Phone.FIRE);
        Phone.await(GameMenu.class, 2000);
        Phone.press(Phone.DOWN);
        int top = ((Integer) Phone.field(GameMenu.class, "menuTop")).intValue();
        int height = ((Font) Phone.field(GameMenu.class, "selectedFont")).getHeight() + ((Integer) Phone.field(GameMenu.class, "itemGap")).intValue();
        // Green marks the selected row, so after one DOWN it is row 1; for example top 40 and
        // height 15 with green at 55 give (55 - 40) / 15 = 1.
        assertEquals(1, (firstLine(0x00FF00) - top) / height);
        // No red appears until LEFT then RIGHT.
        assertEquals(-1, firstLine(0xFF0000));
        Phone.press(Phone.LEFT, Phone.RIGHT);
        assertTrue(firstLine(0xFF0000) >= 0);
    }

    /** The top line of the screen that has a pixel of the given colour, or -1. */
    private static int firstLine(int rgb) {
        BufferedImage image = Phone.screen();
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                // The mask drops alpha so only the RGB part is compared.
                if ((image.getRGB(x, y) & 0xFFFFFF) == rgb) {
                    return y;
                }
            }
        }
        return -1;
    }
}
