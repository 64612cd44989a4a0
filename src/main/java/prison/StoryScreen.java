/*
 * Shows a fixed credits line on a dark background that the user scrolls with keys, and returns to
 * the given displayable on fire, 5 or any pointer press. scrollY sets how far above the bottom
 * edge the text begins, and showNotify resets it each time the screen is shown. Unlike the help
 * screen there is no automatic scrolling, and with delay fixed at 0 no StoryTimerTask is ever
 * scheduled.
 */
package prison;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

/**
 * Scrolling story text screen.
 */

public final class StoryScreen extends Canvas {

    private Display display;
    private Displayable previous;
    private Timer timer;
    private TextRenderer textRenderer = new TextRenderer();
    private int delay;
    int scrollStep = 15;
    /**
     * The scroll range is 5 to 1300 in steps of 15; a step taken near a bound can pass it by up to
     * 14.
     */
    int maxScroll = 1300;
    int scrollY = 5;

    public StoryScreen(Display aDisplay, Displayable aNextScene, int aDelay) {
        timer = new Timer();
        display = aDisplay;
        previous = aNextScene;
        delay = 0;
        display.setCurrent(this);
    }

    void returnToPrevious() {
        timer.cancel();
        display.setCurrent(previous);
    }

    protected final void keyPressed(int keyCode) {
        int gameAction = getGameAction(keyCode);
        if ((keyCode == Canvas.KEY_NUM4 || gameAction == Canvas.UP) && scrollY > 5) {
            scrollY = scrollY - scrollStep;
        } else if ((keyCode == Canvas.KEY_NUM8 || gameAction == Canvas.DOWN) && scrollY < maxScroll) {
            scrollY = scrollY + scrollStep;
        } else if (keyCode == Canvas.KEY_NUM5 || gameAction == Canvas.FIRE) {
            returnToPrevious();
        }
        repaint();

    }

    protected final void keyRepeated(int keyCode) {
        int gameAction = getGameAction(keyCode);
        if ((keyCode == Canvas.KEY_NUM4 || gameAction == Canvas.UP) && scrollY > 5) {
            scrollY = scrollY - scrollStep;
        } else if ((keyCode == Canvas.KEY_NUM8 || gameAction == Canvas.DOWN) && scrollY < maxScroll) {
            scrollY = scrollY + scrollStep;
        }
        repaint();
    }

	protected final void paint(Graphics aGraphics) {
        aGraphics.setColor(0x222222);
        aGraphics.fillRect(0, 0, getWidth(), getHeight());
        aGraphics.setColor(0xffffff);
        // The top of the text sits scrollY pixels above the bottom edge. On a screen 320 pixels
        // high it starts at y 315, and one down press moves it to 300.
        textRenderer.drawWrapped(aGraphics,
                " Zindan Bekçileri v1.0 Copyright (c) 2012 EXAMPLESOFT www.examplesoft.example Her hakkı saklıdır.",
                5, getHeight() - scrollY, getWidth() - 5, GameMenu.normalFont,
                Graphics.TOP | Graphics.LEFT);
    }

    protected final void pointerPressed(int x, int y) {
        returnToPrevious();
    }

    protected final void showNotify() {
        if (delay > 0) {
            timer.schedule(new StoryTimerTask(this), delay);
        }
        scrollY = 5;
    }
}
