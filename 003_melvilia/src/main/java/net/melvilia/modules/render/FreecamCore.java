package net.melvilia.modules.render;

/**
 * Pure, Minecraft-free freecam motion model: position, wrapped/pitch-clamped rotation,
 * frame-interpolation, and directional motion with optional world collision.
 *
 * <p>It carries no client, renderer, input, or event types: callers push raw mouse deltas, key
 * booleans, and a tick/frame clock, then read interpolated camera values. Keeping the math here
 * means it is deterministic and directly testable without a game.
 *
 * <p>Yaw and pitch are in degrees, pitch is clamped to {@link #MAX_PITCH}; horizontal movement
 * follows yaw with forward at 0 yaw = {@code +Z}. Values lerp between tick boundaries using a
 * {@code [0, 1]} partial-tick fraction so rendering stays smooth between simulation steps.
 */
public final class FreecamCore {

    //region Constants
    /** Maximum absolute pitch, matching the vanilla camera limit. */
    public static final float MAX_PITCH = 90f;

    /** Base movement step in blocks per tick, scaled by the speed factor. */
    public static final double BASE_SPEED = 0.5d;

    /** {@code 1/sqrt(2)} — scales diagonal movement so it is not faster than an axis. */
    public static final double DIAGONAL_SCALE = 1.0d / Math.sqrt(2.0d);

    /**
     * pi/180 as a float. Yaw is multiplied by it before Math.sin/Math.cos, which take radians.
     */
    private static final float DEG_TO_RAD = 0.017453292f;
    //endregion

    //region State
    private boolean active;

    // Camera position. `x/y/z` land at the current tick; `prev*` hold the last tick boundary so
    // the render path can interpolate between them via a partial-tick fraction.
    private double x;
    private double y;
    private double z;
    private double prevX;
    private double prevY;
    private double prevZ;

    // Rotation, in degrees. `last*` follow the same tick-boundary pattern as position so rotation
    // interpolates smoothly across frames too.
    private float yaw;
    private float pitch;
    private float lastYaw;
    private float lastPitch;

    // Tunables (speed factor, sprint extra speed, mouse sensitivity, pitch invert).
    private double speed = 1.0d;
    private double sprintMultiplier = 2.0d;
    private boolean invertPitch;
    private double mouseSensitivity = 1.0d;
    // When true, each tick's velocity is clamped against the world by a WorldClipper, so the camera
    // cannot pass through blocks. Disabled by default.
    private boolean collideWithWorld;

    // Directional input flags, set by the input adapter. Sprint is read as a boolean so the
    // speed multiplier stays here rather than in the client-facing adapter.
    private boolean forward;
    private boolean backward;
    private boolean left;
    private boolean right;
    private boolean up;
    private boolean down;
    private boolean sprinting;

    // Last tick's applied (diagonal-scaled, clipped) velocity.
    private double lastVelX;
    private double lastVelY;
    private double lastVelZ;

    // Optional seam: when set and collision is on, each tick's motion is clamped against the world
    // so the camera stops at solid blocks. Left null, motion passes through unchanged.
    private WorldClipper worldClipper;
    //endregion

    //region Lifecycle
    /**
     * Starts a freecam session at the given eye position and rotation, zeroing movement input
     * and velocity.
     */
    public void activate(double originX, double originY, double originZ, float originYaw, float originPitch) {
        // The previous position and rotation are set equal to the new ones, so the first
        // interpolated frame starts exactly at the origin instead of sliding from where an earlier
        // session ended.
        this.x = originX;
        this.y = originY;
        this.z = originZ;
        this.prevX = originX;
        this.prevY = originY;
        this.prevZ = originZ;
        this.yaw = wrapDegrees(originYaw);
        this.pitch = clampPitch(originPitch);
        this.lastYaw = this.yaw;
        this.lastPitch = this.pitch;
        // Keys held before activation do not move the camera until the next setInput call.
        clearInput();
        this.lastVelX = 0.0d;
        this.lastVelY = 0.0d;
        this.lastVelZ = 0.0d;
        this.active = true;
    }

