package prison;

/**
 * Scrolls the help text up to its maximum.
 */
final class HelpTask implements Runnable {
    private final HelpScreen helpScreen;

    HelpTask(HelpScreen t) {
        helpScreen = t;
    }

    /**
     * Moves the text one pixel per millisecond until maxScroll; key scrolling races with it on the
     * same field.
     */
    public final void run() {
        while (helpScreen.scrollY < helpScreen.maxScroll) {
            try {
                Thread.sleep(1);
                helpScreen.scrollY++;
                helpScreen.repaint();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
