/*
 * Displays one image centred on a white full-screen canvas and returns to a given displayable on
 * any key press, any pointer press or a timeout. The constructor shows the screen immediately, and
 * showNotify schedules a GameOverTimerTask. returnToPrevious cancels the Timer before switching,
 * so a task still pending after a manual exit does not fire.
 */
package prison;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shows the game over image.
 */
public final class GameOverScreen extends Canvas {

    private Display display;
    private Displayable previous;
    private Timer timer;
    private Image image;
    private int delay;

    public GameOverScreen(Display aDisplay, Displayable aNextScene, Image aImage, int aDelay) {
        setFullScreenMode(true);
        timer = new Timer();
        display = aDisplay;
        previous = aNextScene;
        image = aImage;
        // The close delay is fixed at 2000 ms, so a timeout is always scheduled when the screen is
        // shown.
        delay = 2000;
        display.setCurrent(this);
    }

    void returnToPrevious() {
        timer.cancel();
        display.setCurrent(previous);
    }

    protected final void keyPressed(int keyCode) {
        returnToPrevious();
    }

	protected final void paint(Graphics aGraphics) { // paint our box background
        aGraphics.setColor(0xffffff);
        aGraphics.fillRect(0, 0, getWidth(), getHeight());
        aGraphics.setColor(0x000000);
        // The image is centred 5 pixels above the canvas middle, for example at (88, 99) on a
        // 176x208 screen.
        aGraphics.drawImage(image, getWidth() / 2, getHeight() / 2 - 5, Graphics.HCENTER | Graphics.VCENTER);
    }

    protected final void pointerPressed(int x, int y) {
        returnToPrevious();
    }

    protected final void showNotify() {
        if (delay > 0) {
            timer.schedule(new GameOverTimerTask(this), delay);
        }
    }
}
