/*
 * Runs the HTML UI's lifecycle through static state. start sets up MCEF, the query handler and the
 * screen factory. acquireBrowser creates or resizes the single kept browser and registers its
 * texture. parkBrowser keeps that browser loaded between screens, and shutdown tears it down.
 * Every browser method returns early until start has succeeded, so a failed start leaves the Java
 * GUI in place. The chat autocomplete list is drawn here too, and its fade state lives here.
 */
package net.melvilia.webui;

import java.util.List;

import net.lantedor.liquidbounce.mcef.MCEF;
import net.lantedor.liquidbounce.mcef.cef.MCEFBrowser;
import net.melvilia.Beacon;
import net.melvilia.gui.v2.RenderUtil;
import net.melvilia.gui.v2.Theme;
import net.melvilia.platform.WebUiRenderCompat;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;

/**
 * Hosts the HTML UI in the embedded browser: one browser, kept between screens, loads the
 * bundled page and its queries go to the WebUiBridge.
 */
public final class McefWebUiRuntime {
    private static final int MAX_SUGGESTIONS = 6;

    /**
     * Set only as the last step of start, so a start that threw leaves it false and a later call
     * runs start again.
     */
    private static boolean started;
    private static String indexUrl;
    /**
     * The single browser reused across screens. It is null before the first acquire and after
     * shutdown.
     */
    private static MCEFBrowser browser;
    private static float suggestionFade;
    /** Answers only this runtime's browser, so queries of other mods' pages pass on. */
    private static final MCEF.QueryHandler QUERIES = (source, request) ->
            source == browser ? Beacon.getInstance().getWebUiBridge().dispatchJson(request) : null;

    private McefWebUiRuntime() {}

    /** Without the browser library or the packaged page, the Java GUI stays the only one. */
    public static void start() {
        if (started) return;
        try {
            indexUrl = new WebUiResources().indexUrl().toString();
            if (!MCEF.isInitialized()) MCEF.initialize();
            MCEF.addQueryHandler(QUERIES);
            WebUiScreens.register(McefWebUiRuntime::createScreen);
            started = true;
        } catch (LinkageError | RuntimeException e) {
            Beacon.LOGGER.warn("[Beacon] HTML UI unavailable, using the built-in GUI: {}", e.toString());
        }
    }

    /** The HTML screen on a browser that could be made; throwing lets WebUiScreens open the Java GUI instead. */
    private static Screen createScreen(WebUiBridge bridge, WebUiResources resources) {
        Minecraft minecraft = Minecraft.getInstance();
        // The browser is sized in framebuffer pixels from the window, not in GUI units.
        // drawBrowser later stretches it over the GUI size.
        if (acquireBrowser(minecraft.getWindow().getWidth(), minecraft.getWindow().getHeight()) == null) {
            throw new IllegalStateException("No browser for the HTML UI");
        }
        return new McefWebUiScreen(bridge, resources);
    }

    public static void shutdown() {
        if (!started) return;
        // Cleared before teardown, so pumpMessageLoop and acquireBrowser return at once from then
        // on.
        started = false;
        MCEF.removeQueryHandler(QUERIES);
        if (browser != null) browser.close();
        browser = null;
    }

    /** Once a frame; cheap and a no-op until started. */
    public static void pumpMessageLoop() {
        if (started) MCEF.doMessageLoopWork();
    }

    /** The kept browser at the given size, or null; a browser that cannot be made turns the HTML UI off. */
    public static MCEFBrowser acquireBrowser(int pixelWidth, int pixelHeight) {
        if (!started) return null;
        try {
            if (browser == null || browser.isClosed()) {
                // A closed browser is replaced rather than reused. The new texture is registered
                // under the same id, so drawBrowser keeps working unchanged.
                browser = MCEF.createBrowser(indexUrl, true, pixelWidth, pixelHeight);
                Minecraft.getInstance().getTextureManager()
                        .register(WebUiRenderCompat.BROWSER_TEXTURE, browser.getRenderer().getTexture());
            } else {
                // An existing browser is only resized, so the page already loaded is kept and
                // indexUrl is not loaded again.
                browser.resize(pixelWidth, pixelHeight);
            }
            return browser;
        } catch (LinkageError | RuntimeException e) {
            Beacon.LOGGER.error("[Beacon] Could not open the HTML UI; using the built-in GUI from now on", e);
            WebUiScreens.disableHtmlRenderer();
            return null;
        }
    }

    /** The page stays loaded for the next screen, without focus; a browser not kept here is closed. */
    public static void parkBrowser(MCEFBrowser parked) {
        parked.setFocus(false);
        if (parked != browser) parked.close();
    }

    /** The list fades in again the next time it is shown. */
    public static void hideChatAutocomplete() {
        suggestionFade = 0f;
    }

    /** Up to six client-command suggestions above the chat input, the selected one highlighted. */
    public static void extractChatAutocomplete(GuiGraphicsExtractor g, int screenWidth, int screenHeight,
            List<String> suggestions, int selectedIndex) {
        Font font = Minecraft.getInstance().font;
        // At most six rows. An empty list draws nothing but still advances the fade.
        int count = Math.min(MAX_SUGGESTIONS, suggestions.size());
        int width = 0;
        for (int i = 0; i < count; i++) width = Math.max(width, font.width(suggestions.get(i)));
        // The widest text plus 4 px of padding on each side, capped to leave 2 px margins. A 120
        // px text gives 128.
        width = Math.min(width + 8, screenWidth - 4);
        // Each call adds 0.34, so full opacity comes on the third frame: 0.34, then 0.68, then
        // 1.02 clamped to 1.
        suggestionFade = Math.min(1f, suggestionFade + 0.34f);
        int alpha = Math.round(255 * suggestionFade);
        // Rows are 12 px tall and stack upward from 16 px above the bottom. With three suggestions
        // the first row starts at screenHeight - 52.
        int top = screenHeight - 16 - count * 12;
        for (int i = 0; i < count; i++) {
            int y = top + i * 12;
            boolean selected = i == selectedIndex;
            // Backgrounds get three quarters of the text alpha, so they stay translucent even at
            // full fade.
            g.fill(2, y, 2 + width, y + 12, Theme.alpha(selected ? 0x0A84FF : 0x141519, alpha * 3 / 4));
            // Text is cut to the box width less its padding, so a long suggestion cannot spill
            // past the background.
            RenderUtil.drawString(g, font, RenderUtil.truncate(font, suggestions.get(i), width - 8), 6, y + 2,
                    Theme.alpha(selected ? 0xFFFFFF : 0xD2D2D7, alpha));
        }
    }
}
