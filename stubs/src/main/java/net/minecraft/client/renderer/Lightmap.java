// Stand-in for Minecraft's Lightmap: the light texture, cleared each frame to the light level seen (no GPU).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.renderpearl.api.textures.GpuTexture;
import net.minecraft.client.renderer.state.LightmapRenderState;
import org.joml.Vector4f;

public class Lightmap {
    private final GpuTexture texture = new GpuTexture("Light Texture", 16, 16);

    public GpuTexture getTexture() {
        return texture;
    }

    public void render(LightmapRenderState state) {
        float level = state.brightness * (1.0F - state.darkness);
        // Every texel gets one grey, not a block-by-sky light gradient.
        RenderSystem.getDevice().createCommandEncoder().clearColorTexture(texture, new Vector4f(level, level, level, 1.0F));
    }
}
