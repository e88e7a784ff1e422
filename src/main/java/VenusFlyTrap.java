import com.nokia.mid.ui.DeviceControl;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * Acts as its own CommandListener: every form and list that buildDisplayable creates registers
 * this object, and commandAction then filters the events down to the displayable that was shown
 * last.
 */
public class VenusFlyTrap extends MIDlet implements CommandListener {
    /**
     * Id of the screen on display, or -1 before the first startApp. Screen 12 is the game canvas
     * that gameTick, handleKeyIfReady and drawGameScreen act on, 14 is the loading canvas and 16
     * the status form; other ids matter only to showCurrentScreen and handleCommand.
     */
    public int screenId;
    /**
     * List of the current list screen. leaveScreen reads its selection and then sets it to null,
     * so it is non-null only while a list screen is shown or has just been built.
     */
    private List menuList;
    /**
     * Form of the current form screen, set by buildDisplayable and cleared by leaveScreen;
     * showCurrentScreen appends per-screen text to it and handleCommand id 2 reads the player name
     * from its first item.
     */
    private Form form;
    /**
     * Two text slots. Slot 0 is the player name written into game and high-score records; slot 1
     * receives the name decoded from the high-score record. Text fields on forms are seeded from,
     * and written back to, the slot their table entry names.
     */
    private String[] savedTexts;
    /**
     * Seventeen sprite slots indexed by image number. Slots 0 and 1 are not filled in the
     * constructor because those images are loaded into splash while screens 1 and 2 are shown;
     * slot 2 has one frame and slots 3-16 three. A failed load leaves null.
     */
    private Sprite[] sprites;
    /**
     * One entry per text field on the current form: its item index in the low 8 bits and its
     * savedTexts slot from bit 8 up, so leaveScreen can copy each field's text back to the right
     * slot.
     */
    private Vector fieldIndexes;
    /**
     * Command id of each row of menuList, in row order, so commandAction can turn a selected index
     * into a command; any row inserted into the list must be mirrored here at the same position,
     * as screen 4 does.
     */
    private Vector listCommandIds;
    /**
     * Remembered selection per screen, one Integer per screen packing screen << 8 with an 8-bit
     * value; setFlag and getFlag are the only code that reads or writes it.
     */
    private Vector screenFlags;
    /**
     * Back stack of screen ids: handleCommand pushes the current screen on forward navigation (bit
     * 1024) and pops one for a BACK command with id 6.
     */
    private Vector screenHistory;
    /**
     * First word of the table entry that created the current form, list or canvas. Its low 4 bits
     * tell leaveScreen whether to collect text fields (1) or a list selection (2), and bits 4-7
     * give the list type, 1 meaning IMPLICIT.
     */
    private int screenDescriptor;
    /**
     * Flat array of entry pairs read by buildDisplayable; in each pair the second word's low 10
     * bits name the screen the entry belongs to and the first word's low 4 bits say what kind of
     * entry it is.
     */
    private int[] screenTable;
    /**
     * Body of the language file without its 2-byte length header; localString reads the encoding
     * byte at index 0 and the offset table after it. It stays null if loading fails, and every
     * localString call depends on it.
     */
    public static byte[] langData;
    /**
     * Counts down once per gameTick on screen 12, and keys reach handleKeyPress only once it is 0
     * or below, so starting from 5 the first five ticks after a reset drop key presses.
     */
    private int inputDelay;
    /**
     * Game canvas for screen 12. It is built on the first visit and reused on later ones until
     * needsReset makes showCurrentScreen stop it and build a new one.
     */
    private GameCanvas canvas;
    /**
     * Off-screen 176x208 image that drawGameScreen paints the scene into; paintScreen then copies
     * it to the display in a single drawImage call.
     */
    private Image backBuffer;
    private Graphics backGraphics;
    /**
     * Alert title and text used only by the next showCurrentScreen; showScreenWithMessage sets
     * them and clears them again as soon as the screen is shown.
     */
    private String alertTitle;
    private String alertText;
    /**
     * When set, showCurrentScreen replaces the requested screen with the loading canvas, screen
     * 14, and starts a LoadThread once that canvas is current. Only showScreenWithMessage changes
     * it, and it stays as set until the next such call.
     */
    private boolean inBackground;
    /**
     * The screen asked for through showScreenWithMessage, kept while screenId is overwritten with
     * 14 for the loading canvas.
     */
    private int pendingScreen;
    /**
     * Current game phase. -1 means no game is set up, which makes screen 14 run resetGame; 2 is
     * normal play, 3 the growth or refusal animation, 4 an action animation, 5 a timed wait, 8 the
     * end screen and 9 the sound lead-in of a queued action.
     */
    private int phase;
    /**
     * Wall-clock minutes at the last encodeGame, restored by loadGame so updateFromClock can
     * measure how long the game was closed.
     */
    private int savedMinutes;
    /**
     * Wall-clock minutes taken in resetGame before loadGame runs, so its difference from the
     * restored savedMinutes is the absence to replay.
     */
    private int nowMinutes;
    /**
     * Shared animation counter: phase 3 ends once it reaches 3, the refusal and action animations
     * measure their length in it and drawZzz steps its letter cycle with it. Phase changes reset
     * it.
     */
    private byte animFrame;
    /**
     * Frame set on the plant sprite just before it is painted; gameTick chooses it per phase and
     * the drawing helpers apply it.
     */
    private int spriteFrame;
    /**
     * Sub-counter inside an animation that decides which frame spriteFrame gets; several gameTick
     * branches increment it more than once in the same tick because the increment sits inside an
     * else-if test.
     */
    private byte tickIndex;
    /**
     * Splash sprite for screens 1 and 2, centred on the 176x208 screen by showCurrentScreen and
     * dropped by leaveScreen.
     */
    public Sprite splash;
    /**
     * Day number, starting at 1. The plant dies once it passes 14 + extraDays, and many growth
     * effects apply only while it is below that limit.
     */
    private byte day;
    /**
     * Health from 0 to 100 stored in a byte. Several subtractions replace a negative result with 6
     * rather than 0.
     */
    private byte health;
    private int sunlight;
    private int humidity;
    private int nutrients;
    private int water;
    /**
     * Height, clamped by decay and starvation to a floor of 5 and by actions to at most 200;
     * updateStage derives the stage from it, and several actions skip their nutrient gain at
     * exactly 5.
     */
    private int height;
    /**
     * Wait time left while waiting is set. computeWaitTime fills it, phase 5 subtracts 2 per turn
     * and advanceTime subtracts replayed minutes; 0 with waiting set means the wait length is
     * still to be computed.
     */
    private int timeLeft;
    private int score;
    /**
     * Best score, decoded from store 2 at start-up and raised by saveGame whenever score reaches
     * it.
     */
    private int highScore;
    /**
     * Step counter for animateFlyer's back-and-forth movement of sprite 16; entering phase 4
     * resets it.
     */
    private byte moveStep;
    /**
     * Call counter shared by queueSound and phase 9; reset on every phase change and when leaving
     * screen 4.
     */
    private byte actionCounter;
    /**
     * Id of the last sound started by queueSound, kept so onLeavePhase and the quit key can stop
     * it.
     */
    public byte sound;
    /**
     * Set by chooseAction for the queued actions 1, 2 and 9, and cleared when phase 9 hands over
     * to phase 3 or resetSession runs.
     */
    private boolean sequenceQueued;
    /**
     * Action chosen last; it decides sprite placement and drawing in phase 4 and the sound and
     * length of phase 9.
     */
    private byte selectedAction;
    /**
     * Tick count toward the next turn; gameTick treats 120 as a turn and zeroes it, and after
     * death the game moves to phase 8 once it reaches 10.
     */
    byte turnTicks;
    /**
     * Days added to the base limit of 14. A day earns one when its nutrientSum divided by 60
     * exceeds 35, so every check against the limit uses 14 + extraDays.
     */
    private byte extraDays;
    /**
     * Minutes counted as idle while sunlight or humidity is 0; checkDeath compares it with 30, or
     * 330 during replay. updateFromClock raises it to at least 300 or 330 for the replay and
     * zeroes it afterward.
     */
    private int idleMinutes;
    /**
     * Rises by 2 on each starvation call and is zeroed by any call without starvation; over 500
     * kills the plant.
     */
    private int starveTicks;
    /**
     * Counts growth steps until a nutrient point is added: every 5th step in stage 1 and every
     * 10th in stage 3.
     */
    private byte streak;
    /**
     * Consecutive decays with humidity above the stage threshold (40 in stage 1, 90 otherwise);
     * more than 10 sets drought.
     */
    private byte dryTicks;
    /**
     * Minutes into the current day, kept below 1440; reaching 1440 advances day.
     */
    private int dayMinutes;
    /**
     * Sum of nutrients over the turns of the current day, read at day rollover to decide on an
     * extra day and then cleared.
     */
    private int nutrientSum;
    /**
     * Each ...Ticks byte counts toward clearing the flag that blocks an action from repeating:
     * cooldownTicks for repairing (action 1), wateredTicks for watered (2), sunTicks for sunning
     * (3), fertilizedTicks (4), pruneTicks (5), mulchTicks (6), pollinateTicks (7), fedTicks (8)
     * and restTicks for resting (9).
     */
    private byte cooldownTicks;
    private boolean repairing;
    private byte wateredTicks;
    private boolean watered;
    private byte restTicks;
    private boolean resting;
    private byte pollinateTicks;
    private boolean pollinated;
    private byte fedTicks;
    private boolean fed;
    private byte fertilizedTicks;
    private boolean fertilized;
    private byte pruneTicks;
    private boolean pruned;
    private byte mulchTicks;
    private boolean mulched;
    private byte sunTicks;
    private boolean sunning;
    /**
     * Set before leaving the game so that the next showCurrentScreen for screen 12 stops the old
     * canvas and builds a new one.
     */
    private boolean needsReset;
    /**
     * Set by startWorker and cleared by resetSession, and by entering phase 8 when the plant is
     * dead.
     */
    boolean workerRunning;
    private boolean repaintPending;
    /**
     * True during a timed wait. In phase 2 gameTick moves to phase 5 while it holds, and the wait
     * ends when timeLeft runs out, when water fills, or when sunlight or humidity runs out.
     */
    private boolean waiting;
    /**
     * Set by handleCommand id 10 for a 600-minute wait. While set, growOneStep does not end the
     * wait on full water or exhausted sunlight and humidity, and updateFromClock replays absences
     * longer than 330 minutes instead of killing the plant.
     */
    private boolean extendedWait;
    /**
     * True only while advanceTime replays elapsed time. It raises checkDeath's idle limit from 30
     * to 330, stops applyStarvation counting idle minutes and stops decay from starting a wait.
     */
    private boolean advancing;
    /**
     * Cleared once checkDeath judges the plant dead or a loaded record says so; die() then zeroes
     * its stats and the game moves on to phase 8.
     */
    private boolean alive;
    /**
     * Set after more than 10 humid decays in a row; while set, each decay costs 2 nutrients and 2
     * health. Action 8 and a decay below the humidity threshold clear it.
     */
    private boolean drought;
    /**
     * Set when a chosen action is refused; phase 3 then shows the refusal sprite for about nine
     * ticks instead of the growth animation. Leaving phase 3 or 4 clears it.
     */
    private boolean attacking;
    /**
     * Blocks key handling while set. chooseAction sets it first, leaving phases 3 and 4 clears it,
     * and phases 2 and 5 clear it on each tick while the plant is alive.
     */
    private boolean inputLocked;
    int[] idleSounds;
    private String[][] statSuffixes;
    /**
     * Appearance 0, 1 or 2 that updateStage sets from nutrients and health, 2 being the poorest;
     * die() forces 2. It selects plant sprites and indexes idleSounds.
     */
    private byte variant;
    /**
     * Stage 1-3, set from height by updateStage; tables are indexed with stage - 1.
     */
    private byte stage;
    private Random random;
    private Font font;
    /**
     * Three option flags shown as a multiple-choice list on screen 6 and kept in store
     * BooleanStorage1; consuming flagsDirty forces index 0 to true.
     */
    public static boolean[] selectedFlags;
    /**
     * Whether the game store exists; it decides whether screen 4 gets the extra row with command 5
     * and where command 11 leads.
     */
    private boolean hasSavedGame;
    /**
     * Whether the high-score store exists; screen 5 shows stored values only when it is set.
     */
    private boolean hasHighScore;
    /**
     * Set by command 5 so the next resetGame restores the saved game instead of starting a new
     * one.
     */
    private boolean continueRequested;
    public static AudioPlayer audioPlayer;
    /**
     * When set, the next key press or visit to screen 12 forces selectedFlags[0] to true and
     * clears it.
     */
    public boolean flagsDirty;
    public boolean inGame;
    /**
     * The displayable last shown by showCurrentScreen; commandAction drops events from any other
     * one.
     */
    private Displayable currentDisplayable;

    /**
     * Prepares what the first screen needs (text, sprites, stored flags, the back buffer and the
     * audio player) and probes the two byte stores so the menus know whether a saved game and a
     * high score exist.
     */
    public VenusFlyTrap() {
        this.screenTable = new int[]{49152032, 1025, 49152064, 1026, 786, 4, -16595803, 4, -16694939, 1028, -16677931, 1028, -16662203, 1028, -16646139, 2052, -16759771, 4, 353, 5, 16842835, 1029, 33734755, 1029, 97, 11, -16777147, 11, 33686819, 11, 16860067, 1035, 15666, 6, -16776043, 6, 16842835, 1030, 321, 7, -16776875, 7, 16842835, 1031, 1228806, 8, 0, 4108, 1057, 13, -16776411, 13, -972913373, 13, 16925603, 13, 0, 4110, 1009, 16, 16973907, 1040, 49, 15, 164836, 15, 33731, 15, 50397267, 1039, 49, 17, -16776139, 17, 197923, 17, 50398115, 1041};
        this.inputDelay = 5;
        // Indexed by variant and passed to queueSound as the sound for the idle loop.
        this.idleSounds = new int[]{4, 3, 2};
        // Rows are indexed by stage - 1. Columns follow the order used on screen 16:
        // sunlight, humidity, nutrients, water, health, height.
        this.statSuffixes = new String[][]{new String[]{" / 50", " / 50", " / 50", " / 50", " / 100", " / 25"}, new String[]{" / 100", " / 100", " / 100", " / 100", " / 100", " / 75"}, new String[]{" / 200", " / 100", " / 30", " / 150", " / 100", " / 200"}};
        this.random = new Random();
        this.font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        this.hasSavedGame = false;
        this.hasHighScore = false;
        this.continueRequested = false;
        System.out.println("Compiled on 05/12/04 11:23:39");
        // Must run before any localString call, including those made while building screens, since
        // each of them reads langData.
        loadLanguage("en");
        this.screenId = -1;
        this.phase = -1;
        this.screenHistory = new Vector();
        this.screenFlags = new Vector();
        this.savedTexts = new String[2];
        this.sprites = new Sprite[17];
        // Slots 0 and 1 are left for splash; load failures are swallowed and leave the slot null.
        for (int index = 0; index < 17; index++) {
            try {
                if (index != 0 && index != 1) {
                    if (index == 2) {
                        this.sprites[index] = loadSprite(index, 1);
                    } else {
                        this.sprites[index] = loadSprite(index, 3);
                    }
                }
            } catch (Exception e) {
            }
        }
        // Reads record 1 of BooleanStorage1 into three flags, all true if the store does not exist
        // yet.
        selectedFlags = loadFlags(1, 3);
        try {
            // Calls the device light control with both arguments 0; any failure is ignored.
            DeviceControl.setLights(0, 0);
        } catch (Exception e2) {
        }
        try {
            // Back buffer matching the 176x208 layout that every drawing and centring calculation
            // in this class assumes.
            this.backBuffer = Image.createImage(176, 208);
        } catch (Exception e3) {
        }
        this.backGraphics = this.backBuffer.getGraphics();
        audioPlayer = new AudioPlayer();
        try {
            // Opening with createIfNecessary false throws when the store is missing, so reaching
            // the close call shows a saved game exists; nothing is read here. The same probe
            // follows for the high-score store.
            RecordStore recordStore = RecordStore.openRecordStore("ByteStorage1", false);
            if (recordStore != null) {
                recordStore.closeRecordStore();
                this.hasSavedGame = true;
            }
        } catch (Exception e4) {
            this.hasSavedGame = false;
        }
        try {
            RecordStore recordStore2 = RecordStore.openRecordStore("ByteStorage2", false);
            if (recordStore2 != null) {
                recordStore2.closeRecordStore();
                this.hasHighScore = true;
            }
        } catch (Exception e5) {
            this.hasHighScore = false;
        }
        // Fills highScore and savedTexts[1] from store 2 at start-up so the best score is known
        // before any game is saved.
        if (this.hasHighScore) {
            decodeHighScore(loadRecord(2));
        }
    }

    /**
     * Shows screen 1 only on the first start; after a pause screenId is no longer -1, so the
     * screen on display stays.
     */
    protected void startApp() {
        if (this.screenId == -1) {
            showScreen(1);
        }
    }

    protected void pauseApp() {
    }

