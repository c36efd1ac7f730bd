/*
 * Draws a header strip of fixed HEIGHT across the canvas width. It fills a gradient from BGCOLOR
 * to 0x336699, then draws the caption at the left and a right-hand label at the right, both in a
 * small bold proportional font.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class TopBar {
    /**
     * TabMenuCanvas reads this to place the tabs and size the content boxes, so changing it moves
     * that layout.
     */
    public int HEIGHT = 25;
    public int BGCOLOR = 0x84DAF3;
    public int FORECOLOR = 0x000000;
    private Font font;
    private String caption;
    private Gradient gradient = null;
    /**
     * Shown until setRightTopText replaces it.
     */
    private String rightText = "Users";

    /**
     * Specifies the title bar
     *
     * @param caption
     */
    public TopBar(String caption) {
        gradient = new Gradient();
        this.caption = caption;
        this.font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
    }

    public void setRightTopText(String topText){
        rightText = topText;
    }
    /**
     * draws the title box
     *
     * @param g
     * @param canvas
     */
    public void paintBar(Graphics g, Canvas canvas) {
        gradient.gradientBox(g, this.BGCOLOR, 0x336699, 0, 0, canvas.getWidth(), HEIGHT, 0);
        g.setColor(FORECOLOR);
        g.setFont(font);
        g.drawString(this.caption, 3, 3, Graphics.LEFT | Graphics.TOP);
        g.drawString(rightText, canvas.getWidth(), 3, Graphics.RIGHT | Graphics.TOP);
    }
}
