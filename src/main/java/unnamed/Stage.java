/*
 * Base for each level: start makes the level's timer and lists and animates the player; update is
 * then called once per tick with the key state to turn or move the player, scroll the view, test
 * walls, guards and cameras, and end the level once the player leaves the maze. Subclasses call
 * super.start, set maze, fill the lists through addPolice, addCamera and addCriterion, and
 * override updateCriteria, updateExtras, onCollide and endStage. Calling update before start
 * fails, since the lists and player are made there.
 */
package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

public abstract class Stage {
    /**
     * Set by the menu before a game loads; while true, touching a guard or camera never catches
     * the player.
     */
    public static boolean cheatEnabled = false;
    protected GameState resources;
    protected Timer timer;
    protected Sprite player;
    protected LayerManager layers;
    protected TiledLayer maze;
    protected GameView canvas;
    private Vector police;
    private Vector criteria;
    private Vector cameras;
    /**
     * -1 while the player is free; from 0 upwards it counts updates since capture.
     */
    private int caughtTimer = -1;
    /**
     * Compared with the keypad codes as a second way to steer; it keeps its value until setKeyCode
     * is called again.
     */
    private int keyCode;
    /**
     * These four hold the position and view from the start of the current update, for
     * revertPosition.
     */
    private int savedX;
    private int savedY;
    private int viewX;
    private int viewY;
    private int savedViewX;
    private int savedViewY;
    /**
     * -1 until the first turn, then one of Canvas LEFT, RIGHT, UP or DOWN; setView also reads it.
     */
    private byte direction;
    /**
     * -1 when no phase runs, otherwise the number of counted updates since startPhase.
     */
    private int phaseTimer;

    public Stage(GameView canvas, GameState resources, LayerManager layers) {
        this.viewX = 0;
        this.viewY = 0;
        this.savedViewX = this.viewX;
        this.savedViewY = this.viewY;
        this.direction = -1;
        this.phaseTimer = -1;
        this.canvas = canvas;
        this.resources = resources;
        this.layers = layers;
    }

    /**
     * A cancelled Timer cannot be reused, so each start makes a new one for the tasks of this
     * level.
     */
    public void start() throws IOException {
        this.timer = new Timer();
        this.police = new Vector();
        this.criteria = new Vector();
        this.cameras = new Vector();
        this.player = this.resources.getPlayer();
        PatrolTask animation = new PatrolTask(this.player);
        this.player.setFrameSequence(this.resources.playerDownFrames);
        // The player's animation runs on the same timer as the guards, so endStage stops it too.
        this.timer.scheduleAtFixedRate(animation, 0L, this.resources.playerFrameDelay);
        animation.setActive(true);
    }

    public final void setKeyCode(int code) {
        this.keyCode = code;
    }

