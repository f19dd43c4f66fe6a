// Stand-in for Minecraft's InteractionResult: how using an item or block went.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, PASS, FAIL
}
