/*
 * Filters the recipe book's list by its search text each time the book rebuilds that list,
 * provided RecipeBookPlus exists and wants the search. Both fields are shadowed from
 * RecipeBookComponent. The filter runs at TAIL, so it sees the finished list.
 */
package net.melvilia.mixin;

import java.util.List;

import net.melvilia.modules.utility.RecipeBookPlus;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * RecipeBook+: each time the recipe book updates its list, the search bar's text becomes the
 * module's filter and the recipes whose names do not match are taken out.
 */
@Mixin(RecipeBookComponent.class)
public abstract class RecipeBookComponentMixin {
    @Shadow protected EditBox searchBox;
    /**
     * The list is final, so it is edited in place rather than replaced.
     */
    @Shadow @Final private List<ItemStack> recipes;

    @Inject(method = "updateCollections", at = @At("TAIL"))
    private void beacon$filterRecipes(boolean resetPage, boolean isFiltering, CallbackInfo ci) {
        RecipeBookPlus plus = RecipeBookPlus.getInstance();
        if (plus == null || !plus.shouldShowSearch()) return;
        // The filter is updated before removeIf, so each matches call tests against the text
        // currently in the box.
        plus.setFilter(searchBox.getValue());
        // Recipes are compared by their displayed hover name string.
        recipes.removeIf(recipe -> !plus.matches(recipe.getHoverName().getString()));
    }
}
