// Stand-in for MCEF's MCEFBrowser: an off-screen browser that keeps its URL, size and focus, and logs
// the input it is sent; its texture is ready once the message loop has painted the loaded page.
package net.lantedor.liquidbounce.mcef.cef;

import java.util.ArrayList;
import java.util.List;

public class MCEFBrowser {
    private final boolean transparent;
    private final List<String> input = new ArrayList<>();
    private String url;
    private int width;
    private int height;
    private boolean focused;
    private boolean painted;
    private boolean closed;

    public MCEFBrowser(String url, boolean transparent, int width, int height) {
        this.url = url;
        this.transparent = transparent;
        this.width = width;
        this.height = height;
    }

    public String getURL() {
        return url;
    }

    /** Starts loading another page: nothing is shown until it is painted. */
    public void loadURL(String url) {
        this.url = url;
        painted = false;
    }

    public boolean isTransparent() {
        return transparent;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void resize(int width, int height) {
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

    public boolean isFocused() {
        return focused;
    }

    public void setFocus(boolean focused) {
        this.focused = focused;
    }

    public void sendMouseMove(int x, int y) {
        input.add("move " + x + " " + y);
    }

    public void sendMousePress(int x, int y, int button) {
        input.add("press " + x + " " + y + " " + button);
    }

    public void sendMouseRelease(int x, int y, int button) {
        input.add("release " + x + " " + y + " " + button);
    }

    public void sendMouseWheel(int x, int y, double amount) {
        input.add("wheel " + x + " " + y + " " + amount);
    }

    public void sendKeyPress(int keyCode, long scanCode, int modifiers) {
        input.add("key-press " + keyCode + " " + scanCode + " " + modifiers);
    }

    public void sendKeyRelease(int keyCode, long scanCode, int modifiers) {
        input.add("key-release " + keyCode + " " + scanCode + " " + modifiers);
    }

    public void sendKeyTyped(char character, int modifiers) {
        input.add("char " + character + " " + modifiers);
    }

    /** Everything sent to the page, oldest first, one line per event. */
    public List<String> getInput() {
        return input;
    }

    public void close() {
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }
}
