// Stand-in for Minecraft's Item: a kind of item and the components each new stack of it starts with.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;

public class Item {
    private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();

    public Item() {
        components.put(DataComponents.MAX_STACK_SIZE, 64);
    }

    /** Sets a component that new stacks of this item start with. */
    public <T> Item component(DataComponentType<T> type, T value) {
        components.put(type, value);
        return this;
    }

    public Map<DataComponentType<?>, Object> components() {
        return components;
    }

    public String getDescriptionId() {
        var id = BuiltInRegistries.ITEM.getKey(this);
        return "item." + id.getNamespace() + "." + id.getPath();
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.ITEM.getKey(this));
    }

    /** What a tooltip is made for; the stand-in needs nothing from it. */
    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {
        };
    }
}