    /** Ends the session, clearing movement input and velocity. */
    public void deactivate() {
        // Position and rotation are kept as they are. A later activate call overwrites them.
        this.active = false;
        clearInput();
        this.lastVelX = 0.0d;
        this.lastVelY = 0.0d;
        this.lastVelZ = 0.0d;
    }

    public boolean isActive() {
        return active;
    }
    //endregion

    //region Tick + input
    /**
     * Advances the camera along its facing each tick. Call once per client tick while active.
     * When collision is enabled and a {@linkplain #setWorldClipper world clipper} is set, each
     * tick's velocity is clamped against the world so the camera stops at solid blocks.
     */
    public void tick() {
        // While inactive nothing advances, including prev* and last*, so the interpolated getters
        // keep returning the last session's values.
        if (!active) {
            return;
        }

        // The tick boundary is recorded before moving. In the other order prev* would equal the
        // new position and interpolation would show no motion between ticks.
        prevX = x;
        prevY = y;
        prevZ = z;
        lastYaw = yaw;
        lastPitch = pitch;

        // Blocks per tick. With the defaults this is 0.5 * 1.0 * 2.0 = 1.0 while sprinting and 0.5
        // without.
        double step = BASE_SPEED * speed * (sprinting ? sprintMultiplier : 1.0d);
        double yawRad = yaw * DEG_TO_RAD;
        double sinYaw = Math.sin(yawRad);
        double cosYaw = Math.cos(yawRad);
        // Forward at yaw 0 is +Z; the right vector is forward rotated +90 degrees about Y.
        double fwdX = -sinYaw;
        double fwdZ = cosYaw;
        // At yaw 0 this gives right = (-1, 0), that is -X. At yaw 90 forward is (-1, 0) as well.
        double rightX = -Math.sin((yaw + 90.0f) * DEG_TO_RAD);
        double rightZ = Math.cos((yaw + 90.0f) * DEG_TO_RAD);

        double dx = 0.0d;
        double dy = 0.0d;
        double dz = 0.0d;
        // These flags record which keys are pressed, not net motion. Forward together with
        // backward cancels in dx/dz but still sets movingHorizontal.
        boolean movingHorizontal = false;
        boolean movingLateral = false;

        if (forward) {
            dx += fwdX * step;
            dz += fwdZ * step;
            movingHorizontal = true;
        }
        if (backward) {
            dx -= fwdX * step;
            dz -= fwdZ * step;
            movingHorizontal = true;
        }
        if (right) {
            dx += rightX * step;
            dz += rightZ * step;
            movingLateral = true;
        }
        if (left) {
            dx -= rightX * step;
            dz -= rightZ * step;
            movingLateral = true;
        }

        // Scale diagonal horizontal movement so it is not faster than a single axis.
        if (movingHorizontal && movingLateral) {
            // Forward plus right has length step*sqrt(2), and this brings it back to step. At step
            // 0.5, 0.707 becomes 0.5.
            dx *= DIAGONAL_SCALE;
            dz *= DIAGONAL_SCALE;
        }

        // Vertical motion is added after the diagonal scale, so it is never reduced.
        if (up) {
            dy += step;
        }
        if (down) {
            dy -= step;
        }

        // Collision also needs a clipper. With none set, the motion passes through unchanged.
        if (collideWithWorld) {
            double[] clipped = clampAgainstWorld(x, y, z, dx, dy, dz);
            dx = clipped[0];
            dy = clipped[1];
            dz = clipped[2];
        }

        // Stored after clipping, so lastVel* is the motion actually applied this tick.
        lastVelX = dx;
        lastVelY = dy;
        lastVelZ = dz;
        x += dx;
        y += dy;
        z += dz;
    }

    /**
     * Clamps a proposed per-tick motion against the world so it stops at the first solid block.
     * A {@code null} clipper passes the motion through unchanged as a fresh {@code [dx, dy, dz]}
     * array.
     */
    private double[] clampAgainstWorld(double fromX, double fromY, double fromZ,
                                       double dx, double dy, double dz) {
        WorldClipper clipper = worldClipper;
        if (clipper == null) {
            return new double[]{dx, dy, dz};
        }
        // tick reads the result by index 0 to 2, so a clipper must return at least three elements.
        return clipper.clip(fromX, fromY, fromZ, dx, dy, dz);
    }

