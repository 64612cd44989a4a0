/*
 * Runs level 2. start places two patrolling guards, a camera, the door, the key, the player, the
 * maze and a background, and puts the guard and camera tasks on the stage's timer. updateCriteria
 * lets the player take the key, which flips doorOpen and swaps the door's frame sequence, and then
 * blocks another take for a few updates. updateExtras reacts when the player touches the door.
 * onCollide cancels all three timer tasks, and endStage records the escape before handing over to
 * level 3.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

/**
 * Level 2 scene. Taking the key toggles the door; touching the door either undoes the step or
 * tears the scene down, depending on the door's state.
 */
final class EscapeScene
        extends Stage {

    private PatrolTask patrolPathA;
    private PatrolTask patrolPathB;
    private PatrolTask patrolPathC;
    private Sprite keySprite;
    private Sprite doorSprite;
    private Sprite camera;
    private Actor firstGuard;
    private Actor secondGuard;
    /**
     * Starts true and flips on each take of the key; it picks the door's frame sequence and what
     * touching the door does.
     */
    private boolean doorOpen;
    /**
     * Counts updates after a take; the key check can pass only on an update that begins with this
     * at -1.
     */
    private int lockoutTimer;

    public EscapeScene(GameView view, GameState gameState, LayerManager layers) {

        super(view, gameState, layers);
        // Matches the doorOpenFrames sequence that start gives the door.
        this.doorOpen = true;
        this.lockoutTimer = -1;
    }

    public final void start() throws IOException {

        super.start();

        this.firstGuard = this.resources.createPolice();
        this.secondGuard = this.resources.createPolice();
        this.camera = this.resources.createCamera();

        // The first guard starts on the second waypoint of its route, so its first leg heads to
        // (50,135): dx 144 and dy 10 are both positive, so each 20 ms tick moves it one pixel left
        // and one up; after 10 ticks it moves straight left.
        this.firstGuard.setPosition(194, 145);
        // Also starts on its second waypoint, so it first walks 150 px down to (11,230), one pixel
        // per tick, then back.
        this.secondGuard.setPosition(11, 80);
        this.camera.setPosition(64, 60);

        this.doorSprite = this.resources.doorSprite();
        this.doorSprite.setFrameSequence(this.resources.doorOpenFrames);
        this.doorSprite.setVisible(true);

        this.keySprite = this.resources.keySprite();
        this.keySprite.setFrame(0);

        // Only the first guard gets a reference pixel; setPosition still places its top-left
        // corner, and the reference pixel matters only to setRefPixelPosition and transforms.
        this.firstGuard.defineReferencePixel(15, 16);
        // This task has no waypoints, so every run only advances the camera's animation frame.
        this.patrolPathC = new PatrolTask(this.camera);

        this.patrolPathA = new PatrolTask(this.firstGuard,
                new Waypoint[]{new Waypoint(50, 135), new Waypoint(194, 145)},
                this.resources, this.resources.policeLeftFrames, this.resources.policeRightFrames, this.resources.policeUpFrames, this.resources.policeDownFrames, 1);
        this.patrolPathB = new PatrolTask(this.secondGuard,
                new Waypoint[]{new Waypoint(11, 230), new Waypoint(11, 80)},
                this.resources, this.resources.policeLeftFrames, this.resources.policeRightFrames, this.resources.policeUpFrames, this.resources.policeDownFrames, 1);

        // The tasks are scheduled with no delay before setActive runs, so the first runs can find
        // active false and return without moving.
        this.timer.scheduleAtFixedRate(this.patrolPathA, 0L, 20L);
        this.timer.scheduleAtFixedRate(this.patrolPathB, 0L, 20L);
        // The camera animates at a variable interval: cameraFrameDelay plus 800 ms. For example, a
        // cameraFrameDelay of 200 gives one frame per second.
        this.timer.scheduleAtFixedRate(this.patrolPathC, 0L, this.resources.cameraFrameDelay + 800);

        this.patrolPathA.setActive(true);
        this.patrolPathB.setActive(true);
        this.patrolPathC.setActive(true);

        // The camera and the two guards are registered with the stage.
        super.addCamera(this.camera);
        super.addPolice(this.firstGuard);
        super.addPolice(this.secondGuard);

        this.maze = this.resources.getEscapeMaze();
        this.resources.getPlayer().setPosition(94, 276);
        this.resources.getPlayer().setVisible(true);
        // LayerManager paints layers appended earlier above later ones, so the player covers the
        // door, key and maze, and the background, appended last, sits at the back.
        this.layers.append(this.resources.getPlayer());
        this.resources.doorSprite().setPosition(216, 22);
        this.resources.doorSprite().setVisible(true);
        this.layers.append(this.resources.doorSprite());
        this.resources.keySprite().setPosition(118, 92);
        this.resources.keySprite().setVisible(true);
        this.layers.append(this.resources.keySprite());
        this.resources.getEscapeMaze().setPosition(0, 0);
        this.resources.getEscapeMaze().setVisible(true);
        this.layers.append(this.resources.getEscapeMaze());
        this.resources.getSharedBackground().setPosition(0, 0);
        this.resources.getSharedBackground().setVisible(true);
        this.layers.append(this.resources.getSharedBackground());
        setView(this.player.getX(), this.player.getY());
    }

    public final void endStage() {

        super.endStage();

        resources.completeEscape();
        canvas.loadLevel(3);
    }

    protected final void onCollide(Sprite touched) {

        super.onCollide(touched);
        // New tasks are built on every start, because a TimerTask that has been cancelled can't be
        // scheduled again.
        this.patrolPathA.cancel();
        this.patrolPathB.cancel();
        patrolPathC.cancel();
    }

    public final void updateCriteria() {

        super.updateCriteria();

        // The key test is pixel-exact (true), and nextFrame shows the key's next frame.
        if (this.player.collidesWith(this.keySprite, true) && this.lockoutTimer == -1) {
            this.keySprite.nextFrame();
            // Setting 0 here makes the increment below give 1 on the take update. Fourteen updates
            // later the counter reaches 15 and goes back to -1, so a player standing on the key
            // toggles the door at most once in 15 updates.
            this.lockoutTimer = 0;
            this.doorOpen = !this.doorOpen;
            this.doorSprite.setFrameSequence(this.doorOpen ? resources.doorOpenFrames : resources.doorClosedFrames);
            super.startPhase();
        }

        this.lockoutTimer++;

        if (this.lockoutTimer == 15) {
            this.lockoutTimer = -1;
        }
    }

    protected final void updateExtras() {

        // Unlike the key test, the door test compares bounding rectangles only (false).
        if (this.player.collidesWith(this.doorSprite, false)) {

            // An open door undoes the step. A closed door tears the scene down, which marks the
            // escape complete and loads level 3.
            if (this.doorOpen) {
                revertPosition();
                return;
            }

            endStage();
        }
    }
}
