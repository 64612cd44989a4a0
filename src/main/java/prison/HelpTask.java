package prison;

/**
 * Scrolls the help text up to its maximum.
 */
final class HelpTask implements Runnable {
    private final HelpScreen helpScreen;

    HelpTask(HelpScreen aScreen) {
        helpScreen = aScreen;
    }

    /**
     * Moves the text one pixel per millisecond until maxScroll; each step checks and moves under
     * the screen's lock, as key scrolling does, so neither loses the other's change.
     */
    public final void run() {
        while (helpScreen.scrollY < helpScreen.maxScroll) {
            try {
                Thread.sleep(1);
                synchronized (helpScreen) {
                    if (helpScreen.scrollY < helpScreen.maxScroll) {
                        helpScreen.scrollY++;
                    }
                }
                helpScreen.repaint();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
