/**
 * The game clock: while workerRunning holds, one turn tick each second. gameTick takes a turn at
 * 120 ticks; the count stays there until it does, so a byte cannot wrap during an animation. Only
 * the newest worker counts, so a session started again within a second of its end does not run
 * two clocks.
 */
public class WorkerThread extends Thread {
    private static WorkerThread newest;
    private VenusFlyTrap midlet;

    public WorkerThread(VenusFlyTrap midlet) {
        this.midlet = midlet;
        newest = this;
    }

    public void run() {
        while (this.midlet.workerRunning && newest == this) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            if (this.midlet.workerRunning && newest == this && this.midlet.turnTicks < 120) {
                this.midlet.turnTicks++;
            }
        }
    }
}
