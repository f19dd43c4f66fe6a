// Stand-in for Minecraft's GameRenderer: each frame it places the camera, tilts the view when hurt, sets up fog and the lightmap.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.fog.FogData;
import net.minecraft.client.renderer.fog.environment.BlindnessFogEnvironment;
import net.minecraft.client.renderer.fog.environment.DarknessFogEnvironment;
import net.minecraft.client.renderer.state.LightmapRenderState;
import net.minecraft.client.renderer.state.level.CameraEntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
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

    public GameRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Camera mainCamera() {
        return mainCamera;
    }

    public Lightmap lightmap() {
        return lightmap;
    }

    public FogData fog() {
        return fog;
    }

    public PoseStack view() {
        return view;
    }

    /** What the crosshair points at: the first solid block within reach (4.5 blocks) along the view. */
    public void pick(float partialTick) {
        Entity entity = minecraft.getCameraEntity();
        if (entity == null) {
            return;
        }
        double yaw = Math.toRadians(entity.getYRot());
        double pitch = Math.toRadians(entity.getXRot());
        Vec3 eye = entity.getEyePosition();
        Vec3 end = eye.add(-Math.sin(yaw) * Math.cos(pitch) * 4.5, -Math.sin(pitch) * 4.5, Math.cos(yaw) * Math.cos(pitch) * 4.5);
        minecraft.hitResult = minecraft.level.clip(new ClipContext(eye, end, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, entity));
    }

    public void render(DeltaTracker deltaTracker) {
        Entity entity = minecraft.getCameraEntity();
        if (entity == null || minecraft.level == null) {
            return;
        }
        float partialTick = deltaTracker.getGameTimeDeltaPartialTick(true);
        mainCamera.setup(entity, !minecraft.options.getCameraType().isFirstPerson(), partialTick);
        CameraEntityRenderState state = cameraState.entityRenderState;
        state.isLiving = entity instanceof LivingEntity;
        fog.environmentalStart = 0.0F;
        fog.environmentalEnd = 192.0F;
        lightmapState.brightness = minecraft.level.getMaxLocalRawBrightness(entity.blockPosition()) / 15.0F;
        lightmapState.darkness = 0.0F;
        if (entity instanceof LivingEntity living) {
            state.hurtTime = living.hurtTime - partialTick;
            state.hurtDuration = living.hurtDuration;
            state.hurtDir = living.hurtDir;
            if (living.hasEffect(MobEffects.BLINDNESS)) {
                blindnessFog.setupFog(fog, mainCamera, minecraft.level, 192.0F, deltaTracker);
                lightmapState.darkness = blindnessFog.getModifiedDarkness(living,
                        living.getEffectBlendFactor(MobEffects.BLINDNESS, partialTick), partialTick);
            }
            if (living.hasEffect(MobEffects.DARKNESS)) {
                darknessFog.setupFog(fog, mainCamera, minecraft.level, 192.0F, deltaTracker);
                lightmapState.darkness = darknessFog.getModifiedDarkness(living,
                        living.getEffectBlendFactor(MobEffects.DARKNESS, partialTick), partialTick);
            }
        }
        view = new PoseStack();
        bobHurt(cameraState, view);
        lightmap.render(lightmapState);
        if (minecraft.levelRenderer != null) {
            minecraft.levelRenderer.renderLevel(partialTick);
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
        poseStack.mulPose(new Matrix4f().rotation(Axis.ZP.rotationDegrees(-hurt * 14.0F)));
        poseStack.mulPose(new Matrix4f().rotation(Axis.YP.rotationDegrees(state.hurtDir)));
    }
}
