/*
 * Draws a bar across the bottom of the screen with left, middle and right labels and, while
 * menuIsActive is true, a list of menu items stacked just above it. While that menu is open,
 * keyPressed moves the selection, closes the menu, or picks an item. Picking "Exit" ends the
 * MIDlet. Both paint methods work in screen coordinates whatever the Graphics translation, and
 * Menu's font sets the bar height so the bar and the menu rows line up.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The soft-key bar at the bottom of the screen and its options menu
 */
public class GUI {
    public boolean menuIsActive = false;
    public Menu menu = new Menu();
    int BGCOLOR = 0x336699;
    int FORECOLOR = 0xffffff;
    String leftText;
    String middleText = "";
    String rightText;
    /**
     * These are compared with the raw key code, not a game action, so they match only devices that
     * report the soft keys with these values.
     */
    private int LEFT_SOFTKEY_CODE = -6;
    private int RIGHT_SOFTKEY_CODE = -7;

    public GUI(String leftText, String rightText) {
        this.leftText = leftText;
        this.rightText = rightText;
    }

    public void setLeftOptionText(String text) {
        leftText = text;
    }

    public void setMiddleOptionText(String text) {
        middleText = text;
    }

    public void setRightOptionText(String text) {
        rightText = text;
    }

    /**
     * handles the keys while the options menu is open
     *
     * @param keyCode
     */
    public void keyPressed(int keyCode) {
        // The key-code checks run before the game-action checks, so a soft key wins even if the
        // device also maps it to a game action.
        int gameAction = PublicVars.mainScreen.getGameAction(keyCode);
        if (keyCode == RIGHT_SOFTKEY_CODE) {
            menuIsActive = false;
        } else if (keyCode == LEFT_SOFTKEY_CODE || gameAction == Canvas.FIRE) {
            menuIsActive = false;
            menu.choose();
        } else if (gameAction == Canvas.UP) {
            menu.move(-1);
        } else if (gameAction == Canvas.DOWN) {
            menu.move(1);
        }
    }

    /**
     * draws the bar, and the options menu above it while it is open, at the
     * bottom of the screen whatever the Graphics is translated by
     *
     * @param g
     */
    public void paint(Graphics g) {
        int translateX = g.getTranslateX();
        int translateY = g.getTranslateY();
        // Undoes the caller's translation so coordinates are absolute; the original translation is
        // put back at the end.
        g.translate(-translateX, -translateY);
        int width = NepalMessanger.dimension.getScreenWidth();
        int height = NepalMessanger.dimension.getScreenHeight();
        // With a font 12 px high the bar is 16 px tall, so on a 320 px screen it starts at y 304.
        int top = height - menu.getMenuBarHeight();
        // Resets any narrower clip left by the caller, which could otherwise hide the bar.
        g.setClip(0, 0, width, height);
        g.setColor(BGCOLOR);
        g.fillRect(0, top, width, menu.getMenuBarHeight());
        g.setColor(FORECOLOR);
        g.setFont(menu.font);
        g.drawString(leftText, 2, top + 2, Graphics.LEFT | Graphics.TOP);
        g.drawString(middleText, width / 2, top + 2, Graphics.HCENTER | Graphics.TOP);
        g.drawString(rightText, width - 2, top + 2, Graphics.RIGHT | Graphics.TOP);
        // The menu is painted after the bar so it lies on top, and the bar's top edge serves as
        // the menu's bottom edge.
        if (menuIsActive) {
            menu.paint(g, top);
        }
        g.translate(translateX, translateY);
    }

    /**
     * The options menu that the left soft key opens
     */
    public class Menu {
        Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
        String[] items = {"Exit"};
        int selectedIndex = 0;

        public int getMenuBarHeight() {
            return font.getHeight() + 4;
        }

        void move(int amount) {
            // Clamps to the item range; with the single item, move(1) from 0 gives min(0, 1) = 0.
            selectedIndex = Math.max(0, Math.min(items.length - 1, selectedIndex + amount));
        }

        void choose() {
            // The item is matched by its label text; any other item would only close the menu.
            if (items[selectedIndex].equals("Exit")) {
                PublicVars.mainMidlet.notifyDestroyed();
            }
        }

        void paint(Graphics g, int bottom) {
            int rowHeight = getMenuBarHeight();
            int width = 0;
            for (int i = 0; i < items.length; i++) {
                width = Math.max(width, font.stringWidth(items[i]) + 10);
            }
            // Rows stack upward from the bar; for example one item with 16 px rows and bottom 304
            // gives top 288.
            int top = bottom - items.length * rowHeight;
            g.setColor(BGCOLOR);
            g.fillRect(0, top, width + 2, bottom - top);
            for (int i = 0; i < items.length; i++) {
                // The selected row gets the highlight colour and the other rows get FORECOLOR,
                // while the text is drawn in black on all of them.
                g.setColor(i == selectedIndex ? 0x84daf3 : FORECOLOR);
                g.fillRect(1, top + 1 + i * rowHeight, width, rowHeight - 2);
                g.setColor(0x000000);
                g.drawString(items[i], 5, top + 2 + i * rowHeight, Graphics.LEFT | Graphics.TOP);
            }
        }
    }
}
