/*
 * Paints a two-colour gradient one line at a time, mixing each line's colour channel by channel
 * between the two end colours.
 */
import javax.microedition.lcdui.Graphics;

public class Gradient {

    /**
     * fills a box blending from color1 to color2, top to bottom for
     * orientation 0, left to right otherwise
     */
    public void gradientBox(Graphics g, int color1, int color2, int left, int top, int width, int height, int orientation) {
        int steps = orientation == 0 ? height : width;
        for (int i = 0; i < steps; i++) {
            g.setColor(blend(color1 >> 16, color2 >> 16, i, steps),
                    blend(color1 >> 8, color2 >> 8, i, steps),
                    blend(color1, color2, i, steps));
            if (orientation == 0) {
                g.drawLine(left, top + i, left + width - 1, top + i);
            } else {
                g.drawLine(left + i, top, left + i, top + height - 1);
            }
        }
    }

    /**
     * The caller's shift plus the 0xff mask picks out one 8-bit channel. Integer division
     * truncates, so from 0 to 255 at step 1 of 2 gives 127, and the last line (step steps-1) stops
     * just short of color2. When steps is 0 the loop never calls this.
     */
    private int blend(int from, int to, int step, int steps) {
        from &= 0xff;
        to &= 0xff;
        return from + (to - from) * step / steps;
    }
}
