import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class ScrollableTextFieldExt {
    /**
     * The interval, in pixel, at which user pressing UP or DOWN key scrolls up
     * or down the text area.
     */
    static final int SCROLL_STEP = 20;

    /**
     * The width of the scrollbar, in pixels.
     */
    int scrollbarWidth = 4;
    /**
     * The height of the scrollbar, in pixels. This variable is set by
     * setText() and recalculated in paint().
     */
    int scrollbarHeight = 0;
    /**
     * The current scrollbar top position.
     */
    int scrollbarTop = 0;
    /**
     * The scrollbar color.
     */
    int scrollbarColor = 0x84daf3;
    /**
     * The border width in pixel.
     */
    int borderWidth = 1;
    /**
     * The border color.
     */
    int borderColor = 0x84daf3;
    /**
     * The background color.
     */
    int bgColor = 0xffffff;
    /**
     * The font in which the information text shall be printed.
     */
    Font textFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
            Font.SIZE_SMALL);

    /**
     * The color of the text.
     */
    int textColor = 0x000000;

    /**
     * Padding for this GUI component.
     */
    int padding = 0;
    /**
     * The interline space in pixel.
     */
    int interline = 2;
    /**
     * The empty string.
     */
    static final String VOID_STRING = "";
    /**
     * The space character.
     */
    static final char SPACE_CHAR = ' ';

    /**
     * The width of this GUI component, in pixels.
     */
    int width = 0;

    /**
     * The height of this GUI component, in pixels.
     */
    int height = 0;

    /**
     * The innerWidth of the text area in pixels, excluding the scrollbar, border
     * and the padding space. Set in the constructor.
     */
    int innerWidth = 0;

    /**
     * The innerHeight of the text area in pixels, excluding border and the
     * padding space. Set in the constructor.
     */
    int innerHeight = 0;

    /**
     * The current displayed information y-coordinate in pixels.
     */
    int currentY = 0;

    /**
     * The real information height including interlines.
     */
    int textHeight = 0;

    /**
     * The text to be printed. Each row stored as one element in the array.
     */
    String[] textRows = null;

    /**
     * The ScrollableTextField constructor.
     */
    public ScrollableTextFieldExt(int width, int height) {
        this.width = width;
        this.height = height;
        // Only the width reserves room for the scrollbar. For example, width 100 gives 100 - 2 - 0
        // - 4 = 94.
        this.innerWidth = width - (2 * this.borderWidth) - (2 * this.padding)
                - scrollbarWidth;
        this.innerHeight = height - (2 * this.borderWidth) - (2 * this.padding);
    }

    /**
     * Set the information text and scroll to its end.
     * 
     * @param text
     *                The text to show. A '|' starts a new row; longer rows
     *                are wrapped to the inner width.
     */
    public void setText(String text) {
        try {
        	textRows = PublicVars.getTextRows(text, textFont, innerWidth);
            textHeight = textRows.length * (interline + textFont.getHeight());
            // Thumb length is proportional to the visible share. For example, innerHeight 100 and
            // textHeight 400 give 25. Text with no rows makes textHeight 0, which throws and skips
            // the rest, leaving the old scroll state.
            scrollbarHeight = Math.min(innerHeight, (innerHeight * innerHeight) / textHeight);
    		this.scrollbarTop = 0;
            this.currentY = 0;
            // Scrolling by the full text height clamps currentY to the bottom, so the newest rows
            // are shown.
            scroll(textHeight);
		} catch (ArithmeticException e) {
			return;
		}
        
    }

    /**
     * Scroll textarea downwards step by step.
     * 
     */
    public void scrollDown() {
        scroll(SCROLL_STEP);
    }

    /**
     * Scroll textarea upwards step by step.
     * 
     */
    public void scrollUp() {
        scroll(-SCROLL_STEP);
    }

    /**
     * Move scrollbar up or down.
     * 
     * @param delta
     *                The number of pixels to scroll. Positive numbers scroll
     *                down; negative numbers scroll up.
     */
    private void scroll(int delta) {
    	try {
            // currentY stays within 0 and textHeight - innerHeight, or 0 when the text fits.
            this.currentY += delta;
            if (this.currentY < 0) {
                this.currentY = 0;
            } else if (this.currentY > textHeight - innerHeight) {
            	try {
            		this.currentY = Math.max(0, textHeight - innerHeight);
				} catch (ArithmeticException e) {
				}
                
            }
            // Thumb position scales currentY into the track. For example, currentY 300 of
            // textHeight 400 with innerHeight 100 gives 75. With textHeight 0 this throws and
            // scrollbarTop keeps its old value.
            scrollbarTop = (innerHeight * this.currentY) / textHeight;
		} catch (ArithmeticException e) {
			return;
		}
        
    }

    /**
     * Paint the text field.
     */
    public void paint(Graphics gr) {

        // Draw the border box.
        gr.setColor(this.borderColor);
        gr.fillRect(0, 0, this.width, this.height);
        gr.setColor(this.bgColor);
        gr.fillRect(this.borderWidth, this.borderWidth, this.width - (2 * this.borderWidth), this.height - (2 * this.borderWidth));

        // Print the information in the text area.
        gr.setColor(this.textColor);
        gr.setFont(this.textFont);
        // All drawing below uses coordinates inside border and padding. The translation is undone
        // at the end, so it must stay paired with the translate back.
        gr.translate(this.borderWidth + this.padding, this.borderWidth
                + this.padding);
        gr.setClip(0, 0, this.innerWidth, this.innerHeight);
        
        if (this.textRows != null) {
        	int k = 0;
            for (int i = 0; i < this.textRows.length; i++) {
            	gr.setColor(0x336699);
                // A row ending in '{' is drawn without it and followed by a separator line.
                if(this.textRows[i].substring(this.textRows[i].length()-1,this.textRows[i].length()).equals("{")){
                	gr.drawString(this.textRows[i].substring(0, this.textRows[i].length()-1), 1, (k)
                            * (this.textFont.getHeight() + this.interline) - this.currentY,
                    Graphics.TOP | Graphics.LEFT);
                	gr.setColor(192, 192, 192);
                	gr.setStrokeStyle(Graphics.SOLID);
                	// The separator is drawn at the top of the following row's slot, one row
                	// height below the text.
                	k++;
                	gr.drawLine(0, (k)
                            * (this.textFont.getHeight() + this.interline) - this.currentY, this.width, (k)
                            * (this.textFont.getHeight() + this.interline) - this.currentY);
                	
                	gr.setColor(0,0,0);
                }else{
                	gr.drawString(this.textRows[i], 1, (k)
                            * (this.textFont.getHeight() + this.interline) - this.currentY,
                    Graphics.TOP | Graphics.LEFT);
                	k++;
                }
                
            }
            try {
            	// Thumb size is recomputed from the rows drawn here, so it tracks the rows set at
            	// the last setText.
            	this.textHeight = k*( this.interline + this.textFont.getHeight() );
            scrollbarHeight = Math.min(innerHeight, ( this.innerHeight * this.innerHeight) / this.textHeight);
    		} catch (ArithmeticException e) {
    		}
        }

        // Draw the scrollbar.
        gr.setClip(0, 0, this.width, this.height);
        gr.setColor(this.scrollbarColor);
        gr.fillRect(this.innerWidth, 0, this.scrollbarWidth, this.innerHeight);
        gr.setColor(0xffffff);
        // The white thumb is inset one pixel on each side of the coloured track.
        gr.fillRect(this.innerWidth + 1, this.scrollbarTop, this.scrollbarWidth
                - 2, this.scrollbarHeight);
        gr.translate(-(this.borderWidth + this.padding), -(this.borderWidth + this.padding));

    }

    /**
     * Split the given string to a string array.
     * 
     * @param original
     *                The string to be splitted.
     * @param separator
     *                The string that splits the original into string.
     * @return A string array.
     */
    public static String[] splitString(String original, String separator) {
        if (original == null) {
            return null;
        }
        if (original.equals("") || (separator == null)
                || (separator.length() == 0)) {
            return new String[] { original };
        }
        Vector nodes = new Vector();
        int index = original.indexOf(separator);
        int lastIndex = 0;
        while (index != -1) {
            nodes.addElement(original.substring(lastIndex, index));
            lastIndex = index + separator.length();
            index = original.indexOf(separator, lastIndex);
        }
        nodes.addElement(original.substring(lastIndex));

        String[] result = new String[nodes.size()];
        for (int loop = 0; loop < result.length; loop++) {
            result[loop] = (String) nodes.elementAt(loop);
        }
        return result;
    }


}
