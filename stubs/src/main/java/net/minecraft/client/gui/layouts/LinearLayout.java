// Stand-in for Minecraft's LinearLayout: widgets stacked in a column, placed by arrangeElements.
package net.minecraft.client.gui.layouts;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.client.gui.components.AbstractWidget;

public class LinearLayout {
    private final List<AbstractWidget> children = new ArrayList<>();
    private final int spacing;
    private int x;
    private int y;

    public LinearLayout(int spacing) {
        this.spacing = spacing;
    }

    public <T extends AbstractWidget> T addChild(T child) {
        children.add(child);
        return child;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Always a column here; Minecraft's LinearLayout also lays out rows and aligns children.
     */
    public void arrangeElements() {
        int top = y;
        for (AbstractWidget child : children) {
            child.setPosition(x, top);
            top += child.getHeight() + spacing;
        }
    }

    public void visitWidgets(Consumer<AbstractWidget> visitor) {
        children.forEach(visitor);
    }
}
