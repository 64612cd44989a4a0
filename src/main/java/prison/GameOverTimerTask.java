package prison;

import java.util.TimerTask;

/**
 * Timer task that closes the game over screen.
 */
final class GameOverTimerTask extends TimerTask {

    /**
     * The one screen that every run of this task sends back with returnToPrevious.
     */
    private final GameOverScreen screen;

    GameOverTimerTask(GameOverScreen aScreen) {
        screen = aScreen;
    }

    /**
     * Runs on the Timer thread, not the UI thread.
     */
    public final void run() {
        screen.returnToPrevious();
    }
}