    /**
     * While caught, input is ignored and only the countdown advances.
     */
    public final void update(int keys) {
        // once caught, wait 70 updates before the game over screen
        if (this.caughtTimer >= 0) {
            ++this.caughtTimer;
            if (this.caughtTimer == 70) {
                this.caughtTimer = -1;
                // The timer goes back to -1 before the game-over screen is shown, so the countdown
                // fires only once.
                this.canvas.showGameOver();
            }

        } else {
            // Saved before any move so a wall hit or blocked move can undo this update completely.
            this.savedX = this.player.getX();
            this.savedY = this.player.getY();
            this.savedViewX = this.viewX;
            this.savedViewY = this.viewY;
            // a new direction only turns the player; moving starts on the next update
            if ((keys & GameCanvas.LEFT_PRESSED) != 0 || this.keyCode == Canvas.KEY_NUM4) {
                if (this.direction != Canvas.LEFT) {
                    this.direction = Canvas.LEFT;
                    this.player.setFrameSequence(this.resources.playerLeftFrames);
                    // This early return skips the rest of the update as well: fire handling, the
                    // wall test, the guard and camera checks, the phase count and the exit test.
                    return;
                }

                this.player.move(-3, 0);
                // The view target moves with the player by the same 3 pixels, but setView decides
                // whether it scrolls at all.
                this.setView(this.viewX - 3, this.viewY);
            } else if ((keys & GameCanvas.RIGHT_PRESSED) != 0 || this.keyCode == Canvas.KEY_NUM6) {
                if (this.direction != Canvas.RIGHT) {
                    this.direction = Canvas.RIGHT;
                    this.player.setFrameSequence(this.resources.playerRightFrames);
                    return;
                }

                this.player.move(3, 0);
                this.setView(this.viewX + 3, this.viewY);
            } else if ((keys & GameCanvas.UP_PRESSED) != 0 || this.keyCode == Canvas.KEY_NUM2) {
                if (this.direction != Canvas.UP) {
                    this.direction = Canvas.UP;
                    this.player.setFrameSequence(this.resources.playerUpFrames);
                    return;
                }

                this.player.move(0, -3);
                this.setView(this.viewX, this.viewY - 3);
            } else if ((keys & GameCanvas.DOWN_PRESSED) != 0 || this.keyCode == Canvas.KEY_NUM8) {
                if (this.direction != Canvas.DOWN) {
                    this.direction = Canvas.DOWN;
                    this.player.setFrameSequence(this.resources.playerDownFrames);
                    return;
                }

                this.player.move(0, 3);
                this.setView(this.viewX, this.viewY + 3);
            }

            // Called on every update while fire or 5 is held, not once per press, so subclasses
            // must pace themselves.
            if ((keys & GameCanvas.FIRE_PRESSED) != 0 || this.keyCode == Canvas.KEY_NUM5) {
                this.updateCriteria();
            }

            // Pixel-level test; a hit restores both the player and the view saved above.
            if (this.player.collidesWith(this.maze, true)) {
                this.revertPosition();
            }

            // The phase only advances on updates that pass the turn check.
            if (this.phaseTimer != -1) {
                ++this.phaseTimer;
            }

            Enumeration policeElements = this.police.elements();

            while(policeElements.hasMoreElements()) {
                Actor officer = (Actor)policeElements.nextElement();
                // The check covers every guard, so each guard touched in one update gets its own
                // onCollide call.
                if (this.player.collidesWith(officer, true) && !cheatEnabled) {
                    this.player.setFrameSequence(this.resources.playerCaughtFrames);
                    // Starting the count at 0 sends the next update into the waiting branch above.
                    this.caughtTimer = 0;
                    this.onCollide(officer);
                }

                // While a phase runs, every guard's indicator is shown each update until update
                // 400, and hidden from then to the phase's end.
                if (this.phaseTimer != -1) {
                    officer.showIdle(true);
                    if (this.phaseTimer >= 400) {
                        officer.showIdle(false);
                    }
                }
            }

            Enumeration cameraElements = this.cameras.elements();

            while(cameraElements.hasMoreElements()) {
                Sprite camera = (Sprite)cameraElements.nextElement();
                if (this.player.collidesWith(camera, true) && !cheatEnabled) {
                    this.player.setFrameSequence(this.resources.playerCaughtFrames);
                    this.caughtTimer = 0;
                    this.onCollide(camera);
                }
            }

            // The reset comes after the guard loop, so on update 1000 the indicators are still
            // hidden first.
            if (this.phaseTimer == 1000) {
                this.phaseTimer = -1;
            }

            // Runs after the capture checks and before the exit test, so a subclass can still undo
            // the move or end the level here.
            this.updateExtras();
            // With a maze at (0, 0), e.g. a player at x = -3 counts as outside and ends the level;
            // so does one past the maze's width or height.
            boolean inside = this.player.getX() >= this.maze.getX() && this.player.getX() <= this.maze.getWidth() && this.player.getY() >= this.maze.getY() && this.player.getY() <= this.maze.getHeight();
            if (!inside) {
                this.endStage();
            }

        }
    }

    public void updateCriteria() {
    }

