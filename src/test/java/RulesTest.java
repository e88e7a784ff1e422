/*
 * Sets private fields of the shared running MIDlet by reflection, calls its private methods, and
 * checks exact results. The methods tested are updateStage's stage choice and clamping and
 * computeWaitTime's step count. The tests also cover the language table's count and empty slots,
 * the saved-game and high-score records round-tripping through their encoders and decoders, and
 * updateFromClock's handling of time away. Each test sets every field it reads, because all tests
 * act on one MIDlet.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The rules the jobs rest on, called on the running MIDlet while no game is in progress.
 */
public class RulesTest extends MidletTestCase {
    private static final Class[] NONE = new Class[0];

    private static void setStats(int height, int sunlight, int humidity, int nutrients, int water, int health) throws Exception {
        setField("height", new Integer(height));
        setField("sunlight", new Integer(sunlight));
        setField("humidity", new Integer(humidity));
        setField("nutrients", new Integer(nutrients));
        setField("water", new Integer(water));
        // health is a byte field while the other stats are ints, so the reflective set needs a
        // Byte.
        setField("health", new Byte((byte) health));
    }

    /** The stage and variant after updateStage, then the clamped stats, as one string. */
    private static String updateStage() throws Exception {
        call("updateStage", NONE, null);
        // field returns byte fields such as stage and variant as Integer, so they print as plain
        // numbers.
        return "stage " + field("stage") + " variant " + field("variant") + ": " + field("sunlight") + " " + field("humidity") + " " + field("nutrients") + " " + field("water");
    }

    @Test
    public void updateDifficultyTakesTheStageFromHeightAndClampsToItsMaxima() throws Exception {
        setStats(25, 80, 80, 40, 80, 100);
        // Height 25 is stage 1, whose maximum of 50 cuts sunlight, humidity and water from 80,
        // while nutrients at 40 stay.
        assertEquals("stage 1 variant 0: 50 50 40 50", updateStage());
        setStats(26, 150, 150, 10, 150, 100);
        // Heights 26 to 75 give stage 2 with maxima of 100. Heights 76, 100 and -1 all give stage
        // 3, whose clamps here are 200, 100, 30 and 150.
        assertEquals("stage 2 variant 2: 100 100 10 100", updateStage());
        setStats(75, 50, 50, 50, 50, 30);
        // In the same stage, different stats and health give variant 2 above and variant 1 here.
        assertEquals("stage 2 variant 1: 50 50 50 50", updateStage());
        setStats(76, 250, 150, 40, 200, 100);
        assertEquals("no band matches: the variant stays", "stage 3 variant 1: 200 100 30 150", updateStage());
        setStats(-1, 10, 10, 5, 10, 100);
        assertEquals("stage 3 variant 2: 10 10 5 10", updateStage());
        setStats(100, 10, 10, 25, 10, 100);
        assertEquals("stage 3 variant 0: 10 10 25 10", updateStage());
    }

    private static int computeWaitTime(int stage, int sunlight, int humidity, int water) throws Exception {
        setField("stage", new Byte((byte) stage));
        setField("sunlight", new Integer(sunlight));
        setField("humidity", new Integer(humidity));
        setField("water", new Integer(water));
        return ((Integer) call("computeWaitTime", NONE, null)).intValue();
    }

    @Test
    public void computeWaitTimeCountsGrowthStepsUntilWaterIsFull() throws Exception {
        // Each case stops at whichever comes first, full water or exhausted sunlight. Water 45
        // against stage 1's 50 leaves 5, which at 2 a step rounds up to 3.
        assertEquals("10 missing water, 2 a step", 5, computeWaitTime(2, 30, 40, 90));
        assertEquals("sunlight runs out first", 10, computeWaitTime(3, 10, 50, 100));
        assertEquals("an odd rest takes one step more", 3, computeWaitTime(1, 30, 30, 45));
        assertEquals("never less than one step", 1, computeWaitTime(2, 30, 40, 100));
    }

    @Test
    public void theShippedLanguageFileHoldsEveryStringTheGameUses() {
        // The string count is a little-endian 16-bit value: byte 2 is shifted 8 left and ORed with
        // byte 1.
        assertEquals("string count", 83, (VenusFlyTrap.langData[2] & 255) << 8 | (VenusFlyTrap.langData[1] & 255));
        // The ids are ascending, so a single index walks them beside the id loop; exactly these
        // must be empty.
        int[] unused = {2, 8, 23, 24, 25, 37, 38, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 51, 53, 54, 56, 69, 71, 72, 76};
        int next = 0;
        for (int id = 0; id < 83; id++) {
            boolean isUnused = next < unused.length && unused[next] == id;
            assertEquals("string " + id, isUnused, text(id).length() == 0);
            next += isUnused ? 1 : 0;
        }
        assertEquals("Back", text(5));
        assertTrue("a carriage return becomes a line break", text(75).indexOf('\n') > 0 && text(75).indexOf('\r') < 0);
    }

