/*
 * Draws a bordered, scrollable list of user rows with an icon per row, a highlighted selection and
 * a scroll bar. setUsers wraps the text into rows to fit innerWidth. focus moves the selected row,
 * and scroll moves a pixel offset; TabMenuCanvas calls both for each up or down key. paint draws
 * rows shifted by that offset and recomputes textHeight from the rows drawn. getSelectedUserName
 * returns the selected row without its last character and without a leading @, +, % or ~.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Text box with a scroll feature after overflow
 *
 */
public class UserList {

    // scroll bar data
    int scrollbarWidth = 4;
    /**
     * The thumb length is innerHeight squared divided by textHeight, capped at innerHeight. For
     * example, innerHeight 100 and textHeight 400 give 25.
     */
    int scrollbarHeight = 0;  
    int scrollbarTop = 0;
    int scrollbarColor = 0x84daf3;

    // borders and colors
    int borderWidth = 1;
    int borderColor = 0x84daf3;
    int bgColor = 0xffffff;

    // text visual data
    Font textFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    int textColor = 0x000000;
    int padding = 0;
    int interline = 5;

    // constants
    static final String VOID_STRING = "";
    static final char SPACE_CHAR = ' ';

    /**
     * The inner area subtracts both borders and padding, and the width also subtracts the scroll
     * bar. For example, width 235 gives innerWidth 235 - 2 - 0 - 4 = 229.
     */
    int width = 0;  // width and height of the entire box (scroll bar included)
    int height = 0;
    int innerWidth = 0;  // width and height of the text internal area
    int innerHeight = 0;
    /**
     * Pixel offset subtracted from every row's y position when drawing.
     */
    int currentY = 0;
    int textHeight = 0;
    int selectedIndex = 0;

    // text data
    String[] textRows = null;

    /**
     * One row's height, font height plus interline. It works here because textFont is initialized
     * earlier in the field order.
     */
    int SCROLL_STEP = interline + textFont.getHeight();

    int curY = 0;
    
    /**
     * Loaded from the /user.png resource on first paint and reused afterwards.
     */
    Image user = null;

    /**
     * Creates an edit box
     *
     * @param width box width
     * @param height box height
     */
    public UserList(int width, int height) {
        this.width = width;
        this.height = height;
        this.innerWidth = width - 2 * borderWidth - 2 * padding - scrollbarWidth;
        this.innerHeight = height - 2 * borderWidth - 2 * padding;
    }

    /**
     * Sets the text of the editbox
     *
     * @param text new text
     */
    public void setText(String text) {
        // setText resets the scroll to the top. setUsers leaves currentY and scrollbarTop
        // unchanged, so the position survives a reload.
        textRows = PublicVars.getTextRows(text, textFont, innerWidth);
        textHeight = textRows.length * (interline + textFont.getHeight());
        scrollbarHeight = Math.min(innerHeight, innerHeight * innerHeight / textHeight);
        scrollbarTop = 0;
        currentY = 0;
    }
    
    public void setUsers(String text){
      try{
            textRows = PublicVars.getTextRows(text, textFont, innerWidth);
            textHeight = textRows.length * (interline + textFont.getHeight());
            // With no rows textHeight is zero and the division throws. The catch keeps the old
            // scrollbarHeight, while textRows and textHeight already hold the new values.
            scrollbarHeight = Math.min(innerHeight, innerHeight * innerHeight / textHeight);
      }catch(ArithmeticException e){
      }
      
    }
    
   public String getSelectedUserName(){
        String userName = null;
        // The last character is always dropped, and the first is dropped only if it is @, +, % or
        // ~. For example, "@bob!" gives "bob".
        String firstLetter = textRows[selectedIndex].substring(0,1);
        if(firstLetter.equals("@") || firstLetter.equals("+") || firstLetter.equals("%") || firstLetter.equals("~"))
        userName = textRows[selectedIndex].substring(1, textRows[selectedIndex].length()-1);
        else
        userName = textRows[selectedIndex].substring(0,textRows[selectedIndex].length()-1);
        return userName;
    }

    public void scrollDown() {
       scroll(SCROLL_STEP);
    }

    public void scrollUp() {
      scroll(-SCROLL_STEP);
    }
    
    public void focusUP(){
        focus(-1);
    }
    
    public void focusDown(){
        focus(1);
    }
    
    /**
     * Moves the selection
     *
     * @param amount how many rows to move.
     */
    public void focus(int amount) {
        selectedIndex += amount;
        // curY is taken before clamping. The index is then limited to 0 through length-2, matching
        // paint, which draws rows only up to length-2. For example, 5 rows allow an index up to 3.
        curY = selectedIndex * SCROLL_STEP;
        if(textRows.length > 0){
          if (selectedIndex  < 0){
              selectedIndex = 0;
          }else{
            try{
              selectedIndex = Math.max(0, Math.min(textRows.length - 2, selectedIndex));
            }catch(ArithmeticException e){
            }
          }
        }
    }


