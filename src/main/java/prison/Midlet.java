package prison;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class Midlet extends MIDlet {

    /**
     * Public so the screens can reach the menu; it is null until the splash screen finishes.
     */
    public MenuScreen menu;
    private Display display;
    private SplashScreen splashScreen;
    private unnamed.GameState gameData;
    /**
     * The displayable the menu's start item and error alerts return to; it is created once, on
     * the first start.
     */
    private GameMenu gameMenu;
    private Alert alert;
    private unnamed.GameView gameView;
    private Image gameOverImage;
    private Image finishedImage;

    public void startApp() {
        display = Display.getDisplay(this);
        splashScreen = new SplashScreen(this);
        display.setCurrent(splashScreen);
    }

    public void pauseApp() {
    }

    /**
     * The unconditional flag is ignored, and the MIDlet is always destroyed.
     */
    public void destroyApp(boolean unconditional) {
        System.gc();
        notifyDestroyed();
    }

    public void splashScreenDone() {
        menu = new MenuScreen(this);
        display.setCurrent(menu);
    }

    /**
     * With a non-null alert, the alert is shown first and the game menu follows when it is
     * dismissed.
     */
    public void gameMenuScreenShow(Alert showAlert) {
        if (showAlert == null) {
            display.setCurrent(gameMenu);
        } else {
            display.setCurrent(showAlert, gameMenu);
        }
    }

    /**
     * Resources are loaded until a call succeeds; later calls just show the existing game menu.
     */
    public void StartTheGame() {
        try {
            // gameData is set last, so it stays null while an image fails to load.
            if (gameData == null) {
                if (gameMenu == null) {
                    gameMenu = new GameMenu(this);
                }
                gameOverImage = Image.createImage("/game_over.png");
                finishedImage = Image.createImage("/game_finished.png");
                gameData = new unnamed.GameState();
            }
            gameMenuScreenShow(null);
        } catch (Exception except) {
            except.printStackTrace();
            // If an image fails to load, the menu may already be set; the next call loads again.
            showErrorMsg(except.getMessage());

        }
    }

    public void gameOverScreenShow() {
        // The screen shows itself from its constructor, so no reference needs to be kept.
        new GameOverScreen(display, gameMenu, gameOverImage, 2000);
    }

    public void finishedScreenShow() {
        new FinishedScreen(display, gameMenu, finishedImage, 2000);
    }

    /**
     * The old view is dropped and collected before a new one is built, to lower peak memory.
     */
    protected final void loadGame() {
        try {
            gameView = null;
            System.gc();
            gameView = new unnamed.GameView(this);
            // The loading screen's next scene is the new view, and the scenes are initialised
            // after it is shown.
            new unnamed.ProfileCanvas(display, new LoadingScreen(display, gameView, null, 800), gameData);
            gameView.initScenes(gameData);
        } catch (Exception except) {
            except.printStackTrace();
            showErrorMsg(except.getMessage());
        }
    }

    protected final void showHelpScreen() {
        new HelpScreen(display, gameMenu, 0);
    }

    public void storyScreenShow() {
        new StoryScreen(display, gameMenu, 0);
    }

    /**
     * A null message falls back to the generic title text, so the alert is never empty.
     */
    public void showErrorMsg(String aTxt) {
        if (aTxt == null) {
            aTxt = "HATA!";
        }
        alert = new Alert("HATA!", aTxt, null, null);
        // The alert stays until the user dismisses it.
        alert.setTimeout(Alert.FOREVER);
        alert.setType(AlertType.ERROR);
        gameMenuScreenShow(alert);
    }

    public void exit() {
        notifyDestroyed();
    }

    public Display getDisplay() {
        return display;
    }
}