    /**
     * Installs the seam used to collision-clip each tick's motion. Pass {@code null} to leave the
     * camera fully unclipped.
     */
    public void setWorldClipper(WorldClipper clipper) {
        this.worldClipper = clipper;
    }

    /**
     * Clamps a requested delta in world space to what the camera can actually travel without
     * entering a solid block. The model itself carries no world types.
     */
    public interface WorldClipper {

        /**
         * Returns the furthest {@code [dx, dy, dz]} along the requested delta that does not pass
         * into a solid block from {@code (fromX, fromY, fromZ)}.
         */
        double[] clip(double fromX, double fromY, double fromZ, double dx, double dy, double dz);
    }

    /**
     * Applies a raw look delta to the yaw/pitch, scaled by the mouse sensitivity, wrapping yaw and
     * clamping pitch. Ignored while inactive.
     */
    public void applyLookDelta(double deltaX, double deltaY) {
        if (!active) {
            return;
        }
        double sensitivity = mouseSensitivity;
        // deltaX is multiplied directly by the sensitivity, so a sensitivity of 0 freezes the
        // look.
        this.yaw = wrapDegrees((float) (yaw + deltaX * sensitivity));
        double pitchDelta = deltaY * sensitivity;
        if (invertPitch) {
            pitchDelta = -pitchDelta;
        }
        // Pitch is clamped at +/-90 rather than wrapped, so turning past straight up or down stops
        // there.
        this.pitch = clampPitch((float) (pitch + pitchDelta));
    }

    /** Sets the rotation directly, without interpolating from the previous rotation. */
    public void setLook(float targetYaw, float targetPitch) {
        // last* take the new values so the next frames show the new rotation at once instead of
        // swinging toward it.
        this.yaw = wrapDegrees(targetYaw);
        this.pitch = clampPitch(targetPitch);
        this.lastYaw = yaw;
        this.lastPitch = pitch;
    }

    /** Records the directional key state for the next {@link #tick()}. */
    public void setInput(boolean forward, boolean backward, boolean left, boolean right,
                         boolean up, boolean down, boolean sprint) {
        this.forward = forward;
        this.backward = backward;
        this.left = left;
        this.right = right;
        this.up = up;
        this.down = down;
        this.sprinting = sprint;
    }

    /** Clears all movement input. */
    public void clearInput() {
        forward = false;
        backward = false;
        left = false;
        right = false;
        up = false;
        down = false;
        sprinting = false;
    }

    /** @return {@code true} if any directional input flag is set. */
    public boolean isMoving() {
        // Sprint alone does not count as moving.
        return forward || backward || left || right || up || down;
    }
    //endregion

    //region Config
    /**
     * Sets the movement speed factor applied to {@link #BASE_SPEED} ({@code 0} freezes movement).
     * Negative or NaN values are rejected.
     */
    public void setSpeed(double speed) {
        // Written as a negated >= so that NaN, for which every comparison is false, is rejected
        // along with negative values.
        if (!(speed >= 0.0d)) {
            throw new IllegalArgumentException("speed must be >= 0, got " + speed);
        }
        this.speed = speed;
    }

    public double getSpeed() {
        return speed;
    }

    /** Sets how much faster the camera moves while sprint is held (clamped to at least {@code 1.0}). */
    public void setSprintMultiplier(double multiplier) {
        // Values below 1 become 1, so sprinting never slows the camera.
        this.sprintMultiplier = Math.max(1.0d, multiplier);
    }

    /** Inverts vertical mouse movement for pitch. */
    public void setInvertPitch(boolean invertPitch) {
        this.invertPitch = invertPitch;
    }

    public boolean isInvertPitch() {
        return invertPitch;
    }

    /** Sets the mouse-look sensitivity multiplier (clamped to at least {@code 0}). */
    public void setMouseSensitivity(double sensitivity) {
        this.mouseSensitivity = Math.max(0.0d, sensitivity);
    }

