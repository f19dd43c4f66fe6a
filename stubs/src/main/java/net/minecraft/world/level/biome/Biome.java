// Stand-in for Minecraft's Biome: a biome, known by its registry key.
package net.minecraft.world.level.biome;

public final class Biome {
}
