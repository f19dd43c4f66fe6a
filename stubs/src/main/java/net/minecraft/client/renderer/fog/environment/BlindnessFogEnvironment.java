// Stand-in for Minecraft's BlindnessFogEnvironment: the close fog while the camera entity is blind.
package net.minecraft.client.renderer.fog.environment;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.fog.FogData;
import net.minecraft.world.entity.LivingEntity;

public class BlindnessFogEnvironment {
    public void setupFog(FogData fog, Camera camera, ClientLevel level, float renderDistance, DeltaTracker deltaTracker) {
        // These are fixed values that ignore the arguments, whereas the game scales them by the
        // effect's fade-in.
        fog.environmentalStart = 0.0F;
        fog.environmentalEnd = 5.0F;
    }

    public float getModifiedDarkness(LivingEntity entity, float darkness, float partialTick) {
        return Math.max(darkness, 1.0F);
    }
}
