/*
 * Starts the program. The constructor builds a form asking for server, port, nick and channel and
 * publishes itself and a full-screen Canvas through static fields, then startApp hands the form to
 * Splash. On Connect the entered values are stored in PublicVars, a TabMenuCanvas and an ircClient
 * are created, and the canvas is shown. A new thread then runs connect so the command callback
 * returns at once, and Exit ends the MIDlet.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class NepalMessanger extends MIDlet implements CommandListener, Runnable {
    /**
     * AlertBox and GUI read the screen size from this. It is set in the constructor, so it exists
     * before anything is painted.
     */
    public static Dimension dimension;
    private Form connectForm = new Form("mGuff Nepal Messanger");
    private TextField txtServer = new TextField("Server", "", 100, TextField.ANY);
    private TextField txtPort = new TextField("Port", "6667", 5, TextField.NUMERIC);
    private TextField txtNick = new TextField("Nick", "", 30, TextField.ANY);
    private TextField txtChannel = new TextField("Channel (without #)", "", 50, TextField.ANY);
    private Command cmdConnect = new Command("Connect", Command.OK, 1);
    private Command cmdExit = new Command("Exit", Command.EXIT, 2);

    public NepalMessanger() {
        // Stored first so GUI's Exit item can reach notifyDestroyed through it.
        PublicVars.mainMidlet = this;
        dimension = new Dimension();
        connectForm.append(txtServer);
        connectForm.append(txtPort);
        connectForm.append(txtNick);
        connectForm.append(txtChannel);
        connectForm.addCommand(cmdConnect);
        connectForm.addCommand(cmdExit);
        connectForm.setCommandListener(this);
    }

    public void startApp() {
        new Splash(Display.getDisplay(this), connectForm);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

    public void commandAction(Command c, Displayable d) {
        if (c == cmdConnect) {
            PublicVars.server = txtServer.getString();
            PublicVars.port = txtPort.getString();
            PublicVars.channel = txtChannel.getString();
            // Assigned before the canvas is shown and before the connect thread starts, because
            // GUI.keyPressed calls getGameAction on it.
            PublicVars.mainScreen = new TabMenuCanvas();
            PublicVars.ircClient = new ircClient(PublicVars.server, PublicVars.port, txtNick.getString(), PublicVars.channel);
            Display.getDisplay(this).setCurrent(PublicVars.mainScreen);
            new Thread(this).start();
        } else if (c == cmdExit) {
            notifyDestroyed();
        }
    }

    /**
     * connects on its own thread: ircClient.connect() reads the socket until it closes
     */
    public void run() {
        PublicVars.ircClient.connect();
    }
}
