// Stand-in for Minecraft's ContainerInput: the kind of click on a menu slot (the stand-in knows one).
package net.minecraft.world.inventory;

public enum ContainerInput {
    PICKUP
}
