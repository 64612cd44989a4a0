/*
 * Scrolls a fixed help text on a dark background, moving it up by itself from the moment the
 * screen is shown and letting the user nudge it with keys. showNotify resets scrollY and starts a
 * HelpTask thread that raises scrollY toward maxScroll, while the key handlers change the same
 * field under the screen's lock. Fire, 5 or any pointer press returns to the given displayable.
 */
package prison;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

/**
 * Scrolling help text screen.
 */
public final class HelpScreen extends Canvas {

    private Display display;
    private Displayable previous;
    private Timer timer;
    private int delay;
    private TextRenderer textRenderer = new TextRenderer();
    /**
     * These fields are read and written by HelpTask's thread as well. Keys move scrollY in steps
     * of 15 and the task moves it by 1, up to 340.
     */
    int scrollStep = 15;
    int scrollY = 5;
    int maxScroll = 340;
    private String helpText = "Kahramanımıza kaçması için yardım et! Hareket etmek için yön tuşlarını kullanabilirsin ya da numarlardan 4,2,6 ve 8 ile yön verebilirsin, 5 ile harekete geçebilirsin.\nZindan bekçilerinden ve kameralardan uzak durmalısın.";

    public HelpScreen(Display aDisplay, Displayable aNextScene, int aDelay) {
        timer = new Timer();
        display = aDisplay;
        previous = aNextScene;
        // With delay fixed at 0, showNotify never schedules a HelpTimerTask, so only user input
        // leaves this screen.
        delay = 0;
        display.setCurrent(this);
    }

    void returnToPrevious() {
        timer.cancel();
        display.setCurrent(previous);
    }

    protected final synchronized void keyPressed(int keyCode) {
        int gameAction = getGameAction(keyCode);
        // An up step is taken only while scrollY is above 5, and a down step only below maxScroll.
        // A step near a bound can pass it, for example 335 + 15 = 350.
        if ((keyCode == Canvas.KEY_NUM4 || gameAction == Canvas.UP) && scrollY > 5) {
            scrollY = scrollY - scrollStep;
        } else if ((keyCode == Canvas.KEY_NUM8 || gameAction == Canvas.DOWN) && scrollY < maxScroll) {
            scrollY = scrollY + scrollStep;
        } else if (keyCode == Canvas.KEY_NUM5 || gameAction == Canvas.FIRE) {
            returnToPrevious();
        }
        repaint();
    }

    protected final synchronized void keyRepeated(int keyCode) {
        int gameAction = getGameAction(keyCode);
        if ((keyCode == Canvas.KEY_NUM4 || gameAction == Canvas.UP) && scrollY > 5) {
            scrollY = scrollY - scrollStep;
        } else if ((keyCode == Canvas.KEY_NUM8 || gameAction == Canvas.DOWN) && scrollY < maxScroll) {
            scrollY = scrollY + scrollStep;
        }
        repaint();
    }

	protected final void paint(Graphics aGraphics) {  // paint our box background
        aGraphics.setColor(0x222222);
        aGraphics.fillRect(0, 0, getWidth(), getHeight());
        aGraphics.setColor(0xffffff);
        textRenderer.drawWrapped(aGraphics, helpText, getWidth() / 2, getWidth() - scrollY, getWidth() - 5,
                GameMenu.normalFont, Graphics.TOP | Graphics.HCENTER);
    }

    protected final void pointerPressed(int x, int y) {
        returnToPrevious();
    }

    protected final void showNotify() {
        if (delay > 0) {
            timer.schedule(new HelpTimerTask(this), delay);
        }
        // scrollY is reset before the task starts, so every showing scrolls from the top again.
        scrollY = 5;
        new Thread(new HelpTask(this)).start();
    }
}
