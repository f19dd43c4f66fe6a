// Stand-in for Minecraft's LightmapRenderState: what the lightmap is computed from this frame.
package net.minecraft.client.renderer.state;

public class LightmapRenderState {
    public float brightness;
    public float darkness;
}
