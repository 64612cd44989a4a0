package prison;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Stage;

/**
 * Game menu canvas: a centred background image with a vertically centred item list, where the up
 * and down keys move the selection and fire opens the chosen entry.
 */
public final class GameMenu extends Canvas implements Runnable {
    public static final Font normalFont;
    private static Font selectedFont;
    private static int screenWidth;
    private static int screenHeight;
    private static int menuTop;
    private static int itemGap;
    private static String[] menuItems;
    /**
     * Static, so the selection is shared by every GameMenu and outlives each one; only the
     * constructor resets it to 0.
     */
    private static int selectedIndex;
    private Thread repaintThread;
    private Image background;
    private Midlet midlet;
    private boolean leftToggled = false;
    private boolean rightToggled = false;

    /**
     * The static block has already set selectedFont, itemGap and menuItems by the time this runs,
     * so menuTop can use them.
     */
    public GameMenu(Midlet midlet) {
        this.midlet = midlet;
        this.setFullScreenMode(true);
        screenWidth = this.getWidth();
        screenHeight = this.getHeight();
        // Height of the item block is every item at the selected font's height plus one gap
        // between neighbours. For example, with five items and a 20-pixel font the gap is 10, so
        // 5*20 + 4*10 = 140.
        menuTop = selectedFont.getHeight() * menuItems.length + (menuItems.length - 1) * itemGap;
        // This centres that block, so a 320-pixel screen gives (320 - 140) / 2 = 90.
        menuTop = (screenHeight - menuTop) / 2;
        selectedIndex = 0;
        try {
            this.background = Image.createImage("/prison-escape.jpg");
        } catch (Exception e) {
            System.out.println(new StringBuffer().append("Arkaplan resmi yüklenirken hata oluştu :: ").append(e).toString());
        }

        // The thread keeps requesting repaints; keyPressed requests its own as well, since a
        // loop with no pause may never see the screen become current again.
        this.repaintThread = new Thread(this);
        this.repaintThread.start();
    }

    public final void run() {
        // The loop never sleeps or ends; MIDP may merge repaint requests made before a paint is
        // served.
        while (true) {
            this.repaint();
        }
    }

    public final void paint(Graphics g) {
        // Black fill first, so any screen area the image does not cover stays black.
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        // Half the size difference centres the image.
        g.drawImage(this.background, (screenWidth - this.background.getWidth()) / 2, (screenHeight - this.background.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);

        for(int i = 0; i < menuItems.length; ++i) {
            if (i == selectedIndex) {
                g.setFont(selectedFont);
                // The selected item is drawn in green and the others in white.
                g.setColor(0x00FF00);
                g.drawString(menuItems[i], (screenWidth - selectedFont.stringWidth(menuItems[i])) / 2, menuTop + i * (selectedFont.getHeight() + itemGap), Graphics.TOP | Graphics.LEFT);
            } else {
                g.setFont(normalFont);
                g.setColor(0xFFFFFF);
                // Rows step by the selected font's height and the gap for both fonts, so a row
                // stays at the same height whether or not it is selected.
                g.drawString(menuItems[i], (screenWidth - normalFont.stringWidth(menuItems[i])) / 2, menuTop + i * (selectedFont.getHeight() + itemGap), Graphics.TOP | Graphics.LEFT);
            }
        }

        // The label shows only while the left and right toggles are both on.
        if (this.leftToggled && this.rightToggled) {
            g.setColor(0xFF0000);
            g.setFont(selectedFont);
            g.drawString("FULL MOD", 10, 18, Graphics.TOP | Graphics.LEFT);
        }

    }

    protected final void keyPressed(int keyCode) {
        int gameAction = this.getGameAction(keyCode);
        if (gameAction == UP) {
            // Moving up wraps from the first item to the last, so with five items (0 - 1 + 5) % 5
            // = 4.
            selectedIndex = (--selectedIndex + menuItems.length) % menuItems.length;
        } else if (gameAction == DOWN) {
            // Moving down wraps from the last item back to 0.
            selectedIndex = (selectedIndex + 1) % menuItems.length;
        } else if (gameAction == FIRE || gameAction == KEY_NUM5) {
            // Case numbers are positions in menuItems, so reordering that array changes what each
            // entry opens.
            switch (selectedIndex) {
                case 0:
                    // The cheat flag is set from the two toggles each time a new game starts.
                    Stage.cheatEnabled = this.leftToggled && this.rightToggled;
                    this.midlet.loadGame();
                    break;
                case 1:
                    this.midlet.storyScreenShow();
                    break;
                case 2:
                    this.midlet.showHelpScreen();
                    break;
                case 3:
                    // When the platform cannot handle the request, the exception is dropped and
                    // this menu stays current.
                    try {
                        this.midlet.platformRequest(MenuScreen.homepageUrl);
                    } catch (ConnectionNotFoundException e) {
                    }
                    break;
                case 4:
                    // Goes back to the first menu without rebuilding this one; selectedIndex and
                    // both toggles keep their values.
                    Display.getDisplay(this.midlet).setCurrent(this.midlet.menu);
            }
        }

        // toggling both left and right enables the cheat mode
        if (gameAction == LEFT) {
            // Each press flips a toggle, so a second left press turns it off again.
            this.leftToggled = !this.leftToggled;
            System.out.println("SOL");
        } else if (gameAction == RIGHT) {
            this.rightToggled = !this.rightToggled;
            System.out.println("SAĞ");
        }

        this.repaint();
    }

    static {
        // The system face: plain medium for normal items, bold large for the selected one.
        normalFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        selectedFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
        // The item gap is half the selected font's height.
        itemGap = selectedFont.getHeight() / 2;
        // This order fixes the cases in keyPressed: 0 loadGame, 1 storyScreenShow, 2
        // showHelpScreen, 3 platformRequest, 4 the first menu.
        menuItems = new String[]{"Yeni Oyun", "Hakkında", "Yardım", "Daha Fazlası", "Çıkış"};
    }
}
