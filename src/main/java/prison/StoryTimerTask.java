package prison;

import java.util.TimerTask;

/**
 * Timer task that closes the story screen.
 */

final class StoryTimerTask extends TimerTask {
    private final StoryScreen screen;

    StoryTimerTask(StoryScreen aScreen) {
        screen = aScreen;
    }

    /**
     * Runs on the Timer thread; StoryScreen never schedules it because its delay is 0.
     */
    public final void run() {
        screen.returnToPrevious();
    }
}
