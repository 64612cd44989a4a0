/*
 * Plays the six levels on the single GameState the MIDlet built, using a new GameView for each
 * test whose scenes are set up from that state. loadLevel picks a level, and the current Stage is
 * read back through reflection. Tests call Stage.update with GameCanvas key-state bits, one call
 * per frame, then check positions, frame sequences, timers and visibility. The layers and sprites
 * are shared by every test, so a test that changes one, such as a maze cell, puts it back.
 * cheatEnabled is static, so it is set on again before each test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import prison.FinishedScreen;
import prison.GameMenu;
import prison.GameOverScreen;
import prison.Midlet;
import prison.Phone;

/**
 * Plays the levels on a game view that is not shown, so its loop stays idle and each test drives
 * Stage.update with key-state bits itself, as the loop would.
 */
public class LevelsTest {
    /**
     * Bits in the form getKeyStates returns, passed straight to update.
     */
    private static final int UP = GameCanvas.UP_PRESSED;
    private static final int FIRE = GameCanvas.FIRE_PRESSED;

    private static Midlet midlet;
    private static GameState state;
    private GameView view;

    @BeforeClass
    public static void boot() {
        midlet = Phone.secondMenu();
        // The GameState that the second menu's start created, shared by every test.
        state = (GameState) Phone.field(midlet, "gameData");
    }

    /** A new game's view; guards don't catch unless a test turns cheat mode off. */
    @Before
    public void newGame() {
        Stage.cheatEnabled = true;
        view = new GameView(midlet);
        view.initScenes(state);
    }

    private Stage level(int number) {
        view.loadLevel(number);
        return current();
    }

    private Stage current() {
        // currentScene changes whenever a level is left, so it is read afresh on each call rather
        // than kept.
        return (Stage) Phone.field(view, "currentScene");
    }

    private static void update(Stage level, int keys, int times) {
        for (int i = 0; i < times; i++) {
            // One call stands for one frame of the game loop.
            level.update(keys);
        }
    }

    private static Object element(Stage level, String list, int index) {
        // Reads one entry of a Vector field on the Stage, such as police or cameras.
        return ((Vector) Phone.field(level, list)).elementAt(index);
    }

    @Test
    public void aGuardCatchesThePlayerAndSeventyUpdatesLaterTheGameIsOver() {
        Stage.cheatEnabled = false;
        Stage level = level(1);
        Actor guard = (Actor) element(level, "police", 0);
        // Placing the player on the guard makes their sprites overlap on the very first update.
        level.player.setPosition(guard.getX(), guard.getY());
        level.update(0);
        assertSame(state.playerCaughtFrames, Phone.field(level.player, "sequence"));
        assertTrue(guard.getCone().isVisible());
        int x = guard.getX();
        // The guard is still at the same x 100 ms later.
        Phone.pause(100);
        assertEquals(x, guard.getX());

        // 69 updates after the catching one still leave the game running; the 70th then shows the
        // game-over screen, which goes back to the second menu by itself.
        update(level, 0, 69);
        // settle lets any screen change already queued take effect before the check.
        Phone.settle();
        assertFalse(Phone.current() instanceof GameOverScreen);
        level.update(0);
        Phone.await(GameOverScreen.class, 1000);
        Phone.await(GameMenu.class, 3000);
    }

    @Test
    public void aCameraCatchesToo() {
        Stage.cheatEnabled = false;
        Stage level = level(3);
        Sprite camera = (Sprite) element(level, "cameras", 0);
        level.player.setPosition(camera.getX(), camera.getY());
        level.update(0);
        // A camera catch starts caughtTimer at 0, whereas -1 means that no catch has begun.
        assertEquals(0, Phone.field(level, "caughtTimer"));
        assertSame(state.playerCaughtFrames, Phone.field(level.player, "sequence"));
    }

    @Test
    public void inCheatModeGuardsDontCatch() {
        Stage level = level(1);
        Actor guard = (Actor) element(level, "police", 0);
        level.player.setPosition(guard.getX(), guard.getY());
        level.update(0);
        // With cheat mode on, overlapping a guard leaves caughtTimer at -1 and the cone hidden.
        assertEquals(-1, Phone.field(level, "caughtTimer"));
        assertFalse(guard.getCone().isVisible());
    }

