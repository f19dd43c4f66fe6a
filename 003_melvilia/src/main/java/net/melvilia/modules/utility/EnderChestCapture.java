/*
 * Static helpers only, with no instances. tryCapture decides whether an open container screen
 * shows the ender chest and stores a copy of its first 27 stacks in the EnderChestQuickKey module.
 * render draws those stored stacks as a 9-column grid in a panel at the right edge of the screen.
 * Because the snapshot lives in the module, the widget keeps showing the last captured contents
 * after the chest is closed.
 */
package net.melvilia.modules.utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.melvilia.Beacon;
import net.melvilia.gui.v2.HudDock;
import net.melvilia.gui.v2.RenderUtil;
import net.melvilia.gui.v2.Theme;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.PlayerEnderChestContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;

/** Snapshots player ender chest contents whenever the menu is open. */
public final class EnderChestCapture {
    private EnderChestCapture() {}

    /** If the given screen is an ender chest, capture slots 0..26. */
    public static void tryCapture(AbstractContainerScreen<?> scr) {
        // Returns early when the module can't be found, the screen or menu is null, or the menu
        // isn't judged to be an ender chest; an empty item list leaves the previous snapshot in
        // place.
        EnderChestQuickKey quickKey = module();
        if (quickKey == null || scr == null) return;
        AbstractContainerMenu menu = scr.getMenu();
        if (menu == null) return;

        boolean isEnder = isEnderMenu(menu, scr);
        // Fallback: treat a chest menu as an ender chest if the player is looking at an ender chest block.
        if (!isEnder && menu instanceof ChestMenu) {
            if (lookingAtEnderChest()) isEnder = true;
        }
        if (!isEnder) return;

        List<ItemStack> items = first27(menu);
        if (items.isEmpty()) return;
        quickKey.setContents(items);
    }

    /** Render our quick widget into current screen when the EnderChestQuickKey module is "active". */
    public static boolean render(EnderChestQuickKey quickKey, GuiGraphicsExtractor ctx) {
        // Hidden only when the widget is toggled off and a toggle key is bound, so with no toggle
        // key the panel shows whenever contents exist. For 27 stacks this gives 3 rows, width
        // 9*18+16 = 178 and height 3*18+24 = 78, placed 8 pixels from the right edge at the y that
        // HudDock.takeRight returns for that height.
        if (quickKey == null || ctx == null) return false;
        if (!quickKey.isEnabled()) return false;
        List<ItemStack> contents = quickKey.getContents();
        if (contents == null || contents.isEmpty()) return false;
        if (!quickKey.isWidgetVisible() && !quickKey.toggleKey().isUnbound()) return false;
        int n = Math.min(27, contents.size());
        int rows = (int)Math.ceil(n / (double)WIDGET_COLS);
        int w = WIDGET_COLS * WIDGET_CELL + 16;
        int h = rows * WIDGET_CELL + 24;

        Minecraft mc = Minecraft.getInstance();
        int x = mc.getWindow().getGuiScaledWidth() - w - 8;
        int y = HudDock.takeRight(h);

        RenderUtil.softShadow(ctx, x, y, w, h, 12, 5);
        RenderUtil.glassPanel(ctx, x, y, w, h, 12, Theme.alpha(0xB82B2B39, 165), 0x80C8D2FF);
        RenderUtil.text(ctx, mc.font, "Ender Chest", x + 8, y + 6, 0xFFF9F9FA);

        int i = 0;
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < WIDGET_COLS; c++, i++) {
                // The break leaves only the column loop, but rows comes from n, so the outer loop
                // ends right after the last stack; each cell gets a 16-pixel backdrop under its
                // item.
                if (i >= n) break;
                int ix = x + 8 + c * WIDGET_CELL;
                int iy = y + 20 + r * WIDGET_CELL;
                ctx.fill(ix, iy, ix + WIDGET_CELL - 2, iy + WIDGET_CELL - 2, 0x22FFFFFF);
                ItemDraw.item(ctx, mc.font, contents.get(i), ix, iy);
            }
        }
        return true;
    }

    // ---------- helpers ----------

    private static EnderChestQuickKey module() {
        // Null when Beacon or its module manager is missing.
        Beacon b = Beacon.getInstance();
        if (b == null || b.getModuleManager() == null) return null;
        return b.getModuleManager().getByClass(EnderChestQuickKey.class);
    }

    /**
     * Three tests in order: a chest menu backed by PlayerEnderChestContainer, a screen title
     * containing 'ender' in any case, or a menu class name containing 'ender'.
     */
    private static boolean isEnderMenu(AbstractContainerMenu menu, AbstractContainerScreen<?> scr) {
        if (menu instanceof ChestMenu cm) {
            if (cm.getContainer() instanceof PlayerEnderChestContainer) return true;
        }
        String title = scr.getTitle().getString().toLowerCase(Locale.ROOT);
        if (title.contains("ender") || title.contains("container.enderchest")) return true;
        String cls = menu.getClass().getName().toLowerCase(Locale.ROOT);
        return cls.contains("ender");
    }

    /**
     * Copies each stack so later changes in the open menu don't alter the snapshot; menus with
     * fewer than 27 slots give a shorter list.
     */
    private static List<ItemStack> first27(AbstractContainerMenu menu) {
        NonNullList<ItemStack> all = menu.getItems();
        List<ItemStack> out = new ArrayList<>(27);
        int n = Math.min(27, all.size());
        for (int i = 0; i < n; i++) {
            ItemStack s = all.get(i);
            out.add(s == null ? null : s.copy());
        }
        return out;
    }

    private static boolean lookingAtEnderChest() {
        // True only when the crosshair targets a block whose state is an ender chest; entity hits
        // and misses give false.
        Minecraft mc = Minecraft.getInstance();
        if (mc == null || mc.player == null || mc.level == null) return false;
        if (mc.hitResult instanceof BlockHitResult bhr) {
            BlockPos p = bhr.getBlockPos();
            return mc.level.getBlockState(p).is(Blocks.ENDER_CHEST);
        }
        return false;
    }

    /**
     * 9 columns of 18-pixel cells lay out the 27 ender chest slots as 3 rows.
     */
    private static final int WIDGET_COLS = 9;
    private static final int WIDGET_CELL = 18;
}
