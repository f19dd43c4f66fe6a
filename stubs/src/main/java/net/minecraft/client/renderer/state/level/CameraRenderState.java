// Stand-in for Minecraft's CameraRenderState: the camera and its entity as extracted for one frame.
package net.minecraft.client.renderer.state.level;

public class CameraRenderState {
    public final CameraEntityRenderState entityRenderState = new CameraEntityRenderState();
}
