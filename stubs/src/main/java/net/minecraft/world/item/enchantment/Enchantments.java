// Stand-in for Minecraft's Enchantments: the keys of the enchantments, registered in the stand-in's registry.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Enchantments {
    public static final ResourceKey<Enchantment> EFFICIENCY = register("efficiency");
    public static final ResourceKey<Enchantment> UNBREAKING = register("unbreaking");
    public static final ResourceKey<Enchantment> MENDING = register("mending");
    public static final ResourceKey<Enchantment> FORTUNE = register("fortune");
    public static final ResourceKey<Enchantment> SILK_TOUCH = register("silk_touch");

    private Enchantments() {
    }

    private static ResourceKey<Enchantment> register(String name) {
        Identifier id = Identifier.withDefaultNamespace(name);
        // Puts an empty Enchantment into a built-in registry; in Minecraft these keys only name
        // entries of the data-driven enchantment registry.
        BuiltInRegistries.ENCHANTMENT.register(id, new Enchantment());
        return ResourceKey.create(Registries.ENCHANTMENT, id);
    }
}
