import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextBox;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ChatTest {
    static Form form;

    @BeforeClass
    public static void start() throws Exception {
        form = Phone.startToForm();
    }

    /** connects and dismisses the welcome notice */
    static Phone.Server connect() throws Exception {
        Phone.Server server = Phone.connect(form, "phone", "nepal");
        Phone.gameKey(Canvas.FIRE);
        return server;
    }

    /** FIRE opens "Type Message"; OK sends the text and shows the main screen again */
    static void write(String text) throws Exception {
        Phone.gameKey(Canvas.FIRE);
        Phone.waitFor("Type Message", () -> Phone.current() instanceof TextBox);
        TextBox box = (TextBox) Phone.current();
        assertEquals("Type Message", box.getTitle());
        box.setString(text);
        Phone.command("OK");
        Phone.waitFor("the main screen", () -> Phone.current() == PublicVars.mainScreen);
    }

    static Tab tabs() {
        return PublicVars.mainScreen.menu;
    }

    @Test
    public void channelChatSendsShowsNoticesAndStartsAgainPastTwentyLines() throws Exception {
        Phone.Server server = connect();
        write("hello all");
        server.expect("PRIVMSG #nepal :hello all");
        Phone.waitForLine(0, "Me>>hello all");
        server.send(":bob!b@host PRIVMSG #nepal :\u0002hi\u0002: phone");
        server.send(":bob!b@host JOIN :#nepal");
        server.send(":bob!b@host NICK :bobby");
        server.send(":bob!b@host MODE bob :+i");
        server.send(":bob!b@host PART #nepal");
        server.send(":bob!b@host QUIT :bye");
        Phone.waitForLine(0, "<<bob>hi: phone\nbob Joins the channel \nbob Changes nick to :bobby\n"
                + "bob sets mode +i\nbob left the channel \nbob Quits  #nepal\n");
        String words = "";
        for (int i = 0; i < 60; i++) {
            words += " word" + i;
        }
        server.send(":bob!b@host PRIVMSG #nepal :" + words);
        Phone.waitForLine(0, words);
        Phone.paint();
        int end = PublicVars.mainScreen.scrollBox.currentY;
        Phone.gameKey(Canvas.DOWN);
        assertEquals(end, PublicVars.mainScreen.scrollBox.currentY);
        for (int i = 0; i < 12; i++) {
            server.send(":bob!b@host PRIVMSG #nepal :line " + i);
        }
        Phone.waitForLine(0, "line 11");
        assertTrue(Phone.lines(0).startsWith("Wel Come to chat system@Nepal Messanger\n"));
        assertFalse(Phone.lines(0).contains("Me>>hello all"));
        server.socket.setSoLinger(true, 0);
        server.socket.close();
        Phone.waitForLine(0, "at the end...");
        write("anyone?");
        Phone.waitForLine(0, "Me>>anyone?\nConnection Error");
    }

    @Test
    public void namesFillTheUsersTabAndPartOrQuitTakeNicksOff() throws Exception {
        Phone.Server server = connect();
        server.send(":irc.test 353 phone = #nepal :phone bob dave");
        Phone.waitForLine(1, "bob");
        assertEquals("[3 Users]", Phone.field(PublicVars.mainScreen.header, "rightText"));
        Phone.gameKey(Canvas.RIGHT);
        Phone.paint();
        Phone.gameKey(Canvas.DOWN);
        assertEquals("bob", PublicVars.mainScreen.userBox.getSelectedUserName());
        Phone.gameKey(Canvas.UP);
        assertEquals("dave", PublicVars.mainScreen.userBox.getSelectedUserName());
        server.send(":bob!b@host PART #nepal");
        server.send(":dave!d@host QUIT :bye");
        Phone.waitForLine(0, "dave Quits  #nepal");
        assertEquals("[phone]", tabs().getVector(1).toString());
        Phone.paint();
        Phone.gameKey(Canvas.DOWN);
        assertEquals("phone", PublicVars.mainScreen.userBox.getSelectedUserName());
    }

    @Test
    public void privateChatOpensTabsSendsMarksAndCloses() throws Exception {
        Phone.Server server = connect();
        server.send(":irc.test 353 phone = #nepal :phone bob");
        Phone.waitForLine(1, "bob");
        Phone.gameKey(Canvas.RIGHT);
        Phone.paint();
        Phone.gameKey(Canvas.FIRE);
        assertEquals("Wel come to private chatting\n", Phone.lines(tabs().getTabIndex("bob")));
        Phone.gameKey(Canvas.FIRE);
        assertEquals("bob", tabs().getSelectedTabId());
        assertEquals("Close", PublicVars.mainScreen.menuBar.rightText);
        write("hi bob");
        server.expect("PRIVMSG bob :hi bob");
        Phone.waitForLine(2, "Me>>hi bob");

        server.send(":dave!d@host PRIVMSG phone :psst");
        Phone.waitFor("dave's tab", () -> tabs().tabExists("dave"));
        Phone.waitForLine(3, "<<dave>psst");
        server.send(":dave!d@host PRIVMSG phone :again");
        Phone.waitForLine(3, "<<dave>again");
        Phone.gameKey(Canvas.LEFT);
        Phone.gameKey(Canvas.LEFT);
        assertTrue(tabs().isNotified(3));
        Phone.gameKey(Canvas.RIGHT);
        Phone.gameKey(Canvas.RIGHT);
        server.send(":bob!b@host PRIVMSG phone :back");
        Phone.waitForLine(2, "<<bob>back");
        Phone.paint();
        assertFalse(tabs().isNotified(2));

        Phone.key(Phone.RIGHT_SOFTKEY);
        assertFalse(tabs().tabExists("bob"));
        assertEquals("Con Users dave", tabs().getTabId(0) + " " + tabs().getTabId(1) + " " + tabs().getTabId(2));
        Phone.key(Phone.RIGHT_SOFTKEY);
        assertEquals(3, tabs().getTotalTabs());
        for (int i = 1; i <= 6; i++) {
            server.send(":guest" + i + "!g@host PRIVMSG phone :hi");
        }
        server.send(":irc.test 353 phone = #nepal :guest6");
        Phone.waitFor("guest6's tab", () -> tabs().tabExists("guest6"));
        Phone.waitForLine(1, "guest6");
        Phone.paint();
        Phone.gameKey(Canvas.FIRE);
        int tab = tabs().getSelectedTab();
        assertEquals("guest6", tabs().getTabId(tab));
        assertTrue(tabs().tabsLeft[tab] >= tabs().viewportX);
        assertTrue(tabs().tabsLeft[tab] + tabs().tabsWidth[tab] <= tabs().viewportX + tabs().viewportWidth);
    }

    @Test
    public void leftAndRightMoveBetweenTabsAndTheMiddleLabelFollows() throws Exception {
        Phone.Server server = connect();
        server.send(":dave!d@host PRIVMSG phone :psst");
        Phone.waitFor("dave's tab", () -> tabs().tabExists("dave"));
        String labels = "";
        int[] moves = {Canvas.RIGHT, Canvas.RIGHT, Canvas.RIGHT, Canvas.LEFT, Canvas.LEFT, Canvas.LEFT};
        for (int i = 0; i < moves.length; i++) {
            Phone.gameKey(moves[i]);
            labels += tabs().getSelectedTab() + PublicVars.mainScreen.menuBar.middleText + " ";
        }
        assertEquals("1Select 2Chat 2Chat 1Select 0Write 0Write ", labels);
    }
}
