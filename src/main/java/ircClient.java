/*
 * Runs a blocking IRC session for a mobile screen: connect() opens a socket to host:port,
 * registers the nick, joins one channel and then calls runirc() on the same thread. runirc() reads
 * the server stream a character at a time, splits the text into lines and words, and sends each
 * line to the tabbed menu of PublicVars.mainScreen. Channel traffic goes to tab 0, the user list
 * to tab 1, and private messages to a tab named after the sender. The line buffer sb, the last
 * sender sNick and the users vector are shared across all incoming messages. Join, part, quit,
 * mode, nick and the 001/002 welcome replies each trigger updateNick(), which sends NAMES so that
 * the server's 353 replies rebuild the user list.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

public class ircClient{
    public String host;
    public String port;
    public String nick;
    public String user;
    public String channel;
    /**
     * Stays null until connect() opens it, so runirc() and updateNick() fail if called before
     * connect().
     */
    private StreamConnection sc;
    private InputStream is;
    public DataInputStream dis;
    public OutputStream os;
    public String serverAddress;
    /**
     * Holds the characters received since the last CR or LF; runirc() empties it after each line
     * is handled.
     */
    public StringBuffer sb;
    private Display myDisplay = null;
    private Form resultScreen;
    private StringItem resultField, results;
    /**
     * Read only once, when runirc() starts, so setting it later does not end a read loop that is
     * already running.
     */
    public boolean threadStop = false;
    private Command cmdShowUsers, cmdClose;
    private List userList;
    /**
     * sNick is overwritten by getNick() for each sender prefix, and PRIVMSG handling then wraps it
     * in angle brackets.
     */
    private String sHost, sNick;
    /**
     * Grows as 353 name replies arrive and is never cleared in this class, so names from earlier
     * replies stay in it.
     */
    private Vector users;
    public String sChannel;
    public TabMenuCanvas mainScreen;
    boolean isConnected = false;

    /**
     * Only stores the settings; no network work happens until connect() is called.
     * PublicVars.mainScreen must already be set, because every status message goes through it.
     */
    public ircClient(String host, String port, String nick, String channel) {
        this.host = host;
        this.nick = nick;
        this.port = port;
        this.channel = channel;
        this.users = new Vector();
        serverAddress = "socket://" + host + ":" + port;
        mainScreen = PublicVars.mainScreen;
    }



    /**
     * Does not return while the connection lives, because runirc() reads until the stream ends.
     * Only an IOException from opening or from the three registration writes is reported here.
     */
    public void connect() {
        mainScreen.menu.updateText("Connecting to " + host, 0);
        mainScreen.menu.updateText("Users", 1);
        PublicVars.showalert = true;
        try {
            mainScreen.menu.updateText("ready to open........", 0);
            sc = (StreamConnection) Connector.open(serverAddress, Connector.READ_WRITE);
            sb = new StringBuffer();
            mainScreen.menu.updateText("connected.........", 0);
            if (sc != null) {
                isConnected = true;
                os = sc.openOutputStream();
                // NICK, USER and JOIN are sent in that order before any input is read, and each is
                // flushed so the server gets the whole registration at once.
                os.flush();
                os.write(("NICK " + nick + "\r\n").getBytes());
                os.flush();
                os.write(("USER " + nick + " " + nick + "Guff " + nick + "Guff:0/0:Guff Messanger\r\n").getBytes());
                os.flush();
                os.write(("JOIN #" + channel + "\r\n").getBytes());
                os.flush();
                runirc();
            }

        } catch (IOException e) {
                mainScreen.menu.updateText("Connection Error........." + e.toString(), 0);
                isConnected = false;
        }
  }


  /**
   * Each CR or LF ends a buffered chunk, which is split again on "\r\n" and handled piece by
   * piece. A piece with too few words throws ArrayIndexOutOfBoundsException, which is caught per
   * line, so the rest of that line's handling and its repaint are skipped.
   */
  public void runirc() {
      try {
      if(!threadStop){
          try{
        int counter;


            is =  sc.openInputStream();
            int ch;
            // read() returns one byte from 0 to 255 or -1 at end of stream, so each char here is a
            // single byte of the server's encoding.
            while ((ch = is.read()) != -1) {
                    sb.append((char) ch);
                    if ((char) ch == '\n' || (char) ch == '\r') {
                        String irc = sb.toString();
                        String[] sline = PublicVars.Split(irc, "\r\n");
                        sb.delete(0, sb.length());
                        for(int z=0; z<sline.length;z++){
                            String[] line = PublicVars.Split(sline[z], " ");
                            String[] colonParts = PublicVars.Split(sline[z], ":");
                            try {
                                    // Answers keep-alives with the server's own token, so "PING
                                    // :abc" is echoed as "PONG :abc".
                                    if (line[0].toUpperCase().equals("PING")) {
                                    String response = "PONG " + line[1] + "\r\n";
                                    os.write(response.getBytes());
                                    os.flush();
                                    }

                                   // Lines whose second word is not a number, such as "PRIVMSG",
                                   // leave response at 0 and fall to the default case.
                                   int response = 0;
                                   try{
                                      response = Integer.parseInt(line[1]);
                                   }catch(NumberFormatException ex){
                                   }catch(StringIndexOutOfBoundsException ex){
                                    }

                                    switch (response) {
                                        // 001 and 002 are octal literals, but they still equal 1
                                        // and 2, the welcome reply numbers.
                                        case 001:
                                            mainScreen.menu.updateText("Connected To " + PublicVars.server + " server ", 0);
                                            updateNick();
                                            break;
                                        case 002:
                                            mainScreen.menu.updateText("The host is mobile@" + PublicVars.server, 0);
                                            updateNick();
                                            break;
                                        case 251:
                                            mainScreen.menu.updateText("User Info>" + colonParts[1], 0);
                                            break;
                                        case 353:
                                            String[] tmpUsers = PublicVars.Split(colonParts[1], " ");
                                            // In a reply like ":srv 353 me = #chan :a b", word 4
                                            // is the channel and the text after the colon is the
                                            // name list.
                                            sChannel = line[4];
                                                for (counter = 0; counter < tmpUsers.length; counter++) {
                                                if ((!tmpUsers[counter].equals("\n") && !tmpUsers[counter].equals("\r"))) {
                                                if((tmpUsers[counter].equals(null) || (tmpUsers[counter].length()>0))){
                                                            // A name is added at the front of users only when
                                                            // the tab 1 list does not already contain it. The
                                                            // check is against the menu's vector, not against
                                                            // users itself.
                                                            if(!mainScreen.menu.getVector(1).contains(tmpUsers[counter]))users.insertElementAt(tmpUsers[counter], 0);
                                                        }
                                                    }
                                                }
                                            mainScreen.header.setRightTopText("["+ users.size() + " Users]");
                                            mainScreen.menu.updateUsers(users, 1);
                                            break;
                                        case 403: //NO Such Channel
                                            mainScreen.menu.updateText("Join ! No such Channel", 0);
                                            break;
                                        case 404:
                                            mainScreen.menu.updateText("You are not authorized in this mode (+v) mode is required", 0);
                                            break;
                                        case 433: //Nick in use
                                            mainScreen.menu.updateText("Nick Already Exists,Close and choose another nick", 0);
                                            break;
                                        default:
                                            break;
                                        }

                                        // The following command checks run for every line,
                                        // including numeric replies, and compare the second word
                                        // exactly, so lower-case commands are ignored.
                                        if (line[1].equals("MODE")) {
                                            getNick(line[0]);
                                            mainScreen.menu.updateText(sNick + " sets mode " + colonParts[1], 0);
                                            updateNick();
                                        }

                                        if (line[1].equals("JOIN")) {
                                            getNick(line[0]);
                                                mainScreen.menu.updateText(sNick + " Joins the channel ", 0);
                                            updateNick();
                                        }
                                        if (line[1].equals("QUIT")) {
                                            getNick(line[0]);
                                            try{
                                            // Drops the quitting nick from the user list tab; any
                                            // failure here is ignored so the notice below still
                                            // shows.
                                            mainScreen.menu.tabLines[1].removeElement(sNick);
                                            }catch(Exception exx){}
                                            mainScreen.menu.updateText(sNick + " Quits  #" + PublicVars.channel , 0);
                                            // The quit notice is also copied into an open private
                                            // tab for that nick.
                                            if(mainScreen.menu.tabExists(sNick)){
                                                mainScreen.menu.updateText(sNick + " Quits  #" + PublicVars.channel , sNick);
                                            }
                                            updateNick();
                                        }
                                        if (line[1].equals("PART")) {
                                            getNick(line[0]);
                                            mainScreen.menu.updateText(sNick + " left the channel ", 0);
                                            try{
                                            mainScreen.menu.tabLines[1].removeElement(sNick);
                                            }catch(Exception exx){}
                                            updateNick();
                                        }


                                        if (line[1].equals("PRIVMSG")) {
                                            try{
                                                getNick(line[0]);
                                                String fromNick = sNick;
                                                // Wrapped here and prefixed with "<" again below, so
                                                // "hi" from bob shows as "<<bob>hi".
                                                sNick = "<" + sNick + ">";
                                                char c;
                                                String message = "";
                                                // Takes everything after the first " :", the message
                                                // text, so colons inside the text are kept.
                                                String text = sline[z].substring(sline[z].indexOf(" :") + 2);
                                                // keep only printable ASCII characters
                                                for (int i = 0; i < text.length(); i++) {
                                                    c = text.charAt(i);
                                                    // The cast keeps only the low 8 bits, and only
                                                    // results from 32 to 126 are kept. For example, 0xE9
                                                    // becomes a negative byte and is dropped, while tabs
                                                    // and control codes are also removed.
                                                    byte by = (byte) c;
                                                    if (by > 31 && by<127) {
                                                        message = message + (char) by;
                                                    }
                                                }
                                                // A target starting with '#' is a channel message
                                                // shown in tab 0. Any other target is treated as
                                                // private only when it equals our own nick.
                                                if (line[2].substring(0, 1).equals("#")) {
                                                    mainScreen.menu.updateText("<" + sNick + message, 0);
                                                } else {
                                                    if(line[2].equals(nick)){
                                                        // An existing tab is marked with addNotify;
                                                        // otherwise a new tab is added and the menu repacked
                                                        // before the text is written to it.
                                                        if(mainScreen.menu.tabExists(fromNick)){
                                                            mainScreen.menu.addNotify(fromNick);
                                                            mainScreen.menu.updateText("<" + sNick + message , fromNick);
                                                        }else{
                                                            mainScreen.menu.add(fromNick);
                                                            mainScreen.menu.pack();
                                                            mainScreen.menu.updateText("<" + sNick + message , fromNick);
                                                        }
                                                    }
                                                }
                                            }catch(ArrayIndexOutOfBoundsException exx){}
                                            catch(StringIndexOutOfBoundsException exx){}
                                        }
                                        if (line[1].equals("NICK")) {
                                            try{
                                                getNick(line[0]);
                                                mainScreen.menu.updateText(sNick + " Changes nick to " + line[2], 0);
                                                updateNick();
                                            }catch(Exception s){}
                                        }
                                    mainScreen.paintUpdate();
                            } catch (ArrayIndexOutOfBoundsException ex) {
                            }

                        }
                    }

                    // Checked after every byte read, not only after whole lines. Once tab 0 holds
                    // more than 20 lines, it is wiped and restarted with the welcome line.
                    if (mainScreen.menu.getTotalLines(0) > 20) {
                        try{
                            mainScreen.menu.removeAllLines(0);
                        }catch(Exception ex){}
                        mainScreen.menu.updateText("Wel Come to chat system@Nepal Messanger", 0);
                        }
                    }
            // Reached when read() returns -1, that is, when the server closes the stream.
            System.out.println("No data to read");} catch (Exception e) {
                mainScreen.menu.updateText("Error Ops "+e.toString(), 0);}
                mainScreen.menu.updateText("Nothing to read ", 0);
            }
      } catch (Exception f) {
      mainScreen.menu.updateText("Error thread "+f.toString(),0);
      }

mainScreen.menu.updateText("at the end...", 0);
}

        /**
         * Takes a prefix such as ":bob!b@host" and stores "bob", dropping the leading colon and
         * everything from '!' on. A prefix without '!', such as a server name, leaves sNick and
         * sHost as they were.
         */
        public void getNick(String prefix){
                int bangIndex = prefix.indexOf("!");
                if(bangIndex!=-1){
                sNick = prefix.substring(1,bangIndex);
                sHost = sNick;
                }
        }

        /**
         * Asks for the channel's names, whose 353 replies refresh the user list in runirc(). A
         * failed write is ignored, so callers cannot tell that the refresh was not sent.
         */
        public void updateNick(){
              try {
              os.write(("NAMES #" + channel + "\r\n").getBytes());
              os.flush();
              } catch (IOException ex) {
             }
        }




}
