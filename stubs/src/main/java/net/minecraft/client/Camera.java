// Stand-in for Minecraft's Camera: where the view sits, following the camera entity each frame.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private boolean detached;
    private Entity entity;
    private Vec3 position = new Vec3(0, 0, 0);
    private float yRot;
    private float xRot;

    public void setup(Entity entity, boolean detached, float partialTick) {
        this.entity = entity;
        this.detached = detached;
        alignWithEntity(partialTick);
    }

    public void alignWithEntity(float partialTick) {
        setRotation(entity.getYRot(), entity.getXRot());
        // partialTick is unused here; Minecraft interpolates the eye position between ticks by it.
        setPosition(entity.getEyePosition());
        if (detached) {
            float zoom = getMaxZoom(4.0F);
            double yaw = Math.toRadians(yRot);
            double pitch = Math.toRadians(xRot);
            double back = zoom * Math.cos(pitch);
            setPosition(new Vec3(position.x + Math.sin(yaw) * back, position.y + zoom * Math.sin(pitch),
                    position.z - Math.cos(yaw) * back));
        }
    }

    /**
     * Never shortened here; Minecraft pulls the camera in front of blocks.
     */
    protected float getMaxZoom(float maxZoom) {
        return maxZoom;
    }

    protected void setPosition(Vec3 position) {
        this.position = position;
    }

    protected void setRotation(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public boolean isDetached() {
        return detached;
    }

    public Vec3 position() {
        return position;
    }

    public float yRot() {
        return yRot;
    }

    public float xRot() {
        return xRot;
    }
}
