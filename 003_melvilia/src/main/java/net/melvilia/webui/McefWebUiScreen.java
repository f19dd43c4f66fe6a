/*
 * Hosts an off-screen MCEF browser inside a Minecraft screen and forwards all input to it. `init`
 * and `resize` size the browser to the window's real framebuffer pixels, while rendering stretches
 * its texture over the GUI-scaled screen once the texture is ready. Mouse coordinates arrive in
 * GUI units and are mapped to browser pixels using the size recorded at the last resize. The
 * browser is taken from `McefWebUiRuntime` on first sizing and handed back through `parkBrowser`
 * when the screen closes or is removed. After that, the `disposed` flag stops any new browser from
 * being acquired.
 */
package net.melvilia.webui;

import net.melvilia.platform.MinecraftCompat;
import net.melvilia.platform.WebUiRenderCompat;
import net.lantedor.liquidbounce.mcef.cef.MCEFBrowser;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

/** Screen adapter for browser texture hosting and input forwarding. */
final class McefWebUiScreen extends Screen {
    /**
     * Null before the first sizing and after `closeBrowser`. Every handler checks it, so input
     * that arrives before acquisition or after disposal is dropped.
     */
    private MCEFBrowser browser;
    /**
     * Framebuffer size the browser was last created or resized to. `browserX` and `browserY` scale
     * against these values, and `resizeBrowserToFramebuffer` compares with them to skip redundant
     * resizes.
     */
    private int browserPixelWidth;
    private int browserPixelHeight;
    /**
     * Set once by `closeBrowser`. It stops a later `init` or `resize` from acquiring a fresh
     * browser, and it turns a second close into a no-op.
     */
    private boolean disposed;

    McefWebUiScreen(WebUiBridge bridge, WebUiResources resources) {
        super(Component.literal("Beacon"));
    }

    @Override
    protected void init() {
        super.init();
        // `init` can run more than once for the same screen instance; the size comparison in
        // `resizeBrowserToFramebuffer` makes repeat calls do nothing unless the window changed.
        resizeBrowserToFramebuffer();
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        resizeBrowserToFramebuffer();
    }

    public boolean isPauseScreen() { return false; }

    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Blur whatever lies behind this screen instead of drawing a fullscreen color.
        graphics.blurBeforeThisStratum();
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        MCEFBrowser current = browser;
        // Right after acquisition the texture may not be ready yet; skipping the draw leaves only
        // the blurred background for those frames.
        if (current == null || !current.isTextureReady()) return;

        // Passes the GUI-scaled `width` and `height`, not the pixel size, so the texture covers
        // the whole screen at any GUI scale.
        WebUiRenderCompat.drawBrowser(graphics, current, width, height);
    }

    public void mouseMoved(double mouseX, double mouseY) {
        if (browser != null) browser.sendMouseMove(browserX(mouseX), browserY(mouseY));
    }

    public boolean mouseClicked(MouseButtonEvent event, boolean doubled) {
        if (browser != null) {
            // Focus is reasserted on every press and key event so keystrokes keep reaching the
            // page.
            browser.setFocus(true);
            browser.sendMousePress(browserX(event.x()), browserY(event.y()), event.button());
        }
        // The HTML document covers the whole screen, so every event is consumed here.
        return true;
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        if (browser != null) browser.sendMouseRelease(browserX(event.x()), browserY(event.y()), event.button());
        return true;
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double offsetX, double offsetY) {
        if (browser != null) browser.sendMouseMove(browserX(event.x()), browserY(event.y()));
        return true;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontal, double vertical) {
        if (browser != null) browser.sendMouseWheel(browserX(mouseX), browserY(mouseY), vertical);
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Escape is never forwarded, so the page cannot swallow it. Closing parks the browser
        // through `onClose`.
        if (MinecraftCompat.keyCode(event) == GLFW.GLFW_KEY_ESCAPE) {
            onClose();
            return true;
        }
        if (browser != null) {
            browser.setFocus(true);
            MinecraftCompat.sendMcefKeyPress(browser, event);
        }
        return true;
    }

    public boolean keyReleased(KeyEvent event) {
        if (browser != null) {
            browser.setFocus(true);
            MinecraftCompat.sendMcefKeyRelease(browser, event);
        }
        return true;
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        if (browser != null) {
            browser.setFocus(true);
            MinecraftCompat.sendMcefCharacter(browser, event);
        }
        return true;
    }

    @Override
    public void onClose() {
        // The browser is parked before the superclass closes the screen. If `removed` follows, the
        // `disposed` flag makes its second `closeBrowser` call return at once.
        closeBrowser();
        super.onClose();
    }

    @Override
    public void removed() {
        closeBrowser();
        super.removed();
    }

    /**
     * Example: a 1920x1080 window at GUI scale 2 gives a screen width of 960, but the browser is
     * sized 1920x1080. An unchanged size after disposal or a repeated `init` leaves the browser
     * untouched.
     */
    private void resizeBrowserToFramebuffer() {
        if (disposed) return;
        int pixelWidth = framebufferWidth();
        int pixelHeight = framebufferHeight();
        if (browser == null) {
            browser = McefWebUiRuntime.acquireBrowser(pixelWidth, pixelHeight);
            browserPixelWidth = pixelWidth;
            browserPixelHeight = pixelHeight;
        } else if (pixelWidth != browserPixelWidth || pixelHeight != browserPixelHeight) {
            // On a real size change the browser is resized, then cleared, and the recorded size is
            // updated so later mouse scaling uses the new pixel dimensions.
            browser.resize(pixelWidth, pixelHeight);
            browser.clear();
            browserPixelWidth = pixelWidth;
            browserPixelHeight = pixelHeight;
        }
    }

    private int framebufferWidth() {
        Minecraft minecraft = Minecraft.getInstance();
        // Uses the window's pixel width and falls back to the GUI width when no window is
        // available. `Math.max(1, …)` keeps the size positive even if the window reports 0, for
        // example when minimized.
        return minecraft != null && minecraft.getWindow() != null
            ? Math.max(1, minecraft.getWindow().getWidth())
            : Math.max(1, width);
    }

    private int framebufferHeight() {
        Minecraft minecraft = Minecraft.getInstance();
        return minecraft != null && minecraft.getWindow() != null
            ? Math.max(1, minecraft.getWindow().getHeight())
            : Math.max(1, height);
    }

    private int browserX(double mouseX) {
        // Converts a GUI-unit coordinate into browser pixel space using the screen width and the
        // pixel width recorded at the last resize.
        return BrowserViewportScaler.scale(mouseX, width, browserPixelWidth);
    }

    private int browserY(double mouseY) {
        return BrowserViewportScaler.scale(mouseY, height, browserPixelHeight);
    }

    /**
     * The browser is marked disposed and the field is cleared before parking, so any render or
     * input call after this point sees no browser and cannot touch the parked instance.
     */
    private void closeBrowser() {
        if (disposed) return;
        disposed = true;
        MCEFBrowser closing = browser;
        browser = null;
        if (closing != null) {
            McefWebUiRuntime.parkBrowser(closing);
        }
    }
}