    /**
     * Also reached from handleCommand id 1; unconditional is ignored.
     */
    protected void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }

    /**
     * Deletes the whole store ByteStorage1 (game) or ByteStorage2 (high score); a missing store
     * throws and is ignored.
     */
    private void deleteSave(int slot) {
        try {
            RecordStore.deleteRecordStore(new StringBuffer().append("ByteStorage").append(slot).toString());
        } catch (Exception e) {
        }
    }

    /**
     * Builds a sprite from /images/<index>.png with the given frame count; any failure, such as a
     * missing image, gives null.
     */
    private Sprite loadSprite(int index, int frames) {
        try {
            return new Sprite(Image.createImage(new StringBuffer().append("/images/").append(index).append(".png").toString()), frames);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Inverse of encodeHighScore: bytes 0-3 hold the score, low byte first, and the rest is the
     * name in the default encoding. Adding 256 and taking % 256 turns a signed byte into 0-255
     * before shifting, e.g. -24 becomes 232; without it the sign bits of a negative byte would
     * fill the higher bytes.
     */
    private void decodeHighScore(byte[] data) {
        this.highScore = ((data[3] + 256) % 256 << 24) | ((data[2] + 256) % 256 << 16) | ((data[1] + 256) % 256 << 8) | ((data[0] + 256) % 256);
        byte[] bArr = new byte[data.length - 4];
        for (int index = 0; index < bArr.length; index++) {
            bArr[index] = data[4 + index];
        }
        this.savedTexts[1] = new String(bArr);
    }

    /**
     * Builds the high-score record from the current score, not highScore, and the name in
     * savedTexts[0], which must be non-null, and marks the store as existing. E.g. score 1000 is
     * 0x3E8, giving bytes 0xE8, 0x03, 0, 0 ahead of the name bytes.
     */
    private byte[] encodeHighScore() {
        this.hasHighScore = true;
        byte[] bytes = this.savedTexts[0].getBytes();
        byte[] bArr = new byte[4 + bytes.length];
        bArr[0] = (byte) (this.score & 255);
        bArr[1] = (byte) ((this.score >>> 8) & 255);
        bArr[2] = (byte) ((this.score >>> 16) & 255);
        bArr[3] = (byte) ((this.score >>> 24) & 255);
        for (int index = 0; index < bytes.length; index++) {
            bArr[4 + index] = bytes[index];
        }
        return bArr;
    }

    /**
     * Called once per turn in phase 2. It scores only when the average of nutrients and health is
     * at least 40, and the step shrinks as the score grows: 20 below 500, 15 below 1000, 10 below
     * 2000, then 5. E.g. nutrients 30 and health 60 average 45, so a score of 510 gains 15.
     */
    private void addScore() {
        if ((this.nutrients + this.health) / 2 >= 40) {
            if (this.score < 500) {
                this.score += 20;
            } else if (this.score < 1000) {
                this.score += 15;
            } else if (this.score < 2000) {
                this.score += 10;
            } else if (this.score >= 2000) {
                this.score += 5;
            }
        }
    }

    /**
     * Starts a session on screen 14: either restores the saved game and replays the minutes since
     * it was saved, or sets up a new plant. Both paths then start the worker thread.
     */
    private void resetGame() {
        this.inputDelay = 5;
        // Taken before loadGame restores savedMinutes, so updateFromClock compares now with the
        // save time.
        this.nowMinutes = (int) (System.currentTimeMillis() / 60000);
        this.idleMinutes = 0;
        this.starveTicks = 0;
        // Consumes the continue request so a later resetGame starts fresh unless command 5 sets it
        // again.
        if (this.continueRequested) {
            byte[] record = loadRecord(1);
            this.continueRequested = false;
            if (record != null) {
                loadGame(record);
                // Replays the time since the save; this can kill the plant, or it re-enters phase
                // 2.
                updateFromClock();
            }
        } else {
            // New game: every counter and flag is cleared and the plant starts in stage 2 with
            // sunlight and humidity at 90 and nutrients and water at the stage 2 cap of 100.
            this.nutrientSum = 0;
            this.extraDays = (byte) 0;
            this.score = 0;
            this.savedMinutes = 0;
            this.timeLeft = 0;
            this.turnTicks = (byte) 0;
            this.idleMinutes = 0;
            this.cooldownTicks = (byte) 0;
            this.streak = (byte) 0;
            this.dryTicks = (byte) 0;
            this.wateredTicks = (byte) 0;
            this.watered = false;
            this.restTicks = (byte) 0;
            this.resting = false;
            this.pollinateTicks = (byte) 0;
            this.pollinated = false;
            this.fedTicks = (byte) 0;
            this.fed = false;
            this.fertilizedTicks = (byte) 0;
            this.fertilized = false;
            this.pruneTicks = (byte) 0;
            this.pruned = false;
            this.mulchTicks = (byte) 0;
            this.mulched = false;
            this.sunTicks = (byte) 0;
            this.sunning = false;
            this.drought = false;
            this.attacking = false;
            this.repairing = false;
            this.advancing = false;
            this.sequenceQueued = false;
            this.day = (byte) 1;
            this.dayMinutes = 0;
            this.turnTicks = (byte) 0;
            this.sunlight = 90;
            this.humidity = 90;
            // A starting height of 30 falls in the 26-75 band, matching stage 2 below.
            this.height = 30;
            this.nutrients = 100;
            this.water = 100;
            this.health = (byte) 100;
            this.waiting = false;
            this.alive = true;
            this.stage = (byte) 2;
            this.variant = (byte) 0;
        }
        // The worker thread is started for both new and continued games.
        startWorker();
    }

    /**
     * Masks nextInt to its low 23 bits, making it non-negative before the modulo, so the result
     * lies in 0 to bound - 1 even when nextInt is negative; bound must be positive. E.g.
     * randomBelow(3) gives 0, 1 or 2.
     */
    private int randomBelow(int bound) {
        return (this.random.nextInt() & 8388607) % bound;
    }

    /**
     * Paints the back buffer white (0xFFFFFF) so the next scene starts on a blank image; called
     * when leaving phases 2, 3, 4, 5 and 9.
     */
    private void clearBuffer() {
        this.backGraphics.setColor(16777215);
        this.backGraphics.fillRect(0, 0, 176, 208);
    }

    /**
     * Applies the stat changes of the action (1-9) for the current stage and sets the flag that
     * blocks a repeat until tickCooldowns clears it. Results are capped at the stage maxima that
     * updateStage enforces: sunlight 50/100/200, humidity 50/100/100, nutrients 50/100/30,
     * health 100, height 200. Water stops at 0.
     */
    private void applyAction(int action) {
        switch (action) {
            case 1:
                if (!this.repairing) {
                    switch (this.stage) {
                        case 1:
                            this.sunlight += 4;
                            if (this.sunlight > 50) {
                                this.sunlight = 50;
                            }
                            // Nutrient gain applies only before the day limit; from then on action
                            // 1 raises sunlight alone.
                            if (this.day < 14 + this.extraDays) {
                                this.nutrients += 5;
                                if (this.nutrients > 50) {
                                    this.nutrients = 50;
                                    break;
                                }
                            }
                            break;
                        case 2:
                            this.sunlight += 2;
                            if (this.sunlight > 100) {
                                this.sunlight = 100;
                            }
                            if (this.day < 14 + this.extraDays) {
                                this.nutrients += 5;
                                if (this.nutrients > 100) {
                                    this.nutrients = 100;
                                    break;
                                }
                            }
                            break;
                        case 3:
                            this.sunlight += 2;
                            if (this.sunlight > 200) {
                                this.sunlight = 200;
                            }
                            if (this.day < 14 + this.extraDays) {
                                this.nutrients += 5;
                                if (this.nutrients > 30) {
                                    this.nutrients = 30;
                                    break;
                                }
                            }
                            break;
                    }
                    // Only from the day limit on, and only at height 5 or with water below 10,
                    // does action 1 block itself; otherwise it stays repeatable and only the
                    // sunlight cap in isActionBlocked refuses it.
                    if (this.day >= 14 + this.extraDays && (this.height == 5 || this.water < 10)) {
                        this.repairing = true;
                        return;
                    }
                    return;
                }
                return;
            case 2:
                if (!this.watered) {
                    switch (this.stage) {
                        case 1:
                            this.sunlight += 20;
                            if (this.sunlight > 50) {
                                this.sunlight = 50;
                            }
                            if (this.day < 14 + this.extraDays) {
                                this.nutrients += 3;
                                if (this.nutrients > 50) {
                                    this.nutrients = 50;
                                    break;
                                }
                            }
                            break;
                        case 2:
                            this.sunlight += 10;
                            if (this.sunlight > 100) {
                                this.sunlight = 100;
                            }
                            if (this.day < 14 + this.extraDays) {
                                this.nutrients += 3;
                                if (this.nutrients > 100) {
                                    this.nutrients = 100;
                                    break;
                                }
                            }
                            break;
                        case 3:
                            this.sunlight += 5;
                            if (this.sunlight > 200) {
                                this.sunlight = 200;
                            }
                            if (this.day < 14 + this.extraDays) {
                                this.nutrients += 2;
                                if (this.nutrients > 30) {
                                    this.nutrients = 30;
                                    break;
                                }
                            }
                            break;
                    }
                    // Unlike action 1, action 2 blocks itself after every use until tickCooldowns
                    // clears watered.
                    this.watered = true;
                    return;
                }
                return;
            case 3:
                if (!this.sunning) {
                    switch (this.stage) {
                        case 1:
                            this.humidity += 25;
                            if (this.humidity > 50) {
                                this.humidity = 50;
                            }
                            // At the floor height of 5 the nutrient gain is skipped, while
                            // humidity still rises and water is still spent.
                            if (this.height != 5) {
                                this.nutrients += 8;
                                if (this.nutrients > 50) {
                                    this.nutrients = 50;
                                }
                            }
                            this.water -= 4;
                            if (this.water < 0) {
                                this.water = 0;
                                break;
                            }
                            break;
                        case 2:
                            this.humidity += 25;
                            if (this.humidity > 100) {
                                this.humidity = 100;
                            }
                            if (this.height != 5) {
                                this.nutrients += 8;
                                if (this.nutrients > 100) {
                                    this.nutrients = 100;
                                }
                            }
                            this.water -= 2;
                            if (this.water < 0) {
                                this.water = 0;
                                break;
                            }
                            break;
                        case 3:
                            this.humidity += 25;
                            if (this.humidity > 100) {
                                this.humidity = 100;
                            }
                            if (this.height != 5) {
                                this.nutrients += 4;
                                if (this.nutrients > 30) {
                                    this.nutrients = 30;
                                }
                            }
                            this.water -= 2;
                            if (this.water < 0) {
                                this.water = 0;
                                break;
                            }
                            break;
                    }
                    // Like action 1, action 3 blocks itself only from the day limit on, with
                    // height at 5 or below or water under 10.
                    if (this.day >= 14 + this.extraDays && (this.height <= 5 || this.water < 10)) {
                        this.sunning = true;
                        return;
                    }
                    return;
                }
                return;
            case 4:
                if (!this.fertilized) {
                    switch (this.stage) {
                        case 1:
                            if (this.height != 5) {
                                this.nutrients += 8;
                                if (this.nutrients > 50) {
                                    this.nutrients = 50;
                                }
                            }
                            // Action 4 costs water and health in every stage: 20 and 4 in stage 1,
                            // 10 and 2 in stage 2, 5 and 1 in stage 3.
                            this.water -= 20;
                            if (this.water < 0) {
                                this.water = 0;
                            }
                            this.health = (byte) (this.health - 4);
                            if (this.health < 0) {
                                this.health = (byte) 6;
                                break;
                            }
                            break;
                        case 2:
                            if (this.height != 5) {
                                this.nutrients += 8;
                                if (this.nutrients > 100) {
                                    this.nutrients = 100;
                                }
                            }
                            this.water -= 10;
                            if (this.water < 0) {
                                this.water = 0;
                            }
                            this.health = (byte) (this.health - 2);
                            if (this.health < 0) {
                                this.health = (byte) 6;
                                break;
                            }
                            break;
                        case 3:
                            if (this.height != 5) {
                                this.nutrients += 4;
                                if (this.nutrients > 30) {
                                    this.nutrients = 30;
                                }
                            }
                            this.water -= 5;
                            if (this.water < 0) {
                                this.water = 0;
                            }
                            this.health = (byte) (this.health - 1);
                            if (this.health < 0) {
                                this.health = (byte) 6;
                                break;
                            }
                            break;
                    }
                    this.fertilized = true;
                    return;
                }
                return;
            case 5:
                if (!this.pruned) {
                    switch (this.stage) {
                        case 1:
                            if (this.height != 5) {
                                this.nutrients += 5;
                                if (this.nutrients > 50) {
                                    this.nutrients = 50;
                                }
                            }
                            this.water -= 4;
                            if (this.water < 0) {
                                this.water = 0;
                                break;
                            }
                            break;
                        case 2:
                            if (this.height != 5) {
                                this.nutrients += 5;
                                if (this.nutrients > 100) {
                                    this.nutrients = 100;
                                }
                            }
                            this.water -= 2;
                            if (this.water < 0) {
                                this.water = 0;
                                break;
                            }
                            break;
                        case 3:
                            if (this.height != 5) {
                                this.nutrients += 3;
                                if (this.nutrients > 30) {
                                    this.nutrients = 30;
                                }
                            }
                            this.water--;
                            if (this.water < 0) {
                                this.water = 0;
                                break;
                            }
                            break;
                    }
                    this.pruned = true;
                    return;
                }
                return;
            case 6:
                if (!this.mulched) {
                    switch (this.stage) {
                        case 1:
                            if (this.height != 5) {
                                this.nutrients += 7;
                                if (this.nutrients > 50) {
                                    this.nutrients = 50;
                                    break;
                                }
                            }
                            break;
                        case 2:
                            if (this.height != 5) {
                                this.nutrients += 7;
                                if (this.nutrients > 100) {
                                    this.nutrients = 100;
                                    break;
                                }
                            }
                            break;
                        case 3:
                            if (this.height != 5) {
                                this.nutrients += 4;
                                if (this.nutrients > 30) {
                                    this.nutrients = 30;
                                    break;
                                }
                            }
                            break;
                    }
                    this.mulched = true;
                    return;
                }
                return;
            case 7:
                if (!this.pollinated) {
                    switch (this.stage) {
                        case 1:
                            this.sunlight += 10;
                            if (this.sunlight > 50) {
                                this.sunlight = 50;
                            }
                            // In stage 1 the health gain needs nutrients above 0 and a day before
                            // the limit; stages 2 and 3 heal regardless.
                            if (!(this.nutrients == 0 || this.day >= 14 + this.extraDays)) {
                                if (this.health + 10 > 100) {
                                    this.health = (byte) 100;
                                } else {
                                    this.health = (byte) (this.health + 10);
                                }
                            }
                            if (this.day < 14 + this.extraDays) {
                                // Height grows by 15 in stages 1 and 2 and by 8 in stage 3, only
                                // before the day limit; the next updateStage may move the plant
                                // into a later stage from this.
                                this.height += 15;
                                if (this.height > 200) {
                                    this.height = 200;
                                    break;
                                }
                            }
                            break;
                        case 2:
                            this.sunlight += 10;
                            if (this.sunlight > 100) {
                                this.sunlight = 100;
                            }
                            if (this.health + 10 > 100) {
                                this.health = (byte) 100;
                            } else {
                                this.health = (byte) (this.health + 10);
                            }
                            if (this.day < 14 + this.extraDays) {
                                this.height += 15;
                                if (this.height > 200) {
                                    this.height = 200;
                                    break;
                                }
                            }
                            break;
                        case 3:
                            this.sunlight += 5;
                            if (this.sunlight > 200) {
                                this.sunlight = 200;
                            }
                            if (this.health + 5 > 100) {
                                this.health = (byte) 100;
                            } else {
                                this.health = (byte) (this.health + 5);
                            }
                            if (this.day < 14 + this.extraDays) {
                                this.height += 8;
                                if (this.height > 200) {
                                    this.height = 200;
                                    break;
                                }
                            }
                            break;
                    }
                    this.pollinated = true;
                    return;
                }
                return;
            case 8:
                if (!this.fed) {
                    switch (this.stage) {
                        case 1:
                            this.nutrients -= 2;
                            if (this.nutrients < 0) {
                                this.nutrients = 0;
                            }
                            this.water -= 5;
                            if (this.water < 0) {
                                this.water = 0;
                            }
                            // Stage 1 heals 60 only before the day limit, while stages 2 and 3
                            // heal 30 and 20 at any time; every stage also ends the drought and
                            // resets dryTicks.
                            if (this.day < 14 + this.extraDays) {
                                if (this.health + 60 > 100) {
                                    this.health = (byte) 100;
                                } else {
                                    this.health = (byte) (this.health + 60);
                                }
                            }
                            this.fed = true;
                            this.drought = false;
                            this.dryTicks = (byte) 0;
                            return;
                        case 2:
                            this.nutrients -= 4;
                            if (this.nutrients < 0) {
                                this.nutrients = 0;
                            }
                            this.water -= 10;
                            if (this.water < 0) {
                                this.water = 0;
                            }
                            if (this.health + 30 > 100) {
                                this.health = (byte) 100;
                            } else {
                                this.health = (byte) (this.health + 30);
                            }
                            this.fed = true;
                            this.drought = false;
                            this.dryTicks = (byte) 0;
                            return;
                        case 3:
                            this.nutrients -= 2;
                            if (this.nutrients < 0) {
                                this.nutrients = 0;
                            }
                            this.water -= 5;
                            if (this.water < 0) {
                                this.water = 0;
                            }
                            if (this.health + 20 > 100) {
                                this.health = (byte) 100;
                            } else {
                                this.health = (byte) (this.health + 20);
                            }
                            this.fed = true;
                            this.drought = false;
                            this.dryTicks = (byte) 0;
                            return;
                        default:
                            this.fed = true;
                            this.drought = false;
                            this.dryTicks = (byte) 0;
                            return;
                    }
                }
                return;
            case 9:
                if (!this.resting && (this.sunlight != 50 || this.sunlight != 100 || this.sunlight != 200)) {
                    switch (this.stage) {
                        case 1:
                            // Adding 180, 90 or 45 and then clamping fills sunlight to the stage
                            // maximum always in stage 1, from 10 up in stage 2 and from 155 up in
                            // stage 3; e.g. stage 3 at 100 only reaches 145.
                            this.sunlight += 180;
                            if (this.sunlight > 50) {
                                this.sunlight = 50;
                            }
                            if (this.height != 5) {
                                this.nutrients += 4;
                                if (this.nutrients > 50) {
                                    this.nutrients = 50;
                                }
                            }
                            this.water -= 20;
                            if (this.water < 0) {
                                this.water = 0;
                            }
                            this.resting = true;
                            return;
                        case 2:
                            this.sunlight += 90;
                            if (this.sunlight > 100) {
                                this.sunlight = 100;
                            }
                            if (this.height != 5) {
                                this.nutrients += 9;
                                if (this.nutrients > 100) {
                                    this.nutrients = 100;
                                }
                            }
                            this.water -= 40;
                            if (this.water < 0) {
                                this.water = 0;
                            }
                            this.resting = true;
                            return;
                        case 3:
                            this.sunlight += 45;
                            if (this.sunlight > 200) {
                                this.sunlight = 200;
                            }
                            if (this.height != 5) {
                                this.nutrients += 5;
                                if (this.nutrients > 30) {
                                    this.nutrients = 30;
                                }
                            }
                            this.water -= 20;
                            if (this.water < 0) {
                                this.water = 0;
                            }
                            this.resting = true;
                            return;
                        default:
                            this.resting = true;
                            return;
                    }
                }
                return;
            default:
                return;
        }
    }

    /**
     * True refuses the action. Either its blocking flag is set, or, for actions 1, 2, 3 and
     * 9, the stat it raises is already at the stage maximum. chooseAction then runs phase 3 with
     * attacking set instead of applying the action.
     */
    private boolean isActionBlocked(int action) {
        switch (action) {
            case 1:
                return this.repairing || ((this.stage == 1 && this.sunlight == 50) || ((this.stage == 2 && this.sunlight == 100) || (this.stage == 3 && this.sunlight == 200)));
            case 2:
                return this.watered || ((this.stage == 1 && this.sunlight == 50) || ((this.stage == 2 && this.sunlight == 100) || (this.stage == 3 && this.sunlight == 200)));
            case 3:
                return this.sunning || ((this.stage == 1 && this.humidity == 50) || ((this.stage == 2 || this.stage == 3) && this.humidity == 100));
            case 4:
                return this.fertilized;
            case 5:
                return this.pruned;
            case 6:
                return this.mulched;
            case 7:
                return this.pollinated;
            case 8:
                return this.fed;
            case 9:
                return this.resting || ((this.stage == 1 && this.sunlight == 50) || ((this.stage == 2 && this.sunlight == 100) || (this.stage == 3 && this.sunlight == 200)));
            default:
                return false;
        }
    }

    /**
     * Maps keypad keys to actions in phases 2, 5 and 7: keys 1, 2 and 3 choose the queued actions
     * 1, 2 and 9, keys 4-9 choose actions 8 down to 3, which animate in phase 4, and key 0 opens
     * status screen 16 in phase 2, or in phase 5 while waiting. In phase 8 any key ends the
     * session.
     */
    private void handleGameKey(int keyCode) {
        switch (this.phase) {
            case 2:
            case 5:
            case 7:
                if (!this.inputLocked) {
                    switch (keyCode) {
                        case Canvas.KEY_NUM0:
                            if ((this.phase == 2 || (this.phase == 5 && this.waiting)) && this.canvas.inputEnabled) {
                                // With background set, the status screen is reached through the
                                // loading canvas, with 16 kept as pendingScreen.
                                showScreenWithMessage(16, null, null, true);
                                return;
                            }
                            return;
                        case Canvas.KEY_NUM1:
                            chooseAction(1, 3, true);
                            return;
                        case Canvas.KEY_NUM2:
                            chooseAction(2, 3, true);
                            return;
                        case Canvas.KEY_NUM3:
                            chooseAction(9, 3, true);
                            return;
                        case Canvas.KEY_NUM4:
                            chooseAction(8, 4, false);
                            return;
                        case Canvas.KEY_NUM5:
                            chooseAction(7, 4, false);
                            return;
                        case Canvas.KEY_NUM6:
                            chooseAction(6, 4, false);
                            return;
                        case Canvas.KEY_NUM7:
                            chooseAction(5, 4, false);
                            return;
                        case Canvas.KEY_NUM8:
                            chooseAction(4, 4, false);
                            return;
                        case Canvas.KEY_NUM9:
                            chooseAction(3, 4, false);
                            return;
                        default:
                            return;
                    }
                } else {
                    return;
                }
            case 8:
                switch (keyCode) {
                    default:
                        // showScreen runs first so leaveScreen still sees screen 12; needsReset
                        // then makes the next game visit build a fresh canvas, and resetSession
                        // sets phase -1 so screen 14 sets up a new session.
                        showScreen(4);
                        this.needsReset = true;
                        resetSession();
                        return;
                }
            default:
                return;
        }
    }

    /**
     * inputLocked is set first so that a second key pressed before the phase change is ignored.
     * With queued, the action is applied at once and phase 9 plays its sound before the animation.
     * Without queued, it is applied and phase 4 animates it. Keys are acted on only in phase 2 with
     * canvas input enabled.
     */
    private void chooseAction(int action, int nextPhase, boolean queued) {
        this.inputLocked = true;
        if (queued) {
            if (this.phase == 2 && this.canvas.inputEnabled) {
                if (!isActionBlocked(action)) {
                    if (this.alive) {
                        this.selectedAction = (byte) action;
                        this.sequenceQueued = true;
                        // Queued actions are applied at once and phase 9 plays their sound; when
                        // the plant is dead nothing happens and inputLocked stays set.
                        transitionTo(9, this.selectedAction, true);
                    }
                    return;
                }
                // attacking must be set before the phase change so onEnterPhase(3) positions the
                // refusal sprite rather than the growth sprite.
                this.attacking = true;
                transitionTo(3, 0, false);
                return;
            }
            return;
        }
        if (this.phase == 2 && this.canvas.inputEnabled) {
            if (!isActionBlocked(action)) {
                this.selectedAction = (byte) action;
                transitionTo(nextPhase, action, true);
                return;
            }
            this.attacking = true;
            transitionTo(3, 0, false);
        }
    }

    /**
     * Positions the sprite that drawGrowth will paint in phase 3: the stage's growth sprite (6, 10
     * or 14), or when attacking a refusal sprite, the variant-2 one (5, 9 or 13) for variant 2 and
     * sprite 4, 8 or 11 otherwise. Both methods must make the same choice.
     */
    private void placeGrowthSprite() {
        if (!this.attacking) {
            switch (this.stage) {
                case 1:
                    placeSprite(6, 62, 27);
                    return;
                case 2:
                    placeSprite(10, 42, 20);
                    return;
                case 3:
                    placeSprite(14, 45, 32);
                    return;
                default:
                    return;
            }
        } else if (this.attacking) {
            switch (this.stage) {
                case 1:
                    if (this.variant == 2) {
                        placeSprite(5, 55, 58);
                        return;
                    } else {
                        placeSprite(4, 63, 20);
                        return;
                    }
                case 2:
                    if (this.variant == 2) {
                        placeSprite(9, 65, 28);
                        return;
                    } else {
                        placeSprite(8, 56, 19);
                        return;
                    }
                case 3:
                    if (this.variant == 2) {
                        placeSprite(13, 62, 40);
                        return;
                    } else {
                        placeSprite(11, 58, 44);
                        return;
                    }
                default:
                    return;
            }
        }
    }

    /**
     * Puts sprite 2, which drawGameScreen paints first on screen 12 outside phase 8, back at the
     * top-left corner before plant sprites are positioned.
     */
    private void resetPot() {
        this.sprites[2].setPosition(0, 0);
    }

    /**
     * Positions the plant sprite and its overlay (sprite 15 or 16) for the phase 4 animation of
     * actions 3-8; drawActionAnim must paint the same pairs. Actions 1, 2 and 9 go through phase 9
     * and have no case here.
     */
    private void placeActionSprites() {
        switch (this.selectedAction) {
            case 3:
                switch (this.stage) {
                    case 1:
                        placeSprites(4, 63, 20, 16, 48, 41);
                        return;
                    case 2:
                        placeSprites(8, 56, 19, 16, 48, 41);
                        return;
                    case 3:
                        placeSprites(12, 53, 32, 16, 48, 41);
                        return;
                    default:
                        return;
                }
            case 4:
                switch (this.stage) {
                    case 1:
                        placeSprites(4, 63, 20, 15, 60, 41);
                        return;
                    case 2:
                        placeSprites(7, 60, 27, 15, 60, 41);
                        return;
                    case 3:
                        placeSprites(12, 53, 32, 15, 60, 41);
                        return;
                    default:
                        return;
                }
            case 5:
                switch (this.stage) {
                    case 1:
                        placeSprites(4, 63, 20, 15, 66, 41);
                        return;
                    case 2:
                        placeSprites(7, 60, 27, 15, 66, 41);
                        return;
                    case 3:
                        placeSprites(12, 53, 32, 15, 66, 41);
                        return;
                    default:
                        return;
                }
            case 6:
                switch (this.stage) {
                    case 1:
                        placeSprites(3, 61, 24, 15, 63, 41);
                        return;
                    case 2:
                        placeSprites(9, 65, 28, 15, 63, 41);
                        return;
                    case 3:
                        placeSprites(11, 58, 44, 15, 63, 41);
                        return;
                    default:
                        return;
                }
            case 7:
                switch (this.stage) {
                    case 1:
                        placeSprites(4, 63, 20, 16, 61, 41);
                        return;
                    case 2:
                        placeSprites(8, 56, 19, 16, 61, 41);
                        return;
                    case 3:
                        placeSprites(12, 53, 32, 16, 61, 41);
                        return;
                    default:
                        return;
                }
            case 8:
                switch (this.stage) {
                    case 1:
                        placeSprites(6, 62, 27, 16, 95, 34);
                        return;
                    case 2:
                        placeSprites(10, 42, 20, 16, 100, 34);
                        return;
                    case 3:
                        placeSprites(14, 45, 32, 16, 115, 33);
                        return;
                    default:
                        return;
                }
            default:
                return;
        }
    }

    /**
     * Positions the plant sprite that drawScene paints: the stage's variant-2 sprite when dead,
     * the sprite for the current variant in phase 2, and the variant-2 sprite in phase 5.
     */
    private void placeSceneSprite() {
        if (!this.alive) {
            if (this.stage == 1) {
                placeSprite(5, 55, 58);
            }
            if (this.stage == 2) {
                placeSprite(9, 65, 28);
            }
            if (this.stage == 3) {
                placeSprite(13, 62, 40);
                return;
            }
            return;
        }
        switch (this.phase) {
            case 2:
                switch (this.stage) {
                    case 1:
                        switch (this.variant) {
                            case 0:
                                placeSprite(4, 63, 20);
                                return;
                            case 1:
                                placeSprite(3, 61, 24);
                                return;
                            case 2:
                                placeSprite(5, 55, 58);
                                return;
                            default:
                                return;
                        }
                    case 2:
                        switch (this.variant) {
                            case 0:
                                placeSprite(8, 56, 19);
                                return;
                            case 1:
                                placeSprite(7, 60, 27);
                                return;
                            case 2:
                                placeSprite(9, 65, 28);
                                return;
                            default:
                                return;
                        }
                    case 3:
                        switch (this.variant) {
                            case 0:
                                placeSprite(12, 53, 32);
                                return;
                            case 1:
                                placeSprite(11, 58, 44);
                                return;
                            case 2:
                                placeSprite(13, 62, 40);
                                return;
                            default:
                                return;
                        }
                    default:
                        return;
                }
            case 5:
                switch (this.stage) {
                    case 1:
                        placeSprite(5, 55, 58);
                        return;
                    case 2:
                        placeSprite(9, 65, 28);
                        return;
                    case 3:
                        placeSprite(13, 62, 40);
                        return;
                    default:
                        return;
                }
            default:
                return;
        }
    }

    /**
     * Paints one phase 4 frame through drawLayeredSprites; the third argument fixes the overlay's
     * frame, while the plant takes spriteFrame as gameTick sets it.
     */
    private void drawActionAnim() {
        switch (this.selectedAction) {
            case 3:
                switch (this.stage) {
                    case 1:
                        drawLayeredSprites(4, 16, 1);
                        return;
                    case 2:
                        drawLayeredSprites(8, 16, 1);
                        return;
                    case 3:
                        drawLayeredSprites(12, 16, 1);
                        return;
                    default:
                        return;
                }
            case 4:
                switch (this.stage) {
                    case 1:
                        drawLayeredSprites(4, 15, 0);
                        return;
                    case 2:
                        drawLayeredSprites(7, 15, 0);
                        return;
                    case 3:
                        drawLayeredSprites(12, 15, 0);
                        return;
                    default:
                        return;
                }
            case 5:
                switch (this.stage) {
                    case 1:
                        drawLayeredSprites(4, 15, 1);
                        return;
                    case 2:
                        drawLayeredSprites(7, 15, 1);
                        return;
                    case 3:
                        drawLayeredSprites(12, 15, 1);
                        return;
                    default:
                        return;
                }
            case 6:
                switch (this.stage) {
                    case 1:
                        drawLayeredSprites(3, 15, 2);
                        return;
                    case 2:
                        drawLayeredSprites(9, 15, 2);
                        return;
                    case 3:
                        drawLayeredSprites(11, 15, 2);
                        return;
                    default:
                        return;
                }
            case 7:
                switch (this.stage) {
                    case 1:
                        drawLayeredSprites(4, 16, 0);
                        return;
                    case 2:
                        drawLayeredSprites(8, 16, 0);
                        return;
                    case 3:
                        drawLayeredSprites(12, 16, 0);
                        return;
                    default:
                        return;
                }
            case 8:
                switch (this.stage) {
                    case 1:
                        drawLayeredSprites(6, 16, 2);
                        return;
                    case 2:
                        drawLayeredSprites(10, 16, 2);
                        return;
                    case 3:
                        drawLayeredSprites(14, 16, 2);
                        return;
                    default:
                        return;
                }
            default:
                return;
        }
    }

    /**
     * Paints the plant for phases 2, 9 and 5, using the variant-2 sprite with a fixed frame once
     * the plant is dead.
     */
    private void drawScene() {
        if (!this.alive) {
            if (this.stage == 1) {
                drawSpriteForPhase(5);
            }
            if (this.stage == 2) {
                drawSpriteForPhase(9);
            }
            if (this.stage == 3) {
                drawSpriteForPhase(13);
                return;
            }
            return;
        }
        switch (this.phase) {
            case 2:
            case 9:
                switch (this.stage) {
                    case 1:
                        switch (this.variant) {
                            case 0:
                                drawSpriteForPhase(4);
                                return;
                            case 1:
                                drawSpriteForPhase(3);
                                return;
                            case 2:
                                drawSpriteForPhase(5);
                                return;
                            default:
                                return;
                        }
                    case 2:
                        switch (this.variant) {
                            case 0:
                                drawSpriteForPhase(8);
                                return;
                            case 1:
                                drawSpriteForPhase(7);
                                return;
                            case 2:
                                drawSpriteForPhase(9);
                                return;
                            default:
                                return;
                        }
                    case 3:
                        switch (this.variant) {
                            case 0:
                                drawSpriteForPhase(12);
                                return;
                            case 1:
                                drawSpriteForPhase(11);
                                return;
                            case 2:
                                drawSpriteForPhase(13);
                                return;
                            default:
                                return;
                        }
                    default:
                        return;
                }
            case 5:
                // Phase 5 sets a green text colour and the small font for the letters drawZzz
                // draws next to the plant.
                this.backGraphics.setColor(26624);
                this.backGraphics.setFont(this.font);
                switch (this.stage) {
                    case 1:
                        drawZzz(5, 110, 85, 105, 73, 95, 45, 105, 25, 98, 15);
                        return;
                    case 2:
                        drawZzz(9, 55, 80, 45, 68, 50, 40, 48, 25, 58, 15);
                        return;
                    case 3:
                        drawZzz(13, 55, 80, 45, 68, 50, 40, 48, 25, 58, 15);
                        return;
                    default:
                        return;
                }
            default:
                return;
        }
    }

    /**
     * Zeroes the stats, drops height to the floor of 5, forces variant 2 and re-enters phase 2,
     * where gameTick plays sound 5 and moves to phase 8 once turnTicks reaches 10.
     */
    private void die() {
        this.sunlight = 0;
        this.humidity = 0;
        this.water = 0;
        this.nutrients = 0;
        this.health = (byte) 0;
        this.height = 5;
        this.waiting = false;
        this.alive = false;
        this.extendedWait = false;
        // Keeps keys ignored while the death sequence runs; entering phase 8 clears the lock
        // again.
        this.inputLocked = true;
        if (this.stage == 1) {
            this.stage = (byte) 1;
        }
        if (this.stage == 2) {
            this.stage = (byte) 2;
        }
        if (this.stage == 3) {
            this.stage = (byte) 3;
        }
        this.variant = (byte) 2;
        // Starts the 10-tick countdown that phase 2 uses to reach phase 8.
        this.turnTicks = (byte) 0;
        setPhase(2);
    }

    /**
     * Replays the minutes between the last save and this start. A clock that went backwards counts
     * as no time. idleMinutes is raised to the elapsed time when it exceeds 330 (before the day
     * limit) or 300 (after), and a replay then needs under 1440 minutes and idleMinutes at most
     * 330, or an extended wait. E.g. 400 minutes without an extended wait gives idleMinutes 400,
     * so die() runs; 200 minutes is replayed.
     */
    private void updateFromClock() {
        int time = this.nowMinutes;
        int time2 = this.savedMinutes;
        // Both values are zeroed so the elapsed time becomes 0 rather than negative.
        if (time < time2) {
            time = 0;
            time2 = 0;
        }
        int i = time - time2;
        if (this.day < 14 + this.extraDays) {
            this.idleMinutes = 330;
        } else {
            this.idleMinutes = 300;
        }
        if (this.idleMinutes <= i) {
            this.idleMinutes = i;
        }
        if (i != 0) {
            if (i < 1440 && (this.idleMinutes <= 330 || this.extendedWait)) {
                // At most one of the two calls runs: advanceTime with true always leaves timeLeft
                // at 0, so the second call happens only when a wait was already pending.
                if (this.timeLeft == 0) {
                    advanceTime(i, true);
                }
                if (this.timeLeft > 0) {
                    advanceTime(i, false);
                }
                checkDeath();
                if (this.alive) {
                    setPhase(2);
                } else {
                    die();
                }
            } else {
                die();
            }
        } else if (this.timeLeft == 0) {
            this.waiting = false;
        }
        // Restores the normal death thresholds and idle count once the replay is done.
        this.advancing = false;
        this.idleMinutes = 0;
    }

    /**
     * Replays i minutes. With z the wait length is recomputed first. If i exceeds the wait, the
     * wait's growth steps run, stopping early when water fills or sunlight or humidity runs out,
     * then the remaining minutes decay the plant while it stays above the stage's threshold, and
     * any still left starve it one at a time. Otherwise the minutes come off the wait, each one a
     * growth step. Finally the day rolls over if needed.
     */
    private void advanceTime(int i, boolean z) {
        this.advancing = true;
        int i2 = i;
        if (z) {
            this.timeLeft = computeWaitTime();
        }
        if (i2 > this.timeLeft) {
            if (i2 > this.timeLeft) {
                i2 -= this.timeLeft;
                // Spends the wait minute by minute; the wait ends here whether or not the loop ran
                // to timeLeft 0.
                while (this.timeLeft > 0 && this.water < waterCapacity() && this.humidity > 0 && this.sunlight > 0) {
                    this.timeLeft--;
                    growOneStep();
                    updateStage();
                }
                this.waiting = false;
                this.extendedWait = false;
                this.timeLeft = 0;
            }
            // Keeps decaying while sunlight or humidity is positive and the plant is above its
            // stage threshold: nutrients over 20 in stage 1, height over 25 in stage 2 and over 72
            // in stage 3. updateStage inside the loop can change which test applies.
            while (i2 > 0 && ((this.sunlight > 0 || this.humidity > 0) && ((this.stage == 1 && this.nutrients > 20) || ((this.stage == 2 && this.height > 25) || (this.stage == 3 && this.height > 72))))) {
                i2--;
                // Decay runs only on minutes that hit a spacing that tightens as the count falls:
                // every 60th while more than 300 remain, every 50th above 200, every 40th above
                // 100, every 30th above 60, then every 20th. E.g. after the decrement 120 is above
                // 100 and divisible by 40, so it decays; 119 does not.
                if (i2 > 300 && i2 % 60 == 0) {
                    decay();
                } else if (i2 > 200 && i2 % 50 == 0) {
                    decay();
                } else if (i2 > 100 && i2 % 40 == 0) {
                    decay();
                } else if (i2 > 60 && i2 % 30 == 0) {
                    decay();
                } else if (i2 % 20 == 0) {
                    decay();
                }
                updateStage();
            }
            // Minutes left after the decay loop starve the plant one call per minute.
            while (i2 > 0) {
                i2--;
                applyStarvation();
            }
        } else {
            // The replayed minutes fit inside the wait; each one is a growth step unless water
            // fills or sunlight or humidity runs out first.
            this.timeLeft -= i;
            while (i2 > 0 && this.water < waterCapacity() && this.humidity > 0 && this.sunlight > 0) {
                i2--;
                growOneStep();
                updateStage();
            }
            if (z) {
                this.waiting = false;
                this.timeLeft = 0;
            }
        }
        checkDeath();
        if (this.alive) {
            // The only caller passes under 1440 minutes and dayMinutes stays below 1440, so at
            // most one day rolls over, keeping the remainder: 1400 + 100 gives the next day at 60.
            this.dayMinutes += i;
            if (this.dayMinutes >= 1440) {
                this.day = (byte) (this.day + 1);
                this.dayMinutes -= 1440;
                // An extra day is earned when the day's nutrient total over 60 exceeds 35; e.g. a
                // total of 2160 gives 36.
                if (this.nutrientSum / 60 > 35) {
                    this.extraDays = (byte) (this.extraDays + 1);
                }
                this.nutrientSum = 0;
            }
        }
    }

    private int waterCapacity() {
        // Indexed by stage - 1, so stage must be 1-3. The values match the water clamps
        // in updateStage.
        return new int[]{50, 100, 150}[this.stage - 1];
    }

    /**
     * Ignores commands from any displayable other than the one shown last. A list selection looks
     * up the row's id in listCommandIds; other commands carry their id in the priority that
     * buildDisplayable packed. Masking with 16383 keeps the low 14 bits: the 10-bit id plus the
     * navigation bits 1024 and 2048 and bits 4096 and 8192.
     */
    public void commandAction(Command command, Displayable displayable) {
        if (displayable == this.currentDisplayable) {
            if (command == List.SELECT_COMMAND) {
                handleCommand(((Integer) this.listCommandIds.elementAt(this.menuList.getSelectedIndex())).intValue() & 16383, false);
            } else {
                handleCommand(command.getPriority() & 16383, command.getCommandType() == Command.BACK);
            }
        }
    }

    /**
     * Linear search by the screen id held in the high bits; -1 when the screen has no entry.
     */
    private int findFlagIndex(int screen) {
        for (int index = 0; index < this.screenFlags.size(); index++) {
            if (((Integer) this.screenFlags.elementAt(index)).intValue() >>> 8 == screen) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Paints phase 3. The growth sprite steps through frames by animFrame, which is advanced here
     * while painting, so the growth animation ends after three paints; the refusal sprite shows
     * the spriteFrame gameTick chose.
     */
    private void drawGrowth() {
        if (!this.attacking) {
            switch (this.stage) {
                case 1:
                    this.sprites[6].setFrame(this.animFrame);
                    this.animFrame = (byte) (this.animFrame + 1);
                    this.sprites[6].paint(this.backGraphics);
                    return;
                case 2:
                    this.sprites[10].setFrame(this.animFrame);
                    this.animFrame = (byte) (this.animFrame + 1);
                    this.sprites[10].paint(this.backGraphics);
                    return;
                case 3:
                    this.sprites[14].setFrame(this.animFrame);
                    this.animFrame = (byte) (this.animFrame + 1);
                    this.sprites[14].paint(this.backGraphics);
                    return;
                default:
                    return;
            }
        } else if (this.attacking) {
            switch (this.stage) {
                case 1:
                    if (this.variant == 2) {
                        this.sprites[5].setFrame(this.spriteFrame);
                        this.sprites[5].paint(this.backGraphics);
                        return;
                    }
                    this.sprites[4].setFrame(this.spriteFrame);
                    this.sprites[4].paint(this.backGraphics);
                    return;
                case 2:
                    if (this.variant == 2) {
                        this.sprites[9].setFrame(this.spriteFrame);
                        this.sprites[9].paint(this.backGraphics);
                        return;
                    }
                    this.sprites[8].setFrame(this.spriteFrame);
                    this.sprites[8].paint(this.backGraphics);
                    return;
                case 3:
                    if (this.variant == 2) {
                        this.sprites[13].setFrame(this.spriteFrame);
                        this.sprites[13].paint(this.backGraphics);
                        return;
                    }
                    this.sprites[11].setFrame(this.spriteFrame);
                    this.sprites[11].paint(this.backGraphics);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Packs screen << 8 with the value and replaces any existing entry for the screen rather than
     * adding a duplicate; e.g. screen 4 with index 2 stores 1026. getFlag keeps only the low 8
     * bits of the value.
     */
    private void setFlag(int screen, int value) {
        int entry = value | (screen << 8);
        int index = findFlagIndex(screen);
        if (index == -1) {
            this.screenFlags.addElement(new Integer(entry));
        } else {
            this.screenFlags.setElementAt(new Integer(entry), index);
        }
    }

    /**
     * Returns 0 for a screen with no entry, so a list with no remembered selection starts on its
     * first row.
     */
    private int getFlag(int screen) {
        int index = findFlagIndex(screen);
        if (index == -1) {
            return 0;
        }
        return ((Integer) this.screenFlags.elementAt(index)).intValue() & 255;
    }

    /**
     * Records a screen to return to on BACK.
     */
    public void pushScreen(int screen) {
        this.screenHistory.addElement(new Integer(screen));
    }

    /**
     * Takes the most recent screen off the stack; the stack must not be empty, since
     * Vector.lastElement throws on an empty vector.
     */
    private int popScreen() {
        int intValue = ((Integer) this.screenHistory.lastElement()).intValue();
        this.screenHistory.removeElementAt(this.screenHistory.size() - 1);
        return intValue;
    }

    /**
     * Wait length as the number of 2-unit water gains needed, limited by how many growth steps
     * sunlight and humidity can pay for. Steps are min(sunlight, humidity), each giving 2 water,
     * capped at the room left below the water cap; the result is that water over 2, rounded up and
     * at least 1. E.g. stage 2, water 40, sunlight 30, humidity 50: 30 steps give 60, the room is
     * 60, so the wait is 30.
     */
    private int computeWaitTime() {
        int[][] iArr = {new int[]{1, 1, 2, 50 - this.water}, new int[]{1, 1, 2, 100 - this.water}, new int[]{1, 1, 2, 150 - this.water}};
        int i = iArr[this.stage - 1][0];
        int i2 = iArr[this.stage - 1][1];
        int i3 = iArr[this.stage - 1][2];
        int i4 = iArr[this.stage - 1][3];
        int i5 = this.sunlight / i;
        int i6 = this.humidity / i2;
        if (i5 > i6) {
            i5 = i6;
        }
        int i7 = i5 * i3;
        if (i7 > i4) {
            i7 = i4;
        }
        // With no room or no steps, e.g. water already at its cap, the wait is still 1 rather than
        // 0.
        if (i7 / i3 <= 1) {
            return 1;
        }
        if (i7 % i3 == 0) {
            return i7 / i3;
        }
        return (i7 / i3) + 1;
    }

    /**
     * One unit of waiting: with sunlight and humidity both positive it trades one of each for 2
     * water and raises health (1, 1 and 2 by stage). Stage 2 adds a nutrient every step, stages 1
     * and 3 every 5th and 10th step through streak. Running out, or water reaching the cap, ends
     * the wait unless extendedWait holds it open. Cooldowns advance at the end.
     */
    private void growOneStep() {
        switch (this.stage) {
            case 1:
                if (this.sunlight < 1 || this.humidity < 1) {
                    if (!this.extendedWait) {
                        this.waiting = false;
                    }
                } else {
                    this.sunlight--;
                    this.humidity--;
                    this.water += 2;
                    if (this.water > 50) {
                        this.water = 50;
                    }
                    this.streak = (byte) (this.streak + 1);
                    if (this.health + 1 > 100) {
                        this.health = (byte) 100;
                    } else {
                        this.health = (byte) (this.health + 1);
                    }
                }
                // The streak check runs after every call, but streak only grows on calls that made
                // a growth step.
                if (this.streak >= 5) {
                    this.nutrients++;
                    if (this.nutrients > 50) {
                        this.nutrients = 50;
                    }
                    this.streak = (byte) 0;
                }
                if (this.water >= 50 && !this.extendedWait) {
                    this.waiting = false;
                    break;
                }
                break;
            case 2:
                if (this.sunlight < 1 || this.humidity < 1) {
                    if (!this.extendedWait) {
                        this.waiting = false;
                    }
                } else {
                    this.sunlight--;
                    this.humidity--;
                    this.water += 2;
                    if (this.water > 100) {
                        this.water = 100;
                    }
                    if (this.health + 1 > 100) {
                        this.health = (byte) 100;
                    } else {
                        this.health = (byte) (this.health + 1);
                    }
                    this.nutrients++;
                    if (this.nutrients > 100) {
                        this.nutrients = 100;
                    }
                }
                if (this.water >= 100 && !this.extendedWait) {
                    this.waiting = false;
                    break;
                }
                break;
            case 3:
                if (this.sunlight < 1 || this.humidity < 1) {
                    if (!this.extendedWait) {
                        this.waiting = false;
                    }
                } else {
                    this.sunlight--;
                    this.humidity--;
                    this.water += 2;
                    if (this.water > 150) {
                        this.water = 150;
                    }
                    if (this.health + 2 > 100) {
                        this.health = (byte) 100;
                    } else {
                        this.health = (byte) (this.health + 2);
                    }
                    this.streak = (byte) (this.streak + 1);
                }
                if (this.streak >= 10) {
                    this.nutrients++;
                    if (this.nutrients > 30) {
                        this.nutrients = 30;
                    }
                    this.streak = (byte) 0;
                }
                if (this.water >= 150 && !this.extendedWait) {
                    this.waiting = false;
                    break;
                }
                break;
        }
        // Every growth step also counts toward releasing action cooldowns.
        tickCooldowns();
    }

    /**
     * Judges the plant dead when it has been idle over 330 minutes during replay, or over 30
     * otherwise, with health and height under 10 and nutrients under 15; when starveTicks passed
     * 500; or when day passed 14 + extraDays, e.g. day 15 with no extra days.
     */
    public void checkDeath() {
        if (this.advancing) {
            if ((this.idleMinutes > 330 && this.health < 10 && this.height < 10 && this.nutrients < 15) || this.starveTicks > 500 || this.day > 14 + this.extraDays) {
                this.alive = false;
            }
        } else if ((this.idleMinutes > 30 && this.health < 10 && this.height < 10 && this.nutrients < 15) || this.starveTicks > 500 || this.day > 14 + this.extraDays) {
            this.alive = false;
        }
        // die() runs on every call once the plant is dead, not only when the state changes.
        if (!this.alive) {
            die();
        }
    }

    /**
     * One turn of decline for the current stage. Sunlight, humidity and nutrients fall and are
     * clamped to 0 and the stage caps. Before the day limit, height falls when sunlight is low and
     * rises when it is high, and health falls for a short plant or rises for a tall one, spending
     * water either way. From the limit on, height shrinks, and at the floor of 5 nutrients, health
     * and water drain. Starvation, drought tracking and cooldowns follow.
     */
    private void decay() {
        switch (this.stage) {
            case 1:
                this.sunlight--;
                if (this.sunlight < 0) {
                    this.sunlight = 0;
                }
                if (this.sunlight >= 50) {
                    this.sunlight = 50;
                }
                this.humidity -= 2;
                if (this.humidity < 0) {
                    this.humidity = 0;
                }
                if (this.humidity >= 50) {
                    this.humidity = 50;
                }
                this.nutrients--;
                if (this.nutrients < 0) {
                    this.nutrients = 0;
                }
                if (this.nutrients >= 50) {
                    this.nutrients = 50;
                }
                // Stage 1 thresholds: sunlight under 10 costs 5 height, over 30 gains 2; height
                // under 15 costs 6 health, over 18 gains 4. Stages 2 and 3 use 20/70 with 35/56
                // and 30/100 with 95/130.
                if (this.day < 14 + this.extraDays) {
                    if (this.sunlight < 10) {
                        this.height -= 5;
                        if (this.height < 5) {
                            this.height = 5;
                        }
                    } else if (this.sunlight > 30) {
                        this.height += 2;
                        if (this.height > 200) {
                            this.height = 200;
                        }
                    }
                    if (this.height < 15) {
                        this.health = (byte) (this.health - 6);
                        if (this.health < 0) {
                            this.health = (byte) 6;
                        }
                        this.water--;
                        if (this.water < 0) {
                            this.water = 0;
                        }
                        if (this.water >= 50) {
                            this.water = 50;
                        }
                    } else if (this.height > 18) {
                        if (this.health + 4 > 100) {
                            this.health = (byte) 100;
                        } else {
                            this.health = (byte) (this.health + 4);
                        }
                        this.water--;
                        if (this.water < 0) {
                            this.water = 0;
                        }
                        if (this.water >= 50) {
                            this.water = 50;
                        }
                    }
                } else {
                    this.height -= 5;
                    if (this.height < 5) {
                        this.height = 5;
                    }
                    if (this.height == 5) {
                        this.nutrients -= 2;
                        if (this.nutrients < 0) {
                            this.nutrients = 0;
                        }
                        if (this.nutrients <= 10) {
                            this.health = (byte) (this.health - 6);
                            if (this.health < 0) {
                                this.health = (byte) 6;
                            } else {
                                this.health = (byte) (this.health - 6);
                            }
                            this.water -= 3;
                            if (this.water < 0) {
                                this.water = 0;
                            }
                            if (this.health <= 10 || this.water == 0) {
                                this.sunlight -= 12;
                                if (this.sunlight < 0) {
                                    this.sunlight = 0;
                                }
                                this.humidity -= 9;
                                if (this.humidity < 0) {
                                    this.humidity = 0;
                                }
                            }
                        }
                    }
                }
                // Running out of water while sunlight and humidity remain starts a wait, outside
                // replay and before the day limit; timeLeft 0 lets the end of this method compute
                // its length.
                if (!this.waiting && this.water <= 0 && this.sunlight > 0 && this.humidity > 0 && !this.advancing && this.day < 14 + this.extraDays) {
                    this.waiting = true;
                    this.timeLeft = 0;
                }
                break;
            case 2:
                this.sunlight -= 2;
                if (this.sunlight < 0) {
                    this.sunlight = 0;
                }
                if (this.sunlight >= 100) {
                    this.sunlight = 100;
                }
                this.humidity--;
                if (this.humidity < 0) {
                    this.humidity = 0;
                }
                if (this.humidity >= 100) {
                    this.humidity = 100;
                }
                this.nutrients -= 3;
                if (this.nutrients < 0) {
                    this.nutrients = 0;
                }
                if (this.nutrients >= 100) {
                    this.nutrients = 100;
                }
                if (this.day < 14 + this.extraDays) {
                    if (this.sunlight < 20) {
                        this.height -= 10;
                        if (this.height < 5) {
                            this.height = 5;
                        }
                    } else if (this.sunlight > 70) {
                        this.height += 2;
                        if (this.height > 200) {
                            this.height = 200;
                        }
                    }
                    if (this.height < 35) {
                        this.health = (byte) (this.health - 7);
                        if (this.health < 0) {
                            this.health = (byte) 6;
                        }
                        this.water--;
                        if (this.water < 0) {
                            this.water = 0;
                        }
                        if (this.water >= 100) {
                            this.water = 100;
                        }
                    } else if (this.height > 56) {
                        if (this.health + 4 > 100) {
                            this.health = (byte) 100;
                        } else {
                            this.health = (byte) (this.health + 4);
                        }
                        this.water -= 2;
                        if (this.water < 0) {
                            this.water = 0;
                        }
                        if (this.water >= 100) {
                            this.water = 100;
                        }
                    }
                } else {
                    this.height -= 10;
                    if (this.height < 5) {
                        this.height = 5;
                    }
                    if (this.height == 5) {
                        this.nutrients -= 3;
                        if (this.nutrients < 0) {
                            this.nutrients = 0;
                        }
                        if (this.nutrients <= 10) {
                            this.health = (byte) (this.health - 7);
                            if (this.health < 0) {
                                this.health = (byte) 6;
                            } else {
                                this.health = (byte) (this.health - 7);
                            }
                            this.water -= 7;
                            if (this.water < 0) {
                                this.water = 0;
                            }
                            if (this.health <= 10 || this.water == 0) {
                                this.sunlight -= 12;
                                if (this.sunlight < 0) {
                                    this.sunlight = 0;
                                }
                                this.humidity -= 9;
                                if (this.humidity < 0) {
                                    this.humidity = 0;
                                }
                            }
                        }
                    }
                }
                if (!this.waiting && this.water <= 0 && this.sunlight > 0 && this.humidity > 0 && !this.advancing && this.day < 14 + this.extraDays) {
                    this.waiting = true;
                    this.timeLeft = 0;
                }
                break;
            case 3:
                this.sunlight -= 5;
                if (this.sunlight < 0) {
                    this.sunlight = 0;
                }
                if (this.sunlight >= 200) {
                    this.sunlight = 200;
                }
                this.humidity -= 2;
                if (this.humidity < 0) {
                    this.humidity = 0;
                }
                if (this.humidity >= 100) {
                    this.humidity = 100;
                }
                this.nutrients -= 2;
                if (this.nutrients < 0) {
                    this.nutrients = 0;
                }
                if (this.nutrients >= 30) {
                    this.nutrients = 30;
                }
                if (this.day < 14 + this.extraDays) {
                    if (this.sunlight < 30) {
                        this.height -= 20;
                        if (this.height < 5) {
                            this.height = 5;
                        }
                    } else if (this.sunlight > 100) {
                        this.height++;
                        if (this.height > 200) {
                            this.height = 200;
                        }
                    }
                    if (this.height < 95) {
                        this.health = (byte) (this.health - 5);
                        if (this.health < 0) {
                            this.health = (byte) 6;
                        }
                        this.water--;
                        if (this.water < 0) {
                            this.water = 0;
                        }
                        if (this.water >= 150) {
                            this.water = 150;
                        }
                    } else if (this.height > 130) {
                        if (this.health + 3 > 100) {
                            this.health = (byte) 100;
                        } else {
                            this.health = (byte) (this.health + 3);
                        }
                        this.water -= 3;
                        if (this.water < 0) {
                            this.water = 0;
                        }
                        if (this.water >= 150) {
                            this.water = 150;
                        }
                    }
                } else {
                    this.height -= 20;
                    if (this.height < 5) {
                        this.height = 5;
                    }
                    if (this.height == 5) {
                        this.nutrients -= 2;
                        if (this.nutrients < 0) {
                            this.nutrients = 0;
                        }
                        if (this.nutrients <= 10) {
                            this.health = (byte) (this.health - 5);
                            if (this.health < 0) {
                                this.health = (byte) 6;
                            } else {
                                this.health = (byte) (this.health - 5);
                            }
                            this.water -= 10;
                            if (this.water < 0) {
                                this.water = 0;
                            }
                            if (this.health <= 10 || this.water == 0) {
                                this.sunlight -= 12;
                                if (this.sunlight < 0) {
                                    this.sunlight = 0;
                                }
                                this.humidity -= 9;
                                if (this.humidity < 0) {
                                    this.humidity = 0;
                                }
                            }
                        }
                    }
                }
                if (!this.waiting && this.water <= 0 && this.sunlight > 0 && this.humidity > 0 && !this.advancing && this.day < 14 + this.extraDays) {
                    this.waiting = true;
                    this.timeLeft = 0;
                }
                break;
        }
        // Starvation is checked after the stage's changes, so a sunlight or humidity of 0 reached
        // here already counts this turn.
        applyStarvation();
        // dryTicks rises while humidity stays above 40 in stage 1 or above 90 in stages 2 and 3,
        // and any turn at or below the threshold ends the drought and resets the count.
        switch (this.stage) {
            case 1:
                if (this.humidity > 40) {
                    this.dryTicks = (byte) (this.dryTicks + 1);
                    break;
                } else {
                    this.drought = false;
                    this.dryTicks = (byte) 0;
                    break;
                }
            case 2:
                if (this.humidity > 90) {
                    this.dryTicks = (byte) (this.dryTicks + 1);
                    break;
                } else {
                    this.drought = false;
                    this.dryTicks = (byte) 0;
                    break;
                }
            case 3:
                if (this.humidity > 90) {
                    this.dryTicks = (byte) (this.dryTicks + 1);
                    break;
                } else {
                    this.drought = false;
                    this.dryTicks = (byte) 0;
                    break;
                }
        }
        // More than 10 such turns in a row start a drought.
        if (this.dryTicks > 10) {
            this.drought = true;
        }
        if (this.drought) {
            this.nutrients -= 2;
            if (this.nutrients < 0) {
                this.nutrients = 0;
            }
            this.health = (byte) (this.health - 2);
            if (this.health < 0) {
                this.health = (byte) 6;
            }
        }
        tickCooldowns();
        // The wait length is computed here once, only in phases 2 or 4 and before the day limit,
        // for a wait that decay or a command started with timeLeft 0.
        if (this.waiting && this.timeLeft == 0 && (this.phase == 2 || this.phase == 4) && this.day < 14 + this.extraDays) {
            this.timeLeft = computeWaitTime();
        }
    }

    /**
     * Runs when sunlight or humidity is 0: counts an idle minute (except during replay), adds 2 to
     * starveTicks, and costs 1 health, 8, 8 or 1 nutrients and 1, 1 or 3 height by stage, height
     * not going below 5. A call with both positive zeroes both counters, so starvation must be
     * continuous: 251 calls in a row reach 502, over the 500 checkDeath allows.
     */
    public void applyStarvation() {
        if (this.sunlight == 0 || this.humidity == 0) {
            if (!this.advancing) {
                this.idleMinutes++;
            }
            this.starveTicks += 2;
            switch (this.stage) {
                case 1:
                    this.health = (byte) (this.health - 1);
                    if (this.health < 0) {
                        this.health = (byte) 6;
                    }
                    this.nutrients -= 8;
                    if (this.nutrients < 0) {
                        this.nutrients = 0;
                    }
                    this.height--;
                    if (this.height < 5) {
                        this.height = 5;
                        return;
                    }
                    return;
                case 2:
                    this.health = (byte) (this.health - 1);
                    if (this.health < 0) {
                        this.health = (byte) 6;
                    }
                    this.nutrients -= 8;
                    if (this.nutrients < 0) {
                        this.nutrients = 0;
                    }
                    this.height--;
                    if (this.height < 5) {
                        this.height = 5;
                        return;
                    }
                    return;
                case 3:
                    this.health = (byte) (this.health - 1);
                    if (this.health < 0) {
                        this.health = (byte) 6;
                    }
                    this.nutrients--;
                    if (this.nutrients < 0) {
                        this.nutrients = 0;
                    }
                    this.height -= 3;
                    if (this.height < 5) {
                        this.height = 5;
                        return;
                    }
                    return;
                default:
                    return;
            }
        } else {
            this.idleMinutes = 0;
            this.starveTicks = 0;
        }
    }

    /**
     * Clears the flags that block an action from being repeated. Each counter is compared before
     * it is incremented, so a test of ">= 1" clears on the second call. Before the day limit most
     * flags clear after a fixed count. Otherwise some clear on a random draw gated by a stat.
     * Fertilized, pruned and resting are never cleared here from the day limit on.
     */
    private void tickCooldowns() {
        // cooldownTicks is compared with a fresh draw of 0-16 on each call, so release is random,
        // and it also needs nutrients and health of at least 10.
        if (this.repairing && this.cooldownTicks++ >= randomBelow(17) && this.nutrients >= 10 && this.health >= 10) {
            this.cooldownTicks = (byte) 0;
            this.repairing = false;
        }
        if (this.watered) {
            // When the first test fails, the else-if increments the counter again, so from the day
            // limit on these counters climb by 2 per call before being compared with their random
            // draw.
            if (this.wateredTicks++ >= 1 && this.day < 14 + this.extraDays) {
                this.wateredTicks = (byte) 0;
                this.watered = false;
            } else if (this.wateredTicks++ >= randomBelow(12) && this.nutrients >= 10) {
                this.wateredTicks = (byte) 0;
                this.watered = false;
            }
        }
        if (this.sunning) {
            if (this.sunTicks++ >= 1 && this.day < 14 + this.extraDays) {
                this.sunTicks = (byte) 0;
                this.sunning = false;
            } else if (this.sunTicks++ >= randomBelow(15) && this.sunlight >= 10) {
                this.sunTicks = (byte) 0;
                this.sunning = false;
            }
        }
        if (this.mulched) {
            if (this.mulchTicks++ >= 2 && this.day < 14 + this.extraDays) {
                this.mulchTicks = (byte) 0;
                this.mulched = false;
            } else if (this.mulchTicks++ >= randomBelow(10) && this.nutrients >= 10) {
                this.mulchTicks = (byte) 0;
                this.mulched = false;
            }
        }
        // Before the day limit, fertilized clears on the second call, pruned on the third, and
        // resting on the sixth.
        if (this.fertilized && this.fertilizedTicks++ >= 1 && this.day < 14 + this.extraDays) {
            this.fertilizedTicks = (byte) 0;
            this.fertilized = false;
        }
        if (this.pruned && this.pruneTicks++ >= 2 && this.day < 14 + this.extraDays) {
            this.pruneTicks = (byte) 0;
            this.pruned = false;
        }
        if (this.pollinated) {
            if (this.pollinateTicks++ >= 7 && this.day < 14 + this.extraDays) {
                this.pollinateTicks = (byte) 0;
                this.pollinated = false;
            } else if (this.pollinateTicks++ >= randomBelow(15) && this.nutrients >= 15) {
                this.pollinateTicks = (byte) 0;
                this.pollinated = false;
            }
        }
        if (this.fed) {
            if (this.fedTicks++ >= 5 && this.day < 14 + this.extraDays) {
                this.fedTicks = (byte) 0;
                this.fed = false;
            } else if (this.fedTicks++ >= randomBelow(14) && this.nutrients >= 10 && this.health >= 20) {
                this.fedTicks = (byte) 0;
                this.fed = false;
            }
        }
        if (this.resting && this.restTicks++ >= 5 && this.day < 14 + this.extraDays) {
            this.restTicks = (byte) 0;
            this.resting = false;
        }
    }

    /**
     * onLeavePhase runs while phase still holds the old value and onEnterPhase after the new one
     * is set; callers must go through here rather than assigning phase directly.
     */
    public void setPhase(int phase) {
        onLeavePhase();
        this.phase = phase;
        onEnterPhase();
    }

    /**
     * Disables canvas input while the action is applied and the phase changes; apply is false when
     * chooseAction already applied the action, or for a refusal.
     */
    private void transitionTo(int nextPhase, int action, boolean apply) {
        this.canvas.inputEnabled = false;
        if (apply) {
            applyAction(action);
        }
        setPhase(nextPhase);
        this.canvas.inputEnabled = true;
    }

    /**
     * leaveScreen must run while screenId still names the outgoing screen, so it comes before the
     * assignment.
     */
    public void showScreen(int screenId) {
        leaveScreen();
        this.screenId = screenId;
        showCurrentScreen();
    }

    /**
     * The alert fields last only for this call; showCurrentScreen shows the alert in front of the
     * new screen when both title and text are set. background is left set after the call.
     */
    public void showScreenWithMessage(int screenId, String title, String text, boolean background) {
        leaveScreen();
        this.alertTitle = title;
        this.alertText = text;
        this.inBackground = background;
        this.pendingScreen = screenId;
        this.screenId = screenId;
        showCurrentScreen();
        this.alertTitle = null;
        this.alertText = null;
    }

    // Builds the screen described by the packed entries of screenTable for the given id.
    private Displayable buildDisplayable(int screen) {
        Displayable displayable = null;
        // Every entry for the screen is applied in table order, so the entry creating the form,
        // list or canvas must precede the commands and items that are added to it.
        for (int index = 0; index < this.screenTable.length; index += 2) {
            int i2 = this.screenTable[index];
            int i3 = this.screenTable[index + 1];
            if (screen == (i3 & 1023)) {
                switch (i2 & 15) {
                    case 0:
                        // Kind 0 builds a game canvas from the upper bits of the first word and a
                        // 10-bit value merged with bits 10-13 of the second.
                        displayable = new GameCanvas(this, i2 >>> 14, ((i2 >> 4) & 1023) | (i3 & 15360));
                        this.screenDescriptor = i2;
                        break;
                    case 1:
                        // Kind 1 starts a form titled by string index bits 4-13 and a fresh
                        // fieldIndexes vector.
                        this.form = new Form(localString((i2 >> 4) & 1023));
                        displayable = this.form;
                        displayable.setCommandListener(this);
                        this.fieldIndexes = new Vector();
                        this.screenDescriptor = i2;
                        break;
                    case 2:
                        int i4 = 0;
                        // Bits 4-7 of a list entry pick IMPLICIT, EXCLUSIVE or MULTIPLE, and bits
                        // 8-17 its title string.
                        switch ((i2 >> 4) & 15) {
                            case 1:
                                i4 = Choice.IMPLICIT;
                                break;
                            case 2:
                                i4 = Choice.EXCLUSIVE;
                                break;
                            case 3:
                                i4 = Choice.MULTIPLE;
                                break;
                        }
                        this.menuList = new List(localString((i2 >> 8) & 1023), i4);
                        this.listCommandIds = new Vector();
                        displayable = this.menuList;
                        displayable.setCommandListener(this);
                        this.screenDescriptor = i2;
                        break;
                    case 3:
                        // Kind 3 adds a command: BACK if bit 24 is set, otherwise SCREEN. Its
                        // priority packs the bits from 25 up shifted to 13, bits 10-13 of the
                        // second word (mask 15360) and a 10-bit id from bits 14-23; commandAction
                        // reads them back with getPriority.
                        displayable.addCommand(new Command(localString((i2 >> 4) & 1023), ((i2 >> 24) & 1) == 1 ? Command.BACK : Command.SCREEN, ((i2 >>> 25) << 13) | (i3 & 15360) | ((i2 >> 14) & 1023)));
                        break;
                    case 4:
                        int i5 = 0;
                        // The text field's constraint comes from the first word's bits 22 and up;
                        // any other value leaves ANY (0).
                        switch (i2 >>> 22) {
                            case 1:
                                i5 = TextField.EMAILADDR;
                                break;
                            case 2:
                                i5 = TextField.NUMERIC;
                                break;
                            case 3:
                                i5 = TextField.PASSWORD;
                                break;
                            case 4:
                                i5 = TextField.PHONENUMBER;
                                break;
                            case 5:
                                i5 = TextField.URL;
                                break;
                        }
                        // Records the field's item index, taken before appending, with its
                        // savedTexts slot from the second word's bits 10 and up; the field's
                        // maximum size comes from bits 14-21.
                        this.fieldIndexes.addElement(new Integer(this.form.size() | ((i3 >>> 10) << 8)));
                        this.form.append(new TextField(localString((i2 >> 4) & 1023), this.savedTexts[i3 >>> 10], (i2 >> 14) & 255, i5));
                        break;
                    // Kind 5 appends text to the current form, or a row to the current list
                    // together with its command id, keeping listCommandIds aligned with the rows.
                    case 5:
                        if (this.form != null) {
                            this.form.append(localString((i2 >> 4) & 1023));
                            break;
                        } else if (this.menuList != null) {
                            this.menuList.append(localString((i2 >> 4) & 1023), null);
                            this.listCommandIds.addElement(new Integer(((i2 >> 14) & 1023) | (i3 & 15360)));
                            break;
                        } else {
                            break;
                        }
                    case 6:
                        Alert alert = new Alert(localString((i2 >> 4) & 1023));
                        // Screen 8's alert text is followed by the MIDlet-Version property from
                        // the application descriptor.
                        if (screen == 8) {
                            alert.setString(new StringBuffer().append(localString((i2 >> 14) & 1023)).append("\n").append(getAppProperty("MIDlet-Version")).toString());
                        } else {
                            alert.setString(localString((i2 >> 14) & 1023));
                        }
                        // The alert timeout is the top byte times 50 ms, 0 meaning FOREVER; e.g.
                        // 40 gives 2000 ms.
                        int i6 = (i2 >>> 24) * 50;
                        if (i6 == 0) {
                            i6 = Alert.FOREVER;
                        }
                        alert.setTimeout(i6);
                        displayable = alert;
                        break;
                }
            }
        }
        return displayable;
    }

    /**
     * Shows a screen directly, used for command ids with bit 2048: no leaveScreen, history push or
     * screenId change.
     */
    private void setDisplay(int screen) {
        Display.getDisplay(this).setCurrent(buildDisplayable(screen));
    }

    /**
     * Builds the screen for screenId, or the loading canvas when inBackground is set, fills it
     * according to the id, restores the remembered row of an IMPLICIT list, shows it (behind an
     * alert when one is set) and finally starts any loading thread.
     */
    private void showCurrentScreen() {
        Displayable displayable = null;
        LoadThread loadThread = null;
        if (this.inBackground) {
            loadThread = new LoadThread(this);
            this.screenId = 14;
            displayable = buildDisplayable(this.screenId);
            ((GameCanvas) displayable).setActive(false, false);
        } else if (this.screenId != 12) {
            displayable = buildDisplayable(this.screenId);
        }
        switch (this.screenId) {
            case 1:
                try {
                    this.splash = loadSprite(0, 1);
                    this.splash.setPosition(88 - (this.splash.getWidth() / 2), 104 - (this.splash.getHeight() / 2));
                } catch (Exception e) {
                }
                ((GameCanvas) displayable).setActive(true, true);
                break;
            case 2:
                try {
                    this.splash = loadSprite(1, 1);
                    this.splash.setPosition(88 - (this.splash.getWidth() / 2), 104 - (this.splash.getHeight() / 2));
                } catch (Exception e2) {
                }
                // Sound 0 plays on the call where actionCounter is 0, which it is at start-up.
                queueSound(0, 0, 50);
                ((GameCanvas) displayable).setActive(true, true);
                break;
            case 4:
                // The extra row with command 5 is inserted at the top of the list and mirrored at
                // index 0 of listCommandIds so the two stay aligned.
                if (this.hasSavedGame) {
                    ((List) displayable).insert(0, localString(7), null);
                    this.listCommandIds.insertElementAt(new Integer(5), 0);
                    break;
                }
                break;
            case 5:
                if (!this.hasHighScore) {
                    this.form.append(new StringBuffer().append(" ").append(localString(57)).append(":").append("\n").append("  ").append(localString(59)).append("\n").append(" ").append(localString(65)).append(":").append("\n").append("  ").append("0").toString());
                    break;
                } else {
                    // Re-reads the store so the form shows what is saved now, not what was loaded
                    // at start-up.
                    decodeHighScore(loadRecord(2));
                    this.form.append(new StringBuffer().append(" ").append(localString(57)).append(":").append("\n").append("  ").append(this.savedTexts[1]).append("\n").append(" ").append(localString(65)).append(":").append("\n").append("  ").append(this.highScore).toString());
                    break;
                }
            case 6:
                // The multiple-choice list shows the stored option flags; leaveScreen writes them
                // back.
                this.menuList.setSelectedFlags(selectedFlags);
                break;
            case 7:
                this.form.append(new StringBuffer().append("\n\n").append(localString(28)).append(": ").append(localString(12)).append("\n").append(localString(29)).append(": ").append(localString(13)).append("\n").append(localString(30)).append(": ").append(localString(11)).append("\n").append(localString(31)).append(": ").append(localString(16)).append("\n").append(localString(32)).append(": ").append(localString(14)).append("\n").append(localString(33)).append(": ").append(localString(68)).append("\n").append(localString(34)).append(": ").append(localString(52)).append("\n").append(localString(35)).append(": ").append(localString(78)).append("\n").append(localString(36)).append(": ").append(localString(80)).append("\n").append(localString(27)).append(": ").append(localString(26)).append("\n").toString());
                this.form.append(new StringBuffer().append(localString(39)).append(": ").append(localString(18)).toString());
                break;
            case 10:
                // Screen 10 continues straight to the game canvas when reached without the loading
                // screen.
                showScreen(12);
                break;
            case 12:
                // The old canvas is stopped and its input disabled before it is dropped, and a new
                // one is built below.
                if (this.needsReset) {
                    this.needsReset = false;
                    this.canvas.running = false;
                    this.canvas.inputEnabled = false;
                    this.canvas = null;
                }
                if (this.canvas == null) {
                    this.canvas = (GameCanvas) buildDisplayable(this.screenId);
                    this.canvas.setActive(true, true);
                }
                if (this.alive) {
                    this.inputLocked = false;
                }
                displayable = this.canvas;
                this.inGame = true;
                if (this.flagsDirty) {
                    this.flagsDirty = false;
                    selectedFlags[0] = true;
                    break;
                }
                break;
            case 14:
                // Phase -1 means no session: the game is set up here on the UI thread and phase 2
                // entered before the loading thread starts.
                if (this.phase == -1) {
                    resetGame();
                    setPhase(2);
                    break;
                }
                break;
            case 16:
                // While waiting with a live plant the form shows the time left; with a live plant
                // not waiting it shows the stats; a dead plant gets no text.
                if (this.waiting || !this.alive) {
                    if (this.waiting && this.alive) {
                        // Formats timeLeft as hours and minutes: 7 gives 00:07., 125 gives 02:05.,
                        // and 600 gives 10:00.
                        int minutes = this.timeLeft % 60;
                        int hours = (this.timeLeft - minutes) / 60;
                        String time = null;
                        if (this.timeLeft < 10) {
                            time = new StringBuffer().append("00:0").append(String.valueOf(this.timeLeft)).append(".").toString();
                        } else if (this.timeLeft < 60) {
                            time = new StringBuffer().append("00:").append(String.valueOf(this.timeLeft)).append(".").toString();
                        } else if (this.timeLeft >= 60) {
                            if (hours % 10 == 0 && minutes == 0) {
                                time = new StringBuffer().append(String.valueOf(hours)).append(":").append("00").append(".").toString();
                            } else if (minutes < 10) {
                                time = new StringBuffer().append(hours < 10 ? "0" : "").append(String.valueOf(hours)).append(":0").append(String.valueOf(minutes)).append(".").toString();
                            } else {
                                time = new StringBuffer().append(hours < 10 ? "0" : "").append(String.valueOf(hours)).append(":").append(String.valueOf(minutes)).append(".").toString();
                            }
                        }
                        this.form.append(new StringBuffer().append(localString(70)).append(" ").append(time).toString());
                        break;
                    }
                } else {
                    // updateStage runs first so the stat rows and their suffixes use the current
                    // stage.
                    updateStage();
                    this.form.append(new StringItem(localString(57), this.savedTexts[0]));
                    this.form.append(new ImageItem(null, null, Item.LAYOUT_NEWLINE_AFTER, null));
                    this.form.append(new StringItem(localString(1), new StringBuffer().append(String.valueOf(this.day)).append(" / ").append(String.valueOf(14 + this.extraDays)).toString()));
                    this.form.append(new ImageItem(null, null, Item.LAYOUT_NEWLINE_AFTER, null));
                    switch (this.stage) {
                        case 1:
                            this.form.append(new StringItem(localString(15), new StringBuffer().append(String.valueOf(this.sunlight)).append(this.statSuffixes[0][0]).toString()));
                            this.form.append(new ImageItem(null, null, Item.LAYOUT_NEWLINE_AFTER, null));
                            this.form.append(new StringItem(localString(79), new StringBuffer().append(String.valueOf(this.humidity)).append(this.statSuffixes[0][1]).toString()));
                            this.form.append(new ImageItem(null, null, Item.LAYOUT_NEWLINE_AFTER, null));
                            this.form.append(new StringItem(localString(55), new StringBuffer().append(String.valueOf(this.nutrients)).append(this.statSuffixes[0][2]).toString()));
                            this.form.append(new ImageItem(null, null, Item.LAYOUT_NEWLINE_AFTER, null));
                            this.form.append(new StringItem(localString(9), new StringBuffer().append(String.valueOf(this.water)).append(this.statSuffixes[0][3]).toString()));
                            this.form.append(new ImageItem(null, null, Item.LAYOUT_NEWLINE_AFTER, null));
                            this.form.append(new StringItem(localString(19), new StringBuffer().append(String.valueOf(this.health)).append(this.statSuffixes[0][4]).toString()));
                            this.form.append(new ImageItem(null, null, Item.LAYOUT_NEWLINE_AFTER, null));
                            this.form.append(new StringItem(localString(81), new StringBuffer().append(String.valueOf(this.height)).append(this.statSuffixes[0][5]).toString()));
                            break;
                        case 2:
                            this.form.append(new StringItem(localString(15), new StringBuffer().append(String.valueOf(this.sunlight)).append(this.statSuffixes[1][0]).toString()));
                            this.form.append(new ImageItem(null, null, Item.LAYOUT_NEWLINE_AFTER, null));
                            this.form.append(new StringItem(localString(79), new StringBuffer().append(String.valueOf(this.humidity)).append(this.statSuffixes[1][1]).toString()));
                            this.form.append(new ImageItem(null, null, Item.LAYOUT_NEWLINE_AFTER, null));
                            this.form.append(new StringItem(localString(55), new StringBuffer().append(String.valueOf(this.nutrients)).append(this.statSuffixes[1][2]).toString()));
                            this.form.append(new ImageItem(null, null, Item.LAYOUT_NEWLINE_AFTER, null));
                            this.form.append(new StringItem(localString(9), new StringBuffer().append(String.valueOf(this.water)).append(this.statSuffixes[1][3]).toString()));
                            this.form.append(new ImageItem(null, null, Item.LAYOUT_NEWLINE_AFTER, null));
                            this.form.append(new StringItem(localString(19), new StringBuffer().append(String.valueOf(this.health)).append(this.statSuffixes[1][4]).toString()));
                            this.form.append(new ImageItem(null, null, Item.LAYOUT_NEWLINE_AFTER, null));
                            this.form.append(new StringItem(localString(81), new StringBuffer().append(String.valueOf(this.height)).append(this.statSuffixes[1][5]).toString()));
                            break;
                        case 3:
                            this.form.append(new StringItem(localString(15), new StringBuffer().append(String.valueOf(this.sunlight)).append(this.statSuffixes[2][0]).toString()));
                            this.form.append(new ImageItem(null, null, Item.LAYOUT_NEWLINE_AFTER, null));
                            this.form.append(new StringItem(localString(79), new StringBuffer().append(String.valueOf(this.humidity)).append(this.statSuffixes[2][1]).toString()));
                            this.form.append(new ImageItem(null, null, Item.LAYOUT_NEWLINE_AFTER, null));
                            this.form.append(new StringItem(localString(55), new StringBuffer().append(String.valueOf(this.nutrients)).append(this.statSuffixes[2][2]).toString()));
                            this.form.append(new ImageItem(null, null, Item.LAYOUT_NEWLINE_AFTER, null));
                            this.form.append(new StringItem(localString(9), new StringBuffer().append(String.valueOf(this.water)).append(this.statSuffixes[2][3]).toString()));
                            this.form.append(new ImageItem(null, null, Item.LAYOUT_NEWLINE_AFTER, null));
                            this.form.append(new StringItem(localString(19), new StringBuffer().append(String.valueOf(this.health)).append(this.statSuffixes[2][4]).toString()));
                            this.form.append(new ImageItem(null, null, Item.LAYOUT_NEWLINE_AFTER, null));
                            this.form.append(new StringItem(localString(81), new StringBuffer().append(String.valueOf(this.height)).append(this.statSuffixes[2][5]).toString()));
                            break;
                    }
                }
                break;
        }
        if (displayable != null) {
            // Restores the remembered row of an IMPLICIT list, clamped to the last row; e.g. a
            // saved 3 on a two-row list selects row 1. Failures are ignored.
            if ((displayable instanceof List) && ((this.screenDescriptor >> 4) & 15) == 1 && ((List) displayable).size() > 0) {
                int flag = getFlag(this.screenId);
                if (flag >= ((List) displayable).size()) {
                    flag = ((List) displayable).size() - 1;
                }
                try {
                    ((List) displayable).setSelectedIndex(flag, true);
                } catch (Exception e3) {
                }
            }
            if (this.alertTitle == null || this.alertText == null) {
                Display.getDisplay(this).setCurrent(displayable);
            } else {
                Alert alert = new Alert(this.alertTitle);
                alert.setString(this.alertText);
                alert.setTimeout(Alert.FOREVER);
                Display.getDisplay(this).setCurrent(alert, displayable);
            }
            // Commands are accepted only from this displayable from now on.
            this.currentDisplayable = displayable;
        }
        if (loadThread != null) {
            loadThread.start();
        }
    }

    /**
     * Cleans up the outgoing screen before screenId changes: drops splash sprites, resets
     * counters, writes the option flags from screen 6, refreshes stage and sprite positions when
     * leaving the game or status screen, then collects form text or the list selection according
     * to screenDescriptor.
     */
    private void leaveScreen() {
        switch (this.screenId) {
            case 1:
                if (this.splash != null) {
                    this.splash = null;
                    break;
                }
                break;
            case 2:
                if (this.splash != null) {
                    this.splash = null;
                    break;
                }
                break;
            case 4:
                this.actionCounter = (byte) 0;
                break;
            case 6:
                // Screen 6's checked rows are copied into selectedFlags and written to
                // BooleanStorage1.
                this.menuList.getSelectedFlags(selectedFlags);
                try {
                    DeviceControl.setLights(0, 0);
                } catch (Exception e) {
                }
                saveFlags(selectedFlags, 1);
                break;
            case 12:
                updateStage();
                break;
            case 16:
                updateStage();
                resetPot();
                placeSceneSprite();
                break;
        }
        // screenDescriptor belongs to the last form, list or canvas built; for a canvas (kind 0)
        // there is nothing to collect.
        switch (this.screenDescriptor & 15) {
            case 1:
                if (this.form != null) {
                    for (int index = 0; index < this.fieldIndexes.size(); index++) {
                        int intValue = ((Integer) this.fieldIndexes.elementAt(index)).intValue();
                        // Each text field's text goes back into its savedTexts slot; this is how
                        // the name entered on a form reaches savedTexts[0].
                        this.savedTexts[intValue >> 8] = ((TextField) this.form.get(intValue & 255)).getString();
                    }
                }
                this.fieldIndexes = null;
                this.form = null;
                return;
            case 2:
                // Only IMPLICIT lists remember their selected row for the next visit.
                if (((this.screenDescriptor >> 4) & 15) == 1) {
                    setFlag(this.screenId, this.menuList.getSelectedIndex());
                }
                this.menuList = null;
                this.listCommandIds = null;
                return;
            default:
                return;
        }
    }

    /**
     * Bit 1024 navigates forward and records history; bit 2048 shows a screen without navigating;
     * a BACK command with id 6 returns to the previous screen; any other id's low 10 bits select
     * one of the actions below.
     */
    public void handleCommand(int commandId, boolean back) {
        if ((commandId & 1024) != 0) {
            pushScreen(this.screenId);
            showScreen(commandId & 1023);
        } else if ((commandId & 2048) != 0) {
            setDisplay(commandId & 1023);
        } else if (back && commandId == 6) {
            setFlag(this.screenId, 0);
            // Clearing bits 4-7 (-241 is ~0xF0) keeps leaveScreen from treating the list as
            // IMPLICIT, so it does not overwrite the 0 just stored with the current selection.
            this.screenDescriptor &= -241;
            showScreen(popScreen());
        } else {
            switch (commandId & 1023) {
                case 1:
                    destroyApp(true);
                    return;
                case 2:
                    // New game: the old save is deleted and the session reset before the name is
                    // read from the form's first item.
                    deleteSave(1);
                    resetSession();
                    String name = ((TextField) this.form.get(0)).getString();
                    if (name == "" || name == null || name.length() == 0) {
                        // An empty name shows an alert over screen 15 instead of starting.
                        showScreenWithMessage(15, localString(77), localString(10), false);
                        return;
                    }
                    this.hasSavedGame = false;
                    this.continueRequested = false;
                    // Starts through the loading canvas; phase -1 from resetSession makes screen
                    // 14 set up a new game.
                    showScreenWithMessage(10, null, null, true);
                    return;
                case 5:
                    // Continue: resetGame reads continueRequested to restore the saved game, and
                    // keys stay locked until the game is running.
                    this.continueRequested = true;
                    this.inputLocked = true;
                    showScreenWithMessage(10, null, null, true);
                    return;
                case 8:
                    // Clears the high score both in memory and in storage before showing screen 5
                    // again.
                    this.highScore = 0;
                    deleteSave(2);
                    this.hasHighScore = false;
                    showScreen(5);
                    return;
                case 9:
                    // Save and quit: a wait with timeLeft 0 is started if none is running, so the
                    // replay at the next continue computes a fresh wait length.
                    if (this.alive) {
                        this.hasSavedGame = true;
                    }
                    if (this.phase != 8 && !this.waiting) {
                        this.waiting = true;
                        this.timeLeft = 0;
                    }
                    saveGame();
                    this.needsReset = true;
                    resetSession();
                    showScreen(4);
                    return;
                case 10:
                    if (this.alive) {
                        this.hasSavedGame = true;
                    }
                    if (this.phase != 8 && !this.waiting) {
                        // Save and quit with a 600-minute extended wait, which lets the next
                        // continue replay a long absence.
                        this.extendedWait = true;
                        this.waiting = true;
                        this.timeLeft = 600;
                    }
                    saveGame();
                    this.needsReset = true;
                    resetSession();
                    showScreen(4);
                    return;
                case 11:
                    // Leads to screen 17 when a saved game exists, otherwise straight to screen
                    // 15.
                    if (this.hasSavedGame) {
                        showScreen(17);
                        return;
                    } else {
                        showScreen(15);
                        return;
                    }
                case 12:
                    // Discards the saved game and resets screen 4's remembered row, since the row
                    // with command 5 goes away.
                    deleteSave(1);
                    this.hasSavedGame = false;
                    this.continueRequested = false;
                    setFlag(4, 0);
                    showScreen(15);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Sets up the phase just entered.
     */
    private void onEnterPhase() {
        switch (this.phase) {
            case 2:
            case 9:
                resetPot();
                // Skipped when dead so the stage die() kept is not recomputed from the floor
                // height 5, which would give stage 1.
                if (this.alive) {
                    updateStage();
                }
                placeSceneSprite();
                if (!this.repaintPending) {
                    this.repaintPending = true;
                }
                this.actionCounter = (byte) 0;
                return;
            case 3:
                // Phase 3 starts its frame counters at 0, positions its sprite and resets the
                // growth sprite to its first frame.
                this.spriteFrame = 0;
                this.tickIndex = (byte) 0;
                this.animFrame = (byte) 0;
                resetPot();
                placeGrowthSprite();
                resetPlantSprite();
                return;
            case 4:
                resetPot();
                placeActionSprites();
                this.moveStep = (byte) 0;
                return;
            case 5:
                resetPot();
                placeSceneSprite();
                this.inputLocked = false;
                return;
            case 8:
                // Phase 8 stops the worker when the plant is dead and saves; since phase is
                // already 8 only the high score is written, and the game save is deleted.
                if (!this.alive) {
                    this.workerRunning = false;
                }
                saveGame();
                this.hasSavedGame = false;
                deleteSave(1);
                this.inputLocked = false;
                return;
            default:
                return;
        }
    }

    /**
     * Tears down the phase being left, mainly stopping its sound, clearing the back buffer and
     * resetting frame counters.
     */
    private void onLeavePhase() {
        switch (this.phase) {
            case 2:
            case 9:
                this.actionCounter = (byte) 0;
                clearBuffer();
                this.spriteFrame = 0;
                this.tickIndex = (byte) 0;
                return;
            case 3:
                audioPlayer.stop(this.sound);
                this.actionCounter = (byte) 0;
                clearBuffer();
                this.animFrame = (byte) 0;
                this.spriteFrame = 0;
                this.tickIndex = (byte) 0;
                if (this.attacking) {
                    this.attacking = false;
                }
                this.inputLocked = false;
                return;
            case 4:
                audioPlayer.stop(this.sound);
                this.actionCounter = (byte) 0;
                clearBuffer();
                this.animFrame = (byte) 0;
                this.spriteFrame = 0;
                this.tickIndex = (byte) 0;
                this.attacking = false;
                this.inputLocked = false;
                return;
            case 5:
                audioPlayer.stop(this.sound);
                this.actionCounter = (byte) 0;
                clearBuffer();
                this.tickIndex = (byte) 0;
                this.spriteFrame = 0;
                // Leaving a wait that has ended drops any remaining time.
                if (!this.waiting) {
                    this.timeLeft = 0;
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Advances the game by one tick while screen 12 is shown and does nothing on other screens.
     * The turn clock and death check run first, then the current phase's branch animates, plays
     * sounds and moves between phases through setPhase or transitionTo.
     */
    public void gameTick() {
        switch (this.screenId) {
            case 12:
                if (this.inputDelay >= 0) {
                    this.inputDelay--;
                }
                // Every turn (turnTicks at 120) adds 2 minutes of game time, so a 1440-minute day
                // takes 720 turns. The nutrient total collected here feeds the extra-day check.
                // Phases 2 and 5 take the turn in this tick; an animation defers it.
                if (this.alive && this.turnTicks >= 120 && (this.phase == 2 || this.phase == 5)) {
                    this.dayMinutes += 2;
                    this.nutrientSum += this.nutrients;
                    if (this.dayMinutes >= 1440) {
                        this.day = (byte) (this.day + 1);
                        this.dayMinutes = 0;
                        if (this.nutrientSum / 60 > 35) {
                            this.extraDays = (byte) (this.extraDays + 1);
                        }
                        this.nutrientSum = 0;
                    }
                }
                // Death is checked every tick while alive, so the day limit takes effect on the
                // tick the day passes it.
                if (this.alive) {
                    checkDeath();
                }
                switch (this.phase) {
                    case 2:
                        if (this.alive && !this.waiting) {
                            // The idle frame changes every sixth tick: tickIndex counts 0 to 5,
                            // then a random frame 0-2 is picked.
                            if (this.tickIndex > 4) {
                                this.tickIndex = (byte) 0;
                                this.spriteFrame = randomBelow(3);
                            } else {
                                this.tickIndex = (byte) (this.tickIndex + 1);
                            }
                            // The idleSounds entry for the current variant is passed as the
                            // sound to queue, so variant must be 0-2.
                            queueSound(this.idleSounds[this.variant], 40, 120);
                            // A turn in phase 2: input is blocked while the plant decays, its
                            // stage and sprite are refreshed and the score is updated, then the
                            // tick count restarts.
                            if (this.turnTicks >= 120) {
                                this.inputLocked = true;
                                this.canvas.inputEnabled = false;
                                this.repaintPending = false;
                                decay();
                                updateStage();
                                resetPot();
                                placeSceneSprite();
                                addScore();
                                this.turnTicks = (byte) 0;
                                // dayMinutes grows by 2 per turn, so from 0 this saves every fifth
                                // turn while it stays even; replayed odd minutes shift that
                                // pattern.
                                if (this.dayMinutes % 5 == 0) {
                                    saveGame();
                                }
                                this.repaintPending = true;
                                this.canvas.inputEnabled = true;
                                this.inputLocked = false;
                            }
                        } else if (this.alive && this.waiting) {
                            this.canvas.inputEnabled = false;
                            this.repaintPending = false;
                            setPhase(5);
                            this.repaintPending = true;
                            this.canvas.inputEnabled = true;
                        } else if (!this.alive) {
                            // A dead plant plays sound 5 every 301 calls and reaches phase 8 after
                            // 10 ticks.
                            queueSound(5, 30, 300);
                            if (this.turnTicks >= 10) {
                                setPhase(8);
                            }
                        }
                        if (this.alive) {
                            this.inputLocked = false;
                            return;
                        }
                        return;
                    case 3:
                        // The growth animation ends once drawGrowth has advanced animFrame to 3.
                        if (!this.attacking) {
                            if (this.animFrame >= 3) {
                                transitionTo(2, 0, false);
                                return;
                            }
                            return;
                        } else if (this.attacking) {
                            // The refusal runs while animFrame is 0-7, eight frame ticks, then
                            // returns to phase 2.
                            if (this.animFrame++ <= 7) {
                                if ((this.stage == 2 && this.variant == 2) || (this.stage == 3 && this.variant == 2)) {
                                    // Because of the second increment in the else-if, this is a
                                    // 3-tick cycle: frame 0, then frame 2 (frame 1 for other
                                    // plants), then a tick that resets the counter.
                                    if (this.tickIndex++ < 1) {
                                        this.spriteFrame = 0;
                                    } else if (this.tickIndex++ < 3) {
                                        this.spriteFrame = 2;
                                    } else {
                                        this.tickIndex = (byte) 0;
                                    }
                                } else if (this.tickIndex++ < 1) {
                                    this.spriteFrame = 0;
                                } else if (this.tickIndex++ < 3) {
                                    this.spriteFrame = 1;
                                } else {
                                    this.tickIndex = (byte) 0;
                                }
                            } else {
                                transitionTo(2, 0, false);
                            }
                            return;
                        } else {
                            return;
                        }
                    case 4:
                        // Each action plays its own sound and runs until animFrame passes its
                        // limit (30 for action 3, 90 for 4 and 6, 105 for 5, 40 for 7, 28 for 8),
                        // then returns to phase 2 without reapplying, since the action was applied
                        // when phase 4 was entered.
                        switch (this.selectedAction) {
                            case 3:
                                queueSound(8, 0, 20);
                                if (this.animFrame++ <= 30) {
                                    if (this.tickIndex++ <= 5) {
                                        if (this.stage == 1) {
                                            this.spriteFrame = 1;
                                        } else if (this.stage == 2) {
                                            this.spriteFrame = 2;
                                        } else if (this.stage == 3) {
                                            this.spriteFrame = 2;
                                        }
                                    } else if (this.tickIndex++ <= 10) {
                                        if (this.stage == 1) {
                                            this.spriteFrame = 0;
                                        } else if (this.stage == 2) {
                                            this.spriteFrame = 1;
                                        } else if (this.stage == 3) {
                                            this.spriteFrame = 0;
                                        }
                                    } else {
                                        this.tickIndex = (byte) 0;
                                    }
                                    // Actions 3, 7 and 8 also move sprite 16 relative to its
                                    // current position each tick.
                                    animateFlyer(3, this.sprites[16].getX(), this.sprites[16].getY());
                                    return;
                                }
                                transitionTo(2, 0, false);
                                return;
                            case 4:
                                queueSound(7, 0, 30);
                                if (this.animFrame++ <= 90) {
                                    if (this.tickIndex++ <= 15) {
                                        if (this.stage == 1) {
                                            this.spriteFrame = 1;
                                        } else if (this.stage == 2) {
                                            this.spriteFrame = 1;
                                        } else if (this.stage == 3) {
                                            this.spriteFrame = 2;
                                        }
                                    } else if (this.tickIndex++ <= 30) {
                                        if (this.stage == 1) {
                                            this.spriteFrame = randomBelow(2);
                                        } else if (this.stage == 2) {
                                            this.spriteFrame = randomBelow(2);
                                        } else if (this.stage == 3) {
                                            this.spriteFrame = randomBelow(2);
                                        }
                                    } else if (this.tickIndex++ <= 40) {
                                        if (this.stage == 1) {
                                            this.spriteFrame = 1;
                                        } else if (this.stage == 2) {
                                            this.spriteFrame = 1;
                                        } else if (this.stage == 3) {
                                            this.spriteFrame = 2;
                                        }
                                    } else {
                                        this.tickIndex = (byte) 0;
                                    }
                                    return;
                                }
                                transitionTo(2, 0, false);
                                return;
                            case 5:
                                queueSound(7, 0, 35);
                                if (this.animFrame++ <= 105) {
                                    if (this.tickIndex++ <= 2) {
                                        if (this.stage == 1) {
                                            this.spriteFrame = 0;
                                        } else if (this.stage == 2) {
                                            this.spriteFrame = 1;
                                        } else if (this.stage == 3) {
                                            this.spriteFrame = 1;
                                        }
                                    } else if (this.tickIndex++ <= 4) {
                                        if (this.stage == 1) {
                                            this.spriteFrame = 1;
                                        } else if (this.stage == 2) {
                                            this.spriteFrame = randomBelow(2);
                                        } else if (this.stage == 3) {
                                            this.spriteFrame = randomBelow(2);
                                        }
                                    } else if (this.tickIndex++ <= 8) {
                                        if (this.stage == 1) {
                                            this.spriteFrame = 2;
                                        } else if (this.stage == 2) {
                                            this.spriteFrame = 2;
                                        } else if (this.stage == 3) {
                                            this.spriteFrame = 2;
                                        }
                                    } else {
                                        this.tickIndex = (byte) 0;
                                    }
                                    return;
                                }
                                transitionTo(2, 0, false);
                                return;
                            case 6:
                                queueSound(7, 0, 200);
                                if (this.animFrame++ <= 90) {
                                    if (this.tickIndex++ <= 20) {
                                        if (this.stage == 1) {
                                            this.spriteFrame = 0;
                                        } else if (this.stage == 2) {
                                            this.spriteFrame = 0;
                                        } else if (this.stage == 3) {
                                            this.spriteFrame = 1;
                                        }
                                    } else if (this.tickIndex++ <= 40) {
                                        if (this.stage == 1) {
                                            this.spriteFrame = 2;
                                        } else if (this.stage == 2) {
                                            this.spriteFrame = 2;
                                        } else if (this.stage == 3) {
                                            this.spriteFrame = 0;
                                        }
                                    } else {
                                        this.tickIndex = (byte) 0;
                                    }
                                    return;
                                }
                                transitionTo(2, 0, false);
                                return;
                            case 7:
                                queueSound(8, 0, 20);
                                if (this.animFrame++ <= 40) {
                                    if (this.tickIndex++ <= 5) {
                                        if (this.stage == 1) {
                                            this.spriteFrame = 1;
                                        } else if (this.stage == 2) {
                                            this.spriteFrame = 2;
                                        } else if (this.stage == 3) {
                                            this.spriteFrame = 2;
                                        }
                                    } else if (this.tickIndex++ <= 10) {
                                        if (this.stage == 1) {
                                            this.spriteFrame = 0;
                                        } else if (this.stage == 2) {
                                            this.spriteFrame = 1;
                                        } else if (this.stage == 3) {
                                            this.spriteFrame = 1;
                                        }
                                    } else {
                                        this.tickIndex = (byte) 0;
                                    }
                                    animateFlyer(7, this.sprites[16].getX(), this.sprites[16].getY());
                                    return;
                                }
                                transitionTo(2, 0, false);
                                return;
                            case 8:
                                queueSound(8, 0, 5);
                                if (this.animFrame++ <= 28) {
                                    if (this.tickIndex++ <= 3) {
                                        if (this.stage == 1) {
                                            this.spriteFrame = 0;
                                        } else if (this.stage == 2) {
                                            this.spriteFrame = 0;
                                        } else if (this.stage == 3) {
                                            this.spriteFrame = 2;
                                        }
                                    } else if (this.tickIndex++ <= 6) {
                                        if (this.stage == 1) {
                                            this.spriteFrame = 1;
                                        } else if (this.stage == 2) {
                                            this.spriteFrame = 1;
                                        } else if (this.stage == 3) {
                                            this.spriteFrame = 0;
                                        }
                                    } else {
                                        this.tickIndex = (byte) 0;
                                    }
                                    animateFlyer(8, this.sprites[16].getX(), this.sprites[16].getY());
                                    return;
                                }
                                transitionTo(2, 0, false);
                                return;
                            default:
                                return;
                        }
                    case 5:
                        queueSound(6, 5, 14);
                        if (this.tickIndex++ <= 8) {
                            if (this.stage == 1) {
                                this.spriteFrame = 0;
                            } else if (this.stage == 2) {
                                this.spriteFrame = 1;
                            } else if (this.stage == 3) {
                                this.spriteFrame = 1;
                            }
                        } else if (this.tickIndex++ <= 16) {
                            if (this.stage == 1) {
                                this.spriteFrame = 2;
                            } else if (this.stage == 2) {
                                this.spriteFrame = 0;
                            } else if (this.stage == 3) {
                                this.spriteFrame = 0;
                            }
                        } else {
                            this.tickIndex = (byte) 0;
                        }
                        // A wait whose length was never computed ends at once and play resumes in
                        // phase 2.
                        if (this.waiting && this.timeLeft == 0) {
                            this.canvas.inputEnabled = false;
                            this.extendedWait = false;
                            this.waiting = false;
                            setPhase(2);
                            this.canvas.inputEnabled = true;
                        }
                        if (this.waiting) {
                            // Each waiting turn runs one growth step and takes 2 from timeLeft,
                            // matching the 2 minutes the turn added to dayMinutes above; e.g.
                            // timeLeft 30 ends after 15 turns.
                            if (this.turnTicks >= 120) {
                                this.canvas.inputEnabled = false;
                                growOneStep();
                                checkDeath();
                                this.timeLeft -= 2;
                                if (this.timeLeft < 1) {
                                    this.extendedWait = false;
                                    this.waiting = false;
                                    setPhase(2);
                                }
                                // Phase 5 zeroes turnTicks itself because the phase 2 turn branch
                                // does not run here.
                                this.turnTicks = 0;
                                this.canvas.inputEnabled = true;
                            }
                            // A death during the wait hands over to phase 2, which runs the death
                            // sequence.
                            if (!this.alive) {
                                this.canvas.inputEnabled = false;
                                this.repaintPending = false;
                                setPhase(2);
                                this.repaintPending = true;
                                this.canvas.inputEnabled = true;
                            }
                        } else if (!this.waiting) {
                            this.canvas.inputEnabled = false;
                            this.repaintPending = false;
                            setPhase(2);
                            this.repaintPending = true;
                            this.canvas.inputEnabled = true;
                        }
                        if (this.alive) {
                            this.inputLocked = false;
                            return;
                        }
                        return;
                    case 9:
                        // Plays the queued action's sound, then hands over to the phase 3
                        // animation once actionCounter reaches 9 for action 9, 7 for action 1 or 3
                        // for action 2; e.g. action 2 plays on the first tick and switches on the
                        // third. The action was already applied, so apply is false.
                        if (this.sequenceQueued) {
                            if (this.selectedAction == 9) {
                                queueSound(9, 0, 12);
                            }
                            if (this.selectedAction == 1) {
                                queueSound(10, 0, 10);
                            }
                            if (this.selectedAction == 2) {
                                queueSound(1, 0, 4);
                            }
                            if (this.selectedAction != 9 || this.actionCounter < 9) {
                                if (this.selectedAction != 1 || this.actionCounter < 7) {
                                    if (this.selectedAction == 2 && this.actionCounter >= 3) {
                                        this.sequenceQueued = false;
                                        this.actionCounter = (byte) 0;
                                        transitionTo(3, this.selectedAction, false);
                                        return;
                                    }
                                    return;
                                }
                                this.sequenceQueued = false;
                                this.actionCounter = (byte) 0;
                                transitionTo(3, this.selectedAction, false);
                                return;
                            }
                            this.sequenceQueued = false;
                            this.actionCounter = (byte) 0;
                            transitionTo(3, this.selectedAction, false);
                            return;
                        }
                        return;
                    default:
                        return;
                }
            default:
                return;
        }
    }

    /**
     * Entry point for key presses: ignored while inputLocked is set, off screen 12, or during the
     * first ticks counted by inputDelay.
     */
    public void handleKeyIfReady(int keyCode) {
        if (this.inputLocked) {
            return;
        }
        switch (this.screenId) {
            case 12:
                if (this.inputDelay <= 0) {
                    handleKeyPress(keyCode);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Key -7 leaves the game while the plant is alive and outside phase 8; every other key goes to
     * handleGameKey in phases 2, 5 and 8.
     */
    public void handleKeyPress(int keyCode) {
        if (this.flagsDirty) {
            selectedFlags[0] = true;
            this.flagsDirty = false;
        }
        if (keyCode != -7 || !this.alive || this.phase == 8) {
            switch (this.phase) {
                case 2:
                case 5:
                case 8:
                    handleGameKey(keyCode);
                    return;
                default:
                    return;
            }
        } else {
            // Locks input and stops the sound before deciding where to go, so no further key or
            // tick sound interferes.
            this.inputLocked = true;
            audioPlayer.stop(this.sound);
            this.actionCounter = (byte) 0;
            if ((this.phase == 2 || this.phase == 3 || this.phase == 5) && this.canvas != null) {
                this.canvas.inputEnabled = false;
            }
            // With a wait running, leaving saves the game and ends the session back at screen 4.
            if (this.extendedWait || this.waiting) {
                if (this.alive) {
                    this.hasSavedGame = true;
                }
                saveGame();
                this.needsReset = true;
                resetSession();
                showScreen(4);
                return;
            }
            // With no wait running, key -7 opens screen 13 and leaves the session in place.
            showScreen(13);
        }
    }

    /**
     * Repeated keys are ignored.
     */
    public void onKeyRepeated(int keyCode) {
    }

    /**
     * Paints the sleeping plant, then one letter per call at the five given positions in turn,
     * followed by one call with no letter, a 6-call cycle driven by animFrame.
     */
    private void drawZzz(int sprite, int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4, int x5, int y5) {
        if (this.sprites[sprite] != null) {
            this.sprites[sprite].setFrame(this.spriteFrame);
            this.sprites[sprite].paint(this.backGraphics);
            if (this.animFrame == 0) {
                this.backGraphics.drawString("z", x1, y1, Graphics.BOTTOM | Graphics.LEFT);
                this.animFrame = (byte) (this.animFrame + 1);
            } else if (this.animFrame == 1) {
                this.backGraphics.drawString("Z", x2, y2, Graphics.BOTTOM | Graphics.LEFT);
                this.animFrame = (byte) (this.animFrame + 1);
            } else if (this.animFrame == 2) {
                this.backGraphics.drawString("z", x3, y3, Graphics.BOTTOM | Graphics.LEFT);
                this.animFrame = (byte) (this.animFrame + 1);
            } else if (this.animFrame == 3) {
                this.backGraphics.drawString("Z", x4, y4, Graphics.BOTTOM | Graphics.LEFT);
                this.animFrame = (byte) (this.animFrame + 1);
            } else if (this.animFrame == 4) {
                this.backGraphics.drawString("Z", x5, y5, Graphics.BOTTOM | Graphics.LEFT);
                this.animFrame = (byte) (this.animFrame + 1);
            } else {
                this.animFrame = (byte) 0;
            }
        }
    }

    /**
     * Paints plant sprite i; a dead plant uses a fixed frame, 0 in stage 1 and 1 otherwise, while
     * a live one shows spriteFrame.
     */
    private void drawSpriteForPhase(int i) {
        if (!this.alive) {
            if (this.sprites[i] != null) {
                if (this.stage == 1) {
                    this.sprites[i].setFrame(0);
                }
                if (this.stage == 2) {
                    this.sprites[i].setFrame(1);
                }
                if (this.stage == 3) {
                    this.sprites[i].setFrame(1);
                }
                this.sprites[i].paint(this.backGraphics);
            }
        } else if (this.sprites[i] != null) {
            this.sprites[i].setFrame(this.spriteFrame);
            this.sprites[i].paint(this.backGraphics);
        }
    }

    /**
     * Paints the plant with spriteFrame and the overlay with its fixed frame i3. For action 8 the
     * overlay is painted first so the plant covers it, and only while tickIndex is at most 20.
     */
    private void drawLayeredSprites(int i, int i2, int i3) {
        if (this.selectedAction != 8) {
            if (this.sprites[i] != null) {
                this.sprites[i].setFrame(this.spriteFrame);
                this.sprites[i].paint(this.backGraphics);
            }
            if (this.sprites[i2] != null) {
                this.sprites[i2].setFrame(i3);
                this.sprites[i2].paint(this.backGraphics);
                return;
            }
            return;
        }
        if (this.tickIndex <= 20 && this.sprites[i2] != null) {
            this.sprites[i2].setFrame(i3);
            this.sprites[i2].paint(this.backGraphics);
        }
        if (this.sprites[i] != null) {
            this.sprites[i].setFrame(this.spriteFrame);
            this.sprites[i].paint(this.backGraphics);
        }
    }

    /**
     * Fills the back buffer with a single colour for phase 8; paintScreen draws the end text over
     * the copied buffer.
     */
    private void drawGameOverBackground() {
        this.backGraphics.setColor(25600);
        this.backGraphics.fillRect(0, 0, 176, 208);
        this.backGraphics.setColor(16777215);
        this.backGraphics.setFont(this.font);
    }

    /**
     * On screen 12, sprite 2 is painted first as the background layer outside phase 8, then the
     * current phase's drawing goes on top.
     */
    private void drawGameScreen() {
        switch (this.screenId) {
            case 12:
                if (this.phase != 8 && this.sprites[2] != null) {
                    this.sprites[2].paint(this.backGraphics);
                }
                switch (this.phase) {
                    case 2:
                    case 9:
                        drawScene();
                        return;
                    case 3:
                        drawGrowth();
                        return;
                    case 4:
                        drawActionAnim();
                        return;
                    case 5:
                        drawScene();
                        return;
                    case 8:
                        drawGameOverBackground();
                        return;
                    default:
                        return;
                }
            default:
                return;
        }
    }

    /**
     * Clears the screen to white, then paints by screen: splash sprites for 1 and 2, the back
     * buffer plus day number or end text for 12, and a centred loading text for 14.
     */
    public void paintScreen(Graphics graphics) {
        graphics.setColor(16777215);
        graphics.fillRect(0, 0, 176, 208);
        graphics.setColor(0);
        switch (this.screenId) {
            case 1:
                if (this.splash != null) {
                    this.splash.paint(graphics);
                    return;
                }
                return;
            case 2:
                if (this.splash != null) {
                    graphics.setColor(32768);
                    graphics.fillRect(0, 0, 176, 208);
                    this.splash.paint(graphics);
                    return;
                }
                return;
            case 12:
                drawGameScreen();
                // The scene is built in the back buffer first and copied in one call.
                graphics.drawImage(this.backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
                graphics.setColor(16777215);
                if (this.phase != 8) {
                    // The day number is anchored by its bottom at y 209 and centred on x 88.
                    graphics.drawString(String.valueOf(this.day), 88, 209, Graphics.BOTTOM | Graphics.HCENTER);
                    return;
                } else if (this.phase == 8) {
                    String text = localString(17);
                    // Anchor 36 is BOTTOM|LEFT, so x is moved back by half the text width to
                    // centre it on x 88; the text is drawn in the font it is measured with.
                    graphics.setFont(this.font);
                    graphics.drawString(text, 88 - (this.font.stringWidth(text) / 2), 96, Graphics.BOTTOM | Graphics.LEFT);
                    String scoreText = new StringBuffer().append(localString(22)).append(":  ").append(String.valueOf(this.score)).toString();
                    graphics.drawString(scoreText, 88 - (this.font.stringWidth(scoreText) / 2), 114, Graphics.BOTTOM | Graphics.LEFT);
                    return;
                } else {
                    return;
                }
            case 14:
                String text = localString(64);
                graphics.setColor(0);
                // Centres the loading text on 88,104 using the default font's width and height.
                graphics.drawString(text, 88 - (Font.getDefaultFont().stringWidth(text) / 2), 104 - (Font.getDefaultFont().getHeight() / 2), Graphics.TOP | Graphics.LEFT);
                return;
            default:
                return;
        }
    }

    /**
     * The game record is written only outside game over. The high score is written when the score
     * reaches highScore, which is raised to it, so a later lower score never replaces it.
     */
    private void saveGame() {
        if (this.phase != 8) {
            saveRecord(encodeGame(), 1);
        }
        if (this.score >= this.highScore) {
            this.highScore = this.score;
            saveRecord(encodeHighScore(), 2);
        }
    }

    /**
     * Sets workerRunning before starting a new WorkerThread on this game; resetSession clears it.
     */
    private void startWorker() {
        this.workerRunning = true;
        new WorkerThread(this).start();
    }

    /**
     * actionCounter counts calls. The sound plays on the call where the count equals playAt, and
     * the count wraps to 0 on the call where it equals last, giving a cycle of last + 1 calls. For
     * example, queueSound(6, 5, 14) plays sound 6 on call 5 of every 15. Phase 9 reads the same
     * counter to time its hand-over.
     */
    private void queueSound(int sound, int playAt, int last) {
        int count = this.actionCounter;
        this.actionCounter = (byte) (count + 1);
        if (count == playAt) {
            this.sound = (byte) sound;
            audioPlayer.play(this.sound);
        } else if (this.actionCounter > last) {
            this.actionCounter = (byte) 0;
        }
    }

    /**
     * Reads the record encodeGame writes: bytes 0-26 are single-byte values and 0/1 flags, bytes
     * 27-70 eleven ints low byte first, and the rest the player name. Offsets must stay in step
     * with encodeGame. The record must be at least 71 bytes long.
     */
    private void loadGame(byte[] bArr) {
        this.day = bArr[0];
        this.health = bArr[1];
        this.variant = bArr[2];
        this.stage = bArr[3];
        this.waiting = bArr[4] == 1;
        this.alive = bArr[5] == 1;
        this.drought = bArr[6] == 1;
        this.extendedWait = bArr[7] == 1;
        this.wateredTicks = bArr[8];
        this.watered = bArr[9] == 1;
        this.restTicks = bArr[10];
        this.resting = bArr[11] == 1;
        this.pollinateTicks = bArr[12];
        this.pollinated = bArr[13] == 1;
        this.fedTicks = bArr[14];
        this.fed = bArr[15] == 1;
        this.fertilizedTicks = bArr[16];
        this.fertilized = bArr[17] == 1;
        this.pruneTicks = bArr[18];
        this.pruned = bArr[19] == 1;
        this.mulchTicks = bArr[20];
        this.mulched = bArr[21] == 1;
        this.sunTicks = bArr[22];
        this.sunning = bArr[23] == 1;
        this.extraDays = bArr[24];
        this.streak = bArr[25];
        this.dryTicks = bArr[26];
        // Each int is rebuilt from four unsigned bytes; e.g. bytes 27-30 of 50, 0, 0, 0 give
        // sunlight 50.
        this.sunlight = ((bArr[30] + 256) % 256 << 24) | ((bArr[29] + 256) % 256 << 16) | ((bArr[28] + 256) % 256 << 8) | ((bArr[27] + 256) % 256);
        this.humidity = ((bArr[34] + 256) % 256 << 24) | ((bArr[33] + 256) % 256 << 16) | ((bArr[32] + 256) % 256 << 8) | ((bArr[31] + 256) % 256);
        this.nutrients = ((bArr[38] + 256) % 256 << 24) | ((bArr[37] + 256) % 256 << 16) | ((bArr[36] + 256) % 256 << 8) | ((bArr[35] + 256) % 256);
        this.water = ((bArr[42] + 256) % 256 << 24) | ((bArr[41] + 256) % 256 << 16) | ((bArr[40] + 256) % 256 << 8) | ((bArr[39] + 256) % 256);
        this.height = ((bArr[46] + 256) % 256 << 24) | ((bArr[45] + 256) % 256 << 16) | ((bArr[44] + 256) % 256 << 8) | ((bArr[43] + 256) % 256);
        this.score = ((bArr[50] + 256) % 256 << 24) | ((bArr[49] + 256) % 256 << 16) | ((bArr[48] + 256) % 256 << 8) | ((bArr[47] + 256) % 256);
        this.timeLeft = ((bArr[54] + 256) % 256 << 24) | ((bArr[53] + 256) % 256 << 16) | ((bArr[52] + 256) % 256 << 8) | ((bArr[51] + 256) % 256);
        this.savedMinutes = ((bArr[58] + 256) % 256 << 24) | ((bArr[57] + 256) % 256 << 16) | ((bArr[56] + 256) % 256 << 8) | ((bArr[55] + 256) % 256);
        this.dayMinutes = ((bArr[62] + 256) % 256 << 24) | ((bArr[61] + 256) % 256 << 16) | ((bArr[60] + 256) % 256 << 8) | ((bArr[59] + 256) % 256);
        this.nutrientSum = ((bArr[66] + 256) % 256 << 24) | ((bArr[65] + 256) % 256 << 16) | ((bArr[64] + 256) % 256 << 8) | ((bArr[63] + 256) % 256);
        this.starveTicks = ((bArr[70] + 256) % 256 << 24) | ((bArr[69] + 256) % 256 << 16) | ((bArr[68] + 256) % 256 << 8) | ((bArr[67] + 256) % 256);
        byte[] bArr2 = new byte[bArr.length - 71];
        for (int index = 0; index < bArr2.length; index++) {
            bArr2[index] = bArr[71 + index];
        }
        this.savedTexts[0] = new String(bArr2);
    }

    /**
     * Stamps savedMinutes with the current wall-clock minutes so updateFromClock can later measure
     * the absence, then lays out the record loadGame reads; savedTexts[0] must be non-null.
     */
    private byte[] encodeGame() {
        this.savedMinutes = (int) (System.currentTimeMillis() / 60000);
        byte[] bytes = this.savedTexts[0].getBytes();
        byte[] bArr = new byte[71 + bytes.length];
        bArr[0] = this.day;
        bArr[1] = this.health;
        bArr[2] = this.variant;
        bArr[3] = this.stage;
        bArr[4] = this.waiting ? (byte) 1 : 0;
        bArr[5] = this.alive ? (byte) 1 : 0;
        bArr[6] = this.drought ? (byte) 1 : 0;
        bArr[7] = this.extendedWait ? (byte) 1 : 0;
        bArr[8] = this.wateredTicks;
        bArr[9] = this.watered ? (byte) 1 : 0;
        bArr[10] = this.restTicks;
        bArr[11] = this.resting ? (byte) 1 : 0;
        bArr[12] = this.pollinateTicks;
        bArr[13] = this.pollinated ? (byte) 1 : 0;
        bArr[14] = this.fedTicks;
        bArr[15] = this.fed ? (byte) 1 : 0;
        bArr[16] = this.fertilizedTicks;
        bArr[17] = this.fertilized ? (byte) 1 : 0;
        bArr[18] = this.pruneTicks;
        bArr[19] = this.pruned ? (byte) 1 : 0;
        bArr[20] = this.mulchTicks;
        bArr[21] = this.mulched ? (byte) 1 : 0;
        bArr[22] = this.sunTicks;
        bArr[23] = this.sunning ? (byte) 1 : 0;
        bArr[24] = this.extraDays;
        bArr[25] = this.streak;
        bArr[26] = this.dryTicks;
        bArr[27] = (byte) (this.sunlight & 255);
        bArr[28] = (byte) ((this.sunlight >>> 8) & 255);
        bArr[29] = (byte) ((this.sunlight >>> 16) & 255);
        bArr[30] = (byte) ((this.sunlight >>> 24) & 255);
        bArr[31] = (byte) (this.humidity & 255);
        bArr[32] = (byte) ((this.humidity >>> 8) & 255);
        bArr[33] = (byte) ((this.humidity >>> 16) & 255);
        bArr[34] = (byte) ((this.humidity >>> 24) & 255);
        bArr[35] = (byte) (this.nutrients & 255);
        bArr[36] = (byte) ((this.nutrients >>> 8) & 255);
        bArr[37] = (byte) ((this.nutrients >>> 16) & 255);
        bArr[38] = (byte) ((this.nutrients >>> 24) & 255);
        bArr[39] = (byte) (this.water & 255);
        bArr[40] = (byte) ((this.water >>> 8) & 255);
        bArr[41] = (byte) ((this.water >>> 16) & 255);
        bArr[42] = (byte) ((this.water >>> 24) & 255);
        bArr[43] = (byte) (this.height & 255);
        bArr[44] = (byte) ((this.height >>> 8) & 255);
        bArr[45] = (byte) ((this.height >>> 16) & 255);
        bArr[46] = (byte) ((this.height >>> 24) & 255);
        bArr[47] = (byte) (this.score & 255);
        bArr[48] = (byte) ((this.score >>> 8) & 255);
        bArr[49] = (byte) ((this.score >>> 16) & 255);
        bArr[50] = (byte) ((this.score >>> 24) & 255);
        bArr[51] = (byte) (this.timeLeft & 255);
        bArr[52] = (byte) ((this.timeLeft >>> 8) & 255);
        bArr[53] = (byte) ((this.timeLeft >>> 16) & 255);
        bArr[54] = (byte) ((this.timeLeft >>> 24) & 255);
        bArr[55] = (byte) (this.savedMinutes & 255);
        bArr[56] = (byte) ((this.savedMinutes >>> 8) & 255);
        bArr[57] = (byte) ((this.savedMinutes >>> 16) & 255);
        bArr[58] = (byte) ((this.savedMinutes >>> 24) & 255);
        bArr[59] = (byte) (this.dayMinutes & 255);
        bArr[60] = (byte) ((this.dayMinutes >>> 8) & 255);
        bArr[61] = (byte) ((this.dayMinutes >>> 16) & 255);
        bArr[62] = (byte) ((this.dayMinutes >>> 24) & 255);
        bArr[63] = (byte) (this.nutrientSum & 255);
        bArr[64] = (byte) ((this.nutrientSum >>> 8) & 255);
        bArr[65] = (byte) ((this.nutrientSum >>> 16) & 255);
        bArr[66] = (byte) ((this.nutrientSum >>> 24) & 255);
        bArr[67] = (byte) (this.starveTicks & 255);
        bArr[68] = (byte) ((this.starveTicks >>> 8) & 255);
        bArr[69] = (byte) ((this.starveTicks >>> 16) & 255);
        bArr[70] = (byte) ((this.starveTicks >>> 24) & 255);
        for (int index = 0; index < bytes.length; index++) {
            bArr[71 + index] = bytes[index];
        }
        return bArr;
    }

    private void placeSprite(int index, int x, int y) {
        this.sprites[index].setPosition(x, y);
    }

    private void placeSprites(int index, int x, int y, int overlay, int overlayX, int overlayY) {
        this.sprites[index].setPosition(x, y);
        this.sprites[overlay].setPosition(overlayX, overlayY);
    }

    /**
     * Reads record id i from store ByteStorage<i>, so store 1 keeps its data in record 1 and store
     * 2 in record 2. Any failure returns a one-byte array holding 0 rather than null.
     */
    private byte[] loadRecord(int i) {
        byte[] bArr;
        try {
            RecordStore openRecordStore = RecordStore.openRecordStore(new StringBuffer().append("ByteStorage").append(i).toString(), false);
            bArr = openRecordStore.getRecord(i);
            openRecordStore.closeRecordStore();
        } catch (Exception e) {
            bArr = new byte[1];
            bArr[0] = 0;
        }
        return bArr;
    }

    /**
     * Opens or creates the store, pads it with 1-byte records until record id i exists, then
     * overwrites record i; e.g. a new ByteStorage2 gets record ids 1 and 2 and record 2 is
     * replaced. Failures are ignored.
     */
    private void saveRecord(byte[] bArr, int i) {
        try {
            RecordStore openRecordStore = RecordStore.openRecordStore(new StringBuffer().append("ByteStorage").append(i).toString(), true);
            while (openRecordStore.getNumRecords() < i) {
                openRecordStore.addRecord(bArr, 0, 1);
            }
            openRecordStore.setRecord(i, bArr, 0, bArr.length);
            openRecordStore.closeRecordStore();
        } catch (Exception e) {
        }
    }

    /**
     * Reads record id i of BooleanStorage<i> into count flags, stored inverted so that byte 0
     * means true; a missing store sets every flag true.
     */
    private boolean[] loadFlags(int i, int i2) {
        boolean[] zArr = new boolean[i2];
        try {
            RecordStore openRecordStore = RecordStore.openRecordStore(new StringBuffer().append("BooleanStorage").append(i).toString(), false);
            byte[] record = openRecordStore.getRecord(i);
            for (int i3 = 0; i3 < i2; i3++) {
                if (record[i3] == 0) {
                    zArr[i3] = true;
                }
            }
            openRecordStore.closeRecordStore();
        } catch (Exception e) {
            for (int i4 = 0; i4 < i2; i4++) {
                zArr[i4] = true;
            }
        }
        return zArr;
    }

    /**
     * Writes the flags inverted (true as 0) into record id i, padding the store the same way
     * saveRecord does.
     */
    private void saveFlags(boolean[] zArr, int i) {
        byte[] bArr = new byte[zArr.length];
        for (int index = 0; index < zArr.length; index++) {
            bArr[index] = zArr[index] ? (byte) 0 : 1;
        }
        try {
            RecordStore openRecordStore = RecordStore.openRecordStore(new StringBuffer().append("BooleanStorage").append(i).toString(), true);
            while (openRecordStore.getNumRecords() < i) {
                openRecordStore.addRecord(bArr, 0, 1);
            }
            openRecordStore.setRecord(i, bArr, 0, bArr.length);
            openRecordStore.closeRecordStore();
        } catch (Exception e) {
        }
    }

    /**
     * Returns the stage's growth sprite to frame 0 so the phase 3 animation starts from the
     * beginning; refusals keep their frame.
     */
    private void resetPlantSprite() {
        if (!this.attacking) {
            switch (this.stage) {
                case 1:
                    this.sprites[6].setFrame(0);
                    return;
                case 2:
                    this.sprites[10].setFrame(0);
                    return;
                case 3:
                    this.sprites[14].setFrame(0);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Sets stage from height (0-25 gives 1, 26-75 gives 2, above 75 gives 3), then picks variant
     * from nutrient bands and health, and finally clamps sunlight, humidity, nutrients and water
     * to the stage caps. If no band matches, e.g. nutrients above the cap before clamping, variant
     * keeps its previous value. E.g. stage 2 with nutrients 60 and health 80 gives variant 1.
     */
    private void updateStage() {
        if (this.height >= 0 && this.height <= 25) {
            this.stage = (byte) 1;
        } else if (this.height <= 25 || this.height > 75) {
            this.stage = (byte) 3;
        } else {
            this.stage = (byte) 2;
        }
        switch (this.stage) {
            case 1:
                // Variant 2 needs nutrients in the lowest band or health under 20; variant 1 the
                // middle band, both sunlight and humidity under 10, or health under 40.
                if ((this.nutrients >= 0 && this.nutrients <= 15) || ((this.sunlight < 0 && this.humidity < 0) || this.health < 20)) {
                    this.variant = (byte) 2;
                } else if ((this.nutrients > 15 && this.nutrients <= 30) || ((this.sunlight < 10 && this.humidity < 10) || this.health < 40)) {
                    this.variant = (byte) 1;
                } else if (this.nutrients > 30 && this.nutrients <= 50) {
                    this.variant = (byte) 0;
                }
                if (this.sunlight >= 50) {
                    this.sunlight = 50;
                }
                if (this.humidity >= 50) {
                    this.humidity = 50;
                }
                if (this.nutrients >= 50) {
                    this.nutrients = 50;
                }
                if (this.water >= 50) {
                    this.water = 50;
                    return;
                }
                return;
            case 2:
                if ((this.nutrients >= 0 && this.nutrients <= 20) || ((this.sunlight < 0 && this.humidity < 0) || this.health < 20)) {
                    this.variant = (byte) 2;
                } else if ((this.nutrients > 20 && this.nutrients <= 75) || ((this.sunlight < 10 && this.humidity < 10) || this.health < 40)) {
                    this.variant = (byte) 1;
                } else if (this.nutrients > 75 && this.nutrients <= 100) {
                    this.variant = (byte) 0;
                }
                if (this.sunlight >= 100) {
                    this.sunlight = 100;
                }
                if (this.humidity >= 100) {
                    this.humidity = 100;
                }
                if (this.nutrients >= 100) {
                    this.nutrients = 100;
                }
                if (this.water >= 100) {
                    this.water = 100;
                    return;
                }
                return;
            case 3:
                if ((this.nutrients >= 0 && this.nutrients <= 10) || ((this.sunlight < 0 && this.humidity < 0) || this.health < 20)) {
                    this.variant = (byte) 2;
                } else if ((this.nutrients > 10 && this.nutrients <= 20) || ((this.sunlight < 10 && this.humidity < 10) || this.health < 40)) {
                    this.variant = (byte) 1;
                } else if (this.nutrients > 20 && this.nutrients <= 30) {
                    this.variant = (byte) 0;
                }
                if (this.sunlight >= 200) {
                    this.sunlight = 200;
                }
                if (this.humidity >= 100) {
                    this.humidity = 100;
                }
                if (this.nutrients >= 30) {
                    this.nutrients = 30;
                }
                if (this.water >= 150) {
                    this.water = 150;
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Ends the session: phase -1 makes the next visit to screen 14 set up a game, the worker flag
     * is cleared, and the name is dropped, so a form must fill savedTexts[0] again before the next
     * save.
     */
    private void resetSession() {
        this.phase = -1;
        this.inputLocked = false;
        this.workerRunning = false;
        this.extendedWait = false;
        this.savedTexts[0] = null;
        this.sequenceQueued = false;
    }

    /**
     * Moves sprite 16 relative to where it is now. Pattern 3 steps 1 pixel left for 5 calls, right
     * for 5, then rests a call; pattern 7 steps right for 9 calls and left for 8; pattern 8 acts
     * only when tickIndex is a multiple of 3, moving 3 pixels left, then right, then resting.
     */
    private void animateFlyer(int pattern, int x, int y) {
        switch (pattern) {
            case 3:
                if (this.moveStep < 5) {
                    this.moveStep = (byte) (this.moveStep + 1);
                    this.sprites[16].setPosition(x - 1, y);
                } else if (this.moveStep < 10) {
                    this.moveStep = (byte) (this.moveStep + 1);
                    this.sprites[16].setPosition(x + 1, y);
                } else {
                    this.moveStep = (byte) 0;
                }
                return;
            case 7:
                if (this.moveStep <= 8) {
                    this.moveStep = (byte) (this.moveStep + 1);
                    this.sprites[16].setPosition(x + 1, y);
                } else if (this.moveStep <= 16) {
                    this.moveStep = (byte) (this.moveStep + 1);
                    this.sprites[16].setPosition(x - 1, y);
                } else {
                    this.moveStep = (byte) 0;
                }
                return;
            case 8:
                if (this.tickIndex % 3 == 0) {
                    if (this.moveStep == 0) {
                        this.moveStep = (byte) (this.moveStep + 1);
                        this.sprites[16].setPosition(x - 3, y);
                        return;
                    } else if (this.moveStep == 1) {
                        this.moveStep = (byte) (this.moveStep + 1);
                        this.sprites[16].setPosition(x + 3, y);
                        return;
                    } else {
                        this.moveStep = (byte) 0;
                        return;
                    }
                } else {
                    return;
                }
        }
    }

    /**
     * Reads /lang/<language>.lng: a 2-byte little-endian total size, then size - 2 bytes kept as
     * langData. A short read or missing file leaves langData as it was.
     */
    private void loadLanguage(String language) {
        try {
            InputStream resourceAsStream = getClass().getResourceAsStream(new StringBuffer().append("/lang/").append(language).append(".lng").toString());
            byte[] buffer = new byte[2];
            resourceAsStream.read(buffer, 0, 2);
            // The size counts the 2 header bytes; e.g. header bytes 0x10, 0x02 give 528, so 526
            // bytes follow.
            int size = (((buffer[1] + 256) % 256) << 8) | ((buffer[0] + 256) % 256);
            byte[] buffer2 = new byte[(size - 2)];
            if (resourceAsStream.read(buffer2) == buffer2.length) {
                langData = buffer2;
            }
            resourceAsStream.close();
        } catch (Exception e) {
        }
    }

    /**
     * String i runs from the 16-bit little-endian offset at langData[2(i+1)+1] to the one at
     * langData[2(i+1)+3], so each string ends where the next begins; e.g. i = 0 reads its start
     * from bytes 3-4 and its end from bytes 5-6.
     */
    public static String localString(int i) {
        int i2 = (i + 1) * 2;
        int i3 = (((langData[i2 + 4] + 256) % 256) << 8) | ((langData[i2 + 3] + 256) % 256);
        int i4 = (((langData[i2 + 2] + 256) % 256) << 8) | ((langData[i2 + 1] + 256) % 256);
        byte[] bArr = new byte[(i3 - i4)];
        System.arraycopy(langData, i4, bArr, 0, bArr.length);
        // Byte 0 picks the decoding: 0 the platform default charset, 1 UTF-16 little-endian pairs,
        // 2 modified UTF-8 through readUTF after prepending the 2-byte length it expects. Carriage
        // returns become newlines; any other value gives null.
        switch (langData[0]) {
            case 0:
                return new String(bArr, 0, bArr.length).replace('\r', '\n');
            case 1:
                StringBuffer stringBuffer = new StringBuffer(bArr.length / 2);
                for (int index = 0; index < bArr.length - 1; index += 2) {
                    stringBuffer.append((char) ((((bArr[index + 1] + 256) % 256) << 8) | ((bArr[index] + 256) % 256)));
                }
                return stringBuffer.toString().replace('\r', '\n');
            case 2:
                byte[] bArr2 = new byte[(bArr.length + 2)];
                bArr2[0] = (byte) (bArr.length >>> 8);
                bArr2[1] = (byte) bArr.length;
                System.arraycopy(bArr, 0, bArr2, 2, bArr.length);
                try {
                    return new DataInputStream(new ByteArrayInputStream(bArr2)).readUTF().replace('\r', '\n');
                } catch (Exception e) {
                    return null;
                }
            default:
                return null;
        }
    }
}
