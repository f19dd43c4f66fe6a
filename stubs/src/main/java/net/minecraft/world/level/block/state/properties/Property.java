// Stand-in for Minecraft's Property: a named block state value.
package net.minecraft.world.level.block.state.properties;

public abstract class Property<T extends Comparable<T>> {
    private final String name;

    protected Property(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Whether the value is one this property may hold. */
    public abstract boolean allows(T value);
}
