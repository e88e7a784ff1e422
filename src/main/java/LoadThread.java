/**
 * Started once the loading screen 14 is current; shows the screen that was requested behind it.
 */
public class LoadThread extends Thread {
    private VenusFlyTrap midlet;
    private int screenId;

    public LoadThread(VenusFlyTrap midlet) {
        this.midlet = midlet;
        this.screenId = midlet.screenId;
    }

    public void run() {
        this.midlet.showScreenWithMessage(this.screenId, null, null, false);
    }
}
