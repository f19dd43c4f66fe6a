// Stand-in for Minecraft's VillagerProfession: a villager's job, known by its registry key.
package net.minecraft.world.entity.npc.villager;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Professions here carry no data; only three are registered, on class load.
 */
public final class VillagerProfession {
    public static final ResourceKey<VillagerProfession> NONE = register("none");
    public static final ResourceKey<VillagerProfession> FARMER = register("farmer");
    public static final ResourceKey<VillagerProfession> LIBRARIAN = register("librarian");

    private static ResourceKey<VillagerProfession> register(String name) {
        Identifier id = Identifier.withDefaultNamespace(name);
        BuiltInRegistries.VILLAGER_PROFESSION.register(id, new VillagerProfession());
        return ResourceKey.create(Registries.VILLAGER_PROFESSION, id);
    }
}
