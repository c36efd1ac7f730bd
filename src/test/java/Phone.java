import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Test helper: runs NepalMessanger in MicroEmulator's headless phone, presses its keys and
 * commands as a user would, and plays the IRC server on a socket of this machine.
 */
class Phone {
    static final int LEFT_SOFTKEY = -6;
    static final int RIGHT_SOFTKEY = -7;

    /** starts the MIDlet; the splash stays until the caller goes on */
    static void start() throws Exception {
        // The system class loader makes the MIDlet share the test's classes, so PublicVars is the
        // same static state that the tests read.
        Headless.main(new String[] {"--usesystemclassloader", "NepalMessanger"});
        waitFor("the splash", () -> current() instanceof Splash);
    }

    /** starts the MIDlet and passes the splash with a key */
    static Form startToForm() throws Exception {
        start();
        // Any key passes the splash; NUM5 is used because it is no soft key.
        access().keyPressed(Canvas.KEY_NUM5);
        waitFor("the connect form", () -> current() instanceof Form);
        return (Form) current();
    }

    static Display display() {
        return Display.getDisplay(PublicVars.mainMidlet);
    }

    static DisplayAccess access() {
        return MIDletBridge.getMIDletAccess(PublicVars.mainMidlet).getDisplayAccess();
    }

    static Displayable current() {
        // Before the MIDlet starts there is no display, so current() returns null and the wait
        // conditions stay false.
        return PublicVars.mainMidlet == null ? null : display().getCurrent();
    }

    /** fills the connect form and chooses Connect */
    static void connect(Form form, int port, String nick, String channel) throws Exception {
        // The form is reused across tests. setCurrent takes effect later, so the next line waits
        // for it.
        display().setCurrent(form);
        waitFor("the connect form", () -> current() == form);
        String[] values = {"localhost", String.valueOf(port), nick, channel};
        for (int i = 0; i < values.length; i++) {
            ((TextField) form.get(i)).setString(values[i]);
        }
        command("Connect");
        waitFor("the main screen", () -> current() instanceof TabMenuCanvas);
    }

    /** connects to a new server of this test, which reads NICK, USER and JOIN */
    static Server connect(Form form, String nick, String channel) throws Exception {
        Server server = new Server();
        connect(form, server.port(), nick, channel);
        // The client connects only after Connect is chosen; the listener's backlog holds it until
        // accept.
        server.accept();
        server.expect("NICK " + nick);
        server.expect("USER " + nick);
        server.expect("JOIN #" + channel);
        return server;
    }

    /** chooses the current screen's command of that label, as its soft key does */
    static void command(String label) throws Exception {
        for (Object ui : access().getCurrentUI().getCommandsUI()) {
            Command c = ((CommandUI) ui).getCommand();
            if (c.getLabel().equals(label)) {
                Displayable d = current();
                // Running on the event thread orders the command after earlier key events and
                // before later paints.
                sync(() -> access().commandAction(c, d));
                return;
            }
        }
        fail("no command " + label + " on " + current());
    }

    static void key(int keyCode) throws Exception {
        access().keyPressed(keyCode);
        // The empty task returns once the key event before it has been handled.
        sync(() -> { });
    }

    static void gameKey(int gameAction) throws Exception {
        key(PublicVars.mainScreen.getKeyCode(gameAction));
    }

    /** paints the main screen as the phone does, and returns what it drew */
    static Image paint() throws Exception {
        Image image = Image.createImage(NepalMessanger.dimension.getScreenWidth(), NepalMessanger.dimension.getScreenHeight());
        sync(() -> PublicVars.mainScreen.paint(image.getGraphics()));
        return image;
    }

    /** runs the task on the phone's event thread, after the events before it */
    static void sync(Runnable task) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        display().callSerially(() -> {
            try {
                task.run();
            } finally {
                done.countDown();
            }
        });
        // If the event thread hangs, the test fails after 10 seconds instead of blocking the whole
        // run.
        assertTrue("the phone's event thread hangs", done.await(10, TimeUnit.SECONDS));
    }

    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // Polls every 20 ms for up to 10 seconds.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** the lines of a tab, one a line */
    static String lines(int tab) {
        StringBuilder text = new StringBuilder();
        // toArray takes a snapshot while the network thread may still add lines.
        for (Object line : PublicVars.mainScreen.menu.getVector(tab).toArray()) {
            text.append(line).append('\n');
        }
        return text.toString();
    }

    static void waitForLine(int tab, String text) throws Exception {
        waitFor("'" + text + "' in tab " + tab + " among\n" + lines(tab), () -> lines(tab).contains(text));
    }

    static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** the IRC server's side: a socket on this machine that the test answers with the server's lines */
    static class Server {
        ServerSocket listener;
        Socket socket;
        BufferedReader in;
        Writer out;

        Server() throws IOException {
            // Listens on loopback only, with a backlog of 1, since each test connects once.
            listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        }

        int port() {
            return listener.getLocalPort();
        }

        void accept() throws IOException {
            // With these timeouts a client that never connects or goes silent fails the test after
            // 10 seconds instead of hanging.
            listener.setSoTimeout(10000);
            socket = listener.accept();
            socket.setSoTimeout(10000);
            in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "ISO-8859-1"));
            out = new OutputStreamWriter(socket.getOutputStream(), "ISO-8859-1");
        }

        void send(String line) throws IOException {
            // IRC lines end in CRLF. The flush sends each line at once, so the client sees it
            // before the next assertion.
            out.write(line + "\r\n");
            out.flush();
        }

        /** reads the client's lines up to the first that starts with the prefix */
        String expect(String prefix) throws IOException {
            // Lines before the match are dropped; readLine returns null once the client closes.
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                if (line.startsWith(prefix)) {
                    return line;
                }
            }
            throw new AssertionError("connection closed before " + prefix);
        }
    }
}
