// Stand-in for Minecraft's Block: whether it is solid, the light it gives, and the tool that mines it.
package net.minecraft.world.level.block;

import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class Block {
    private final boolean solid;
    private final int lightEmission;
    private final String tool;
    private final boolean requiresTool;
    private BlockState defaultState = new BlockState(this, Map.of());

    /** tool names the kind of tool that mines it fast ("pickaxe", "axe", "shovel"), or null. */
    public Block(boolean solid, int lightEmission, String tool, boolean requiresTool) {
        this.solid = solid;
        this.lightEmission = lightEmission;
        this.tool = tool;
        this.requiresTool = requiresTool;
    }

    public boolean isSolid() {
        return solid;
    }

    public int getLightEmission() {
        return lightEmission;
    }

    public String getTool() {
        return tool;
    }

    public boolean requiresCorrectToolForDrops() {
        return requiresTool;
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    protected void registerDefaultState(Map<Property<?>, Comparable<?>> values) {
        defaultState = new BlockState(this, values);
    }

    public String getDescriptionId() {
        var id = BuiltInRegistries.BLOCK.getKey(this);
        return "block." + id.getNamespace() + "." + id.getPath();
    }

    @Override
    public String toString() {
        // Gives just the key, such as minecraft:stone; Minecraft's Block prints
        // Block{minecraft:stone}.
        return String.valueOf(BuiltInRegistries.BLOCK.getKey(this));
    }
}
