/*
 * Handles chat messages that start with "@search ": the text after the eight-character prefix
 * becomes the lowercase query, and the stack counts of every non-empty inventory slot whose
 * display name contains it are summed and reported.
 */
package net.melvilia.modules.world;

import java.util.Locale;

import net.melvilia.module.Category;
import net.minecraft.world.item.ItemStack;

/**
 * Lightweight "find items" command: type `@search pearl` in chat and the
 * total count of inventory items whose name contains the query is printed.
 */
public class ItemSearch extends net.melvilia.module.Module {

    private String query = "";

    public void setQuery(String query) { this.query = query == null ? "" : query.toLowerCase(Locale.ROOT); }

    public ItemSearch() {
        super("ItemSearch", "Find items in your inventory", Category.WORLD);
    }

    @Override
    protected void onEnable() {
        info("Type §e@search <item> §7to search.");
    }

    @Override
    public void onChatMessage(String msg) {
        if (msg.startsWith("@search ")) {
            query = msg.substring(8).trim().toLowerCase();
            if (mc.player == null) return;
            int total = 0;
            for (int i = 0; i < mc.player.getInventory().getContainerSize(); i++) {
                ItemStack s = mc.player.getInventory().getItem(i);
                // Underscores in the query match spaces in names, so "@search ender_pearl" counts
                // stacks named "Ender Pearl"; the reported query keeps its underscores.
                if (!s.isEmpty() && s.getHoverName().getString().toLowerCase().contains(query.replace('_', ' '))) {
                    total += s.getCount();
                }
            }
            info("Found §e" + total + "x §b" + query);
        }
    }
}
