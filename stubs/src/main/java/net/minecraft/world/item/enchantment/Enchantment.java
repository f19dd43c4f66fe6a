// Stand-in for Minecraft's Enchantment: an enchantment, known by its registry entry.
package net.minecraft.world.item.enchantment;

public final class Enchantment {
}
