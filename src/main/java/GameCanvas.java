import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The full-screen canvas of the splash screens 1 and 2, the game screen 12 and the loading screen
 * 14. While running is set, its thread calls gameTick and repaints every 100 ms. A canvas built
 * with a delay hands its command id to handleCommand once the delay has passed, and stops.
 */
public class GameCanvas extends Canvas implements Runnable {
    public boolean running;
    public boolean inputEnabled;
    private VenusFlyTrap midlet;
    private int delay;
    private int commandId;
    private Thread thread;

    public GameCanvas(VenusFlyTrap midlet, int delay, int commandId) {
        this.midlet = midlet;
        this.delay = delay;
        this.commandId = commandId;
        setFullScreenMode(true);
    }

    /**
     * The first call that sets running starts the canvas thread.
     */
    public void setActive(boolean running, boolean inputEnabled) {
        this.running = running;
        this.inputEnabled = inputEnabled;
        if (running && this.thread == null) {
            this.thread = new Thread(this);
            this.thread.start();
        }
    }

    public void run() {
        long start = System.currentTimeMillis();
        while (this.running) {
            if (this.delay > 0 && System.currentTimeMillis() - start >= this.delay) {
                this.running = false;
                this.midlet.handleCommand(this.commandId, false);
                return;
            }
            this.midlet.gameTick();
            repaint();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * The game draws 176x208; the rest of a larger display is cleared to white first.
     */
    protected void paint(Graphics graphics) {
        graphics.setColor(16777215);
        graphics.fillRect(0, 0, getWidth(), getHeight());
        this.midlet.paintScreen(graphics);
    }

    protected void keyPressed(int keyCode) {
        this.midlet.handleKeyIfReady(keyCode);
    }

    protected void keyRepeated(int keyCode) {
        this.midlet.onKeyRepeated(keyCode);
    }
}
