// Stand-in for Minecraft's Items: the items that the stand-in game knows, with their starting components.
package net.minecraft.world.item;

import java.util.List;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.component.BundleContents;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.item.component.Tool;
import net.minecraft.world.item.component.WritableBookContent;

public final class Items {
    public static final Item AIR = register("air", new Item());
    public static final Item STONE = register("stone", new Item());
    public static final Item DIRT = register("dirt", new Item());
    public static final Item TORCH = register("torch", new Item());
    public static final Item DIAMOND = register("diamond", new Item());
    public static final Item CARVED_PUMPKIN = register("carved_pumpkin", new Item());
    /**
     * Items here carry only the components listed; Minecraft's also have rarity, attribute
     * modifiers, enchantability and others, so code that reads those finds nothing.
     */
    public static final Item BREAD = register("bread", new Item().component(DataComponents.FOOD, new FoodProperties(5, 6.0F)));
    public static final Item COOKED_BEEF = register("cooked_beef", new Item().component(DataComponents.FOOD, new FoodProperties(8, 12.8F)));
    public static final Item COD = register("cod", new Item().component(DataComponents.FOOD, new FoodProperties(2, 0.4F)));
    public static final Item POTION = register("potion", new Item().component(DataComponents.MAX_STACK_SIZE, 1));
    public static final Item BUNDLE = register("bundle", new Item().component(DataComponents.MAX_STACK_SIZE, 1)
            .component(DataComponents.BUNDLE_CONTENTS, new BundleContents(List.of())));
    public static final Item SHULKER_BOX = register("shulker_box", new Item().component(DataComponents.MAX_STACK_SIZE, 1)
            .component(DataComponents.CONTAINER, new ItemContainerContents(List.of())));
    public static final Item ENDER_CHEST = register("ender_chest", new Item());
    public static final Item WRITABLE_BOOK = register("writable_book", new Item().component(DataComponents.MAX_STACK_SIZE, 1)
            .component(DataComponents.WRITABLE_BOOK_CONTENT, new WritableBookContent(List.of())));
    public static final Item WRITTEN_BOOK = register("written_book", new Item().component(DataComponents.MAX_STACK_SIZE, 16));
    public static final Item FISHING_ROD = register("fishing_rod", damageable(new FishingRodItem(), 64));
    public static final Item WOODEN_PICKAXE = register("wooden_pickaxe", tool(new Item(), "pickaxe", 2.0F, 59));
    public static final Item IRON_PICKAXE = register("iron_pickaxe", tool(new Item(), "pickaxe", 6.0F, 250));
    public static final Item DIAMOND_PICKAXE = register("diamond_pickaxe", tool(new Item(), "pickaxe", 8.0F, 1561));
    public static final Item DIAMOND_AXE = register("diamond_axe", tool(new Item(), "axe", 8.0F, 1561));
    public static final Item DIAMOND_SHOVEL = register("diamond_shovel", tool(new Item(), "shovel", 8.0F, 1561));
    /**
     * Only stack size and durability; Minecraft's sword also has attack attribute modifiers.
     */
    public static final Item DIAMOND_SWORD = register("diamond_sword", damageable(new Item(), 1561));
    public static final Item DIAMOND_HELMET = register("diamond_helmet", armor(3, 363));
    public static final Item DIAMOND_CHESTPLATE = register("diamond_chestplate", armor(8, 528));
    public static final Item DIAMOND_LEGGINGS = register("diamond_leggings", armor(6, 495));
    public static final Item DIAMOND_BOOTS = register("diamond_boots", armor(3, 429));

    private Items() {
    }

    private static Item damageable(Item item, int maxDamage) {
        return item.component(DataComponents.MAX_STACK_SIZE, 1).component(DataComponents.MAX_DAMAGE, maxDamage);
    }

    private static Item tool(Item item, String kind, float speed, int maxDamage) {
        return damageable(item, maxDamage).component(DataComponents.TOOL, new Tool(kind, speed));
    }

    private static Item armor(int points, int maxDamage) {
        return damageable(new Item(), maxDamage).component(DataComponents.ARMOR, points);
    }

    private static Item register(String name, Item item) {
        BuiltInRegistries.ITEM.register(Identifier.withDefaultNamespace(name), item);
        return item;
    }
}
