// Stand-in for Minecraft's GameRenderer: each frame it picks the block or entity looked at, places the camera,
// tilts the view when hurt, sets up fog, the lightmap and the hands, and records what it shows.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.renderer.fog.FogData;
import net.minecraft.client.renderer.fog.environment.BlindnessFogEnvironment;
import net.minecraft.client.renderer.fog.environment.DarknessFogEnvironment;
import net.minecraft.client.renderer.state.LightmapRenderState;
import net.minecraft.client.renderer.state.level.CameraEntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import org.joml.Matrix4f;

public class GameRenderer {
    private final Minecraft minecraft;
    private final Camera mainCamera = new Camera();
    private final Lightmap lightmap = new Lightmap();
    private final CameraRenderState cameraState = new CameraRenderState();
    private final LightmapRenderState lightmapState = new LightmapRenderState();
    private final BlindnessFogEnvironment blindnessFog = new BlindnessFogEnvironment();
    private final DarknessFogEnvironment darknessFog = new DarknessFogEnvironment();
    private final FogData fog = new FogData();
    private PoseStack view = new PoseStack();
    /** What the last frame showed, one line each (the host prints them). */
    public final List<String> frame = new ArrayList<>();
    private final ItemInHandRenderer itemInHandRenderer = new ItemInHandRenderer(frame);

    public GameRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Camera mainCamera() {
        return mainCamera;
    }

    public void render(DeltaTracker deltaTracker) {
        frame.clear();
        Options options = minecraft.options;
        frame.add("options " + options.getCameraType() + ", fov effect " + options.fovEffectScale().get() + ", bobbing "
                + options.bobView().get() + ", smart cull " + minecraft.smartCull);
        Entity entity = minecraft.getCameraEntity();
        if (entity == null || minecraft.level == null) {
            return;
        }
        float partialTick = deltaTracker.getGameTimeDeltaPartialTick(true);
        pick(entity);
        mainCamera.setup(entity, !options.getCameraType().isFirstPerson(), partialTick);
        Vec3 eye = mainCamera.position();
        frame.add(String.format(Locale.ROOT, "camera %.2f,%.2f,%.2f yaw %.1f pitch %.1f%s", eye.x, eye.y, eye.z,
                mainCamera.yRot(), mainCamera.xRot(), mainCamera.isDetached() ? " detached" : ""));
        CameraEntityRenderState state = cameraState.entityRenderState;
        state.isLiving = entity instanceof LivingEntity;
        fog.environmentalStart = 0.0F;
        fog.environmentalEnd = 192.0F;
        float brightness = minecraft.level.getMaxLocalRawBrightness(entity.blockPosition()) / 15.0F;
        float darkness = 0.0F;
        float nausea = 0.0F;
        boolean sky = true;
        if (entity instanceof LivingEntity living) {
            frame.add(String.format(Locale.ROOT, "body %.2f,%.2f,%.2f yaw %.1f pitch %.1f%s", living.getX(), living.getY(),
                    living.getZ(), living.getYRot(), living.getXRot(), living.isShiftKeyDown() ? " crouching" : ""));
            state.hurtTime = living.hurtTime - partialTick;
            state.hurtDuration = living.hurtDuration;
            state.hurtDir = living.hurtDir;
            // A fog environment applies while the entity carries its effect.
            if (living.getEffect(MobEffects.BLINDNESS) != null) {
                blindnessFog.setupFog(fog, mainCamera, minecraft.level, 192.0F, deltaTracker);
                darkness = blindnessFog.getModifiedDarkness(living, darkness, partialTick);
            }
            if (living.getEffect(MobEffects.DARKNESS) != null) {
                darknessFog.setupFog(fog, mainCamera, minecraft.level, 192.0F, deltaTracker);
                darkness = darknessFog.getModifiedDarkness(living, darkness,
                        living.getEffectBlendFactor(MobEffects.DARKNESS, partialTick));
            }
            nausea = living.getEffectBlendFactor(MobEffects.NAUSEA, partialTick);
            // No sky is drawn for an entity that is blind or in darkness.
            sky = !living.hasEffect(MobEffects.BLINDNESS) && !living.hasEffect(MobEffects.DARKNESS);
            // Night vision lights everything, fading out over its last 200 ticks.
            MobEffectInstance nightVision = living.getEffect(MobEffects.NIGHT_VISION);
            if (nightVision != null) {
                // Near its end, night vision fades linearly here (100 ticks left gives 0.5).
                // Minecraft instead makes the brightness flicker over those last 200 ticks.
                brightness = Math.max(brightness, Math.min(1.0F, nightVision.getDuration() / 200.0F));
            }
        }
        frame.add(String.format(Locale.ROOT, "fog %.1f-%.1f, sky %s, darkness %.2f, nausea %.2f", fog.environmentalStart,
                fog.environmentalEnd, sky ? "shown" : "hidden", darkness, nausea));
        lightmapState.brightness = brightness;
        lightmapState.darkness = darkness;
        view = new PoseStack();
        bobHurt(cameraState, view);
        Matrix4f tilt = view.last();
        frame.add(String.format(Locale.ROOT, "view tilt %.1f", Math.toDegrees(Math.atan2(tilt.m01(), tilt.m00()))));
        lightmap.render(lightmapState);
        frame.add(String.format(Locale.ROOT, "lightmap %.2f", lightmap.getTexture().getClearColor().x));
        if (options.getCameraType().isFirstPerson() && minecraft.player != null) {
            itemInHandRenderer.renderHandsWithItems(partialTick, new PoseStack(), minecraft.player);
        }
        if (minecraft.levelRenderer != null) {
            minecraft.levelRenderer.renderLevel(partialTick);
        }
    }

