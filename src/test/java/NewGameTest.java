/*
 * Starts a new game from the menu: confirming the name form while it is empty must raise an alert,
 * and after dismissing it a typed name must open the game screen on day 1 with a live plant. The
 * first painted frame is then checked at two pixels.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class NewGameTest extends MidletTestCase {
    @Test
    public void anEmptyNameIsRefusedAndANameStartsANewPlantOnDayOne() throws Exception {
        select(text(74));
        Form name = (Form) waitForScreen(15);
        assertEquals(text(3), name.getTitle());
        assertEquals(text(62), name.get(0).getLabel());
        command(2, false);
        Alert alert = waitForAlert();
        assertEquals(text(77), alert.getTitle());
        assertEquals(text(10), alert.getString());
        // Dismissing makes the name form current again, so waiting for screen 15 succeeds a second
        // time.
        dismissAlert();
        ((TextField) ((Form) waitForScreen(15)).get(0)).setString("Fly");
        command(2, false);
        waitForScreen(12);
        assertEquals(Integer.valueOf(1), field("day"));
        assertEquals(Boolean.TRUE, field("alive"));

        // The game screen: the background, and the stage-2 plant (sprite 8 at 56, 19).
        Image screen = Image.createImage(176, 208);
        midlet.paintScreen(screen.getGraphics());
        assertEquals(0x5F7F9F, pixel(screen, 5, 5));
        assertEquals(0x7CC04A, pixel(screen, 80, 60));
    }

    /**
     * Reads a single pixel and drops the alpha byte, so it compares directly with 0xRRGGBB
     * constants.
     */
    private static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }
}
