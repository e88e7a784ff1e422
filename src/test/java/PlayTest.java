/*
 * Plays a single game, started once for the class under the name Fly, by pressing keys on the game
 * canvas. Key 0 opens the status form, key 4 and key 8 run care actions, and turns are forced by
 * setting turnTicks to 120. All tests share this game, so each one compares stats with what it
 * read just before.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class PlayTest extends MidletTestCase {
    @BeforeClass
    public static void play() throws Exception {
        newGame("Fly");
    }

    /** Opens the status form with key 0, reads it and goes back to the game. */
    private static String status() throws Exception {
        key(48);
        waitForScreen(16);
        String shown = formText();
        command(1036, true);
        waitForScreen(12);
        return shown;
    }

    /** The value that the status text shows for a stat, by the id of its label. */
    private static int stat(String status, int labelId) {
        // A status line reads label, value, " / ", maximum. For a newline at index 20 and a
        // 5-character label, start is 20 + 5 + 2 = 27, which skips the newline, the label and the
        // space.
        int start = status.indexOf("\n" + text(labelId) + " ") + text(labelId).length() + 2;
        return Integer.parseInt(status.substring(start, status.indexOf(" / ", start)));
    }

    /**
     * Lets the game take one turn (a turn is 120 worker ticks) and waits until it is done: the
     * game keeps input off from the start of the turn until after its autosave.
     */
    private static void takeTurn() throws Exception {
        waitForPlay();
        final Object minutes = field("dayMinutes");
        waitFor("a turn", new Condition() {
            boolean holds() throws Exception {
                // Until dayMinutes moves, each poll pushes the count back to 120, so the turn
                // comes at once instead of after two minutes.
                if (field("dayMinutes").equals(minutes)) {
                    midlet.turnTicks = 120;
                    return false;
                }
                // The turn counts as finished once the count has been reset below 120 and the
                // canvas accepts keys again.
                return midlet.turnTicks < 120 && ((GameCanvas) field("canvas")).inputEnabled;
            }
        });
    }

    @Test
    public void statusShowsNameDayAndTheStageStatsAndBackReturnsToTheGame() throws Exception {
        key(48);
        assertEquals(text(63), waitForScreen(16).getTitle());
        String shown = formText();
        assertTrue(shown, shown.startsWith(text(57) + " Fly\n" + text(1) + " 1 / 14\n"));
        // Label ids in form order; the sixth stat has a maximum of 75, the others 100.
        int[] labels = {15, 79, 55, 9, 19, 81};
        for (int index = 0; index < labels.length; index++) {
            assertTrue(shown, shown.matches("(?s).*\n" + text(labels[index]) + " \\d+ / " + (index == 5 ? "75" : "100") + "\n.*"));
        }
        command(1036, true);
        assertTrue(waitForScreen(12) instanceof GameCanvas);
    }

    @Test
    public void aCareActionChangesTheStatsAndItsRepeatIsRefused() throws Exception {
        String before = status();
        key(52);
        assertEquals("key 4 animates action 8", Integer.valueOf(4), field("phase"));
        String fed = status();
        // Key 4 costs 4 of stat 55 and 10 of stat 9, and adds 30 to stat 19 capped at 100; for
        // example 85 becomes 100.
        assertEquals(stat(before, 55) - 4, stat(fed, 55));
        assertEquals(stat(before, 9) - 10, stat(fed, 9));
        assertEquals(Math.min(100, stat(before, 19) + 30), stat(fed, 19));
        key(52);
        assertEquals("refusal animation", Integer.valueOf(3), field("phase"));
        assertEquals(Boolean.TRUE, field("attacking"));
        assertEquals(fed, status());
    }

    @Test
    public void aTurnDecaysTheStatsScoresAndEveryFifthTurnSaves() throws Exception {
        int ticks = midlet.turnTicks;
        Thread.sleep(2500);
        // A worker ticking once a second adds 2 or 3 ticks in 2.5 s, depending on where its sleep
        // stood.
        assertTrue("the worker counts a tick a second", midlet.turnTicks - ticks >= 2 && midlet.turnTicks - ticks <= 3);
        String before = status();
        Object score = field("score");
        takeTurn();
        String after = status();
        assertEquals(stat(before, 15) - 2, stat(after, 15));
        assertEquals(stat(before, 79) - 1, stat(after, 79));
        assertEquals(stat(before, 55) - 3, stat(after, 55));
        assertEquals(((Integer) score).intValue() + 20, ((Integer) field("score")).intValue());
        // A turn that falls due during a long action animation is taken once, when it ends.
        assertNull("no save before turn 2", savedGame());
        key(56);
        // The turn falls due during key 8's animation. Two minutes per turn means 4 only if that
        // turn was taken exactly once.
        midlet.turnTicks = 120;
        Thread.sleep(5000);
        waitFor("the turn after the animation", new Condition() {
            boolean holds() throws Exception {
                return field("phase").equals(Integer.valueOf(2)) && midlet.turnTicks < 120 && ((GameCanvas) field("canvas")).inputEnabled;
            }
        });
        assertEquals("minutes after two turns", 4, ((Integer) field("dayMinutes")).intValue());
        for (int turn = 3; turn <= 5; turn++) {
            assertNull("no save before turn " + turn, savedGame());
            takeTurn();
        }
        byte[] save = savedGame();
        assertNotNull(save);
        // Turns 1 to 4 leave no record; the fifth writes one whose byte 59 holds the day minute, 5
        // turns of 2 = 10.
        assertEquals("saved at minute 10 of the day", 10, save[59]);
    }
}