    /**
     * What is under the crosshair: the first block (by outline) within 4.5 blocks of the eye, along the look, or an
     * entity within 3 blocks in front of it; every entity is picked by a box 0.6 wide and 1.8 high on its position.
     */
    private void pick(Entity entity) {
        Vec3 eye = entity.getEyePosition();
        double yaw = Math.toRadians(entity.getYRot());
        double pitch = Math.toRadians(entity.getXRot());
        Vec3 look = new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
        Vec3 reach = eye.add(look.x * 4.5, look.y * 4.5, look.z * 4.5);
        BlockHitResult block = minecraft.level.clip(new ClipContext(eye, reach, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, entity));
        minecraft.hitResult = block;
        minecraft.crosshairPickEntity = null;
        double range = block.getType() == HitResult.Type.BLOCK ? Math.min(3.0, Math.sqrt(eye.distanceToSqr(block.getLocation()))) : 3.0;
        for (double d = 0; d <= range && minecraft.crosshairPickEntity == null; d += 1.0 / 16) {
            Vec3 at = eye.add(look.x * d, look.y * d, look.z * d);
            for (Entity other : minecraft.level.entitiesForRendering()) {
                if (other != entity && !other.isRemoved() && Math.abs(at.x - other.getX()) <= 0.3
                        && Math.abs(at.z - other.getZ()) <= 0.3 && at.y >= other.getY() && at.y <= other.getY() + 1.8) {
                    minecraft.hitResult = new EntityHitResult(other, at);
                    minecraft.crosshairPickEntity = other;
                    break;
                }
            }
        }
    }

    private void bobHurt(CameraRenderState cameraState, PoseStack poseStack) {
        CameraEntityRenderState state = cameraState.entityRenderState;
        if (!state.isLiving || state.hurtTime < 0.0F || state.hurtDuration <= 0) {
            return;
        }
        float hurt = state.hurtTime / state.hurtDuration;
        hurt = (float) Math.sin(hurt * hurt * hurt * hurt * Math.PI);
        poseStack.mulPose(new Matrix4f().rotation(Axis.YP.rotationDegrees(-state.hurtDir)));
        // The tilt is always a full 14 degrees here. Minecraft scales it by the player's damage
        // tilt option and also rolls the view while the entity is dying.
        poseStack.mulPose(new Matrix4f().rotation(Axis.ZP.rotationDegrees(-hurt * 14.0F)));
        poseStack.mulPose(new Matrix4f().rotation(Axis.YP.rotationDegrees(state.hurtDir)));
    }
}
