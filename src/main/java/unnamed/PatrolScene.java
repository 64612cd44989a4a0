package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

/**
 * Level 1 scene with two guards, each walking back and forth between two waypoints on its own 20
 * ms timer task.
 */
public final class PatrolScene
        extends Stage {

    private PatrolTask patrolUpper;
    private PatrolTask patrolLower;

    public PatrolScene(GameView view, GameState gameState, LayerManager layers) {

        super(view, gameState, layers);
    }

    /**
     * The order matters: the patrols must be scheduled before the layers are appended, and the
     * background is appended before the frame, so later layers end up underneath.
     */
    public final void setup() throws IOException {

        super.setup();

        Actor actor1 = gameState.createActor();
        Actor actor2 = gameState.createActor();

        actor1.setPosition(166, 30);
        actor2.setPosition(150, 200);

        // Each waypoint list ends at the actor's start position, so the walk begins toward the
        // first waypoint and then returns home. The index wraps with modulo inside PatrolTask.
        patrolUpper = new PatrolTask(actor1, new Waypoint[]{new Waypoint(100, 30), new Waypoint(166, 30)}, gameState, this.gameState.patrolLeftFrames, this.gameState.patrolRightFrames, this.gameState.patrolUpFrames, this.gameState.patrolDownFrames, 1);
        patrolLower = new PatrolTask(actor2, new Waypoint[]{new Waypoint(200, 200), new Waypoint(150, 200)}, gameState, this.gameState.patrolLeftFrames, this.gameState.patrolRightFrames, this.gameState.patrolUpFrames, this.gameState.patrolDownFrames, 1);

        // Both tasks start inactive and do nothing until this call.
        patrolUpper.setActive(true);
        patrolLower.setActive(true);

        timer.scheduleAtFixedRate(patrolUpper, 0L, 20L);
        timer.scheduleAtFixedRate(patrolLower, 0L, 20L);

        // The parent class's handler is called directly so that this class's override, which
        // cancels the patrols, is not triggered during setup.
        super.onSpriteTouched(actor1);
        super.onSpriteTouched(actor2);

        background = gameState.backgroundSprite();
        gameState.backgroundSprite().setPosition(0, 0);
        gameState.backgroundSprite().setVisible(true);
        layers.append(gameState.backgroundSprite());
        gameState.decorSprite().setPosition(48, 33);
        gameState.decorSprite().setVisible(true);
        layers.append(gameState.decorSprite());
        gameState.lampSprite().setPosition(52, 76);
        gameState.lampSprite().setVisible(true);
        layers.append(gameState.lampSprite());
        gameState.frameSprite().setPosition(0, 0);
        gameState.frameSprite().setVisible(true);
        layers.append(gameState.frameSprite());
        // Called last, after every layer is in place, using the player's current coordinates.
        moveTo(player.getX(), player.getY());
    }

    public final void teardown() {
        super.teardown();

        // clean the scene
        gameState.backgroundSprite().setVisible(false);
        gameState.frameSprite().setVisible(false);
        gameState.lampSprite().setVisible(false);
        // Level numbers start at 1, so 2 selects the second scene in GameView's list, which is
        // EscapeScene.
        view.loadLevel(2);
    }

    /**
     * Any touch stops both patrols for good, because a cancelled TimerTask cannot be scheduled
     * again.
     */
    protected final void onSpriteTouched(Sprite touchedSprite) {
        super.onSpriteTouched(touchedSprite);

        patrolUpper.cancel();
        patrolLower.cancel();
    }
}
