package net.melvilia.modules.render;

import net.melvilia.Beacon;
import net.melvilia.module.Category;
import net.melvilia.module.Module;
import net.melvilia.module.setting.BooleanSetting;
import net.melvilia.module.setting.DoubleSetting;
import net.melvilia.module.setting.KeybindSetting;
import net.minecraft.client.CameraType;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import org.lwjgl.glfw.GLFW;

/**
 * Detaches the camera from the player so you can fly around the world without moving the
 * body.
 *
 * <p>Every action (breaking, placing, using, attacking) is still aimed from the body;
 * {@link #shouldCancelInteractions()} suppresses the attack/use clicks while detached.</p>
 *
 * <p>The camera is always first-person.</p>
 */
public final class Freecam extends Module {

    public static final String NAME = "Freecam";

    /**
     * Owns camera position, look and movement; the settings below are pushed into it.
     */
    private final FreecamCore camera = new FreecamCore();

    private final KeybindSetting holdKey = keybind("Hold Hotkey",
            "Optional hold-to-activate key; leave unbound for toggle mode", -1);
    private final DoubleSetting speed = decimal("Speed",
            "Free-camera movement speed; 0.5 blocks per tick at 1.0", 1.0, 0.1, 8.0, 0.1);
    private final DoubleSetting sprintMultiplier = decimal("Sprint Multiplier",
            "How much faster the camera moves while sprint is held", 2.0, 1.0, 4.0, 0.1);
    private final DoubleSetting cameraSensitivity = decimal("Camera Sensitivity",
            "Multiplier on mouse look while detached (0 freezes look)", 1.0, 0.0, 4.0, 0.05);
    private final BooleanSetting invertPitch = bool("Invert Pitch",
            "Flips vertical mouse movement for the camera only, never for the body", false);
    private final BooleanSetting showHands = bool("Show Hands",
            "Draw the held item while detached", true);
    private final BooleanSetting staySneaking = bool("Stay Sneaking",
            "Keep a sneaking player crouched instead of popping them upright", true);
    private final BooleanSetting collide = bool("Collide With World",
            "Stop the camera at block surfaces instead of flying through walls", false);
    private final BooleanSetting followTeleport = bool("Follow Teleport",
            "Re-seat the camera when the server teleports you (/tp, ender pearl)", true);
    private final BooleanSetting staticView = bool("Static View",
            "Disables view bobbing and FOV kick while active", true);
    private final BooleanSetting toggleOnDamage = bool("Toggle On Damage",
            "Release the camera when you take damage", false);
    private final BooleanSetting toggleOnDeath = bool("Toggle On Death",
            "Release the camera when you die", true);
    private final BooleanSetting toggleOnDisconnect = bool("Toggle On Disconnect",
            "Release the camera when the connection drops", true);
    private final BooleanSetting cancelInteractions = bool("Cancel Interactions",
            "Drop attack/use clicks while detached; they are aimed from the body", true);

    private boolean heldActive;
    private CameraType previousPerspective = CameraType.FIRST_PERSON;
    private double previousFovEffectScale = 1.0;
    private boolean previousBobView = true;
    private boolean staticViewApplied;
    private boolean previousSmartCull = true;

    /** The player the session attached to; a different player means the world changed. */
    private LocalPlayer owner;
    private ClientLevel level;
    private float lastHealth;
    private double lastBodyX;
    private double lastBodyY;
    private double lastBodyZ;

    public Freecam() {
        super(NAME, "Detaches the camera so you can fly around without moving your player", Category.RENDER);
        // Listeners keep the core in sync when a setting changes mid-session; onEnable also pushes
        // the current values.
        speed.onChanged(value -> camera.setSpeed(value));
        sprintMultiplier.onChanged(value -> camera.setSprintMultiplier(value));
        cameraSensitivity.onChanged(value -> camera.setMouseSensitivity(value));
        invertPitch.onChanged(value -> camera.setInvertPitch(value));
        collide.onChanged(value -> camera.setCollideWithWorld(value));
        camera.setWorldClipper(this::clipAgainstBlocks);
    }

