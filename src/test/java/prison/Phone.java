package prison;

import static org.junit.Assert.fail;

import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEMutableImage;

/**
 * Boots MicroEmulator without a window in the test JVM, starts the MIDlet in it and works its keys.
 */
public final class Phone {
    public static final int UP = -1;
    public static final int DOWN = -2;
    public static final int LEFT = -3;
    public static final int RIGHT = -4;
    public static final int FIRE = -5;

    public static Midlet midlet;
    /** What the emulator told the user, such as the pages handed to it by platformRequest. */
    public static final List<String> messages = new Vector<String>();

    private Phone() {
    }

    /** Starts the MIDlet once for the test JVM and returns it. */
    public static synchronized Midlet start() {
        // One MIDlet serves the whole JVM, so state left by one test class is seen by the next.
        if (midlet == null) {
            // This must be set before Headless.main starts any AWT code.
            System.setProperty("java.awt.headless", "true");
            // Registered before the MIDlet starts, so no early message is missed.
            Message.addListener(new MessageListener() {
                public void showMessage(int level, String title, String text, Throwable throwable) {
                    messages.add(text);
                }
            });
            // The 240 x 320 size matches the copy made in screen().
            Headless.main(new String[]{"--usesystemclassloader", "--resizableDevice", "240", "320", "prison.Midlet"});
            midlet = (Midlet) MIDletBridge.getCurrentMIDlet();
        }
        return midlet;
    }

    /** Starts the MIDlet and opens the second menu, as 'Oyunu Başlat' does. */
    public static Midlet secondMenu() {
        start();
        await(MenuScreen.class, 5000);
        midlet.StartTheGame();
        await(GameMenu.class, 2000);
        return midlet;
    }

    public static Displayable current() {
        return Display.getDisplay(midlet).getCurrent();
    }

    private static DisplayAccess access() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    /** Presses and releases each key, letting the event thread handle it. */
    public static void press(int... keys) {
        for (int key : keys) {
            // Each key is pressed, released and settled before the next, so its effects land in
            // order.
            access().keyPressed(key);
            access().keyReleased(key);
            settle();
        }
    }

    public static void pointer(int x, int y) {
        access().pointerPressed(x, y);
        settle();
    }

    /** Waits until the event thread has handled everything queued so far. */
    public static void settle() {
        serially(new Runnable() {
            public void run() {
            }
        });
    }

    /** Copies the emulator's screen on the event thread, so that no paint is half done. */
    public static BufferedImage screen() {
        final BufferedImage copy = new BufferedImage(240, 320, BufferedImage.TYPE_INT_RGB);
        serially(new Runnable() {
            public void run() {
                J2SEDeviceDisplay display = (J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay();
                copy.getGraphics().drawImage(((J2SEMutableImage) display.getDisplayImage()).getImage(), 0, 0, null);
            }
        });
        return copy;
    }

    /** Runs the task on the event thread after everything queued so far, and waits for it. */
    private static void serially(final Runnable task) {
        final Object done = new Object();
        // The lock is held until wait releases it, so notifyAll cannot run before this thread
        // waits.
        synchronized (done) {
            Display.getDisplay(midlet).callSerially(new Runnable() {
                public void run() {
                    task.run();
                    synchronized (done) {
                        done.notifyAll();
                    }
                }
            });
            try {
                // After 2000 ms the wait ends quietly, even if the task has not run.
                done.wait(2000);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits up to the given time for a screen of the given class and returns it. */
    public static <T> T await(Class<T> type, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Displayable shown = current();
            if (type.isInstance(shown)) {
                return type.cast(shown);
            }
            // Polls every 20 ms until the deadline.
            pause(20);
        }
        fail("expected " + type.getSimpleName() + " on screen, found " + current());
        // fail always throws, so this line is never reached.
        return null;
    }

    public static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Reads a private field of the program's own classes; a Class owner reads a static one. */
    public static Object field(Object owner, String name) {
        try {
            // For a static field, Field.get ignores its argument, so passing the Class works.
            return find(owner, name).get(owner);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /** Sets a private field, to put a screen in a known state before a test. */
    public static void set(Object owner, String name, Object value) {
        try {
            find(owner, name).set(owner, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static Field find(Object owner, String name) {
        Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        // Walks up the superclasses, so inherited private fields are found; the nearest
        // declaration wins.
        for (; type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        // Reached only when no class in the chain declares the name.
        throw new IllegalArgumentException(name);
    }
}
