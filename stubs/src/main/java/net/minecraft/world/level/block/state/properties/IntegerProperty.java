// Stand-in for Minecraft's IntegerProperty: a block state number within a range.
package net.minecraft.world.level.block.state.properties;

public class IntegerProperty extends Property<Integer> {
    private final int min;
    private final int max;

    private IntegerProperty(String name, int min, int max) {
        super(name);
        this.min = min;
        this.max = max;
    }

    public static IntegerProperty create(String name, int min, int max) {
        // No range check; Minecraft rejects min below 0 or max not above min.
        return new IntegerProperty(name, min, max);
    }

    @Override
    public boolean allows(Integer value) {
        return value >= min && value <= max;
    }
}
