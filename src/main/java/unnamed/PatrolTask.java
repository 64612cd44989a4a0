/*
 * Moves one sprite along a looped list of waypoints on each timer tick, or only animates it when
 * there are no waypoints. Each run steps the sprite speed pixels toward the current waypoint on
 * each axis. When the direction changes it swaps in the matching frame sequence, then advances the
 * frame. On landing exactly on the waypoint it moves on to the next one instead of moving. Runs do
 * nothing until setActive has been called.
 */
package unnamed;

import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.game.Sprite;

public final class PatrolTask extends TimerTask {

    private boolean active;
    private Sprite sprite;
    private Waypoint[] waypoints;
    /**
     * Grows by one on each arrival and is taken modulo the route length, so routes loop; with two
     * waypoints the target alternates 0, 1, 0.
     */
    private int waypointIndex;
    private int speed;
    /**
     * -1 before any move, so the first move always sets a sequence.
     */
    private byte lastDirection;
    private int[] leftFrames;
    private int[] rightFrames;
    private int[] upFrames;
    private int[] downFrames;

    /**
     * Animation-only form: waypoints stay null, so run just advances the sprite's frame.
     */
    public PatrolTask(Sprite sprite) {
        this.active = false;
        this.waypointIndex = 0;
        this.speed = 1;
        this.lastDirection = -1;
        this.sprite = sprite;
    }

    public PatrolTask(Sprite sprite, Waypoint[] waypoints, GameState gameState, int[] leftFrames, int[] rightFrames, int[] upFrames, int[] downFrames, int speed) {
        this.active = false;
        this.waypointIndex = 0;
        this.speed = 1;
        this.lastDirection = -1;
        this.sprite = sprite;
        this.waypoints = waypoints;
        this.leftFrames = leftFrames;
        this.rightFrames = rightFrames;
        this.upFrames = upFrames;
        this.downFrames = downFrames;
        this.speed = speed;
    }

    public final void run() {

        if (!this.active) return;

        if (this.waypoints != null && this.waypoints.length > 0) {

            // dx and dy are the offset from the target; for example, at (194,145) heading for
            // (50,135), dx is 144 and dy is 10. Each is then replaced by a step of -speed, 0 or
            // speed.
            int dx = this.sprite.getX() - this.waypoints[this.waypointIndex % this.waypoints.length].x;
            int dy = this.sprite.getY() - this.waypoints[this.waypointIndex % this.waypoints.length].y;

            // The direction is a Canvas game action. The sequence is reset only when the direction
            // changes, so the animation continues between ticks.
            if (dx > 0) {

                if (this.lastDirection != Canvas.LEFT) {
                    this.lastDirection = Canvas.LEFT;
                    this.sprite.setFrameSequence(this.leftFrames);
                }

                dx = -this.speed;
            } else if (dx < 0) {

                if (this.lastDirection != Canvas.RIGHT) {
                    this.lastDirection = Canvas.RIGHT;
                    this.sprite.setFrameSequence(this.rightFrames);
                }

                dx = this.speed;
            }

            // Vertical is checked after horizontal, so on a diagonal leg both sequences are set on
            // each tick and the vertical one is left in place.
            if (dy > 0) {

                if (this.lastDirection != Canvas.UP) {
                    this.lastDirection = Canvas.UP;
                    this.sprite.setFrameSequence(this.upFrames);
                }

                dy = -this.speed;
            } else if (dy < 0) {

                if (this.lastDirection != Canvas.DOWN) {
                    this.lastDirection = Canvas.DOWN;
                    this.sprite.setFrameSequence(this.downFrames);
                }

                dy = this.speed;
            }

            // Arrival uses a tick of its own: the index moves on and the sprite neither moves nor
            // animates.
            if (dx == 0 && dy == 0) {

                this.waypointIndex++;
                return;
            }

            this.sprite.move(dx, dy);
        }

        // Reached by every active run that doesn't arrive, including runs of the animation-only
        // form.
        this.sprite.nextFrame();
    }

    public final void setActive(boolean active) {

        this.active = true;
    }
}
