/*
 * Shows a centred image on black at startup and tells the Midlet to move on after waiting up to
 * three seconds or on the first key press, whichever comes first. The constructor starts a thread
 * that waits on the screen's monitor, and keyPressed takes the same monitor. The done flag in
 * finishSplash makes sure splashScreenDone runs once.
 */
package prison;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Splash screen shown at startup.
 */
public final class SplashScreen extends Canvas implements Runnable {
    private final Midlet midlet;
    private volatile boolean done = false;
    private Image splashImage;

    public SplashScreen(Midlet aMidlet) {
        midlet = aMidlet;
        setFullScreenMode(true);
        try {
            splashImage = Image.createImage("/splash.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        new Thread(this).start();
    }

    public final void run() {
        synchronized (this) {
            try {
                // wait releases the monitor, so keyPressed can run during the three seconds. The
                // timed wait still ends and calls finishSplash, which then does nothing.
                wait(3000);
            } catch (InterruptedException e) {
            }
            finishSplash();
        }
    }

	public final void paint(Graphics aGraphics) {
        int width = getWidth();
        int height = getHeight();
        aGraphics.setColor(0);
        aGraphics.fillRect(0, 0, getWidth(), getHeight());
        if (splashImage != null) {
            aGraphics.drawImage(splashImage, width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);
            // The image is drawn on the first paint only and then released.
            splashImage = null;
        }
        aGraphics.setColor(0x969696);
        aGraphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
    }

    public final synchronized void keyPressed(int keyCode) {
        finishSplash();
    }

    private void finishSplash() {
        if (!done) {
            done = true;
            midlet.splashScreenDone();
        }
    }
}
