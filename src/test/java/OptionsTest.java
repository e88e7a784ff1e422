/*
 * Turns sound off in the options list and checks what follows. The flag must clear and the choice
 * must be stored. AudioPlayer.play must then leave its player field untouched. A fresh
 * VenusFlyTrap must read the stored value back.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class OptionsTest extends MidletTestCase {
    @Test
    public void theSoundOptionIsStoredObeyedAndReadAtTheNextStart() throws Exception {
        select(text(61));
        List options = (List) waitForScreen(6);
        assertEquals(text(61), options.getTitle());
        assertEquals(text(73), options.getString(0));
        assertTrue("sound is on when nothing is stored", options.isSelected(0));
        options.setSelectedIndex(0, false);
        // Back command 1028 must store the choice and return to the menu.
        command(1028, true);
        waitForScreen(4);
        assertFalse(VenusFlyTrap.selectedFlags[0]);
        RecordStore store = RecordStore.openRecordStore("BooleanStorage1", false);
        assertEquals("false is stored as 1", 1, store.getRecord(1)[0]);
        store.closeRecordStore();

        Field player = AudioPlayer.class.getDeclaredField("player");
        player.setAccessible(true);
        Object before = player.get(VenusFlyTrap.audioPlayer);
        VenusFlyTrap.audioPlayer.play((byte) 7);
        // Comparing the player field before and after play shows that play returned before
        // creating a player.
        assertSame("no sound plays while the option is off", before, player.get(VenusFlyTrap.audioPlayer));

        // With the static flags cleared, the next assertion throws unless the constructor fills
        // them again, here from the stored record.
        VenusFlyTrap.selectedFlags = null;
        new VenusFlyTrap();
        assertFalse(VenusFlyTrap.selectedFlags[0]);
    }
}
