package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

import org.junit.BeforeClass;
import org.junit.Test;

import prison.Fonts;
import prison.MenuScreen;
import prison.Midlet;
import prison.Phone;

public class RulesTest {
    private static Midlet midlet;
    private static GameState state;

    @BeforeClass
    public static void boot() {
        midlet = Phone.start();
        Phone.await(MenuScreen.class, 5000);
        midlet.StartTheGame();
        Phone.await(Fonts.class, 2000);
        state = (GameState) Phone.field(midlet, "gameData");
        Stage.cheatEnabled = true;
    }

    private static Stage levelOne() {
        GameView view = new GameView(midlet);
        view.initScenes(state);
        view.loadLevel(1);
        return (Stage) Phone.field(view, "currentScene");
    }

    private static void run(PatrolTask task, int times) {
        for (int i = 0; i < times; i++) {
            task.run();
        }
    }

    @Test
    public void patrolStepsToEachWaypointInTurnAndLoops() {
        Sprite guard = new Sprite(Image.createImage(48, 48), 16, 16);
        int[] left = {0, 1};
        int[] right = {2, 3};
        PatrolTask patrol = new PatrolTask(guard, new Waypoint[]{new Waypoint(2, 0), new Waypoint(0, 0)}, state,
                left, right, new int[]{4, 5}, new int[]{6, 7}, 1);
        patrol.run();
        assertEquals(0, guard.getX());
        patrol.setActive(true);
        patrol.run();
        assertEquals(1, guard.getX());
        assertEquals(right, Phone.field(guard, "sequence"));
        assertEquals(1, guard.getFrame());
        // the same direction keeps its sequence, so the animation goes on
        patrol.run();
        assertEquals(2, guard.getX());
        assertEquals(0, guard.getFrame());
        // arriving moves on to the next waypoint without a step
        patrol.run();
        assertEquals(2, guard.getX());
        run(patrol, 2);
        assertEquals(0, guard.getX());
        assertEquals(left, Phone.field(guard, "sequence"));
        run(patrol, 2);
        assertEquals(1, guard.getX());
        assertEquals(right, Phone.field(guard, "sequence"));

        Sprite camera = new Sprite(Image.createImage(32, 32), 16, 16);
        PatrolTask animation = new PatrolTask(camera);
        animation.setActive(true);
        run(animation, 3);
        assertEquals(3, camera.getFrame());
        assertEquals(0, camera.getX());
    }

    @Test
    public void aNewDirectionTurnsThePlayerThenEachUpdateMovesThreePixels() {
        Stage level = levelOne();
        level.update(GameCanvas.RIGHT_PRESSED);
        assertEquals(48, level.player.getX());
        assertEquals(state.playerRightFrames, Phone.field(level.player, "sequence"));
        level.update(GameCanvas.RIGHT_PRESSED);
        level.update(GameCanvas.RIGHT_PRESSED);
        assertEquals(54, level.player.getX());
    }

    @Test
    public void theViewScrollsOnlyPastTheMarginAndStaysInTheMaze() {
        Stage level = levelOne();
        level.maze = new TiledLayer(30, 40, Image.createImage(16, 16), 16, 16);
        level.update(GameCanvas.RIGHT_PRESSED);
        level.player.setPosition(200, 100);
        level.setView(3, 0);
        assertEquals(0, Phone.field(level, "viewX"));
        level.player.setPosition(210, 100);
        level.setView(3, 0);
        assertEquals(3, Phone.field(level, "viewX"));
        level.player.setPosition(470, 100);
        level.setView(500, 0);
        assertEquals(480 - 240, Phone.field(level, "viewX"));
    }

    @Test
    public void touchingAWallUndoesTheStep() {
        Stage level = levelOne();
        TiledLayer maze = state.backgroundSprite();
        maze.setCell(5, 5, 1);
        try {
            level.player.setPosition(80, 100);
            for (int i = 0; i < 3; i++) {
                level.update(GameCanvas.UP_PRESSED);
            }
            assertEquals(97, level.player.getY());
        } finally {
            maze.setCell(5, 5, 0);
        }
    }
}
