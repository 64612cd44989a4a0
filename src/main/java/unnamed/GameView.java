/*
 * Runs the game's main loop on a full-screen GameCanvas. initScenes builds the six level scenes on
 * one shared LayerManager, and loadLevel starts a level by starting its scene and a fresh loop
 * thread. The loop first shows a level-title card for 300 passes. It then passes key states to the
 * current scene and paints the shared layers, pacing each pass to at least 5 ms. A loop runs only
 * while its thread is the one stored in gameThread, so clearing or replacing that field stops it.
 * initScenes must run before the canvas is shown, because showNotify loads level 1 from the scene
 * list.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.LayerManager;

import prison.Midlet;

public final class GameView
        extends GameCanvas
        implements Runnable {

    private LayerManager layers;
    private GameState gameState;
    private Midlet midlet;
    /**
     * Set by initScenes; while it is false the loop paints but never hands keys to a scene.
     */
    private boolean started;
    private int screenWidth;
    private int screenHeight;
    private Thread gameThread;
    /**
     * Index level minus 1 holds that level's scene: 1 is PatrolScene and 2 is EscapeScene, up to 6
     * for FinalScene.
     */
    private Vector scenes;
    private Stage currentScene;
    private boolean showingLevelTitle;
    private int levelNumber;
    /**
     * Counts passes spent on the title card; it is reset to 0 when it reaches 300.
     */
    private int titleFrames;

    public GameView(Midlet midlet) {

        super(false);

        this.gameThread = null;
        this.showingLevelTitle = false;
        this.levelNumber = 1;
        this.titleFrames = 0;

        this.midlet = midlet;
        setFullScreenMode(true);
        this.screenWidth = getWidth();
        this.screenHeight = getHeight();
    }

    public final void initScenes(GameState gameState) {

        this.started = true;
        this.gameState = gameState;

        this.layers = new LayerManager();

        this.scenes = new Vector();
        // All scenes get the same LayerManager, so whatever a scene's start appends is what the
        // loop paints.
        this.scenes.addElement(new PatrolScene(this, this.gameState, this.layers));
        this.scenes.addElement(new EscapeScene(this, this.gameState, this.layers));
        this.scenes.addElement(new TunnelScene(this, this.gameState, this.layers));
        this.scenes.addElement(new CellScene(this, this.gameState, this.layers));
        this.scenes.addElement(new LockdownScene(this, this.gameState, this.layers));
        this.scenes.addElement(new FinalScene(this, this.gameState, this.layers));
    }

    protected final void showNotify() {

        // Runs each time the canvas becomes visible, so coming back to it restarts from level 1.
        loadLevel(1);
    }

    public final void loadLevel(int levelNumber) {
        // Clearing the field makes a running loop exit at its next check; the thread made below
        // takes over.
        this.gameThread = null;
        this.levelNumber = levelNumber;
        // Levels count from 1. A number below 1 or above 6 makes elementAt throw before the title
        // flag is set.
        this.currentScene = (Stage) this.scenes.elementAt(levelNumber - 1);
        this.showingLevelTitle = true;

        try {
            // A failed start is only printed; the new loop still starts and shows the title card.
            this.currentScene.start();
        } catch (IOException ioex) {
            ioex.printStackTrace();
        }

        this.gameThread = new Thread(this);
        this.gameThread.start();
    }

    public final void showGameOver() {

        this.gameThread = null;
        this.midlet.gameOverScreenShow();
    }

    public final void showFinished() {

        this.gameThread = null;
        this.midlet.finishedScreenShow();
    }

    protected final void keyPressed(int key) {

        // Single key presses reach the scene as raw key codes here, while held keys reach it
        // through getKeyStates in the loop.
        this.currentScene.setKeyCode(key);
    }

    public final void run() {

        Graphics g = getGraphics();
        Thread thisThread = Thread.currentThread();

        try {
            while (thisThread == this.gameThread) {

                long loopStart = System.currentTimeMillis();
                if (isShown()) {

                    if (this.showingLevelTitle) {

                        g.setColor(0);
                        g.fillRect(0, 0, this.screenWidth, this.screenHeight);
                        g.setColor(0xFFFFFF);
                        g.drawString(new StringBuffer().append("Bölüm ").append(this.levelNumber).toString(), getWidth() / 2, getHeight() / 2 - 3, Graphics.TOP | Graphics.HCENTER);
                        flushGraphics();
                        this.titleFrames++;
                        // At the 5 ms minimum pass, 300 passes keep the title up for at least
                        // about 1.5 s; slower passes make it longer.
                        if (this.titleFrames == 300) {

                            this.titleFrames = 0;
                            this.showingLevelTitle = false;
                        }
                    } else {

                        if (this.started) {

                            int keyStates = getKeyStates();
                            // Pressing GAME_A stops the loop and returns to the game menu.
                            if ((keyStates & GAME_A_PRESSED) != 0) {

                                this.gameThread = null;
                                this.midlet.gameMenuScreenShow(null);

                            } else {

                                // If this update leads to a loadLevel call, gameThread is replaced
                                // and this loop exits at its next check.
                                this.currentScene.update(keyStates);
                            }
                        }

                        g.setColor(0);

                        g.fillRect(0, 0, this.screenWidth, this.screenHeight);
                        this.layers.paint(g, 0, 0);
                        flushGraphics();
                    }
                }

                long loopDuration = System.currentTimeMillis() - loopStart;
                // A pass shorter than 5 ms waits out the rest; for example, a 2 ms pass waits 3
                // ms. Longer passes only yield.
                if (loopDuration < 5L) {
                    // wait needs this object's monitor.
                    synchronized (this) {

                        wait(5L - loopDuration);
                    }

                    continue;
                }

                Thread.yield();
            }
        } catch (Exception ex) {

            ex.printStackTrace();
            this.midlet.showErrorMsg(ex.getMessage());
        }
    }
}
