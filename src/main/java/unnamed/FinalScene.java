package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * Last level: three guards patrol, two switches must both be flipped to drop the light layer, and
 * while lit that layer blocks the player.
 */
public final class FinalScene extends Stage {
    private PatrolTask firstPatrol;
    private PatrolTask secondPatrol;
    private PatrolTask thirdPatrol;
    private TiledLayer lightLayer;
    private Sprite switchA;
    private Sprite switchB;
    /**
     * Starts true, so the light layer blocks the player until updateCriteria first reads both
     * switches at frame 1.
     */
    private boolean lightsOn = true;
    /**
     * -1 means a switch attempt is allowed; after an attempt it counts from 1 up to 15 and then
     * returns to -1.
     */
    private int lockoutTimer = -1;

    public FinalScene(GameView canvas, GameState resources, LayerManager layers) {
        super(canvas, resources, layers);
    }

    public final void start() throws IOException {
        // This must run first, since it creates the timer and the lists used below.
        super.start();
        this.lightLayer = this.resources.getLightLayer();
        this.switchA = this.resources.createSwitch();
        this.switchA.setPosition(155, 120);
        this.switchB = this.resources.createSwitch();
        this.switchB.setPosition(43, 120);
        Actor first = this.resources.createPolice();
        Actor second = this.resources.createPolice();
        Actor third = this.resources.createPolice();
        first.setPosition(40, 20);
        second.setPosition(120, 90);
        third.setPosition(190, 50);
        this.firstPatrol = new PatrolTask(first, new Waypoint[]{new Waypoint(40, 90), new Waypoint(190, 90), new Waypoint(20, 90), new Waypoint(40, 40)}, this.resources, this.resources.policeLeftFrames, this.resources.policeRightFrames, this.resources.policeUpFrames, this.resources.policeDownFrames, 1);
        this.secondPatrol = new PatrolTask(second, new Waypoint[]{new Waypoint(190, 90), new Waypoint(20, 90), new Waypoint(40, 90), new Waypoint(120, 90)}, this.resources, this.resources.policeLeftFrames, this.resources.policeRightFrames, this.resources.policeUpFrames, this.resources.policeDownFrames, 1);
        this.thirdPatrol = new PatrolTask(third, new Waypoint[]{new Waypoint(40, 90), new Waypoint(90, 90), new Waypoint(20, 90), new Waypoint(190, 50)}, this.resources, this.resources.policeLeftFrames, this.resources.policeRightFrames, this.resources.policeUpFrames, this.resources.policeDownFrames, 1);
        // Each guard steps every 20 ms on the stage timer, which endStage cancels.
        this.timer.scheduleAtFixedRate(this.firstPatrol, 0L, 20L);
        this.timer.scheduleAtFixedRate(this.secondPatrol, 0L, 20L);
        this.timer.scheduleAtFixedRate(this.thirdPatrol, 0L, 20L);
        this.firstPatrol.setActive(true);
        this.secondPatrol.setActive(true);
        this.thirdPatrol.setActive(true);
        super.addPolice(first);
        super.addPolice(second);
        super.addPolice(third);
        // The maze must be set before setView clamps against it and before update tests
        // collisions.
        this.maze = this.resources.getFinalMaze();
        // LayerManager draws earlier-appended layers above later ones, so this order puts the
        // switches on top, then the player, the light layer, the maze, and the background last.
        this.layers.append(this.switchA);
        this.layers.append(this.switchB);
        this.resources.getPlayer().setPosition(113, 34);
        this.resources.getPlayer().setVisible(true);
        this.layers.append(this.resources.getPlayer());
        this.resources.getLightLayer().setPosition(0, 0);
        this.resources.getLightLayer().setVisible(true);
        this.layers.append(this.resources.getLightLayer());
        this.resources.getFinalMaze().setPosition(0, 0);
        this.resources.getFinalMaze().setVisible(true);
        this.layers.append(this.resources.getFinalMaze());
        this.resources.getFinalBackground().setPosition(0, 0);
        this.resources.getFinalBackground().setVisible(true);
        this.layers.append(this.resources.getFinalBackground());
        // The player's position is the view target, clamped to the maze.
        super.setView(this.player.getX(), this.player.getY());
    }

    public final void endStage() {
        super.endStage();
        this.canvas.showFinished();
        this.resources.getFinalBackground().setVisible(false);
        this.resources.getFinalMaze().setVisible(false);
        this.switchA.setVisible(false);
        this.switchB.setVisible(false);
    }

    /**
     * Any catch freezes all three guards.
     */
    protected final void onCollide(Sprite sprite) {
        super.onCollide(sprite);
        // A cancelled TimerTask never runs again and cannot be scheduled again, so the guards stay
        // frozen until start makes new tasks.
        this.firstPatrol.cancel();
        this.secondPatrol.cancel();
        this.thirdPatrol.cancel();
    }

    /**
     * This runs only while fire is held. After a switch attempt, lockoutTimer blocks further
     * attempts for the next 14 calls, so holding fire flips a switch at most once every 15
     * presses-worth of updates. Every attempt also starts a phase, even when no switch is touched.
     */
    public final void updateCriteria() {
        super.updateCriteria();
        if (this.lockoutTimer == -1) {
            // These are pixel-level tests, so only opaque pixels of the player and switch frames
            // count.
            if (this.player.collidesWith(this.switchA, true)) {
                // The sequence is {0, 1}, so a second flip wraps back to frame 0 and turns the
                // lights on again.
                this.switchA.nextFrame();
            }

            if (this.player.collidesWith(this.switchB, true)) {
                this.switchB.nextFrame();
            }

            this.lockoutTimer = 0;
            this.startPhase();
        }

        // the light layer stays until both switches show frame 1
        this.lightsOn = this.switchA.getFrame() != 1 || this.switchB.getFrame() != 1;
        // Visibility follows the switches, so the layer disappears as soon as both read frame 1.
        this.lightLayer.setVisible(this.lightsOn);
        ++this.lockoutTimer;
        if (this.lockoutTimer == 15) {
            this.lockoutTimer = -1;
        }

    }

    protected final void updateExtras() {
        // While the lights are on, the light layer acts as a wall by undoing the move. Once they
        // are off it is hidden, and a hidden layer never collides, so it is shown for the test.
        this.lightLayer.setVisible(true);
        // With pixelLevel false, any non-empty light cell under the player's collision rectangle
        // counts as a touch.
        boolean touching = this.player.collidesWith(this.lightLayer, false);
        this.lightLayer.setVisible(this.lightsOn);
        if (touching) {
            if (this.lightsOn) {
                super.revertPosition();
            } else {
                // The light layer only fills the border ring, so once the lights are off, reaching
                // the edge ends the level.
                this.endStage();
            }
        }

    }
}