    /** When {@code true}, each tick's motion is clamped against the world so the camera cannot pass through blocks. */
    public void setCollideWithWorld(boolean collideWithWorld) {
        this.collideWithWorld = collideWithWorld;
    }

    public boolean isCollideWithWorld() {
        return collideWithWorld;
    }
    //endregion

    //region Interpolated getters (frame-time, between ticks)
    public double getX(float partialTicks) {
        return lerp(partialTicks, prevX, x);
    }

    public double getY(float partialTicks) {
        return lerp(partialTicks, prevY, y);
    }

    public double getZ(float partialTicks) {
        return lerp(partialTicks, prevZ, z);
    }

    /**
     * Shortest-arc interpolation between the last-tick and current yaw, so a sub-tick frame
     * does not spin the long way around when yaw wraps across 180/-180.
     */
    public double getYaw(float partialTicks) {
        // With lastYaw 170 and yaw -170, delta is 20, so partialTicks 0.5 returns 180 rather than
        // 0. Unlike lerp, the result is not re-wrapped and partialTicks is not clamped.
        float delta = wrapDegrees(yaw - lastYaw);
        return lastYaw + delta * partialTicks;
    }

    public double getPitch(float partialTicks) {
        return lerp(partialTicks, lastPitch, pitch);
    }
    //endregion

    //region Raw getters (current tick)
    public double x() {
        return x;
    }

    public double y() {
        return y;
    }

    public double z() {
        return z;
    }

    public float yaw() {
        return yaw;
    }

    public float pitch() {
        return pitch;
    }

    public double lastVelX() {
        return lastVelX;
    }

    public double lastVelY() {
        return lastVelY;
    }

    public double lastVelZ() {
        return lastVelZ;
    }
    //endregion

    //region Reseat
    /**
     * Snaps the camera to a new position: sets the current position, snaps the previous-tick
     * position to match so no motion smear remains, and zeroes per-tick velocity. Rotation is
     * left untouched.
     */
    public void snapTo(double newX, double newY, double newZ) {
        this.x = newX;
        this.y = newY;
        this.z = newZ;
        this.prevX = newX;
        this.prevY = newY;
        // With prev* matching the new position, interpolation returns the new spot at every
        // partial tick.
        this.prevZ = newZ;
        this.lastVelX = 0.0d;
        this.lastVelY = 0.0d;
        this.lastVelZ = 0.0d;
    }

    /**
     * Reseats the camera at the given eye position with zero velocity; rotation is preserved.
     */
    public void reseatOn(double eyeX, double eyeY, double eyeZ) {
        snapTo(eyeX, eyeY, eyeZ);
    }
    //endregion

    //region Static helpers
    /** Clamps a pitch angle to the vanilla camera range. */
    public static float clampPitch(float value) {
        // The range is inclusive, so exactly 90 and -90 are kept.
        return (float) clamp(value, -MAX_PITCH, MAX_PITCH);
    }

    /** Wraps a degree value into {@code [-180, 180)}. */
    public static float wrapDegrees(float value) {
        // Java % keeps the dividend's sign, so this lands in (-360, 360) and at most one
        // correction follows. For example, 190 becomes -170, -190 becomes 170, 540 becomes -180,
        // and -180 stays.
        float wrapped = value % 360.0f;
        if (wrapped >= 180.0f) {
            wrapped -= 360.0f;
        }
        if (wrapped < -180.0f) {
            wrapped += 360.0f;
        }
        return wrapped;
    }

    public static double lerp(float partialTicks, double previous, double current) {
        // partialTicks outside [0, 1] is clamped, so the result never overshoots the two tick
        // values.
        return previous + (current - previous) * clamp01(partialTicks);
    }

    /** Clamps a value to the inclusive range {@code [min, max]}. */
    public static double clamp(double value, double min, double max) {
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }

    private static double clamp01(float value) {
        if (value < 0.0f) {
            return 0.0d;
        }
        if (value > 1.0f) {
            return 1.0d;
        }
        return value;
    }
    //endregion
}
