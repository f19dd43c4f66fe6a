// Stand-in for Minecraft's DeltaTracker: the partial tick of the frame being drawn.
package net.minecraft.client;

public class DeltaTracker {
    public float partialTick = 1.0F;

    public float getGameTimeDeltaPartialTick(boolean runsNormally) {
        // A frozen entity is drawn at its tick position.
        return runsNormally ? partialTick : 1.0F;
    }
}
