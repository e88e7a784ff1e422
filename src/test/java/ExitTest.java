/*
 * Selecting the main-menu row with string 66 must end the MIDlet, seen once the bridge no longer
 * reports VenusFlyTrap as current.
 */
import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest extends MidletTestCase {
    @Test
    public void exitEndsTheMidlet() throws Exception {
        select(text(66));
        waitFor("the MIDlet to end", new Condition() {
            boolean holds() {
                return !(MIDletBridge.getCurrentMIDlet() instanceof VenusFlyTrap);
            }
        });
    }
}