    @Test
    public void leavingTheMazeStartsTheNextLevelWithThePlayerInPlace() {
        Class[] scenes = {PatrolScene.class, EscapeScene.class, TunnelScene.class, CellScene.class,
            LockdownScene.class, FinalScene.class};
        // The expected scene class and player start position for levels 1 to 6, in order.
        int[][] starts = {{48, 33}, {94, 276}, {201, 21}, {112, 36}, {201, 274}, {113, 34}};
        Stage level = level(1);
        for (int n = 0; n < 6; n++) {
            assertSame(scenes[n], level.getClass());
            assertEquals(starts[n][0], level.player.getX());
            assertEquals(starts[n][1], level.player.getY());
            assertTrue(level.maze.isVisible());
            if (n == 5) {
                break;
            }
            // Two upward updates from y 1, at 3 pixels a step, take the player over the maze's top
            // edge. That hides the current maze and loads the next level.
            level.player.setPosition(100, 1);
            update(level, UP, 2);
            assertFalse(level.maze.isVisible());
            level = current();
        }
        // After the run through all six levels, the lamp and door sprites end up hidden.
        assertFalse(state.lampSprite().isVisible());
        assertFalse(state.doorSprite().isVisible());
    }

    @Test
    public void theDoorBlocksUntilTheKeyIsTakenThenLeadsToLevelThree() {
        Stage level = level(2);
        Sprite door = state.doorSprite();
        Sprite key = state.keySprite();
        level.player.setPosition(216, 41);
        update(level, UP, 3);
        // Without the key the player gets no higher than y 38.
        assertEquals(38, level.player.getY());

        level.player.setPosition(key.getX(), key.getY());
        // One fire on the key moves it to frame 1, gives the door the doorClosedFrames sequence
        // and starts phaseTimer at 1.
        level.update(FIRE);
        assertEquals(1, key.getFrame());
        assertSame(state.doorClosedFrames, Phone.field(door, "sequence"));
        assertEquals(1, Phone.field(level, "phaseTimer"));

        level.player.setPosition(216, 38);
        // Once the key is taken, one step up from y 38 passes the door into level 3, and level 2's
        // door, key and maze are hidden.
        level.update(UP);
        assertTrue(current() instanceof TunnelScene);
        assertFalse(door.isVisible());
        assertFalse(key.isVisible());
        assertFalse(state.getEscapeMaze().isVisible());
    }

    @Test
    public void theLightBlocksUntilBothSwitchesAreOnThenTheGameIsFinished() {
        FinalScene level = (FinalScene) level(6);
        level.player.setPosition(113, 19);
        update(level, UP, 3);
        // The lit light border fills row 0, which covers y 0 to 15, so the player stops at 16.
        assertEquals(16, level.player.getY());

        Sprite switchA = (Sprite) Phone.field(level, "switchA");
        Sprite switchB = (Sprite) Phone.field(level, "switchB");
        level.player.setPosition(switchA.getX(), switchA.getY());
        // Fifteen fire updates on switch A count as a single press, and the light stays lit until
        // switch B is also on.
        update(level, FIRE, 15);
        assertEquals(1, switchA.getFrame());
        assertTrue(state.getLightLayer().isVisible());
        level.player.setPosition(switchB.getX(), switchB.getY());
        level.update(FIRE);
        assertEquals(1, switchB.getFrame());
        assertFalse(state.getLightLayer().isVisible());

        // the dark light ends the level on touch, before the player leaves the maze
        level.player.setPosition(113, 16);
        level.update(UP);
        Phone.await(FinishedScreen.class, 1000);
        // The second menu follows within three seconds, with no key pressed.
        Phone.await(GameMenu.class, 3000);
    }

    @Test
    public void keyAndSwitchesWaitFifteenUpdatesBetweenPresses() {
        Stage escape = level(2);
        Sprite key = state.keySprite();
        escape.player.setPosition(key.getX(), key.getY());
        // Fifteen fire updates give one press, so the key reaches frame 1; the 16th update is a
        // second press and gives frame 2.
        update(escape, FIRE, 15);
        assertEquals(1, key.getFrame());
        escape.update(FIRE);
        assertEquals(2, key.getFrame());

        Stage last = level(6);
        Sprite switchA = (Sprite) Phone.field(last, "switchA");
        last.player.setPosition(switchA.getX(), switchA.getY());
        update(last, FIRE, 15);
        assertEquals(1, switchA.getFrame());
        // The switch sequence is {0, 1}, so a second press turns switch A back to frame 0.
        last.update(FIRE);
        assertEquals(0, switchA.getFrame());
    }

    @Test
    public void aSwitchStartsThePhaseThatShowsAndHidesTheGuardsCones() {
        Stage level = level(6);
        Actor guard = (Actor) element(level, "police", 0);
        Sprite switchA = (Sprite) Phone.field(level, "switchA");
        assertFalse(guard.getCone().isVisible());
        level.player.setPosition(switchA.getX(), switchA.getY());
        // One switch press shows the first guard's cone with the idle frames.
        level.update(FIRE);
        assertTrue(guard.getCone().isVisible());
        assertSame(state.idleFrames, Phone.field(guard.getCone(), "sequence"));
        // The press and 398 more updates, 399 in all, keep the cone shown; the 400th update hides
        // it.
        update(level, 0, 398);
        assertTrue(guard.getCone().isVisible());
        level.update(0);
        assertFalse(guard.getCone().isVisible());
        update(level, 0, 600);
        // By 1000 updates the phase is over: phaseTimer is back at -1 and the cone stays hidden.
        assertEquals(-1, Phone.field(level, "phaseTimer"));
        assertFalse(guard.getCone().isVisible());
    }

