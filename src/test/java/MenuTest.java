/*
 * Connects, dismisses the welcome notice with FIRE, then checks that the left soft key opens the
 * menu and the right one closes it without ending the MIDlet. FIRE on a newly opened menu then
 * ends the MIDlet, which the bridge stops reporting as current.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class MenuTest {

    @Test
    public void leftSoftKeyOpensTheMenuRightSoftKeyClosesItAndExitEndsTheMidlet() throws Exception {
        Phone.connect(Phone.startToForm(), "phone", "nepal");
        Phone.gameKey(Canvas.FIRE);
        GUI bar = PublicVars.mainScreen.menuBar;
        Phone.key(Phone.LEFT_SOFTKEY);
        assertTrue(bar.menuIsActive);
        Phone.key(Phone.RIGHT_SOFTKEY);
        assertFalse(bar.menuIsActive);
        assertSame(PublicVars.mainMidlet, MIDletBridge.getCurrentMIDlet());
        Phone.key(Phone.LEFT_SOFTKEY);
        Phone.access().keyPressed(PublicVars.mainScreen.getKeyCode(Canvas.FIRE));
        Phone.waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != PublicVars.mainMidlet);
    }
}
