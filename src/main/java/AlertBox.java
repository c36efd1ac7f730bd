import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A notice drawn in a box in the middle of the screen
 */
public class AlertBox {
    int BGCOLOR = 0xffffff;
    int BORDERCOLOR = 0x336699;
    int FORECOLOR = 0x000000;
    int padding = 5;
    private Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private String message;

    /**
     * @param message its rows; '|' starts a row
     */
    public AlertBox(String message) {
        this.message = message;
    }

    /**
     * draws the box in the middle of the screen whatever the Graphics is
     * translated by
     *
     * @param g
     */
    public void show(Graphics g) {
        int translateX = g.getTranslateX();
        int translateY = g.getTranslateY();
        g.translate(-translateX, -translateY);
        int screenWidth = NepalMessanger.dimension.getScreenWidth();
        int screenHeight = NepalMessanger.dimension.getScreenHeight();
        int width = screenWidth - 4 * padding;
        String[] rows = PublicVars.getTextRows(message, font, width - 2 * padding);
        int height = rows.length * font.getHeight() + 2 * padding;
        int left = (screenWidth - width) / 2;
        int top = (screenHeight - height) / 2;
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(BORDERCOLOR);
        g.fillRect(left, top, width, height);
        g.setColor(BGCOLOR);
        g.fillRect(left + 1, top + 1, width - 2, height - 2);
        g.setColor(FORECOLOR);
        g.setFont(font);
        for (int i = 0; i < rows.length; i++) {
            g.drawString(rows[i], screenWidth / 2, top + padding + i * font.getHeight(), Graphics.HCENTER | Graphics.TOP);
        }
        g.translate(translateX, translateY);
    }
}
