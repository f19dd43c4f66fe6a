// Stand-in for Minecraft's StructureStart: one placed structure and the box it fills; without a box it is invalid.
package net.minecraft.world.level.levelgen.structure;

public record StructureStart(Structure structure, BoundingBox boundingBox) {
    public boolean isValid() {
        return boundingBox != null;
    }

    public BoundingBox getBoundingBox() {
        return boundingBox;
    }
}
