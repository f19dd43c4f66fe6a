// Stand-in for Minecraft's camera entity render state: how hurt the camera entity is, for the hurt tilt.
package net.minecraft.client.renderer.state.level;

public class CameraEntityRenderState {
    public boolean isLiving;
    public float hurtTime;
    public int hurtDuration;
    public float hurtDir;
}
