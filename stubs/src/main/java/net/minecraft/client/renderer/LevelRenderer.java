// Stand-in for Minecraft's LevelRenderer: extracts the entities and the block outline of a frame (draws nothing).
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.feature.ShapeOutlineFeatureRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

public class LevelRenderer {
    private final Minecraft minecraft;
    private final EntityRenderer<Entity, EntityRenderState> entityRenderer = new EntityRenderer<>();
    private final ShapeOutlineFeatureRenderer outlines = new ShapeOutlineFeatureRenderer();
    private final List<EntityRenderState> entities = new ArrayList<>();

    public LevelRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public List<EntityRenderState> getEntities() {
        return entities;
    }

    public ShapeOutlineFeatureRenderer getOutlines() {
        return outlines;
    }

    /** Drops what was extracted, so that the next frame extracts everything anew. */
    public void allChanged() {
        entities.clear();
        outlines.getBuilt().clear();
    }

    public void renderLevel(float partialTick) {
        entities.clear();
        for (Entity entity : minecraft.level.entitiesForRendering()) {
            EntityRenderState state = new EntityRenderState();
            entityRenderer.extractRenderState(entity, state, partialTick);
            entities.add(state);
        }
        List<ShapeOutlineFeatureRenderer.Submit> submits = new ArrayList<>();
        if (minecraft.hitResult instanceof BlockHitResult hit && hit.getType() == HitResult.Type.BLOCK) {
            submits.add(new ShapeOutlineFeatureRenderer.Submit(hit.getBlockPos(), 0x66000000, 1.0F));
        }
        outlines.buildGroup(submits);
    }
}
