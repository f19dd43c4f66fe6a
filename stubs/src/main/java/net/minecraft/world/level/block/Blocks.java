// Stand-in for Minecraft's Blocks: the blocks that the stand-in game knows.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class Blocks {
    public static final Block AIR = register("air", new Block(false, 0, null, false));
    public static final Block STONE = register("stone", new Block(true, 0, "pickaxe", true));
    public static final Block DIRT = register("dirt", new Block(true, 0, "shovel", false));
    public static final Block GRASS_BLOCK = register("grass_block", new Block(true, 0, "shovel", false));
    public static final Block OAK_LOG = register("oak_log", new Block(true, 0, "axe", false));
    public static final Block OAK_PLANKS = register("oak_planks", new Block(true, 0, "axe", false));
    public static final Block GLASS = register("glass", new Block(true, 0, null, false));
    public static final Block GLOWSTONE = register("glowstone", new Block(true, 15, null, false));
    public static final Block TORCH = register("torch", new Block(false, 14, null, false));
    public static final Block NOTE_BLOCK = register("note_block", new Block(true, 0, "axe", false));
    public static final Block ENDER_CHEST = register("ender_chest", new Block(true, 7, "pickaxe", true));
    public static final Block CHEST = register("chest", new Block(true, 0, "axe", false));
    /**
     * Solid here, so it stops rays, blocks sky light and has sturdy faces; Minecraft's signs have
     * no collision.
     */
    public static final Block OAK_SIGN = register("oak_sign", new Block(true, 0, "axe", false));
    public static final Block SUGAR_CANE = register("sugar_cane", new Block(false, 0, null, false));
    public static final Block WHEAT = register("wheat", new CropBlock());
    public static final Block BEETROOTS = register("beetroots", new BeetrootBlock());
    public static final Block TORCHFLOWER_CROP = register("torchflower_crop", new TorchflowerCropBlock());
    public static final Block NETHER_WART = register("nether_wart", new NetherWartBlock());
    public static final Block COCOA = register("cocoa", new CocoaBlock());
    public static final Block PITCHER_CROP = register("pitcher_crop", new PitcherCropBlock());

    private Blocks() {
    }

    private static Block register(String name, Block block) {
        BuiltInRegistries.BLOCK.register(Identifier.withDefaultNamespace(name), block);
        return block;
    }
}
