package prison;

import java.util.TimerTask;

/**
 * Timer task that closes the game over screen.
 */
final class GameOverTask extends TimerTask {

    private final GameOverScreen screen;

    GameOverTask(GameOverScreen t) {
        screen = t;
    }

    /**
     * Runs on the Timer thread, not the UI thread.
     */
    public final void run() {
        screen.returnToPrevious();
    }
}
