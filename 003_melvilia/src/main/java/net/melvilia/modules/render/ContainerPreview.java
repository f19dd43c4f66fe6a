/*
 * Turns a container-like item stack into a list of the items inside it for a preview, whose size
 * comes from the scale setting. Container-component contents are checked before bundle contents,
 * and each source is gated by its own setting. The ender chest toggle is only exposed through its
 * getter here.
 */
package net.melvilia.modules.render;

import java.util.ArrayList;
import java.util.List;

import net.melvilia.module.Category;
import net.melvilia.module.Module;
import net.melvilia.module.setting.BooleanSetting;
import net.melvilia.module.setting.DoubleSetting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.BundleContents;
import net.minecraft.world.item.component.ItemContainerContents;

public class ContainerPreview extends Module {

    private final BooleanSetting showShulkers = bool("Show Shulkers", "Shulker box contents", true);
    private final BooleanSetting showBundles = bool("Show Bundles", "Bundle contents", true);
    private final BooleanSetting showEnderChest = bool("Show Ender Chest", "Saved ender chest contents", true);
    private final DoubleSetting previewScale = decimal("Preview Scale", "0.5x-1.5x", 1.0, 0.5, 1.5, 0.05);

    public ContainerPreview() {
        super("ContainerPreview", "Inspect container contents without opening them", Category.RENDER);
    }

    public boolean shulkers() { return showShulkers.get(); }
    public boolean bundles() { return showBundles.get(); }
    public boolean ender() { return showEnderChest.get(); }
    public float scale() { return previewScale.get().floatValue(); }

    /** Peek the items inside a container-like stack; null if not a container */
    public List<ItemStack> peek(ItemStack stack) {
        // Null and empty stacks yield null, the same result as any non-container.
        if (stack == null || stack.isEmpty()) return null;
        // The container component is checked first, so any stack that carries it takes this branch
        // whatever its item, while Show Shulkers is on.
        ItemContainerContents container = stack.get(DataComponents.CONTAINER);
        if (container != null && shulkers()) {
            ArrayList<ItemStack> out = new ArrayList<>();
            // Only non-empty slots are collected, so an empty shulker gives an empty list rather
            // than null.
            container.nonEmptyItemCopyStream().forEach(out::add);
            return out;
        }
        BundleContents bundle;
        // A bundle is previewed only when it is the bundle item, carries the contents component
        // and shows at least one item. An empty bundle therefore returns null, unlike an empty
        // shulker, which returns an empty list.
        if (bundles() && stack.getItem() == Items.BUNDLE && (bundle = stack.get(DataComponents.BUNDLE_CONTENTS)) != null && bundle.getNumberOfItemsToShow() > 0) {
            ArrayList<ItemStack> out = new ArrayList<>();
            // Each template is turned into a new stack, and null templates are skipped.
            for (ItemStackTemplate t : bundle.items()) {
                if (t == null) continue;
                out.add(t.create());
            }
            return out;
        }
        return null;
    }
}
