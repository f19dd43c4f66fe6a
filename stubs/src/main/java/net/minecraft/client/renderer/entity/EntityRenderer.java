// Stand-in for Minecraft's EntityRenderer: extracts an entity's position and the light it stands in.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.util.LightCoordsUtil;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LightLayer;

public class EntityRenderer<T extends Entity, S extends EntityRenderState> {
    public void extractRenderState(T entity, S state, float partialTick) {
        // Unlike Minecraft, no partialTick interpolation.
        state.x = entity.getX();
        state.y = entity.getY();
        state.z = entity.getZ();
        BlockPos pos = entity.blockPosition();
        state.lightCoords = LightCoordsUtil.pack(getBlockLightLevel(entity, pos), getSkyLightLevel(entity, pos));
    }

    protected int getSkyLightLevel(T entity, BlockPos pos) {
        return entity.level().getBrightness(LightLayer.SKY, pos);
    }

    protected int getBlockLightLevel(T entity, BlockPos pos) {
        // Unlike Minecraft, a burning entity gets no level-15 block light.
        return entity.level().getBrightness(LightLayer.BLOCK, pos);
    }
}
