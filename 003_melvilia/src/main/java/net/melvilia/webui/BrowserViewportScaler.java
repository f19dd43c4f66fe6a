/*
 * Converts GUI-unit positions into browser pixels. For example, x = 100 on a 427-wide GUI with a
 * 1708-pixel browser gives 400, truncated toward zero.
 */
package net.melvilia.webui;

final class BrowserViewportScaler {
    private BrowserViewportScaler() {}

    /** Maps a GUI-scaled coordinate onto a browser sized in framebuffer pixels; 0 for an empty GUI. */
    static int scale(double guiCoord, int guiSize, int browserPixels) {
        return guiSize <= 0 ? 0 : (int) (guiCoord * browserPixels / guiSize);
    }
}
