import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image strip of equal frames side by side, drawn one frame at a time at its position.
 */
public class Sprite {
    private Image image;
    private int frameWidth;
    private int frameHeight;
    private int frame;
    private int x;
    private int y;

    public Sprite(Image image, int frames) {
        this.image = image;
        this.frameWidth = image.getWidth() / frames;
        this.frameHeight = image.getHeight();
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return this.x;
    }

    public int getY() {
        return this.y;
    }

    public int getWidth() {
        return this.frameWidth;
    }

    public int getHeight() {
        return this.frameHeight;
    }

    public void setFrame(int frame) {
        this.frame = frame;
    }

    /**
     * Clips to the current frame, draws the strip shifted so that frame lands on the position, then
     * restores the clip.
     */
    public void paint(Graphics graphics) {
        int clipX = graphics.getClipX();
        int clipY = graphics.getClipY();
        int clipWidth = graphics.getClipWidth();
        int clipHeight = graphics.getClipHeight();
        graphics.clipRect(this.x, this.y, this.frameWidth, this.frameHeight);
        graphics.drawImage(this.image, this.x - this.frame * this.frameWidth, this.y, Graphics.TOP | Graphics.LEFT);
        graphics.setClip(clipX, clipY, clipWidth, clipHeight);
    }
}
