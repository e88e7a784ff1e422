/*
 * Runs the started MIDlet through its start sequence, its help screen and its about alert,
 * checking titles, menu rows and text against strings fetched by index with text(n). The help and
 * about tests first wait for screen 4, the list that the start test shows after both splashes, and
 * then select a row by its text.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;

import org.junit.Test;

public class StartTest extends MidletTestCase {
    @Test
    public void startShowsBothSplashScreensThenTheMainMenu() {
        assertEquals("1 GameCanvas;2 GameCanvas;4 javax.microedition.lcdui.List;", startScreens.toString());
        // Two splash screens of 3000 ms each give the 6000 ms floor; a longer start still passes.
        assertTrue("each splash stays 3 s", startMillis >= 6000);
        assertEquals(text(3), current().getTitle());
        assertEquals("New game|Score|Options|Help|About|Exit|", rows());
    }

    @Test
    public void helpShowsTheIntroductionAndEveryKey() throws Exception {
        waitForScreen(4);
        select(text(20));
        assertEquals(text(20), waitForScreen(7).getTitle());
        String shown = formText();
        assertTrue(shown.startsWith(text(21) + "\n"));
        assertTrue(shown.contains("\n" + text(28) + ": " + text(12) + "\n"));
        assertTrue(shown.contains("\n" + text(36) + ": " + text(80) + "\n"));
        assertTrue(shown.contains("\n" + text(27) + ": " + text(26) + "\n"));
        // The last key line must also end the whole text, newline included.
        assertTrue(shown.endsWith(text(39) + ": " + text(18) + "\n"));
        command(1028, true);
        // Waiting for screen 4 again checks that leaving help goes back to the main menu.
        waitForScreen(4);
    }

    @Test
    public void aboutShowsTheTextAndTheVersion() throws Exception {
        waitForScreen(4);
        select(text(0));
        Alert about = waitForAlert();
        assertEquals(text(0), about.getTitle());
        assertEquals(text(75) + "\n" + midlet.getAppProperty("MIDlet-Version"), about.getString());
        // A FOREVER timeout keeps the alert up until it is dismissed, which is why the test
        // dismisses it next.
        assertEquals(Alert.FOREVER, about.getTimeout());
        dismissAlert();
    }
}
