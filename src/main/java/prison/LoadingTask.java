/*
 * Raises the screen's progress by one about every 10 ms and repaints, so 79 steps take roughly 790
 * ms, just inside the screen's 800 ms timeout.
 */
package prison;

/**
 * Advances the loading screen's progress bar.
 */

final class LoadingTask implements Runnable {
    private final LoadingScreen screen;

    LoadingTask(LoadingScreen aScreen) {
        screen = aScreen;
    }

    public final void run() {
        while (screen.progress < 79) {
            try {
                Thread.sleep(10);
                screen.progress++;
                screen.repaint();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