    /**
     * Scrolls the text
     *
     * @param scrollAmount how many pixels to scroll.
     */
    private void scroll(int scrollAmount) {
       try{  
            // The offset stops at 0 at the top. Past textHeight - innerHeight it becomes max(0,
            // textHeight - innerHeight + scrollAmount); for example, textHeight 400, innerHeight
            // 100 and step 19 from 290 give 319.
            currentY += scrollAmount;
            if (currentY < 0) {
                currentY = 0;
             } else {
                  if (currentY > textHeight - innerHeight) {
                    try{  
                      currentY = Math.max(0, textHeight - innerHeight + scrollAmount);
                    }catch(ArithmeticException e){

                    }
             }
         }
            // The thumb moves in proportion to the offset; for example, 100 * 200 / 400 = 50. If
            // textHeight is 0 the division throws, currentY keeps its new value and scrollbarTop
            // stays the same.
            scrollbarTop = innerHeight * currentY / textHeight;
       }catch(ArithmeticException e){
            
       }
    }

    /**
     * Draws the edit box
     *
     * @param g graphics context
     */
    public void paint(Graphics g) {
        g.setColor(borderColor);
        g.fillRect(0, 0, width, height);

        g.setColor(bgColor);
        g.fillRect(borderWidth, borderWidth, width - 2 * borderWidth, height - 2 * borderWidth);

        g.setFont(textFont);
        // Moves to the inner origin and clips to the text area so rows scrolled outside it are cut
        // off. The translate is undone after the scroll bar is drawn.
        g.translate(borderWidth + padding, borderWidth + padding);
        g.setClip(0, 0, innerWidth, innerHeight);
        if (textRows != null) {
          int k = 0;
            // k counts the rows drawn, and each row's top is k * (font height + interline) -
            // currentY.
            for (int i = 0; i < textRows.length - 1; i++) {
              if( i == selectedIndex){
                g.setColor(0x84daf3);
                // The highlight spans the full box width, but the clip cuts it at innerWidth.
                // Selected text is drawn in white on it.
                g.fillRect(0, k * (textFont.getHeight() + interline) - currentY, width, SCROLL_STEP);
                g.setColor(0xffffff);
              }else
                g.setColor(textColor);
              // Text starts at x 20 to leave room for the icon at x 0. The last character of each
              // row is not drawn.
              g.drawString(textRows[i].substring(0, textRows[i].length()-1), 
                  20, k * (textFont.getHeight() + interline) 
                  - currentY, Graphics.TOP | Graphics.LEFT);
              // If the icon fails to load it is skipped. Because user stays null, the load is
              // tried again on the next row.
              try{
                if(user == null)
                  user = Image.createImage("/user.png");
                g.drawImage(user, 0, k * (textFont.getHeight() + interline) 
                  - currentY+ 1, Graphics.TOP | Graphics.LEFT);
              }catch(Exception e){

              }
              // A row ending in "{" gets a light separator line at the top of the next row. Both
              // branches advance k.
              if(textRows[i].substring(textRows[i].length()-1, textRows[i].length()).equals("{")){
                g.setColor(0xf8f8f8);
                g.setStrokeStyle(0);
                k++;
                g.drawLine(0, k * (textFont.getHeight() + interline) - currentY, width,  k * (textFont.getHeight() + interline) - currentY );
                g.setColor(0x000000);
              }else
                k++;
            }
            try{
              // Replaces the height set by setUsers with (k - 1) rows, which changes the scroll
              // limits. When k is 1 the height is 0 and the division throws.
              textHeight =  (k - 1) * (interline + textFont.getHeight());
              scrollbarHeight = Math.min(innerHeight, innerHeight * innerHeight / textHeight);
            }catch(ArithmeticException e){

            }  
          
        }
        g.setClip(0, 0, width, height);
        // scrollbar
            g.setColor(scrollbarColor);
            // The track spans the full innerHeight at x innerWidth. The white thumb is 2 pixels
            // narrower and drawn inside it.
            g.fillRect(innerWidth, 0, scrollbarWidth, innerHeight);
            g.setColor(0xffffff);
            g.fillRect(innerWidth + 1, scrollbarTop, scrollbarWidth - 2, scrollbarHeight);

        g.translate(-(borderWidth + padding), -(borderWidth + padding));
    }

    /** Splits a string into an array of sub strings. Acts differently from the String.split() method of Java SE */
    public static String[] splitString(String text, String separator) {

        String[] retString = null;
        if (text == null) {
            return retString;
        }
        if (text.equals(VOID_STRING) || separator == null || separator.length() == 0) {
            retString = new String[]{text};
            return retString;
        }
        Vector v = new Vector();
        int offset = 0;
        int pos = text.indexOf(separator, offset);
        while (pos != -1) {
            v.addElement(text.substring(offset, pos));
            offset = pos + separator.length();
            pos = text.indexOf(separator, offset);
        }
        v.addElement(text.substring(offset));
        retString = new String[v.size()];
        for (int i = 0; i < retString.length; i++) {
            retString[i] = (String) v.elementAt(i);
        }
        return retString;
    }
}
