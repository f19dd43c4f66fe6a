// Stand-in for Minecraft's LevelRenderer: extracts the entities, their light and the block outline of a frame,
// recording them with the light where the camera is (draws nothing).
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.feature.ShapeOutlineFeatureRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.util.LightCoordsUtil;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class LevelRenderer {
    private final Minecraft minecraft;
    private final EntityRenderer<Entity, EntityRenderState> entityRenderer = new EntityRenderer<>();
    private final ShapeOutlineFeatureRenderer outlines = new ShapeOutlineFeatureRenderer();
    private final List<EntityRenderState> entities = new ArrayList<>();

    public LevelRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** Drops what was extracted, so that the next frame extracts everything anew. */
    public void allChanged() {
        // Only the extracted lists are cleared; Minecraft's allChanged also rebuilds every chunk
        // section's geometry.
        entities.clear();
        outlines.getBuilt().clear();
    }

    private static String at(BlockPos pos) {
        return pos.getX() + "," + pos.getY() + "," + pos.getZ();
    }

    /** Extracts the frame and records the light where the camera is, each entity's light and the outlines. */
    public void renderLevel(float partialTick) {
        List<String> frame = minecraft.gameRenderer.frame;
        Vec3 camera = minecraft.gameRenderer.mainCamera().position();
        int light = LightCoordsUtil.BrightnessGetter.DEFAULT.packedBrightness(minecraft.level, BlockPos.containing(camera.x, camera.y, camera.z));
        frame.add("light block " + LightCoordsUtil.block(light) + " sky " + LightCoordsUtil.sky(light));
        entities.clear();
        // Every entity is extracted and listed, with no frustum or distance culling, unlike
        // Minecraft, which skips entities its EntityRenderer.shouldRender rejects.
        for (Entity entity : minecraft.level.entitiesForRendering()) {
            EntityRenderState state = new EntityRenderState();
            entityRenderer.extractRenderState(entity, state, partialTick);
            entities.add(state);
            frame.add("entity " + entity.getName().getString() + " light block " + LightCoordsUtil.block(state.lightCoords)
                    + " sky " + LightCoordsUtil.sky(state.lightCoords));
        }
        List<ShapeOutlineFeatureRenderer.Submit> submits = new ArrayList<>();
        if (minecraft.hitResult instanceof BlockHitResult hit && hit.getType() == HitResult.Type.BLOCK) {
            submits.add(new ShapeOutlineFeatureRenderer.Submit(hit.getBlockPos(), 0x66000000, 1.0F));
        }
        outlines.buildGroup(submits);
        for (ShapeOutlineFeatureRenderer.Submit outline : outlines.getBuilt()) {
            frame.add("outline " + at(outline.pos()) + " #" + Integer.toHexString(outline.color()) + " width " + outline.width());
        }
        for (ShapeOutlineFeatureRenderer.Submit box : outlines.getFilled()) {
            frame.add("filled box " + at(box.pos()) + " #" + Integer.toHexString(box.color()));
        }
    }
}
