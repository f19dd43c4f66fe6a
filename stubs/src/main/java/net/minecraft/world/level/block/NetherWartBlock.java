// Stand-in for Minecraft's NetherWartBlock: nether wart, with a growth age from 0 to 3.
package net.minecraft.world.level.block;

import java.util.Map;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class NetherWartBlock extends Block {
    public static final IntegerProperty AGE = IntegerProperty.create("age", 0, 3);

    public NetherWartBlock() {
        super(false, 0, null, false);
        registerDefaultState(Map.of(AGE, 0));
    }
}