    @Override
    protected void onEnable() {
        syncCoreFromSettings();
        // The previous view is stored before being overwritten, so onDisable can restore it.
        previousPerspective = mc.options.getCameraType();
        mc.options.setCameraType(CameraType.FIRST_PERSON);
        // The bobbing and FOV values are saved only when Static View is on, and restored on disable
        // only if they were saved, whatever the setting is by then.
        staticViewApplied = staticView.get();
        if (staticViewApplied) {
            previousFovEffectScale = mc.options.fovEffectScale().get();
            previousBobView = mc.options.bobView().get();
            mc.options.fovEffectScale().set(0.0);
            mc.options.bobView().set(false);
        }
        previousSmartCull = mc.smartCull;
        // Smart culling is off while detached and restored on disable.
        mc.smartCull = false;
        // Movement keys are released so a key held at enable does not keep walking the body.
        releaseMovementKeys();

        if (mc.player != null) {
            camera.activate(mc.player.getEyePosition().x, mc.player.getEyePosition().y,
                    mc.player.getEyePosition().z, mc.player.getYRot(), mc.player.getXRot());
            lastHealth = mc.player.getHealth();
            lastBodyX = mc.player.getX();
            lastBodyY = mc.player.getY();
            lastBodyZ = mc.player.getZ();
        } else {
            // With no player the camera starts at the origin, and the first tick handles the
            // missing player.
            camera.activate(0, 0, 0, 0, 0);
        }
        // Owner and level are captured so onTick can tell when the world or player was replaced.
        owner = mc.player;
        level = mc.level;
        // Toggle mode drives the camera at once; hold mode waits for the hotkey.
        heldActive = holdKey.isUnbound();
    }

    @Override
    protected void onDisable() {
        heldActive = false;
        camera.deactivate();
        camera.clearInput();
        mc.options.setCameraType(previousPerspective);
        if (staticViewApplied) {
            mc.options.fovEffectScale().set(previousFovEffectScale);
            mc.options.bobView().set(previousBobView);
        }
        mc.smartCull = previousSmartCull;
        if (mc.player != null) {
            // Undoes the collision bypass onTick may have set for a body stuck in a wall.
            mc.player.noPhysics = false;
        }
        releaseMovementKeys();
    }

    @Override
    public void onKey(int key, int action) {
        // Hold mode: pressed activates, released deactivates.
        if (holdKey.isUnbound() || holdKey.get() != key) {
            return;
        }
        boolean down = action != GLFW.GLFW_RELEASE;
        // Each new hold restarts the camera at the body's eyes and look, not where the last hold
        // left it.
        if (down && !heldActive && mc.player != null) {
            Vec3 eye = mc.player.getEyePosition();
            camera.snapTo(eye.x, eye.y, eye.z);
            camera.setLook(mc.player.getYRot(), mc.player.getXRot());
        } else if (!down) {
            // Releasing the hold key drops every held movement key.
            camera.clearInput();
        }
        // Any action other than release, including key repeat, counts as held.
        heldActive = down;
    }

    @Override
    public void onTick() {
        if (!isActive()) {
            return;
        }
        LocalPlayer player = mc.player;
        if (player == null || mc.level == null) {
            if (toggleOnDisconnect.get()) {
                disable();
            } else {
                // Keep ticking over with the level, but forget held keys.
                camera.clearInput();
            }
            return;
        }
        // A replaced player or level means a new world, so the session ends rather than carry a
        // stale camera over.
        if (player != owner || mc.level != level) {
            disable();
            return;
        }
        if (toggleOnDeath.get() && player.isDeadOrDying()) {
            disable();
            return;
        }
        // The 0.01 margin keeps tiny float changes in health from counting as damage.
        if (toggleOnDamage.get() && player.getHealth() < lastHealth - 0.01F) {
            // Health is recorded before disabling so the baseline matches the current value.
            lastHealth = player.getHealth();
            disable();
            return;
        }
        // Updated every tick, so healing raises the baseline too.
        lastHealth = player.getHealth();

        // Keep the view in first person while detached.
        if (mc.options.getCameraType() != CameraType.FIRST_PERSON) {
            mc.options.setCameraType(CameraType.FIRST_PERSON);
        }

        // Server-side yanks (chorus fruit, pearls, portals, forced /tp) move the body
        // without going through input, so they show up as a position jump.
        if (followTeleport.get()
                && player.distanceToSqr(lastBodyX, lastBodyY, lastBodyZ) > 4.0) {
            Vec3 eye = player.getEyePosition();
            camera.reseatOn(eye.x, eye.y, eye.z);
        }
        // The body position is recorded every tick, so the jump check compares consecutive ticks
        // only.
        lastBodyX = player.getX();
        lastBodyY = player.getY();
        lastBodyZ = player.getZ();

        // Feed the movement keys into the camera.
        camera.setInput(mc.options.keyUp.isDown(), mc.options.keyDown.isDown(),
                mc.options.keyLeft.isDown(), mc.options.keyRight.isDown(),
                mc.options.keyJump.isDown(), mc.options.keyShift.isDown(),
                mc.options.keySprint.isDown());

        camera.tick();
        // The body keeps its crouch only with Stay Sneaking; otherwise it stands up.
        if (!staySneaking()) {
            player.setShiftKeyDown(false);
        }

        // Turn off collision for a body stuck inside a block.
        if (player.isInWall()) {
            player.noPhysics = true;
        }
    }

