/*
 * Holds a lowercase search filter and a "Search Bar" toggle that recipe-book code reads through
 * the static instance. matches runs a case-insensitive substring test against the filter.
 */
package net.melvilia.modules.utility;

import net.melvilia.module.Category;
import net.melvilia.module.setting.BooleanSetting;

public class RecipeBookPlus extends net.melvilia.module.Module {
    private final BooleanSetting showSearch = bool("Search Bar", "Show search in recipe book", true);
    private String filter = "";

    public RecipeBookPlus() {
        super("RecipeBook+", "Enhanced recipe book with search/filter", Category.UTILITY);
        // Set by each construction, so the last module built wins; getInstance returns null until
        // one exists.
        instance = this;
    }

    private static RecipeBookPlus instance;

    public static RecipeBookPlus getInstance() {
        return instance;
    }

    public boolean shouldShowSearch() {
        return isEnabled() && showSearch.get();
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String f) {
        // Lowercased once here so matches only has to lowercase the candidate; a null argument
        // throws.
        filter = f.toLowerCase();
    }

    public boolean matches(String name) {
        // An empty filter matches every name.
        return filter.isEmpty() || name.toLowerCase().contains(filter);
    }
}
