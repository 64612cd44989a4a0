package prison;

import java.util.TimerTask;

/**
 * Timer task that closes the help screen.
 */
final class HelpTimerTask extends TimerTask {

    private final HelpScreen helpScreen;

    HelpTimerTask(HelpScreen aScreen) {
        helpScreen = aScreen;
    }

    /**
     * Runs on the Timer thread; HelpScreen never schedules it because its delay is 0.
     */
    public final void run() {
        helpScreen.returnToPrevious();
    }
}
