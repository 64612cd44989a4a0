/*
 * Shows a three-item menu over a background image and acts on the highlighted item when fire is
 * pressed. The constructor picks a font and layout from the screen width. keyPressed moves the
 * selected index with wraparound and dispatches on it, and paint draws every item, with the
 * selected one in red. Item 0 starts the game through the Midlet, item 1 asks the platform to open
 * a web page, and item 2 ends the application.
 */
package prison;

import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Main menu screen.
 */

public final class MenuScreen extends Canvas {

    private Image background;
    private Midlet midlet;
    /**
     * The item count sets both the wrap range in keyPressed and the number of lines paint draws.
     */
    private String[] items = new String[3];
    private String currentItem;
    private final Font font;
 
    private int textX;
    private int textY;
    private int firstItemOffset;
    private int itemSpacing;
    public static String homepageUrl = "http://game.example";
    /**
     * Index of the highlighted item, kept within 0 to items.length - 1 by the wrap in keyPressed.
     */
    private int selected = 0;

    public MenuScreen(Midlet midlet) {
        setFullScreenMode(true);
        this.midlet = midlet;
        try {
            background = Image.createImage("/menubg.png");
        } catch (IOException e) {
        }
        items[0] = "Oyunu Başlat";
        items[1] = "Daha Fazla";
        items[2] = "Çıkış";
      
        // Screens narrower than 240 pixels get the small font and tighter spacing. At width 176
        // the items sit at y 23, 41 and 59, while a screen 240 pixels wide puts them at 40, 65 and
        // 90.
        if (getWidth() < 240) {
            font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            textX = 7;
            firstItemOffset = 5;
            itemSpacing = 18;
        } else {
            font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
            textX = 7;
            firstItemOffset = 15;
            itemSpacing = 25;
        }
    }

	//========== GAME MENU CODE =================
    
	protected final void paint(Graphics aGraphics) {
        // Nothing clears the canvas first, so the image is the only thing drawn under the text.
        aGraphics.drawImage(background, 0, 0, 0);
        aGraphics.setColor(0xFFFFFF);
        aGraphics.setFont(font);
        for (int i = 0; i < items.length; i++) {
            if (i == selected) {
                aGraphics.setColor(0xFF0000);
            } else {
                aGraphics.setColor(0xFFFFFF);
            }
            currentItem = items[i];
            // Each item sits one spacing below the one before it; the first is one spacing plus
            // firstItemOffset below the top.
            textY = (i + 1) * itemSpacing + firstItemOffset;
            aGraphics.drawString(currentItem, textX, textY, Graphics.TOP | Graphics.LEFT);
        }

    }

	//========== GAME MENU CODE =================
    
	protected final void keyPressed(int keyCode) {
        // Only game actions are checked here, so a key that maps to none just triggers the repaint
        // at the end.
        switch (getGameAction(keyCode)) {
            case Canvas.UP:
                --selected;
                // Moving up from item 0 wraps to the last item, and moving down from the last item
                // wraps to 0.
                if (selected < 0) {
                    selected = items.length - 1;
                }
                break;
          
            case Canvas.DOWN:
                ++selected;
                if (selected > items.length - 1) {
                    selected = 0;
                }
                break;
              
            case Canvas.FIRE:
                switch (selected) {
                    case 0: 
                        // Starting the game hands control to the Midlet, which sets the next
                        // current displayable itself.
                        midlet.StartTheGame();
                        break;
                    case 1: 
                        try {
                            // A ConnectionNotFoundException from the platform request is ignored,
                            // so the menu stays as it was.
                            midlet.platformRequest("http://game.example");
                        } catch (ConnectionNotFoundException e) {
                        }
                        break;
                    case 2: 
                        // destroyApp calls notifyDestroyed.
                        midlet.destroyApp(true);
                        break;
                    case 3: 
                        try {
                            midlet.platformRequest("http://music.example");
                        } catch (ConnectionNotFoundException e) {
                        }
                        break;
                    case 4: 
                        try {
                            midlet.platformRequest("http://games.example");
                        } catch (ConnectionNotFoundException e) {
                        }
                        break;
                    case 5: 
                        try {
                            midlet.platformRequest("http://friends.example");
                        } catch (ConnectionNotFoundException e) {
                        }
                        break;
                    case 6: 
                        try {
                            midlet.platformRequest("http://portal.example");
                        } catch (ConnectionNotFoundException e) {
                        }
                        break;
                    case 7: 
                        try {
                            midlet.platformRequest("http://vote.example");
                        } catch (ConnectionNotFoundException e) {
                        }
                        break;
                    case 8: 
                        try {
                            midlet.platformRequest(homepageUrl);
                        } catch (ConnectionNotFoundException e) {
                        }
                        break;
                    case 9:
                        midlet.destroyApp(true);
                        midlet.notifyDestroyed();     
                        break;
                }

                break;
        }
        // Repaints after every key, including keys that changed nothing.
        repaint();
    }
}
