/*
 * Keeps a list of container contents that remember fills and that get and onHudRender read, and
 * draws the entry stored at the player's own block beside the crosshair.
 */
package net.melvilia.modules.utility;

import java.util.ArrayList;
import java.util.List;

import net.melvilia.gui.v2.RenderUtil;
import net.melvilia.module.Category;
import net.melvilia.module.setting.BooleanSetting;
import net.melvilia.module.setting.IntSetting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.HitResult;

/**
 * ChestHistory - remembers the contents of recently opened containers,
 * keyed by their position, newest first, up to the configured limit.
 */
public class ChestHistory extends net.melvilia.module.Module {
    private final IntSetting historyLimit = integer("History Limit", "Containers remembered", 10, 5, 50);
    private final BooleanSetting showTooltip = bool("Show Tooltip Preview", "Preview on look", true);

    private final List<Entry> history = new ArrayList<>();

    public ChestHistory() {
        super("ChestHistory", "Container memory log", Category.UTILITY);
    }

    /**
     * A position already stored is replaced where it stands and keeps its place in the order. A
     * new position goes to the front and the oldest entries past the limit are dropped, so with a
     * limit of 10 an eleventh new position removes the last entry.
     */
    public void remember(int x, int y, int z, List<ItemStack> items) {
        // Replace existing entry with same position
        for (int i = 0; i < history.size(); i++) {
            Entry e = history.get(i);
            if (e.x == x && e.y == y && e.z == z) {
                history.set(i, new Entry(x, y, z, items));
                return;
            }
        }
        history.add(0, new Entry(x, y, z, items));
        // Trimming runs only on a new insert, so a lowered limit takes effect at the next new
        // position.
        while (history.size() > historyLimit.get()) {
            history.remove(history.size() - 1);
        }
    }

    /**
     * Preview on look: while a block is looked at, the contents remembered at the player's block
     * (the key remember is given) show beside the crosshair, in rows of nine.
     */
    @Override
    public void onHudRender(GuiGraphicsExtractor g, float tickDelta) {
        if (!previewEnabled() || mc.player == null || mc.hitResult == null || mc.hitResult.getType() != HitResult.Type.BLOCK) return;
        BlockPos at = mc.player.blockPosition();
        Entry entry = get(at.getX(), at.getY(), at.getZ());
        if (entry == null) return;
        int x = g.guiWidth() / 2 + 12, y = g.guiHeight() / 2 + 12;
        RenderUtil.text(g, mc.font, "Chest History", x, y, 0xFFF9F9FA);
        // At most 27 items are drawn, 18 pixels apart in nine columns; item 10 lands in column 1
        // of row 1, at x + 18, y + 28.
        for (int i = 0; i < Math.min(27, entry.items.size()); i++) {
            ItemDraw.item(g, mc.font, entry.items.get(i), x + i % 9 * 18, y + 10 + i / 9 * 18);
        }
    }

    /**
     * Linear scan; remember keeps positions unique, so the first match is the only one.
     */
    public Entry get(int x, int y, int z) {
        for (Entry e : history) {
            if (e.x == x && e.y == y && e.z == z) return e;
        }
        return null;
    }

    public boolean previewEnabled() {
        return isEnabled() && showTooltip.get();
    }

    public static final class Entry {
        public final int x, y, z;
        public final List<ItemStack> items;
        public Entry(int x, int y, int z, List<ItemStack> items) {
            this.x = x; this.y = y; this.z = z;
            // The list is copied, so later changes to the caller's list do not alter the entry,
            // though the stacks themselves are shared.
            this.items = new ArrayList<>(items);
        }
    }
}