    public void endStage() {
        // Cancelling the timer stops every task scheduled on it, including the player's animation.
        this.timer.cancel();
        Enumeration policeElements = this.police.elements();

        while(policeElements.hasMoreElements()) {
            ((Actor)policeElements.nextElement()).setVisible(false);
            System.out.println("Stage.java: Polis Silindi.");
        }

        Enumeration criteriaElements = this.criteria.elements();

        while(criteriaElements.hasMoreElements()) {
            ((Sprite)criteriaElements.nextElement()).setVisible(false);
            System.out.println("Stage.java: Kriter Silindi.");
        }

        Enumeration cameraElements = this.cameras.elements();

        while(cameraElements.hasMoreElements()) {
            ((Sprite)cameraElements.nextElement()).setVisible(false);
            System.out.println("Stage.java: Kamera Silindi.");
        }

    }

    /**
     * A guard that catches the player shows its alert sequence on its cone; cameras get no
     * reaction here.
     */
    protected void onCollide(Sprite sprite) {
        if (sprite instanceof Actor) {
            ((Actor)sprite).showAlert(true);
        }

    }

    protected void updateExtras() {
    }

    protected final void addPolice(Actor officer) {
        this.police.addElement(officer);
        // The cone is appended before the guard, so the layer manager draws it on top of the
        // guard.
        this.layers.append(officer.getCone());
        this.layers.append(officer);
    }

    protected final void addCriterion(Sprite criterion) {
        this.criteria.addElement(criterion);
        this.layers.append(criterion);
    }

    protected final void addCamera(Sprite camera) {
        this.cameras.addElement(camera);
        this.layers.append(camera);
    }

    protected final void revertPosition() {
        // Only the stored values are restored; the player's frame sequence and direction are kept.
        this.player.setPosition(this.savedX, this.savedY);
        // setView would not scroll back, since the restored player is inside the margins.
        this.viewX = this.savedViewX;
        this.viewY = this.savedViewY;
        this.layers.setViewWindow(this.viewX, this.viewY, this.canvas.getWidth(), this.canvas.getHeight());
    }

    protected final void startPhase() {
        // Restarts from 0 even when a phase is already running.
        this.phaseTimer = 0;
    }

    // Scrolls only when the player leaves the inner margin in the direction of travel,
    // keeping the view inside the maze.
    protected final void setView(int targetX, int targetY) {
        // Example with a view at x 0, a 176-pixel canvas and a 16-pixel player: the inner band is
        // x 20 to 140, so a player at x 141 lies outside it.
        int x = this.player.getX();
        int y = this.player.getY();
        int minX = this.viewX + 20;
        int maxX = this.viewX + this.canvas.getWidth() - this.player.getWidth() - 20;
        int minY = this.viewY + 20;
        boolean insideX = x >= minX && x <= maxX;
        int maxY = this.viewY + this.canvas.getHeight() - this.player.getHeight() - 20;
        // Scrolling is considered only when the player is outside the band on either axis.
        if (!insideX || y < minY || y > maxY) {
            // Moving in one direction scrolls only past the margin on that side; e.g. walking
            // right at x 141 with maxX 140 passes, while walking left there does not.
            if (this.direction != Canvas.LEFT || x < minX) {
                if (this.direction != Canvas.RIGHT || x > maxX) {
                    if (this.direction != Canvas.UP || y < minY) {
                        if (this.direction != Canvas.DOWN || y > maxY) {
                            // The target is clamped to the maze so the view never shows beyond its
                            // edges; at x this range is from the maze's x to its x plus width
                            // minus the canvas width.
                            if (targetX < this.maze.getX()) {
                                this.viewX = this.maze.getX();
                            } else if (targetX > this.maze.getX() + this.maze.getWidth() - this.canvas.getWidth()) {
                                this.viewX = this.maze.getX() + this.maze.getWidth() - this.canvas.getWidth();
                            } else {
                                this.viewX = targetX;
                            }

                            if (targetY < this.maze.getY()) {
                                this.viewY = this.maze.getY();
                            } else if (targetY > this.maze.getY() + this.maze.getHeight() - this.canvas.getHeight()) {
                                this.viewY = this.maze.getY() + this.maze.getHeight() - this.canvas.getHeight();
                            } else {
                                this.viewY = targetY;
                            }

                            // The window is applied only when a scroll was allowed; otherwise the
                            // view stays where it was.
                            this.layers.setViewWindow(this.viewX, this.viewY, this.canvas.getWidth(), this.canvas.getHeight());
                        }
                    }
                }
            }
        }
    }
}
