// Stand-in for Minecraft's RegistryAccess: finds a registry by its key among the stand-in's registries.
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public class RegistryAccess {
    @SuppressWarnings("unchecked")
    public <E> Registry<E> lookupOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        // Looks only in the shared static registries, not per-world ones.
        Registry<?> registry = BuiltInRegistries.REGISTRIES.get(key);
        if (registry == null) {
            throw new IllegalStateException("Missing registry " + key);
        }
        return (Registry<E>) registry;
    }
}
