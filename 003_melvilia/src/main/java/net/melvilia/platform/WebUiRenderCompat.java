/*
 * Draws the embedded browser's texture over the whole GUI through a render pipeline chosen once at
 * start-up. initialize tries to replace the vanilla GUI-textured pipeline with one registered
 * under the beacon namespace. drawBrowser then uses whichever pipeline is current. The texture id
 * is shared with the runtime that registers the browser's texture under it, so both sides must use
 * the same id.
 */
package net.melvilia.platform;

import com.mojang.renderpearl.api.pipeline.RenderPipeline;

import net.lantedor.liquidbounce.mcef.cef.MCEFBrowser;
import net.melvilia.Beacon;
import net.melvilia.mixin.RenderPipelinesAccessor;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

/** Draws the browser's frame into the GUI. */
public final class WebUiRenderCompat {
    public static final Identifier BROWSER_TEXTURE = Identifier.fromNamespaceAndPath("beacon", "webui/browser");
    /**
     * Starts as the vanilla pipeline, so drawBrowser still draws when initialize was never called
     * or failed.
     */
    private static RenderPipeline pipeline = RenderPipelines.GUI_TEXTURED;

    private WebUiRenderCompat() {}

    /** Registers Beacon's own GUI-textured pipeline; without the accessor mixin the vanilla one stays. */
    public static void initialize() {
        try {
            pipeline = RenderPipelinesAccessor.beacon$register(RenderPipeline.builder(RenderPipelinesAccessor.beacon$guiTexturedSnippet())
                    .withLocation(Identifier.fromNamespaceAndPath("beacon", "pipeline/webui")).build());
        } catch (AssertionError | LinkageError e) {
            Beacon.LOGGER.warn("[Beacon] Web UI pipeline not registered: {}", e.toString());
        }
    }

    /** The whole texture, in framebuffer pixels, stretched over the GUI-scaled screen. */
    public static void drawBrowser(GuiGraphicsExtractor g, MCEFBrowser browser, int guiWidth, int guiHeight) {
        int w = browser.getWidth(), h = browser.getHeight();
        // The source region is the whole w by h texture and the destination is the GUI size. For
        // example, a 1708x960 browser on a 427x240 GUI is shrunk fourfold.
        g.blit(pipeline, BROWSER_TEXTURE, 0, 0, 0f, 0f, guiWidth, guiHeight, w, h, w, h);
    }
}
