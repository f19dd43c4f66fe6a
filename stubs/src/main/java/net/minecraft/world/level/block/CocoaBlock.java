// Stand-in for Minecraft's CocoaBlock: cocoa pods, with a growth age from 0 to 2.
package net.minecraft.world.level.block;

import java.util.Map;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class CocoaBlock extends Block {
    public static final IntegerProperty AGE = IntegerProperty.create("age", 0, 2);

    /**
     * Only age; Minecraft's cocoa also has facing.
     */
    public CocoaBlock() {
        super(false, 0, null, false);
        registerDefaultState(Map.of(AGE, 0));
    }
}
