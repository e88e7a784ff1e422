/*
 * Drives the saved game through the menu. Leaving a game writes record 1 of ByteStorage1, and the
 * tests move its time stamp back to fake an absence before Continue. Leaving with 8202 stores a
 * 600-minute sleep that absorbs 100 minutes away. Leaving with No and then 400 minutes away kills
 * the plant, deletes the save and keeps the score. New game over a save asks first, and the
 * high-score form can reset its record.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class SaveTest extends MidletTestCase {
    /** Moves the time stamp of the saved game back, as if the player had been away that long. */
    private static void moveSaveBack(int minutes) throws Exception {
        byte[] save = savedGame();
        // Bytes 55 to 58 hold the stamp little-endian, byte 58 the top 8 bits; the loop below
        // writes the shifted value back in the same order.
        int stamp = ((save[58] & 255) << 24 | (save[57] & 255) << 16 | (save[56] & 255) << 8 | (save[55] & 255)) - minutes;
        for (int index = 0; index < 4; index++) {
            save[55 + index] = (byte) (stamp >>> (8 * index));
        }
        RecordStore store = RecordStore.openRecordStore("ByteStorage1", false);
        store.setRecord(1, save, 0, save.length);
        store.closeRecordStore();
    }

    /** The menu offers Continue as its first row. */
    private static boolean continueOffered() {
        // rows() ends every row with |, so this matches only a first row exactly equal to string
        // 7.
        return rows().startsWith(text(7) + "|");
    }

    /** A new game left at once through the exit form with No: saved without the long sleep. */
    private static void saveANewGame() throws Exception {
        newGame("Fly");
        leaveWithNo();
    }

    /** Leaves the game through the exit form with No, back to the menu. */
    private static void leaveWithNo() throws Exception {
        key(KEY_RIGHT_SOFT);
        assertEquals(text(66), waitForScreen(13).getTitle());
        command(9, true);
        waitForScreen(4);
    }

    @Test
    public void leavingWithYesSavesATenHourSleepAndContinueCatchesUpTheTimeAway() throws Exception {
        newGame("Fly");
        key(KEY_RIGHT_SOFT);
        waitForScreen(13);
        // Command 8202, the non-back choice on the exit form, is the path that stores the long
        // sleep.
        command(8202, false);
        waitForScreen(4);
        assertTrue(continueOffered());
        byte[] save = savedGame();
        assertEquals("waiting", 1, save[4]);
        assertEquals("extended wait", 1, save[7]);
        // The sleep length sits in bytes 51 and 52 as a little-endian 16-bit count.
        assertEquals("minutes of sleep", 600, (save[52] & 255) << 8 | (save[51] & 255));

        moveSaveBack(100);
        select(text(7));
        waitForScreen(12);
        key(48);
        waitForScreen(16);
        // While sleeping, the status form holds just one line. Either minute is accepted, since
        // the clock can turn between the stamp move and the check.
        assertTrue(formText(), formText().matches(text(70) + " 08:(19|20)\\.\n"));
        command(1036, true);
        waitForScreen(12);

        // Leaving while the plant sleeps saves and returns straight to the menu.
        key(KEY_RIGHT_SOFT);
        waitForScreen(4);
        assertTrue(continueOffered());
        assertEquals("still sleeping", 1, savedGame()[4]);
    }

    @Test
    public void leavingWithNoAndALongAbsenceKillsThePlantToGameOver() throws Exception {
        saveANewGame();
        assertTrue(continueOffered());
        assertEquals("waiting", 1, savedGame()[4]);
        assertEquals("extended wait", 0, savedGame()[7]);

        moveSaveBack(400);
        select(text(7));
        waitForScreen(12);
        assertEquals(Boolean.FALSE, field("alive"));
        midlet.turnTicks = 10;
        waitFor("game over", new Condition() {
            boolean holds() throws Exception {
                // Play is resumed only in phase 8 with input unlocked and no input delay left, so
                // the painted screen and the key press that follow see game over.
                return field("phase").equals(Integer.valueOf(8)) && field("inputLocked").equals(Boolean.FALSE) && ((Integer) field("inputDelay")).intValue() <= 0;
            }
        });
        assertNull("the dead plant's save is gone", savedGame());
        // The game-over text on its dark green is centred on the 176-pixel width.
        Image shot = Image.createImage(176, 208);
        midlet.paintScreen(shot.getGraphics());
        int[] row = new int[176];
        int left = 176;
        int right = -1;
        // Rows 70 to 115 are scanned for pixels off the 0x006400 background. The extreme x values
        // must sum to about 175, as a span from 40 to 135 does.
        for (int y = 70; y < 116; y++) {
            shot.getRGB(row, 0, 176, 0, y, 176, 1);
            for (int x = 0; x < 176; x++) {
                if ((row[x] & 0xffffff) != 0x006400) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                }
            }
        }
        assertTrue("text from x " + left + " to " + right, right > left && Math.abs(left + right - 175) <= 2);
        RecordStore scores = RecordStore.openRecordStore("ByteStorage2", false);
        // Record 2 of ByteStorage2 uses the high-score layout, four score bytes and then the name.
        assertEquals("Fly", new String(scores.getRecord(2), 4, 3));
        scores.closeRecordStore();
        ((GameCanvas) current()).keyPressed(49);
        waitForScreen(4);
        assertFalse(continueOffered());
    }

    @Test
    public void newGameOverASaveAsksFirstAndBackKeepsTheSave() throws Exception {
        saveANewGame();
        select(text(74));
        assertEquals(text(3), waitForScreen(17).getTitle());
        assertEquals(text(67), formText().trim());
        // Back 9220 on the confirmation keeps the save, while command 12 deletes it even before a
        // name is entered.
        command(9220, true);
        waitForScreen(4);
        assertNotNull(savedGame());
        select(text(74));
        waitForScreen(17);
        command(12, false);
        waitForScreen(15);
        assertNull(savedGame());
        command(9220, true);
        waitForScreen(4);
        assertFalse(continueOffered());
    }

    @Test
    public void theHighScoreFormShowsTheStoredScoreAndResetDeletesIt() throws Exception {
        newGame("Fly");
        setField("score", new Integer(100));
        leaveWithNo();
        // A second game that scores less leaves the first game's high score stored.
        saveANewGame();
        select(text(22));
        Form score = (Form) waitForScreen(5);
        assertEquals(text(22), score.getTitle());
        String stored = " " + text(57) + ":\n  Fly\n " + text(65) + ":\n  100\n";
        assertEquals(stored, formText());
        // 9227 opens the reset form; back 1029 cancels it with the record kept, while 8200 resets
        // it to string 59 and a score of 0.
        command(9227, false);
        assertEquals(text(6), waitForScreen(11).getTitle());
        assertEquals(text(4), formText().trim());
        command(1029, true);
        waitForScreen(5);
        assertEquals(stored, formText());
        command(9227, false);
        waitForScreen(11);
        command(8200, false);
        waitForScreen(5);
        assertEquals(" " + text(57) + ":\n  " + text(59) + "\n " + text(65) + ":\n  0\n", formText());
        command(1028, true);
        waitForScreen(4);
    }
}
