// Stand-in for Minecraft's InventoryScreen: the player's own inventory, opened with the inventory key, with the
// recipe book open beside it; typing goes to the recipe book's search box.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.InventoryMenu;

public class InventoryScreen extends AbstractContainerScreen<InventoryMenu> {
    private final RecipeBookComponent recipeBook = new RecipeBookComponent();

    public InventoryScreen(Player player) {
        super(player.inventoryMenu, Component.literal("Inventory"));
    }

    @Override
    protected void init() {
        recipeBook.init(font);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // The recipe book is always drawn here; Minecraft shows it only while the recipe book
        // button has it open.
        recipeBook.extractRenderState(graphics, mouseX, mouseY, partialTick);
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        return recipeBook.charTyped(event);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        return recipeBook.keyPressed(event) || super.keyPressed(event);
    }
}
