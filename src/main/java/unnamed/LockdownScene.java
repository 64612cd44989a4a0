/*
 * Builds the lockdown level: two guards walk long patrol routes, the first on a faster timer, and
 * touching either stops both. Leaving the maze hides this level's layers and asks the view to load
 * level 6.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

public final class LockdownScene extends Stage {
    private PatrolTask firstPatrol;
    private PatrolTask secondPatrol;

    public LockdownScene(GameView canvas, GameState resources, LayerManager layers) {
        super(canvas, resources, layers);
    }

    public final void start() throws IOException {
        super.start();
        Actor first = this.resources.createPolice();
        Actor second = this.resources.createPolice();
        first.setPosition(200, 25);
        second.setPosition(10, 250);
        // The first route runs out through several corridors and back over the same points in
        // reverse, ending at (200, 25), its start, so each lap begins where the guard stands.
        this.firstPatrol = new PatrolTask(first, new Waypoint[]{new Waypoint(50, 25), new Waypoint(25, 50), new Waypoint(25, 110), new Waypoint(150, 110), new Waypoint(25, 150), new Waypoint(25, 250), new Waypoint(25, 150), new Waypoint(150, 140), new Waypoint(150, 110), new Waypoint(25, 110), new Waypoint(25, 50), new Waypoint(200, 25)}, this.resources, this.resources.policeLeftFrames, this.resources.policeRightFrames, this.resources.policeUpFrames, this.resources.policeDownFrames, 1);
        // A four-point loop that ends at (10, 250), the second guard's starting position.
        this.secondPatrol = new PatrolTask(second, new Waypoint[]{new Waypoint(150, 250), new Waypoint(150, 225), new Waypoint(10, 225), new Waypoint(10, 250)}, this.resources, this.resources.policeLeftFrames, this.resources.policeRightFrames, this.resources.policeUpFrames, this.resources.policeDownFrames, 1);
        // A 10 ms period runs the first task twice as often as the second one at 20 ms.
        this.timer.scheduleAtFixedRate(this.firstPatrol, 0L, 10L);
        this.timer.scheduleAtFixedRate(this.secondPatrol, 0L, 20L);
        this.firstPatrol.setActive(true);
        this.secondPatrol.setActive(true);
        super.addPolice(first);
        super.addPolice(second);
        this.maze = this.resources.getLockdownMaze();
        // The player starts near the bottom right, at (201, 274).
        this.resources.getPlayer().setPosition(201, 274);
        this.resources.getPlayer().setVisible(true);
        this.layers.append(this.resources.getPlayer());
        this.resources.getLockdownMaze().setPosition(0, 0);
        this.resources.getLockdownMaze().setVisible(true);
        this.layers.append(this.resources.getLockdownMaze());
        this.resources.getLockdownBackground().setPosition(0, 0);
        this.resources.getLockdownBackground().setVisible(true);
        this.layers.append(this.resources.getLockdownBackground());
        super.setView(this.player.getX(), this.player.getY());
    }

    public final void endStage() {
        super.endStage();
        this.resources.getLockdownBackground().setVisible(false);
        this.resources.getLockdownMaze().setVisible(false);
        // Both backgrounds are hidden first so they do not stay in the shared layer manager under
        // the next level.
        this.canvas.loadLevel(6);
    }

    protected final void onCollide(Sprite sprite) {
        super.onCollide(sprite);
        // Cancelling both tasks freezes the guards while the capture countdown in Stage.update
        // runs.
        this.firstPatrol.cancel();
        this.secondPatrol.cancel();
    }
}