    @Test
    public void aSavedGameReadsBackAsItWasWritten() throws Exception {
        ((String[]) field("savedTexts"))[0] = "Fly";
        setStats(130, 300, 99, 25, 140, 77);
        setField("day", new Byte((byte) 3));
        setField("fed", Boolean.TRUE);
        setField("fedTicks", new Byte((byte) 4));
        setField("score", new Integer(70000));
        setField("timeLeft", new Integer(600));
        setField("starveTicks", new Integer(12));
        setField("waiting", Boolean.TRUE);
        setField("alive", Boolean.TRUE);
        String[] names = {"day", "health", "fed", "fedTicks", "waiting", "alive", "sunlight", "humidity", "nutrients", "water", "height", "score", "timeLeft", "starveTicks", "savedMinutes"};
        byte[] record = (byte[]) call("encodeGame", NONE, null);
        // The record is 71 bytes plus the name, which here is 3 characters.
        assertEquals(71 + 3, record.length);
        StringBuffer written = new StringBuffer();
        for (int index = 0; index < names.length; index++) {
            written.append(names[index]).append('=').append(field(names[index])).append(' ');
        }
        // The fields are overwritten before loading, so matching strings can only come from
        // loadGame restoring them.
        setStats(5, 0, 0, 0, 0, 0);
        setField("day", new Byte((byte) 1));
        setField("score", new Integer(0));
        setField("fed", Boolean.FALSE);
        ((String[]) field("savedTexts"))[0] = null;
        call("loadGame", new Class[] {byte[].class}, new Object[] {record});
        StringBuffer read = new StringBuffer();
        for (int index = 0; index < names.length; index++) {
            read.append(names[index]).append('=').append(field(names[index])).append(' ');
        }
        assertEquals(written.toString(), read.toString());
        assertEquals("Fly", ((String[]) field("savedTexts"))[0]);
    }

    @Test
    public void theHighScoreRecordHoldsTheScoreLittleEndianAndTheName() throws Exception {
        ((String[]) field("savedTexts"))[0] = "Ann";
        setField("score", new Integer(1000));
        byte[] record = (byte[]) call("encodeHighScore", NONE, null);
        // 1000 is 0x3E8, so the low byte 0xE8 reads as -24 when signed, followed by 3, 0, 0 and
        // then the name's bytes.
        assertEquals("-24 3 0 0 Ann", record[0] + " " + record[1] + " " + record[2] + " " + record[3] + " " + new String(record, 4, 3));
        call("decodeHighScore", new Class[] {byte[].class}, new Object[] {record});
        // Decoding puts the name in savedTexts slot 1, leaving slot 0 to the current game's name.
        assertEquals(Integer.valueOf(1000), field("highScore"));
        assertEquals("Ann", ((String[]) field("savedTexts"))[1]);
    }

    /** Catch-up of the minutes between the save stamp and now, as on Continue. */
    private static void updateFromClock(int minutesAway, boolean extendedWait) throws Exception {
        setStats(30, 90, 90, 100, 100, 100);
        setField("stage", new Byte((byte) 2));
        setField("day", new Byte((byte) 1));
        setField("alive", Boolean.TRUE);
        setField("waiting", Boolean.TRUE);
        setField("extendedWait", Boolean.valueOf(extendedWait));
        setField("timeLeft", new Integer(extendedWait ? 600 : 0));
        setField("dayMinutes", new Integer(0));
        setField("nowMinutes", new Integer(100000));
        // The stamp is nowMinutes less the absence, so a negative absence puts the stamp in the
        // future.
        setField("savedMinutes", new Integer(100000 - minutesAway));
        call("updateFromClock", NONE, null);
    }

    @Test
    public void updateFromClockCatchesUpOrKillsByTheLengthOfTheAbsence() throws Exception {
        updateFromClock(0, false);
        assertEquals("no time away ends a wait of unknown length", Boolean.FALSE, field("waiting"));
        updateFromClock(-30, false);
        assertEquals("a clock set back counts as no time", Integer.valueOf(0), field("dayMinutes"));
        updateFromClock(200, false);
        assertEquals(Boolean.TRUE, field("alive"));
        assertEquals(Integer.valueOf(200), field("dayMinutes"));
        updateFromClock(400, false);
        assertEquals("over 330 minutes without the long sleep", Boolean.FALSE, field("alive"));
        // With the 600-minute sleep, 400 minutes away uses up 400 and leaves 200, and the plant
        // survives; 1440 minutes kills it anyway.
        updateFromClock(400, true);
        assertEquals(Boolean.TRUE, field("alive"));
        assertEquals(Integer.valueOf(200), field("timeLeft"));
        updateFromClock(1440, true);
        assertFalse("a day or more", ((Boolean) field("alive")).booleanValue());
    }
}
