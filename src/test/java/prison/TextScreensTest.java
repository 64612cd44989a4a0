/*
 * Exercises scrolling and leaving on the story and help screens, and checks how drawWrapped breaks
 * lines by drawing through a Graphics subclass that only records strings and their y positions.
 * The class boots once to the second menu.
 */
package prison;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import org.junit.BeforeClass;
import org.junit.Test;

public class TextScreensTest {
    private static Midlet midlet;

    @BeforeClass
    public static void boot() {
        midlet = Phone.secondMenu();
    }

    @Test
    public void storyScrollsDownAndBackNotPastItsStartAndGoesBack() {
        midlet.storyScreenShow();
        StoryScreen story = Phone.await(StoryScreen.class, 1000);
        // The story opens at scroll 5, and key 4 cannot take it below that start.
        assertEquals(5, story.scrollY);
        Phone.press(Canvas.KEY_NUM4);
        assertEquals(5, story.scrollY);
        Phone.press(Canvas.KEY_NUM8, Phone.DOWN);
        // Key 8 and down each add 15, so 5 + 15 + 15 gives 35; up then takes 15 back, giving 20.
        assertEquals(35, story.scrollY);
        Phone.press(Phone.UP);
        assertEquals(20, story.scrollY);
        // Key 5 leaves the story, and reopening it resets the scroll to 5.
        Phone.press(Canvas.KEY_NUM5);
        Phone.await(GameMenu.class, 1000);

        midlet.storyScreenShow();
        assertEquals(5, Phone.await(StoryScreen.class, 1000).scrollY);
        // A pointer press leaves the story as well.
        Phone.pointer(10, 10);
        Phone.await(GameMenu.class, 1000);
    }

    @Test
    public void helpScrollsUpByItselfToItsEndAndKeysScrollItBack() {
        midlet.showHelpScreen();
        HelpScreen help = Phone.await(HelpScreen.class, 1000);
        // The help screen scrolls by itself; the loop allows up to 150 pauses of 20 ms, about 3 s,
        // for it to reach maxScroll.
        for (int i = 0; i < 150 && help.scrollY < help.maxScroll; i++) {
            Phone.pause(20);
        }
        assertEquals(help.maxScroll, help.scrollY);
        // At maxScroll, key 8 adds nothing, while key 4 moves back by exactly one scrollStep.
        Phone.press(Canvas.KEY_NUM8);
        assertEquals(help.maxScroll, help.scrollY);
        Phone.press(Canvas.KEY_NUM4);
        assertEquals(help.maxScroll - help.scrollStep, help.scrollY);
        Phone.press(Phone.FIRE);
        Phone.await(GameMenu.class, 1000);
    }

    /** Keeps what drawWrapped draws. */
    static final class Lines extends Graphics {
        final List<String> text = new ArrayList<String>();
        final List<Integer> y = new ArrayList<Integer>();

        public void setFont(Font font) {
        }

        /**
         * Keeps each line and its y position; x and anchor are not checked.
         */
        public void drawString(String line, int x, int lineY, int anchor) {
            text.add(line);
            y.add(Integer.valueOf(lineY));
        }
    }

    @Test
    public void drawWrappedBreaksAtSpacesAndNewlinesKeepingLongWordsWhole() {
        Font font = GameMenu.normalFont;
        // The width fits "aaa bbb" exactly, so "ccc" has to start the next line.
        int width = font.stringWidth("aaa bbb");
        Lines lines = new Lines();
        int end = new TextRenderer().drawWrapped(lines, "aaa bbb ccc\ndd eeeeeeeeeeeeeeeeeeee ff", 0, 10, width,
                font, Graphics.LEFT);
        // The newline breaks after "ccc", and the 20-letter word, although wider than the limit,
        // stays whole on a line of its own.
        String[] expected = {"aaa bbb", "ccc", "dd", "eeeeeeeeeeeeeeeeeeee", "ff"};
        assertEquals(Arrays.asList(expected), lines.text);
        for (int i = 0; i < expected.length; i++) {
            // Line i is drawn at y 10 + i × (font height + 1).
            assertEquals(10 + i * (font.getHeight() + 1), lines.y.get(i).intValue());
        }
        assertTrue(font.stringWidth(expected[3]) > width);
        // The return value is the y just below the last line: 10 + 5 × (height + 1).
        assertEquals(10 + expected.length * (font.getHeight() + 1), end);
    }
}