    private static void run(PatrolTask task, int times) {
        for (int i = 0; i < times; i++) {
            // One run stands for one tick of the guard's timer.
            task.run();
        }
    }

    @Test
    public void patrolStepsToEachWaypointInTurnAndLoops() {
        // A 48 × 48 image cut into 16 × 16 frames gives nine frames.
        Sprite guard = new Sprite(Image.createImage(48, 48), 16, 16);
        int[] left = {0, 1};
        int[] right = {2, 3};
        // The route goes to (2, 0) and then (0, 0); each run below moves the guard 1 pixel.
        PatrolTask patrol = new PatrolTask(guard, new Waypoint[]{new Waypoint(2, 0), new Waypoint(0, 0)}, state,
                left, right, new int[]{4, 5}, new int[]{6, 7}, 1);
        // Before setActive(true), a run does nothing and x stays 0.
        patrol.run();
        assertEquals(0, guard.getX());
        patrol.setActive(true);
        patrol.run();
        assertEquals(1, guard.getX());
        assertEquals(right, Phone.field(guard, "sequence"));
        // The new sequence starts at frame 0, and the step advances it to frame 1.
        assertEquals(1, guard.getFrame());
        // the same direction keeps its sequence, so the animation goes on
        patrol.run();
        assertEquals(2, guard.getX());
        // Within the two-frame sequence, frame 1 wraps to 0.
        assertEquals(0, guard.getFrame());
        // arriving moves on to the next waypoint without a step
        patrol.run();
        assertEquals(2, guard.getX());
        run(patrol, 2);
        // Two steps left reach x 0. The next run arrives and switches back to (2, 0), and the run
        // after that steps right to x 1.
        assertEquals(0, guard.getX());
        assertEquals(left, Phone.field(guard, "sequence"));
        run(patrol, 2);
        assertEquals(1, guard.getX());
        assertEquals(right, Phone.field(guard, "sequence"));

        Sprite camera = new Sprite(Image.createImage(32, 32), 16, 16);
        // The one-argument form only animates: three runs take the camera's four frames from 0 to
        // 3, and it never moves.
        PatrolTask animation = new PatrolTask(camera);
        animation.setActive(true);
        run(animation, 3);
        assertEquals(3, camera.getFrame());
        assertEquals(0, camera.getX());
    }

    @Test
    public void aNewDirectionTurnsThePlayerThenEachUpdateMovesThreePixels() {
        Stage level = level(1);
        level.update(GameCanvas.RIGHT_PRESSED);
        // The first press in a new direction only turns the player, so x stays 48; the next two
        // presses give 48 + 3 + 3 = 54.
        assertEquals(48, level.player.getX());
        assertEquals(state.playerRightFrames, Phone.field(level.player, "sequence"));
        level.update(GameCanvas.RIGHT_PRESSED);
        level.update(GameCanvas.RIGHT_PRESSED);
        assertEquals(54, level.player.getX());
    }

    @Test
    public void theViewScrollsOnlyPastTheMarginAndStaysInTheMaze() {
        Stage level = level(1);
        // 30 × 40 tiles of 16 pixels make 480 × 640, bigger than the 240 × 320 screen, so the view
        // has room to scroll.
        level.maze = new TiledLayer(30, 40, Image.createImage(16, 16), 16, 16);
        level.update(GameCanvas.RIGHT_PRESSED);
        level.player.setPosition(200, 100);
        level.setView(3, 0);
        // At x 200 the view does not move, while at x 210 it shifts by the 3 requested.
        assertEquals(0, Phone.field(level, "viewX"));
        level.player.setPosition(210, 100);
        level.setView(3, 0);
        assertEquals(3, Phone.field(level, "viewX"));
        level.player.setPosition(470, 100);
        level.setView(500, 0);
        // A request for 500 is clamped to the maze width minus the screen width: 480 − 240 = 240.
        assertEquals(480 - 240, Phone.field(level, "viewX"));
    }

    @Test
    public void touchingAWallUndoesTheStep() {
        Stage level = level(1);
        TiledLayer maze = state.getPatrolMaze();
        maze.setCell(5, 5, 1);
        try {
            level.player.setPosition(80, 100);
            for (int i = 0; i < 3; i++) {
                level.update(GameCanvas.UP_PRESSED);
            }
            // The wall cell covers rows y 80 to 95. Any step to y 94 would overlap it and is
            // undone, so the player stays at 97.
            assertEquals(97, level.player.getY());
        } finally {
            // The patrol maze is shared state, so the cell is cleared even when an assertion
            // fails.
            maze.setCell(5, 5, 0);
        }
    }
}
