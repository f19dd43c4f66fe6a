// Stand-in for Minecraft's LightCoordsUtil: block and sky light packed into one int.
package net.minecraft.util;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;

public final class LightCoordsUtil {
    private LightCoordsUtil() {
    }

    public static int pack(int block, int sky) {
        return block << 4 | sky << 20;
    }

    public static int block(int packed) {
        return packed >> 4 & 0xF;
    }

    public static int sky(int packed) {
        return packed >> 20 & 0xF;
    }

    public interface BrightnessGetter {
        // The first lambda of this interface (lambda$static$0) stores sky, then block, in int locals:
        // Beacon's Fullbright raises both there.
        BrightnessGetter DEFAULT = (level, pos) -> {
            int sky = level.getBrightness(LightLayer.SKY, pos);
            int block = level.getBrightness(LightLayer.BLOCK, pos);
            return pack(block, sky);
        };

        int packedBrightness(Level level, BlockPos pos);
    }
}
