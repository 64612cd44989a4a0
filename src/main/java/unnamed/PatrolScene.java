/*
 * Runs level 1. start sets two guards pacing back and forth on short horizontal routes through
 * timer tasks and registers them with the stage. It also appends the maze, player, lamp and
 * background to the shared layers. A collision cancels both patrol tasks, and endStage hides this
 * level's maze, background and lamp before loading level 2.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

public final class PatrolScene
        extends Stage {

    private PatrolTask patrolUpper;
    private PatrolTask patrolLower;

    public PatrolScene(GameView view, GameState gameState, LayerManager layers) {

        super(view, gameState, layers);
    }

    public final void start() throws IOException {

        super.start();

        Actor actor1 = resources.createPolice();
        Actor actor2 = resources.createPolice();

        // Each guard starts on its second waypoint, so it first walks to the other end at one
        // pixel per 20 ms tick: the upper guard 66 px left to (100,30), the lower guard 50 px
        // right to (200,200).
        actor1.setPosition(166, 30);
        actor2.setPosition(150, 200);

        // Fresh tasks are made on every start, since a cancelled TimerTask can't be scheduled
        // again.
        patrolUpper = new PatrolTask(actor1, new Waypoint[]{new Waypoint(100, 30), new Waypoint(166, 30)}, this.resources, this.resources.policeLeftFrames, this.resources.policeRightFrames, this.resources.policeUpFrames, this.resources.policeDownFrames, 1);
        patrolLower = new PatrolTask(actor2, new Waypoint[]{new Waypoint(200, 200), new Waypoint(150, 200)}, this.resources, this.resources.policeLeftFrames, this.resources.policeRightFrames, this.resources.policeUpFrames, this.resources.policeDownFrames, 1);

        // Activated before scheduling, so the very first run already moves the guards.
        patrolUpper.setActive(true);
        patrolLower.setActive(true);

        timer.scheduleAtFixedRate(patrolUpper, 0L, 20L);
        timer.scheduleAtFixedRate(patrolLower, 0L, 20L);

        // The guards are registered with the stage, which checks them for a catch every update.
        super.addPolice(actor1);
        super.addPolice(actor2);

        maze = resources.getPatrolMaze();
        resources.getPatrolMaze().setPosition(0, 0);
        resources.getPatrolMaze().setVisible(true);
        // Layers appended earlier paint above later ones, so the maze covers the player and lamp,
        // and the background sits at the back.
        layers.append(resources.getPatrolMaze());
        resources.getPlayer().setPosition(48, 33);
        resources.getPlayer().setVisible(true);
        layers.append(resources.getPlayer());
        resources.lampSprite().setPosition(52, 76);
        resources.lampSprite().setVisible(true);
        layers.append(resources.lampSprite());
        resources.getSharedBackground().setPosition(0, 0);
        resources.getSharedBackground().setVisible(true);
        layers.append(resources.getSharedBackground());
        setView(player.getX(), player.getY());
    }

    public final void endStage() {
        super.endStage();

        // clean the scene
        resources.getPatrolMaze().setVisible(false);
        resources.getSharedBackground().setVisible(false);
        resources.lampSprite().setVisible(false);
        canvas.loadLevel(2);
    }

    protected final void onCollide(Sprite touchedSprite) {
        super.onCollide(touchedSprite);

        patrolUpper.cancel();
        // Cancelling after the stage's own collision handling stops both guards where they stand.
        patrolLower.cancel();
    }
}
