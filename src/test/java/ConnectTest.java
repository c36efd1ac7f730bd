/*
 * Drives the connect step through Phone: each test fills the connect form with a local
 * Phone.Server's port, or with a closed one, plays IRC lines to the client and checks what it
 * sends back or writes into the Con tab. The form is taken once per class in start and reused by
 * every test, so each test connects again from the same form. Tab text is waited for rather than
 * asserted, as it comes in from the socket while the test runs.
 */
import java.net.ServerSocket;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class ConnectTest {
    static Form form;

    @BeforeClass
    public static void start() throws Exception {
        form = Phone.startToForm();
    }

    @Test
    public void connectRegistersJoinsAndShowsTheStatusLines() throws Exception {
        Phone.Server server = Phone.connect(form, "phone", "nepal");
        // Con and Users are already the first two tabs right after connecting, before the server
        // sends any line.
        assertEquals("Con", PublicVars.mainScreen.menu.getTabId(0));
        assertEquals("Users", PublicVars.mainScreen.menu.getTabId(1));
        server.send(":irc.test 001 phone :Welcome");
        server.send(":irc.test 002 phone :Your host is irc.test");
        server.send(":irc.test 251 phone :There are 2 users and 0 services on 1 servers");
        server.send("PING :irc.test");
        // expect skips client lines until one starts with PONG, so this checks the whole reply to
        // the PING.
        assertEquals("PONG :irc.test", server.expect("PONG"));
        Phone.waitForLine(0, "Connected To localhost server");
        Phone.waitForLine(0, "The host is mobile@localhost");
        Phone.waitForLine(0, "User Info>There are 2 users and 0 services on 1 servers");
    }

    @Test
    public void connectWhereNothingListensShowsConnectionError() throws Exception {
        // Binding port 0 picks a free port, and closing it at once leaves a port where nothing
        // listens.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        Phone.connect(form, closed.getLocalPort(), "phone", "nepal");
        Phone.waitForLine(0, "Connection Error");
    }

    @Test
    public void serverRefusalsAreReportedInCon() throws Exception {
        Phone.Server server = Phone.connect(form, "phone", "nepal");
        server.send(":irc.test 433 * phone :Nickname already in use");
        server.send(":irc.test 403 phone #nepal :No such channel");
        server.send(":irc.test 404 phone #nepal :Cannot send to channel");
        Phone.waitForLine(0, "Nick Already Exists,Close and choose another nick");
        Phone.waitForLine(0, "Join ! No such Channel");
        Phone.waitForLine(0, "You are not authorized in this mode (+v) mode is required");
    }

    @Test
    public void welcomeNoticeShowsAfterConnectAndFireDismissesIt() throws Exception {
        Phone.connect(form, "phone", "nepal");
        Phone.waitFor("the welcome notice", () -> PublicVars.showalert);
        Phone.paint();
        // While the notice shows, the middle soft key reads Dismiss; FIRE clears showalert and
        // gives back Menu and Write.
        assertEquals("Dismiss", PublicVars.mainScreen.menuBar.middleText);
        Phone.gameKey(Canvas.FIRE);
        assertFalse(PublicVars.showalert);
        assertEquals("Menu", PublicVars.mainScreen.menuBar.leftText);
        assertEquals("Write", PublicVars.mainScreen.menuBar.middleText);
    }

    static int rgb(Image image, int x, int y) {
        // getRGB fills the one-element array with the pixel at (x, y), and the mask drops the
        // alpha byte so the result compares with plain RGB constants.
        int[] pixel = new int[1];
        image.getRGB(pixel, 0, 1, x, y, 1, 1);
        return pixel[0] & 0xffffff;
    }

    @Test
    public void titleBarGradientAndSoftKeyBarStandAtTheTopAndBottomOfTheScreen() throws Exception {
        Phone.connect(form, "phone", "nepal");
        Image screen = Phone.paint();
        int width = screen.getWidth();
        // The bar's first row is the screen height minus the bar's height, e.g. 320 - 20 = 300 for
        // a 320-pixel screen and a 20-pixel bar.
        int barTop = screen.getHeight() - PublicVars.mainScreen.menuBar.menu.getMenuBarHeight();
        // The header's top row has the gradient's first color, while its last row, HEIGHT - 1,
        // differs both from that color and from white.
        assertEquals(0x84daf3, rgb(screen, width / 2, 0));
        assertNotEquals(0x84daf3, rgb(screen, width / 2, PublicVars.mainScreen.header.HEIGHT - 1));
        assertNotEquals(0xffffff, rgb(screen, width / 2, PublicVars.mainScreen.header.HEIGHT - 1));
        // The bar's first and last rows both have the bar color, and the row just above the bar is
        // white.
        assertEquals(0x336699, rgb(screen, 1, barTop));
        assertEquals(0x336699, rgb(screen, 1, screen.getHeight() - 1));
        assertEquals(0xffffff, rgb(screen, 1, barTop - 1));
    }
}
