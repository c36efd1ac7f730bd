import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The screen's size as a full-screen Canvas sees it
 */
public class Dimension extends Canvas {

    public Dimension() {
        setFullScreenMode(true);
    }

    public int getScreenWidth() {
        return getWidth();
    }

    public int getScreenHeight() {
        return getHeight();
    }

    protected void paint(Graphics g) {
    }
}
