package prison;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws word-wrapped text.
 */

public final class TextRenderer {

    private Font font;
    private String text;
    private int length;      
    private int width;      
    private int offset;     
    private int pos;        

    /**
     * Draws each wrapped line and returns the y just below the last one. State is kept in fields,
     * so one instance must not be used from two threads at once.
     */
    public final int drawWrapped(Graphics aGraphics, String aText, int aX, int aY, int aWidth, Font aFont, int aAnchor) {
        int newLineOffset;

        font = aFont;
        text = aText;
        length = aText.length();
        width = aWidth;
        offset = 0;
        pos = 0;

        // Lines are spaced by the font height plus a gap of one pixel.
        newLineOffset = font.getHeight() + 1;
        aGraphics.setFont(font);
       
        // The loop runs until every character has been laid out.
        while (offset < length) {
            // Traverse through single line of text.
            int seek = findLineEnd(offset);
            int lineWidth = 0;
            int lastSpace = -1;
            String line = text.substring(offset, seek);
            lineWidth = font.stringWidth(line);

            while (seek < length && lineWidth <= width) {
                if (text.charAt(seek) == ' ') {
                    lastSpace = seek;
                } else {
                    if (text.charAt(seek) == '\n') {
                        lastSpace = seek;
                        break;
                    }
                }
                seek++;
                if (seek < length) {
                    seek = findLineEnd(seek);
                    line = text.substring(offset, seek);
                    lineWidth = font.stringWidth(line);
                }
            }
            // The whole rest of the text fits on this line.
            if (seek == length && lineWidth <= width) {
                offset = seek;
            } else {
                if (lastSpace == offset) {
                    offset++;
                } else {
                    // No space was found before overflow, so a single long word is drawn unbroken,
                    // even if it is too wide.
                    if (lastSpace < offset) {
                        offset = seek;
                    } else {
                        offset = lastSpace;
                    }
                }
            }
            String sub = null;

            if (pos < length && offset <= length) {
                sub = text.substring(pos, offset);
                pos = offset;
                // skip the separator that ended the line
                if (((length - 1) > pos) && (((text.charAt(pos) == '\n') || (text.charAt(pos) == ' ')))) {
                    offset++;
                    pos++;
                }
            }
            // The anchor is ORed with TOP. If the branch above was skipped, sub is null here.
            aGraphics.drawString(sub.trim(), aX, aY, Graphics.TOP | aAnchor);
            aY += newLineOffset;
        }
        return aY;
    }

    // Index of the next space or newline from the given index, or the text length if none.
    private int findLineEnd(int from) {
        int s = text.indexOf(' ', from);
        int n = text.indexOf('\n', from);
        if (s == -1) {
            s = length;
        }
        if (n == -1) {
            n = length;
        }
        if (s < n) { 
            return s; } 
        else {
            return n;
        }
    }
}
