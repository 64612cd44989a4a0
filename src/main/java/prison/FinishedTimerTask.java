package prison;

import java.util.TimerTask;

/**
 * Timer task that closes the finished screen.
 */

final class FinishedTimerTask extends TimerTask {
    private final FinishedScreen screen;

    FinishedTimerTask(FinishedScreen aScreen) {
        screen = aScreen;
    }

    /**
     * Runs on the Timer thread once the display delay has passed.
     */
    public final void run() {
        screen.returnToPrevious();
    }
}
