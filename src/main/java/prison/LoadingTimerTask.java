package prison;

import java.util.TimerTask;

/**
 * Timer task that leaves the loading screen.
 */
final class LoadingTimerTask extends TimerTask {
    private final LoadingScreen screen;

    LoadingTimerTask(LoadingScreen aScreen) {
        screen = aScreen;
    }

    /**
     * Runs on the Timer thread once the loading delay has passed.
     */
    public final void run() {
        screen.proceed();
    }
}
