// Stand-in for Minecraft's DarknessFogEnvironment: the pulsing fog of the Darkness effect.
package net.minecraft.client.renderer.fog.environment;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.fog.FogData;
import net.minecraft.world.entity.LivingEntity;

public class DarknessFogEnvironment {
    public void setupFog(FogData fog, Camera camera, ClientLevel level, float renderDistance, DeltaTracker deltaTracker) {
        // The game moves both values with the effect's blend factor, but here they are fixed by
        // the render distance and 15.
        fog.environmentalStart = renderDistance * 0.75F;
        fog.environmentalEnd = 15.0F;
    }

    public float getModifiedDarkness(LivingEntity entity, float effectBrightness, float darknessFactor) {
        return Math.max(effectBrightness, darknessFactor);
    }
}
