// Stand-in for MCEF's MCEFRenderer: hands the browser's frame to the game as a texture, which names the browser's
// frame and its size when drawn.
package net.lantedor.liquidbounce.mcef.cef;

import net.minecraft.client.renderer.texture.AbstractTexture;

public class MCEFRenderer {
    private final AbstractTexture texture;

    MCEFRenderer(MCEFBrowser browser) {
        texture = new AbstractTexture() {
            @Override
            public String toString() {
                return "browser frame " + browser.getWidth() + "x" + browser.getHeight();
            }
        };
    }

    public AbstractTexture getTexture() {
        return texture;
    }
}
