// Stand-in for Minecraft's TooltipFlag: normal or advanced (F3+H) tooltips.
package net.minecraft.world.item;

/**
 * An enum here; in Minecraft TooltipFlag is an interface with isAdvanced and isCreative.
 */
public enum TooltipFlag {
    NORMAL, ADVANCED
}
