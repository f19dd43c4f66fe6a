// Stand-in for Minecraft's PitcherCropBlock: the pitcher crop, with a growth age from 0 to 4.
package net.minecraft.world.level.block;

import java.util.Map;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class PitcherCropBlock extends Block {
    public static final IntegerProperty AGE = IntegerProperty.create("age", 0, 4);

    /**
     * Only age; Minecraft's also has half for its two blocks.
     */
    public PitcherCropBlock() {
        super(false, 0, null, false);
        registerDefaultState(Map.of(AGE, 0));
    }
}
