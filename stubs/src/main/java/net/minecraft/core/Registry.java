// Stand-in for Minecraft's Registry: the entries of one kind by name, each with one Holder.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Registry<T> {
    private final ResourceKey<Registry<T>> key;
    private final Map<Identifier, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();

    public Registry(ResourceKey<Registry<T>> key) {
        this.key = key;
    }

    public Holder.Reference<T> register(Identifier id, T value) {
        Holder.Reference<T> holder = new Holder.Reference<>(ResourceKey.create(key, id), value);
        // A duplicate id silently replaces the earlier entry here, while the game's registry
        // rejects duplicate keys and refuses additions once frozen.
        byId.put(id, holder);
        byValue.put(value, holder);
        return holder;
    }

    /** The registered holder of the value, or a direct one when it is not registered. */
    public Holder<T> wrapAsHolder(T value) {
        Holder.Reference<T> holder = byValue.get(value);
        return holder != null ? holder : Holder.direct(value);
    }

    public Identifier getKey(T value) {
        Holder.Reference<T> holder = byValue.get(value);
        return holder == null ? null : holder.key().identifier();
    }

    public Optional<Holder.Reference<T>> get(Identifier id) {
        return Optional.ofNullable(byId.get(id));
    }

    public Holder.Reference<T> getOrThrow(ResourceKey<T> key) {
        return get(key.identifier()).orElseThrow(() -> new IllegalStateException("Missing registry entry " + key));
    }

    public T getValueOrThrow(ResourceKey<T> key) {
        return getOrThrow(key).value();
    }
}
