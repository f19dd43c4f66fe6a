// Stand-in for Minecraft's FogData: where the fog starts and ends this frame.
package net.minecraft.client.renderer.fog;

public class FogData {
    public float environmentalStart;
    public float environmentalEnd;
}
