/*
 * Draws a loading caption and an 80-pixel progress bar, then moves to the next displayable after
 * 800 ms or on any key or pointer press. Unlike the other screens, the constructor does not make
 * this screen current. Once it is shown, showNotify schedules a LoadingTimerTask and starts a
 * LoadingTask thread, which fills the bar through the shared progress field.
 */
package prison;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Loading screen with a progress bar.
 */

public final class LoadingScreen extends Canvas {

    private Display display;
    private Displayable next;
    private Timer timer;
    private int delay;
    /**
     * Written by LoadingTask's thread and read by paint; it ranges from 0 to 79.
     */
    int progress = 0;
	
    public LoadingScreen(Display aDisplay, Displayable aNextScene, Image aImage, int aDelay) {
        setFullScreenMode(true);
        timer = new Timer();
        display = aDisplay;
        next = aNextScene;
        delay = 800;
    }

    void proceed() {
        display.setCurrent(next);
        timer.cancel();
    }

    protected final void keyPressed(int keyCode) {
        proceed();
    }

	protected final void paint(Graphics aGraphics) {
        aGraphics.setColor(0);
        aGraphics.fillRect(0, 0, getWidth(), getHeight());
        aGraphics.setColor(0xffffff);
        aGraphics.drawString("Oyun Yükleniyor...", getWidth() / 2, getHeight() / 2 - 5, Graphics.TOP | Graphics.HCENTER);
        aGraphics.drawRect(getWidth() / 2 - 40, getHeight() / 2 + 20, 80, 10);
        aGraphics.setColor(0x00ee00);
        // The fill is inset one pixel. At progress 39 it is 40 pixels wide, which is half the
        // frame.
        aGraphics.fillRect(getWidth() / 2 - 40 + 1, getHeight() / 2 + 20 + 1, progress + 1, 10 - 1);
    }

    protected final void pointerPressed(int x, int y) {
        proceed();
    }

    protected final void showNotify() {
        if (delay > 0) {
            timer.schedule(new LoadingTimerTask(this), delay);
        }
        new Thread(new LoadingTask(this)).start();
    }
}
