import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts VenusFlyTrap in headless MicroEmulator (one JVM per test class) and drives it as a user
 * does: list rows, the command ids of the screen table, and keys on the game canvas.
 */
public abstract class MidletTestCase {
    static final int KEY_RIGHT_SOFT = -7;
    static VenusFlyTrap midlet;
    /** The screen ids seen while the MIDlet started, in order. */
    static StringBuffer startScreens = new StringBuffer();
    /** How long the start took, from launch to the main menu. */
    static long startMillis;

    @BeforeClass
    public static void startMidlet() throws Exception {
        long started = System.currentTimeMillis();
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "VenusFlyTrap"});
        long deadline = started + 20000;
        int last = -1;
        while (System.currentTimeMillis() < deadline) {
            if (MIDletBridge.getCurrentMIDlet() instanceof VenusFlyTrap) {
                midlet = (VenusFlyTrap) MIDletBridge.getCurrentMIDlet();
                if (midlet.screenId != last && showing(midlet.screenId)) {
                    last = midlet.screenId;
                    startScreens.append(last).append(' ').append(current().getClass().getName()).append(';');
                }
                if (last == 4) {
                    startMillis = System.currentTimeMillis() - started;
                    return;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no main menu; screens seen: " + startScreens);
    }

    static Displayable current() {
        return Display.getDisplay(midlet).getCurrent();
    }

    abstract static class Condition {
        abstract boolean holds() throws Exception;
    }

    static void waitFor(String what, Condition condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /**
     * True when the screen shows with its own displayable: screenId is set before the new
     * displayable, and a loading screen (a canvas too) or an alert may come first.
     */
    static boolean showing(int screenId) throws Exception {
        Displayable shown = current();
        boolean canvas = screenId == 1 || screenId == 2 || screenId == 12 || screenId == 14;
        return midlet.screenId == screenId && shown != null && shown == field("currentDisplayable") && (shown instanceof GameCanvas) == canvas && (screenId != 12 || shown == field("canvas"));
    }

    static Displayable waitForScreen(final int screenId) throws Exception {
        waitFor("screen " + screenId, new Condition() {
            boolean holds() throws Exception {
                return showing(screenId);
            }
        });
        return current();
    }

    static Alert waitForAlert() throws Exception {
        waitFor("an alert", new Condition() {
            boolean holds() {
                return current() instanceof Alert;
            }
        });
        return (Alert) current();
    }

    /** Dismisses the alert: the screen shown behind it becomes current. */
    static void dismissAlert() throws Exception {
        Display.getDisplay(midlet).setCurrent((Displayable) field("currentDisplayable"));
    }

    /** Waits on the game screen for play (phase 2) or sleep (phase 5), with keys accepted. */
    static void waitForPlay() throws Exception {
        waitForScreen(12);
        waitFor("play", new Condition() {
            boolean holds() throws Exception {
                int phase = ((Integer) field("phase")).intValue();
                return (phase == 2 || phase == 5) && ((Integer) field("inputDelay")).intValue() <= 0;
            }
        });
    }

    static void key(int keyCode) throws Exception {
        waitForPlay();
        ((GameCanvas) current()).keyPressed(keyCode);
    }

    /** Selects a list row by its text, as the select key does. */
    static void select(String row) {
        List list = (List) current();
        for (int index = 0; index < list.size(); index++) {
            if (list.getString(index).equals(row)) {
                list.setSelectedIndex(index, true);
                midlet.commandAction(List.SELECT_COMMAND, list);
                return;
            }
        }
        throw new AssertionError("no row " + row + " in " + rows());
    }

    static String rows() {
        List list = (List) current();
        StringBuffer buffer = new StringBuffer();
        for (int index = 0; index < list.size(); index++) {
            buffer.append(list.getString(index)).append('|');
        }
        return buffer.toString();
    }

    /** Fires a command of the current screen by its id in the screen table. */
    static void command(int commandId, boolean back) {
        midlet.commandAction(new Command("", back ? Command.BACK : Command.SCREEN, commandId), current());
    }

    /** The text of the current form: each item's label and text, one item a line. */
    static String formText() {
        Form form = (Form) current();
        StringBuffer buffer = new StringBuffer();
        for (int index = 0; index < form.size(); index++) {
            if (form.get(index) instanceof StringItem) {
                StringItem item = (StringItem) form.get(index);
                buffer.append(item.getLabel() == null ? "" : item.getLabel() + " ").append(item.getText()).append('\n');
            }
        }
        return buffer.toString();
    }

    static String text(int id) {
        return VenusFlyTrap.localString(id);
    }

    /** From the menu: New game (confirming over a save), the name, and the game screen in play. */
    static void newGame(String name) throws Exception {
        waitForScreen(4);
        select(text(74));
        waitForScreen(midlet.screenId);
        if (midlet.screenId == 17) {
            command(12, false);
        }
        ((TextField) ((Form) waitForScreen(15)).get(0)).setString(name);
        command(2, false);
        waitForScreen(12);
    }

    static Object field(String name) throws Exception {
        Field field = VenusFlyTrap.class.getDeclaredField(name);
        field.setAccessible(true);
        Object value = field.get(midlet);
        return value instanceof Byte ? new Integer(((Byte) value).intValue()) : value;
    }

    static void setField(String name, Object value) throws Exception {
        Field field = VenusFlyTrap.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(midlet, value);
    }

    static Object call(String name, Class[] types, Object[] args) throws Exception {
        Method method = VenusFlyTrap.class.getDeclaredMethod(name, types);
        method.setAccessible(true);
        return method.invoke(midlet, args);
    }

    /** Record 1 of store "ByteStorage1" (the saved game), or null when there is no save. */
    static byte[] savedGame() throws Exception {
        String[] stores = RecordStore.listRecordStores();
        for (int index = 0; stores != null && index < stores.length; index++) {
            if (stores[index].equals("ByteStorage1")) {
                RecordStore store = RecordStore.openRecordStore("ByteStorage1", false);
                byte[] record = store.getRecord(1);
                store.closeRecordStore();
                return record;
            }
        }
        return null;
    }
}
