// Stand-in for MCEF's MCEFBrowser: an off-screen browser on one page that keeps its size and focus and
// prints ("[browser] ...") what it is sent; its texture, which its renderer hands out, is ready once the message loop
// has painted the page.
package net.lantedor.liquidbounce.mcef.cef;

public class MCEFBrowser {
    private int width;
    private int height;
    private boolean focused;
    private boolean painted;
    private boolean closed;
    private final MCEFRenderer renderer = new MCEFRenderer(this);

    public MCEFBrowser(String url, boolean transparent, int width, int height) {
        this.width = width;
        this.height = height;
        log("opened " + url + " at " + width + "x" + height);
    }

    private static void log(String what) {
        System.out.println("[browser] " + what);
    }

    public MCEFRenderer getRenderer() {
        return renderer;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void resize(int width, int height) {
        if (width != this.width || height != this.height) {
            log("resized to " + width + "x" + height);
        }
        this.width = width;
        this.height = height;
    }

    /** Drops the painted texture; the next message loop turn paints it again. */
    public void clear() {
        painted = false;
    }

    public void paint() {
        painted = !closed;
    }

    public boolean isTextureReady() {
        return painted && !closed;
    }

    public void setFocus(boolean focused) {
        if (focused != this.focused) {
            log("focus " + (focused ? "on" : "off"));
        }
        this.focused = focused;
    }

    public void sendMouseMove(int x, int y) {
        log("move " + x + " " + y);
    }

    public void sendMousePress(int x, int y, int button) {
        log("press " + x + " " + y + " " + button);
    }

    public void sendMouseRelease(int x, int y, int button) {
        log("release " + x + " " + y + " " + button);
    }

    public void sendMouseWheel(int x, int y, double amount) {
        log("wheel " + x + " " + y + " " + amount);
    }

    public void sendKeyPress(int keyCode, long scanCode, int modifiers) {
        log("key-press " + keyCode + " " + scanCode + " " + modifiers);
    }

    public void sendKeyRelease(int keyCode, long scanCode, int modifiers) {
        log("key-release " + keyCode + " " + scanCode + " " + modifiers);
    }

    public void sendKeyTyped(char character, int modifiers) {
        log("char " + character + " " + modifiers);
    }

    public void close() {
        closed = true;
        log("closed");
    }

    public boolean isClosed() {
        return closed;
    }
}
