/*
 * Repaints the given canvas roughly every 10 ms for as long as ProfileCanvas.isRunning reports it
 * running.
 */
package unnamed;

final class ProfileLoop implements Runnable {
    private final ProfileCanvas canvas;

    ProfileLoop(ProfileCanvas canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        while(ProfileCanvas.isRunning(this.canvas)) {
            try {
                Thread.sleep(10L);
                this.canvas.repaint();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }
}
