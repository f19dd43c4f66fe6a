// Stand-in for Minecraft's ShapeOutlineFeatureRenderer: builds the outlines (and filled boxes) submitted this frame (kept, not drawn).
package net.minecraft.client.renderer.feature;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;

public class ShapeOutlineFeatureRenderer {
    private final List<Submit> built = new ArrayList<>();
    private final List<Submit> filled = new ArrayList<>();

    public List<Submit> getBuilt() {
        return built;
    }

    public List<Submit> getFilled() {
        return filled;
    }

    public void buildGroup(List<Submit> submits) {
        built.clear();
        filled.clear();
        for (Submit submit : submits) {
            built.add(new Submit(submit.pos(), submit.color(), submit.width()));
        }
    }

    public void addFilledBox(BlockPos pos, int color) {
        filled.add(new Submit(pos, color, 0.0F));
    }

    public record Submit(BlockPos pos, int color, float width) {
    }
}
