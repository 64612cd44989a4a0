/*
 * Builds the tunnel level: two guards patrol, a small criterion sprite moves up and down the left
 * edge, and a camera animates in place. Touching a guard or the camera catches the player and
 * stops all four tasks. Leaving the maze loads level 4.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

public final class TunnelScene extends Stage {
    private PatrolTask firstPatrol;
    private PatrolTask secondPatrol;
    private PatrolTask thirdPatrol;
    private PatrolTask fourthPatrol;

    public TunnelScene(GameView canvas, GameState resources, LayerManager layers) {
        super(canvas, resources, layers);
    }

    public final void start() throws IOException {
        super.start();
        Actor first = this.resources.createPolice();
        Actor second = this.resources.createAlternatePolice();
        // The criterion is an 8 by 8 frame sprite cut from the criterion image.
        Sprite criterion = new Sprite(this.resources.getCriterionImage(), 8, 8);
        criterion.setFrameSequence(this.resources.criterionDownFrames);
        Sprite camera = this.resources.createCamera();
        first.setPosition(192, 155);
        second.setPosition(20, 203);
        criterion.setPosition(20, 30);
        camera.setPosition(150, 240);
        // Built with the sprite alone, the same form Stage.start uses for the player's animation,
        // and scheduled below at the camera's own frame delay instead of 20 ms.
        this.fourthPatrol = new PatrolTask(camera);
        // Both of its waypoints have x = 20 and only up and down frame sequences are passed, with
        // left and right given as null; the list ends at (20, 30), its start.
        this.thirdPatrol = new PatrolTask(criterion, new Waypoint[]{new Waypoint(20, 270), new Waypoint(20, 30)}, this.resources, null, null, this.resources.criterionUpFrames, this.resources.criterionDownFrames, 2);
        // The first guard walks along y 155 and back to (192, 155), its starting point.
        this.firstPatrol = new PatrolTask(first, new Waypoint[]{new Waypoint(20, 155), new Waypoint(192, 155)}, this.resources, this.resources.policeLeftFrames, this.resources.policeRightFrames, this.resources.policeUpFrames, this.resources.policeDownFrames, 1);
        // The second guard walks along x 20 and back to (20, 203), its starting point.
        this.secondPatrol = new PatrolTask(second, new Waypoint[]{new Waypoint(20, 20), new Waypoint(20, 203)}, this.resources, this.resources.altPoliceLeftFrames, this.resources.altPoliceRightFrames, this.resources.altPoliceUpFrames, this.resources.altPoliceDownFrames, 1);
        this.timer.scheduleAtFixedRate(this.firstPatrol, 0L, 20L);
        this.timer.scheduleAtFixedRate(this.secondPatrol, 0L, 20L);
        this.timer.scheduleAtFixedRate(this.thirdPatrol, 0L, 20L);
        // A separate period lets the camera animate at its own rate.
        this.timer.scheduleAtFixedRate(this.fourthPatrol, 0L, this.resources.cameraFrameDelay);
        this.firstPatrol.setActive(true);
        this.secondPatrol.setActive(true);
        this.thirdPatrol.setActive(true);
        this.fourthPatrol.setActive(true);
        super.addPolice(first);
        super.addPolice(second);
        // The camera goes in the camera list, so touching it catches the player like a guard does.
        super.addCamera(camera);
        // The criterion is only appended and hidden at endStage; update never tests it for a
        // catch.
        super.addCriterion(criterion);
        this.maze = this.resources.getTunnelMaze();
        this.resources.getPlayer().setPosition(201, 21);
        this.resources.getPlayer().setVisible(true);
        this.layers.append(this.resources.getPlayer());
        this.resources.getTunnelMaze().setPosition(0, 0);
        this.resources.getTunnelMaze().setVisible(true);
        this.layers.append(this.resources.getTunnelMaze());
        this.resources.getSharedBackground().setPosition(0, 0);
        this.resources.getSharedBackground().setVisible(true);
        this.layers.append(this.resources.getSharedBackground());
        super.setView(this.player.getX(), this.player.getY());
    }

    public final void endStage() {
        super.endStage();
        this.resources.getTunnelMaze().setVisible(false);
        this.resources.getSharedBackground().setVisible(false);
        // The maze and shared background are hidden after the base has cancelled the timer.
        this.canvas.loadLevel(4);
    }

    protected final void onCollide(Sprite sprite) {
        super.onCollide(sprite);
        // All four tasks, the camera's included, are cancelled after the base class shows the
        // alert, so nothing moves during the capture countdown.
        this.firstPatrol.cancel();
        this.secondPatrol.cancel();
        this.thirdPatrol.cancel();
        this.fourthPatrol.cancel();
    }
}
