/*
 * Checks that the splash still shows four seconds after start but gives way to the connect form
 * within seven. It also checks that the form's text fields carry their four labels in this order.
 */
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest {

    @Test
    public void splashGivesWayToTheConnectFormAfterFiveSeconds() throws Exception {
        long started = System.currentTimeMillis();
        Phone.start();
        Thread.sleep(4000);
        assertTrue(Phone.current() instanceof Splash);
        Phone.waitFor("the connect form", () -> Phone.current() instanceof Form);
        assertTrue(System.currentTimeMillis() - started < 7000);
        Form form = (Form) Phone.current();
        String labels = "";
        // The ';' after each label marks where each field ends in the joined string.
        for (int i = 0; i < form.size(); i++) {
            labels += ((TextField) form.get(i)).getLabel() + ";";
        }
        assertEquals("Server;Port;Nick;Channel (without #);", labels);
    }
}
