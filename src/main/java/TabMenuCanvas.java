/*
 * Shows a full-screen tabbed chat view. Tab index 0 ("Con") is the channel, index 1 ("Users") is
 * the user list, and indices above 1 are private chats named by their tab id. keyPressed sends
 * each key to the open menu bar, to the alert, or to tab navigation, scrolling and selection, and
 * then relabels the soft keys. paint draws the header, the tab strip, the selected tab's text (as
 * a user list or as scrolling text), the menu bar and any alert. Typed messages go through a
 * TextBox, whose OK command is handled in commandAction.
 */
import java.util.Enumeration;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public class TabMenuCanvas extends Canvas implements CommandListener {
  /**
   * Each tab keeps its own text lines keyed by tab id. paint reads them through getTextLines, and
   * updateText appends to them.
   */
  Tab menu = null;
  ScrollableTextFieldExt scrollBox = null;
  UserList userBox = null;
  /**
   * When true, the next paint keeps the rows already loaded instead of rebuilding them from the
   * tab text. Key handling sets it for scrolling and menu navigation, and paint clears it after
   * one use.
   */
  boolean isUpDown = false;
  GUI  menuBar; 
  TopBar header;
  /**
   * These are compared with the raw key code, not with a game action, after the game-action branch
   * has run.
   */
  private int LEFT_SOFTKEY_CODE = -6;
  private int RIGHT_SOFTKEY_CODE = -7;
  private Command cmdOk = new Command("OK", Command.OK, 1);
  /**
   * Input holds up to 5000 characters. It is shown when FIRE is pressed on the channel tab or a
   * private tab, and this canvas receives its OK command.
   */
  private TextBox txtMessage = new TextBox("Type Message", "", 5000,
      TextField.ANY);
  public TabMenuCanvas() {
    menu = new Tab(getWidth());
    
    menu.add("Con");
    menu.add("Users");
    menu.pack();
    setFullScreenMode(true);
    menuBar = new GUI("Menu", " ");
    header = new TopBar("  mGuff Messanger");
    // Both content boxes are 5 pixels narrower than the screen. Their height is the screen minus
    // the header, menu bar and tab strip, less a 10-pixel margin; paint uses the same 10 pixels in
    // its vertical offset.
    scrollBox = new ScrollableTextFieldExt(NepalMessanger.dimension.getScreenWidth() - 5, NepalMessanger.dimension.getScreenHeight() - header.HEIGHT - menuBar.menu.getMenuBarHeight() - menu.getTabHeight() - 10);
    userBox = new UserList(NepalMessanger.dimension.getScreenWidth() - 5, NepalMessanger.dimension.getScreenHeight() - header.HEIGHT - menuBar.menu.getMenuBarHeight() - menu.getTabHeight() - 10);
    txtMessage.addCommand(cmdOk);  
    txtMessage.setCommandListener(this);
  }
  
  protected void keyPressed(int keyCode) {
    //cheking for control keys press
    PublicVars.ircClient.threadStop=true;
    int gameAction = getGameAction(keyCode);
    // Precedence: an open menu takes every key; otherwise a showing alert takes only FIRE; only
    // then does normal navigation run.
    if(menuBar.menuIsActive){
      menuBar.keyPressed(keyCode);
      isUpDown = true;
      repaint();
    }else if(PublicVars.showalert){
      if(gameAction == Canvas.FIRE){
        PublicVars.showalert = false;
        menuBar.setLeftOptionText("Menu");
        // After dismissal, tab 0 gets "Write" and private tabs get "Chat". The Users tab keeps its
        // current middle label.
        if(menu.getSelectedTab() == 0){
          menuBar.setMiddleOptionText("Write");
        }else if(menu.getSelectedTab() > 1){
          menuBar.setMiddleOptionText("Chat");
        }
        repaint();
      }
    }else{
      if (gameAction == Canvas.RIGHT) {
        menu.goRight();
        // The middle label changes only while connected, but the tab move itself happens either
        // way.
        if(PublicVars.ircClient.isConnected){
          if(menu.getSelectedTab() == 0){
            menuBar.setMiddleOptionText("Write");
          }else  if (menu.getSelectedTab() > 1){
            menuBar.setMiddleOptionText("Chat");
          }else {
            menuBar.setMiddleOptionText("Select");
          }
          repaint();
        } 
      } else if (gameAction == Canvas.LEFT) {
        menu.goLeft();
        if(PublicVars.ircClient.isConnected){
          if(menu.getSelectedTab() == 0){
            menuBar.setMiddleOptionText("Write");
          }else  if (menu.getSelectedTab() > 1){
            menuBar.setMiddleOptionText("Chat");
          }else {
            menuBar.setMiddleOptionText("Select");
          }
        } 
        repaint();
      } else if (gameAction == Canvas.FIRE) {
        // On the Users tab, FIRE focuses the private tab of the selected user, or creates it with
        // a greeting line. On tab 0 or a private tab, FIRE switches to the message TextBox.
        if(menu.getSelectedTabId().equals("Users")){
           if(menu.tabExists(userBox.getSelectedUserName())){
            menu.focus(userBox.getSelectedUserName());
          }else{
            menu.add(userBox.getSelectedUserName());
            menu.updateText("Wel come to private chatting",userBox.getSelectedUserName());
            menu.pack();
          }
        }else if(menu.getSelectedTab() > 1 || menu.getSelectedTab() == 0){
           Display.getDisplay(PublicVars.mainMidlet).setCurrent(txtMessage);
        }
        repaint();
      } else if(gameAction == Canvas.DOWN) {
          if(menu.getSelectedTabId().equals("Users")){
            userBox.scrollDown();
            userBox.focusDown();
          }else{
            scrollBox.scrollDown();
          }
          isUpDown = true;
          repaint();
      } else if(gameAction == Canvas.UP) {
        if(menu.getSelectedTabId().equals("Users")){
          userBox.scrollUp();
          userBox.focusUP();
        }else{
          scrollBox.scrollUp();
        }
          isUpDown = true;
          repaint();
      }
      // Only tabs above index 1 can be closed with the right soft key; the two fixed tabs stay.
      if(keyCode == LEFT_SOFTKEY_CODE){
        menuBar.menuIsActive = true;
        repaint();
      }else if(keyCode == RIGHT_SOFTKEY_CODE){
        if(menu.getSelectedTab() > 1){
          menu.remove(menu.getSelectedTab());
          menu.pack();
          repaint();
        }
      }
      // Labels are recomputed after every key in this branch, so they match a tab just opened,
      // moved to or closed.
      if (menu.getSelectedTab() > 1) {
        menuBar.setRightOptionText("Close");
        menuBar.setMiddleOptionText("Chat");
        repaint();
      }else{
        if (menu.selectedTab == 1)
          menuBar.setMiddleOptionText("Select");
        if (menu.selectedTab == 0)
          menuBar.setMiddleOptionText("Write");
         menuBar.setRightOptionText("");
         repaint();
      }
   }
   PublicVars.ircClient.threadStop = false;
  }
  
  protected void paint(Graphics g){
    g.setColor(0xffffff);
    g.fillRect(0, 0, getWidth(), getHeight());
    header.paintBar(g, this);
    // Draws the tab strip 5 pixels in and 4 below the header, then restores the origin.
    g.translate(5,header.HEIGHT + 4);
    menu.paint(g);
    g.translate(-5,-(header.HEIGHT + 4));
    // draw main working area of the screen
    g.setColor(0x336699);
    g.setClip(0, 0, getWidth(), getHeight());
    g.translate(5,menu.getTabHeight()+ header.HEIGHT + 10);
    // Each line is followed by "{|", so lines "a" and "b" become "a{|b{|".
    Enumeration lines = menu.getTextLines(menu.getSelectedTabId());
    
    String line = "";
    while (lines.hasMoreElements()) {
      line = line + lines.nextElement().toString() + "{|";
    }
    
    // The Users tab loads its text as user rows and any other tab as scroll text. The load is
    // skipped once after a scroll key so the current position stays.
    if( menu.getSelectedTabId().equals("Users")){
      if(!isUpDown)
        userBox.setUsers(line);
      isUpDown = false;
      userBox.paint(g);
    }else{
      if(!isUpDown)
        scrollBox.setText(line);
      isUpDown = false;
      scrollBox.paint(g);
    }
    
    g.translate(-5,-(menu.getTabHeight() + header.HEIGHT + 10));
    g.setClip(0, 0, getWidth(), getHeight());
    menuBar.paint(g);
    // While the alert shows, it is drawn on every paint. The menu bar is then painted again with
    // the "Dismiss" label so the bar stays above the alert.
    if(PublicVars.showalert){
      AlertBox alert = new AlertBox(PublicVars.welcomeMessage);
      alert.show(g);
      menuBar.setLeftOptionText("");
      menuBar.setMiddleOptionText("Dismiss");
      menuBar.setRightOptionText(" ");
      menuBar.paint(g);
    }
  }
  
  public void paintUpdate(){
    repaint();
  }
  
  public void commandAction(Command c, Displayable d) {
    if (c == cmdOk) {
      try {
        // The message is echoed to the current tab before sending, so it appears even if the write
        // fails.
        menu.updateText("Me>>" + txtMessage.getString(), menu.getSelectedTabId());
        if(menu.getSelectedTab() > 1){
          // Private tabs send an IRC PRIVMSG to the tab id and tab 0 sends to "#" plus
          // PublicVars.channel. The Users tab sends nothing.
          PublicVars.ircClient.os.write(("PRIVMSG "+ menu.getSelectedTabId() + " :" + txtMessage.getString() + " \r\n").getBytes());
          PublicVars.ircClient.os.flush();
        }else if(menu.getSelectedTab() == 0){
          PublicVars.ircClient.os.write(("PRIVMSG #"+ PublicVars.channel + " :" + txtMessage.getString() + " \r\n").getBytes());
          PublicVars.ircClient.os.flush();
        }
        // Input is cleared only after a successful send. Any exception instead appends an error
        // line and keeps the text.
        txtMessage.setString("");
      } catch (Exception ex) {
        menu.updateText("Connection Error........." + ex.toString(), menu.getSelectedTabId());
      }
      // Both the success path and the error path return to ircClient's mainScreen.
      Display.getDisplay(PublicVars.mainMidlet).setCurrent(PublicVars.ircClient.mainScreen);
        
    }
  }
}
