// Stand-in for Minecraft's GameRenderer: each frame it picks the block looked at, places the camera,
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

    public Lightmap lightmap() {
        return lightmap;
    }

    public FogData fog() {
        return fog;
    }

    public PoseStack view() {
        return view;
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

    /** What is under the crosshair: the first solid block within 4.5 blocks of the eye, along the look. */
    private void pick(Entity entity) {
        Vec3 eye = entity.getEyePosition();
        double yaw = Math.toRadians(entity.getYRot());
        double pitch = Math.toRadians(entity.getXRot());
        Vec3 reach = eye.add(-Math.sin(yaw) * Math.cos(pitch) * 4.5, -Math.sin(pitch) * 4.5, Math.cos(yaw) * Math.cos(pitch) * 4.5);
        minecraft.hitResult = minecraft.level.clip(new ClipContext(eye, reach, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, entity));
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
