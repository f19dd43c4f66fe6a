// Stand-in for Minecraft's ShapeOutlineFeatureRenderer: builds the outlines submitted this frame (kept, not drawn).
package net.minecraft.client.renderer.feature;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;

public class ShapeOutlineFeatureRenderer {
    private final List<Submit> built = new ArrayList<>();

    public List<Submit> getBuilt() {
        return built;
    }

    public void buildGroup(List<Submit> submits) {
        built.clear();
        for (Submit submit : submits) {
            built.add(new Submit(submit.pos(), submit.color(), submit.width()));
        }
    }

    public record Submit(BlockPos pos, int color, float width) {
    }
}
