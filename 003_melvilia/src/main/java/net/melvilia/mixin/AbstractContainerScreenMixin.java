/*
 * Runs at the end of every container screen's render extraction. Each frame it passes the screen
 * to EnderChestCapture; at most every 500 ms it copies the menu's items into EnderChestQuickKey
 * (ender chests only) and ChestHistory (any chest menu). When ContainerPreview is enabled and the
 * mouse is over a filled slot, it draws a popup grid of that item's contents, falling back to the
 * saved ender chest contents for an ender chest item.
 */
package net.melvilia.mixin;

import java.util.List;

import net.melvilia.Beacon;
import net.melvilia.modules.render.ContainerPreview;
import net.melvilia.modules.utility.ChestHistory;
import net.melvilia.modules.utility.EnderChestCapture;
import net.melvilia.modules.utility.EnderChestQuickKey;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.NonNullList;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.PlayerEnderChestContainer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AbstractContainerScreen.class)
public abstract class AbstractContainerScreenMixin {

    /**
     * Vanilla's slot under the mouse, or null when none.
     */
    @Shadow protected Slot hoveredSlot;
    /**
     * Kept per screen instance; starting at 0 makes the first frame of each screen take a
     * snapshot.
     */
    private long lastSnapshot = 0L;

    @Inject(method = "extractRenderState", at = @At("TAIL"))
    private void beacon$containerExtras(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick, CallbackInfo callbackInfo) {
        AbstractContainerScreen<?> screen = (AbstractContainerScreen<?>) (Object) this;
        // Capture ender chest contents every frame
        EnderChestCapture.tryCapture(screen);
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        Beacon beacon = Beacon.getInstance();
        if (beacon == null || beacon.getModuleManager() == null) return;

        // Chest-history snapshot, throttled to once every 500 ms
        long now = System.currentTimeMillis();
        // The test is strictly greater, so frames 500 ms apart or closer are skipped.
        if (now - lastSnapshot > 500L) {
            lastSnapshot = now;
            AbstractContainerMenu menu = screen.getMenu();
            if (menu != null) {
                // getItems lists the item of every slot in the menu, the player's inventory slots
                // included.
                NonNullList<ItemStack> items = menu.getItems();
                // Feed EnderChestQuickKey
                if (menu instanceof ChestMenu chest && chest.getContainer() instanceof PlayerEnderChestContainer) {
                    EnderChestQuickKey ec = beacon.getModuleManager().getByClass(EnderChestQuickKey.class);
                    if (ec != null) ec.setContents(items);
                }
                // Feed ChestHistory, from chest menus only, keyed by the player's block position
                ChestHistory ch = beacon.getModuleManager().getByClass(ChestHistory.class);
                // The position stored is the player's block position, not the chest's.
                if (ch != null && menu instanceof ChestMenu && items != null && !items.isEmpty()) {
                    ch.remember(mc.player.blockPosition().getX(),
                            mc.player.blockPosition().getY(),
                            mc.player.blockPosition().getZ(), items);
                }
            }
        }

        // Container Preview overlay on hovered slot
        ContainerPreview cp = beacon.getModuleManager().getByClass(ContainerPreview.class);
        if (cp == null || !cp.isEnabled()) return;
        Slot slot = hoveredSlot;
        if (slot == null || !slot.hasItem()) return;
        ItemStack stack = slot.getItem();
        // peek gives the hovered stack's contents, or null when it has none to show.
        List<ItemStack> contents = cp.peek(stack);
        // An ender chest shows the contents saved the last time one was open.
        EnderChestQuickKey saved = beacon.getModuleManager().getByClass(EnderChestQuickKey.class);
        // The ender chest fallback applies only when peek returned null and the preview's ender
        // option is on.
        if (contents == null && cp.ender() && stack.is(Items.ENDER_CHEST) && saved != null) contents = saved.getContents();
        if (contents == null || contents.isEmpty()) return;
        // Draw a small popup grid at mouse position
        int size = Math.min(27, contents.size());
        int cols = 9;
        int rows = (int) Math.ceil(size / (double) cols);
        // Cell size follows the preview scale, e.g. scale 1.0 gives 14 px cells and a 9 * 14 + 12
        // = 138 px wide panel.
        int cell = (int) (14 * cp.scale());
        int w = cols * cell + 12;
        int h = rows * cell + 12;
        int x = mouseX + 10;
        int y = mouseY + 10;
        // A popup that would run off the right or bottom edge flips to the left of or above the
        // cursor.
        if (x + w > graphics.guiWidth()) x = mouseX - w - 10;
        if (y + h > graphics.guiHeight()) y = mouseY - h - 10;
        // Dark 1 px border, then the panel, then a faint highlight line along its top.
        graphics.fill(x - 1, y - 1, x + w + 1, y + h + 1, 0xD0000000);
        graphics.fill(x, y, x + w, y + h, 0xFF07111F);
        graphics.fill(x, y, x + w, y + 1, 0x66FFFFFF);
        int i = 0;
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++, i++) {
                // This only leaves the inner loop, but every later row also breaks at once because
                // i stays at or past size.
                if (i >= size) break;
                ItemStack it = contents.get(i);
                int ix = x + 6 + c * cell;
                int iy = y + 6 + r * cell;
                // Draw item background box, the item and its count
                graphics.fill(ix, iy, ix + cell - 2, iy + cell - 2, 0x22FFFFFF);
                if (it != null && !it.isEmpty()) {
                    graphics.item(it, ix, iy);
                    // Counts are drawn only for stacks of more than one item.
                    if (it.getCount() > 1) {
                        graphics.text(mc.font, String.valueOf(it.getCount()), ix + 2, iy + cell - 8, 0xFFFFFFFF);
                    }
                }
            }
        }
    }
}
