// Stand-in for Minecraft's LevelChunk: a 16x16 column; it keeps the structure starts placed in it.
package net.minecraft.world.level.chunk;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public class LevelChunk {
    private final Map<Structure, StructureStart> starts = new LinkedHashMap<>();

    /**
     * Ignores x and z; Minecraft's chunk keeps its position.
     */
    public LevelChunk(int x, int z) {
    }

    public Map<Structure, StructureStart> getAllStarts() {
        return starts;
    }

    public void setStartForStructure(Structure structure, StructureStart start) {
        starts.put(structure, start);
    }
}
