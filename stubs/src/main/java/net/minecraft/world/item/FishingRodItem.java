// Stand-in for Minecraft's FishingRodItem: the fishing rod.
package net.minecraft.world.item;

public class FishingRodItem extends Item {
}
