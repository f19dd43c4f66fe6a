// Stand-in for Minecraft's RecipeBookComponent: the recipes the player knows, five to a row, under a search box.
// The stand-in lists every known recipe whatever the search box holds; each change of its text updates the list.
package net.minecraft.client.gui.screens.recipebook;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class RecipeBookComponent {
    /**
     * A fixed list here; Minecraft builds it from the recipes the server has unlocked for the
     * player.
     */
    private static final List<Item> KNOWN = List.of(Items.TORCH, Items.BREAD, Items.WOODEN_PICKAXE, Items.IRON_PICKAXE,
            Items.DIAMOND_PICKAXE, Items.DIAMOND_AXE, Items.DIAMOND_SHOVEL, Items.DIAMOND_SWORD, Items.WRITABLE_BOOK);
    protected EditBox searchBox;
    private final List<ItemStack> recipes = new ArrayList<>();

    public void init(Font font) {
        searchBox = new EditBox(font, 10, 12, 81, 14, Component.translatable("gui.recipebook.search_hint"));
        updateCollections(true, false);
    }

    private void updateCollections(boolean resetPage, boolean isFiltering) {
        recipes.clear();
        KNOWN.forEach(item -> recipes.add(new ItemStack(item)));
    }

    public boolean charTyped(CharacterEvent event) {
        searchBox.charTyped(event);
        updateCollections(false, true);
        return true;
    }

    public boolean keyPressed(KeyEvent event) {
        if (!searchBox.keyPressed(event)) {
            return false;
        }
        updateCollections(false, true);
        return true;
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        searchBox.extractRenderState(graphics, mouseX, mouseY, partialTick);
        // All show at once; Minecraft shows 20 a page with page buttons.
        for (int i = 0; i < recipes.size(); i++) {
            graphics.item(recipes.get(i), 10 + i % 5 * 25, 32 + i / 5 * 25);
        }
    }
}