    /** Whether a freecam session is currently driving the camera. */
    public boolean isActive() {
        // In hold mode an enabled module is active only while the key is held.
        return isEnabled() && (holdKey.isUnbound() || heldActive);
    }

    /** The installed instance, or {@code null} before Beacon finishes initialising. */
    public static Freecam get() {
        Beacon beacon = Beacon.getInstance();
        if (beacon == null || beacon.getModuleManager() == null) {
            return null;
        }
        return beacon.getModuleManager().getByClass(Freecam.class);
    }

    /** Whether a freecam session exists and is active right now. */
    public static boolean active() {
        Freecam freecam = get();
        return freecam != null && freecam.isActive();
    }

    public double getX(float partialTicks) {
        return camera.getX(partialTicks);
    }

    public double getY(float partialTicks) {
        return camera.getY(partialTicks);
    }

    public double getZ(float partialTicks) {
        return camera.getZ(partialTicks);
    }

    public float getYaw(float partialTicks) {
        return (float) camera.getYaw(partialTicks);
    }

    public float getPitch(float partialTicks) {
        return (float) camera.getPitch(partialTicks);
    }

    /**
     * Applies a raw mouse delta to the camera look while detached. Pitch inversion and
     * sensitivity are handled centrally by {@link FreecamCore}.
     */
    public void applyLookDelta(double deltaX, double deltaY) {
        if (isActive()) {
            camera.applyLookDelta(deltaX, deltaY);
        }
    }

    /** Changes the fly speed by scroll steps. */
    public void adjustSpeed(double scrollAmount) {
        double current = camera.getSpeed();
        // Each scroll step is ~25% of the current speed, so big fly speeds move in big
        // steps; the result is clamped to 0..8.
        double next = Mth.clamp(current + scrollAmount * 0.25 * Math.max(0.1, current), 0.0, 8.0);
        camera.setSpeed(next);
    }

    /** Whether the held items should render while detached. */
    public boolean renderHands() {
        return !isActive() || showHands.get();
    }

    /** Whether a sneaking player should be kept crouched while detached. */
    public boolean staySneaking() {
        return isActive() && staySneaking.get();
    }

    /** Whether the camera takes over movement input while detached. */
    public boolean takesOverInput() {
        return isActive();
    }

    /** Whether attack/use clicks should be swallowed while detached. */
    public boolean shouldCancelInteractions() {
        return isActive() && cancelInteractions.get();
    }

    private void syncCoreFromSettings() {
        camera.setSpeed(speed.get());
        camera.setSprintMultiplier(sprintMultiplier.get());
        camera.setMouseSensitivity(cameraSensitivity.get());
        camera.setInvertPitch(invertPitch.get());
        camera.setCollideWithWorld(collide.get());
    }

    private void releaseMovementKeys() {
        mc.options.keyUp.setDown(false);
        mc.options.keyDown.setDown(false);
        mc.options.keyLeft.setDown(false);
        mc.options.keyRight.setDown(false);
        mc.options.keyJump.setDown(false);
        mc.options.keyShift.setDown(false);
    }

    /**
     * World clipper for {@link FreecamCore}: a single ray along the intended move; on a block
     * hit the move is shortened so the camera stops just before the surface.
     */
    private double[] clipAgainstBlocks(
            double fromX, double fromY, double fromZ,
            double intendedX, double intendedY, double intendedZ) {
        ClientLevel level = mc.level;
        // With collision off, no level, or no hit, the intended move is returned unchanged.
        if (level == null || !camera.isCollideWithWorld()) {
            return new double[]{intendedX, intendedY, intendedZ};
        }
        Vec3 from = new Vec3(fromX, fromY, fromZ);
        Vec3 to = new Vec3(fromX + intendedX, fromY + intendedY, fromZ + intendedZ);
        HitResult hit = level.clip(new ClipContext(
                from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, owner));
        if (hit == null || hit.getType() == HitResult.Type.MISS) {
            return new double[]{intendedX, intendedY, intendedZ};
        }
        Vec3 hitPos = hit.getLocation();
        double moveSq = intendedX * intendedX + intendedY * intendedY + intendedZ * intendedZ;
        // A near-zero move returns no movement, avoiding a division by almost zero below.
        if (moveSq < 1.0e-12) {
            return new double[]{0, 0, 0};
        }
        // Dot product of the hit offset with the move; divided by moveSq it gives the fraction of
        // the move reached before the hit.
        double along = (hitPos.x - fromX) * intendedX
                + (hitPos.y - fromY) * intendedY
                + (hitPos.z - fromZ) * intendedZ;
        // Stop short of the hit so the near plane never pokes into the face.
        double scale = Math.max(0.0, Mth.clamp(along / moveSq, 0.0, 1.0) - 0.05);
        return new double[]{intendedX * scale, intendedY * scale, intendedZ * scale};
    }
}
