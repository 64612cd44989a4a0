/*
 * Shows two animated character sprites over a background image and lets the player pick one.
 * keyPressed only changes selectedIndex until FIRE, which clears running, points GameState's
 * player frame fields at the chosen set and switches to the next screen. paint uses selectedIndex
 * to place the highlight box, fill in the profile text and advance only the chosen sprite.
 * showNotify starts a ProfileLoop thread, and isRunning gives static access to the running flag.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

import prison.GameMenu;

/**
 * Character picker. LEFT/4 chooses index 0 and RIGHT/6 chooses index 1. FIRE/5 copies that
 * choice's frame sets into GameState and shows the next screen.
 */
public final class ProfileCanvas
        extends Canvas {

    private Display display;
    private Displayable nextScreen;
    private Image background;
    private LayerManager layers;
    private Sprite leftSprite;
    private Sprite rightSprite;
    private GameState gameState;
    /**
     * Only ever 0 (left) or 1 (right); it starts at 0, so the left character is preselected.
     */
    private int selectedIndex;
    /**
     * Top of the first text line, measured down from the screen's vertical middle.
     */
    private int textY;
    /**
     * age, name and gender are filled in by paint from selectedIndex, so they stay empty until the
     * first paint.
     */
    private String age;
    private String name;
    private String gender;
    private boolean running;
    private Thread loop;

    public ProfileCanvas(Display display, Displayable nextScreen, GameState gameState) throws IOException {

        this.selectedIndex = 0;
        this.textY = 35;
        this.age = "";
        this.name = "";
        this.gender = "";
        this.running = true;
        this.display = display;
        this.nextScreen = nextScreen;
        this.layers = new LayerManager();
        this.gameState = gameState;
        // Both sprites come from the same factory, but only the right one gets a sequence here;
        // the left one keeps the sequence it was created with.
        this.leftSprite = gameState.newProfileSprite();
        this.rightSprite = gameState.newProfileSprite();
        setFullScreenMode(true);
        this.rightSprite.setFrameSequence(gameState.maleDownFrames);
        this.layers.append(this.leftSprite);
        this.layers.append(this.rightSprite);
        // The sprites sit 20 px either side of centre and 12 px above the middle; on a 240x320
        // screen, for example, they are at (100,148) and (140,148).
        this.leftSprite.setPosition(getWidth() / 2 - 20, getHeight() / 2 - 12);
        this.rightSprite.setPosition(getWidth() / 2 + 20, getHeight() / 2 - 12);
        // Image.createImage throws IOException if the resource can't be read, and the constructor
        // passes that on.
        this.background = Image.createImage("/alcatrazPrisonCells.jpg");
        // The canvas makes itself current, so constructing it is enough to show the picker.
        display.setCurrent(this);
    }

    protected final void keyPressed(int keyCode) {

        int gameAction = getGameAction(keyCode);

        // No repaint is requested here, so a new choice shows on the next paint.
        if (keyCode == KEY_NUM4 || gameAction == LEFT) {

            this.selectedIndex = 0;
            return;
        }

        if (keyCode == KEY_NUM6 || gameAction == RIGHT) {

            this.selectedIndex = 1;
            return;
        }

        if (keyCode == KEY_NUM5 || gameAction == FIRE) {

            this.running = false;
            switch (this.selectedIndex) {

                case 0:
                    // The arrays are assigned, not copied, so GameState's player fields refer to
                    // the chosen character's arrays.
                    gameState.playerUpFrames = gameState.femaleUpFrames;
                    gameState.playerLeftFrames = gameState.femaleLeftFrames;
                    gameState.playerRightFrames = gameState.femaleRightFrames;
                    gameState.playerDownFrames = gameState.femaleDownFrames;
                    break;

                case 1:
                    gameState.playerUpFrames = gameState.maleUpFrames;
                    gameState.playerLeftFrames = gameState.maleLeftFrames;
                    gameState.playerRightFrames = gameState.maleRightFrames;
                    gameState.playerDownFrames = gameState.maleDownFrames;
                    break;
            }

            this.display.setCurrent(this.nextScreen);
        }
    }

    protected final void paint(Graphics g) {

        g.setColor(0);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0x222222);

        // rectX frames the chosen sprite with the 26 px box: -25 puts it 5 px left of the left
        // sprite and 17 puts it 3 px left of the right sprite, and its top is 3 px above the
        // sprites.
        int rectX = 0;
        switch (this.selectedIndex) {

            case 0:
                rectX = -25;
                this.age = "23";
                this.name = "Atalante";
                this.gender = "Kad\u0131n";
                // Only the chosen sprite advances, one frame per paint, so the other stands still.
                this.leftSprite.nextFrame();
                break;

            case 1:
                rectX = 17;
                this.age = "23";
                this.name = "Adonis";
                this.gender = "Erkek";
                this.rightSprite.nextFrame();
                break;
        }

        // Each line of text below is centred at the screen midpoint, spaced 18 px apart.
        g.drawImage(this.background, 0, 0, Graphics.TOP | Graphics.LEFT);

        // The rectangle is drawn after the background image, so the image can't cover it.
        g.drawRect(getWidth() / 2 + rectX, getHeight() / 2 - 15, 26, 26);
        g.setColor(0xFFFFFF);
        g.setFont(GameMenu.normalFont);
        // With textY at 35 on a 320 px tall screen, the three lines start at y 195, 213 and 231.
        g.drawString(new StringBuffer().append("\u0130sim: ").append(this.name).toString(), getWidth() / 2, getHeight() / 2 + this.textY, Graphics.TOP | Graphics.HCENTER);
        g.drawString(new StringBuffer().append("Ya\u015f: ").append(this.age).toString(), getWidth() / 2, getHeight() / 2 + this.textY + 18, Graphics.TOP | Graphics.HCENTER);
        g.drawString(new StringBuffer().append("Cinsiyet: ").append(this.gender).toString(), getWidth() / 2, getHeight() / 2 + this.textY + 36, Graphics.TOP | Graphics.HCENTER);

        // Painted last, so the sprites sit above the box and the text.
        this.layers.paint(g, 0, 0);
    }

    protected final void showNotify() {

        // A showNotify starts a loop thread only when the last one has ended.
        if (this.loop == null || !this.loop.isAlive()) {
            // running is set true only in the constructor, so a loop started after FIRE begins
            // with running already false.
            this.loop = new Thread(new ProfileLoop(this));
            this.loop.start();
        }
    }

    /**
     * Static accessor for running, which FIRE clears.
     */
    static boolean isRunning(ProfileCanvas profileCanvas) {

        return profileCanvas.running;
    }
}
