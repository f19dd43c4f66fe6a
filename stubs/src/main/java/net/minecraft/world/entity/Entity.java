// Stand-in for Minecraft's Entity: something in a level with a position, rotation, motion and vehicle.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity {

    private final String type;
    protected Level level;
    protected UUID uuid = UUID.randomUUID();
    protected float eyeHeight = 0.5F;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    private Component customName;
    private Entity vehicle;
    private boolean removed;
    private boolean shiftKeyDown;
    public boolean noPhysics;

    /** type is the entity's registry path, such as "villager"; it names the entity when it has no custom name. */
    public Entity(String type, Level level) {
        this.type = type;
        this.level = level;
    }

    /**
     * The body is empty in this stub, so ticking an entity moves, collides and burns nothing,
     * unlike Minecraft, where Entity.tick runs the base tick.
     */
    public void tick() {
    }

    public String getTypeName() {
        return type;
    }

    public Level level() {
        return level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Component getName() {
        return customName != null ? customName : Component.translatable("entity.minecraft." + type);
    }

    public void setCustomName(Component customName) {
        this.customName = customName;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public Vec3 getEyePosition() {
        return new Vec3(x, y + eyeHeight, z);
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(x, y, z);
    }

    public double distanceToSqr(double px, double py, double pz) {
        return position().distanceToSqr(new Vec3(px, py, pz));
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public Direction getDirection() {
        return Direction.fromYRot(yRot);
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public Entity getVehicle() {
        return vehicle;
    }

    public void startRiding(Entity vehicle) {
        this.vehicle = vehicle;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void discard() {
        removed = true;
    }

    /** Inside a solid block at eye height. */
    public boolean isInWall() {
        Vec3 eye = getEyePosition();
        // Only the one block at eye level is checked here, while Minecraft tests a small box
        // around the eyes for suffocating blocks.
        return !noPhysics && level.getBlockState(BlockPos.containing(eye.x, eye.y, eye.z)).getBlock().isSolid();
    }

    public SoundSource getSoundSource() {
        return SoundSource.NEUTRAL;
    }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        level.playSound(null, x, y, z, sound, getSoundSource(), volume, pitch);
    }
}
