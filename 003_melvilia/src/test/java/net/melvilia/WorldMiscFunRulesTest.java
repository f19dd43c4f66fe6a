/*
 * Calls modules directly on a client that has handled a login packet, bypassing the console, and
 * reads the colour and text of each HUD draw. CropProgress is shown blocks by setting them into
 * the level and pointing the hit result at the top one. TNTTimer is given fuses through its shared
 * data. EnabledModules' static helpers are called on a hand-built map.
 */
package net.melvilia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import com.mojang.blaze3d.platform.Window;
import net.melvilia.config.EnabledModules;
import net.melvilia.modules.misc.TNTTimer;
import net.melvilia.modules.world.CropProgress;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.game.ClientboundLoginPacket;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CocoaBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.NetherWartBlock;
import net.minecraft.world.level.block.PitcherCropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** The rules under the world and misc modules: CropProgress' percentages, TNTTimer's colours, and EnabledModules. */
class WorldMiscFunRulesTest {
    /**
     * Base of every test column. lookAt clears what it sets, so every call can reuse this
     * position.
     */
    private static final BlockPos AT = new BlockPos(0, 64, 2);

    /**
     * Each test calls this for a logged-in client whose level it can write to, and disconnects
     * that client at the end.
     */
    private static Minecraft joined() {
        Minecraft mc = new Minecraft(new Window(1, 854, 480));
        new ClientPacketListener(mc, mc.getGameProfile(), null, sent -> {})
                .handleLogin(new ClientboundLoginPacket(1, Level.OVERWORLD, GameType.SURVIVAL));
        return mc;
    }

    /** The texts a HUD frame of the module drew, each with its colour. */
    private static List<String> texts(net.melvilia.module.Module module) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(427, 240);
        module.onHudRender(graphics, 0);
        // Only text draws are kept, each cut at its first '#', which leaves the colour and the
        // quoted string.
        return graphics.drawn.stream().filter(d -> d.startsWith("text")).map(d -> d.substring(d.indexOf('#'))).toList();
    }

    /** Looks at the top one of a column of these states, set upwards from AT. */
    private static List<String> lookAt(Minecraft mc, CropProgress crop, BlockState... column) {
        for (int i = 0; i < column.length; i++) {
            mc.level.setBlock(AT.offset(0, i, 0), column[i]);
        }
        BlockPos top = AT.offset(0, column.length - 1, 0);
        // The hit aims at the top face of the top block, as if the crosshair rested on it.
        mc.hitResult = new BlockHitResult(Vec3.atCenterOf(top), Direction.UP, top, false);
        List<String> drawn = texts(crop);
        // Resetting the column to air stops the next call from seeing a taller column.
        for (int i = 0; i < column.length; i++) {
            mc.level.setBlock(AT.offset(0, i, 0), Blocks.AIR.defaultBlockState());
        }
        return drawn;
    }

    @Test
    void cropProgressRoundsTheStageOverTheLastOneAndIsReadyThere() {
        Minecraft mc = joined();
        CropProgress crop = new CropProgress();
        BlockState cane = Blocks.SUGAR_CANE.defaultBlockState();
        // Wheat at age 3 of 7 gives 3/7 ≈ 43%, and the last age reads 100% and ready. Nether wart
        // at 2 of 3 gives 67%, cocoa at 1 of 2 gives 50%, and 4 is the pitcher crop's last age.
        assertEquals(List.of("#fff9f9fa \"43%\""), lookAt(mc, crop, Blocks.WHEAT.defaultBlockState().setValue(CropBlock.AGE, 3)));
        assertEquals(List.of("#ff26d07c \"100% [Ready]\""), lookAt(mc, crop, Blocks.WHEAT.defaultBlockState().setValue(CropBlock.AGE, 7)));
        assertEquals(List.of("#fff9f9fa \"67%\""), lookAt(mc, crop, Blocks.NETHER_WART.defaultBlockState().setValue(NetherWartBlock.AGE, 2)));
        assertEquals(List.of("#fff9f9fa \"50%\""), lookAt(mc, crop, Blocks.COCOA.defaultBlockState().setValue(CocoaBlock.AGE, 1)));
        assertEquals(List.of("#ff26d07c \"100% [Ready]\""), lookAt(mc, crop, Blocks.PITCHER_CROP.defaultBlockState().setValue(PitcherCropBlock.AGE, 4)));
        // Sugar cane counts the column's height down from the block looked at, 3 being full grown.
        assertEquals(List.of("#fff9f9fa \"33%\""), lookAt(mc, crop, cane));
        assertEquals(List.of("#fff9f9fa \"67%\""), lookAt(mc, crop, cane, cane));
        assertEquals(List.of("#ff26d07c \"100% [Ready]\""), lookAt(mc, crop, cane, cane, cane));
        // A block that does not grow draws nothing.
        assertEquals(List.of(), lookAt(mc, crop, Blocks.STONE.defaultBlockState()));
        mc.disconnect(null, false, false);
    }

    @Test
    void tntTimerIsRedAtOneSecondOrLessAndAmberAtThreeOrLess() {
        Minecraft mc = joined();
        TNTTimer timer = new TNTTimer();
        List<String> expected = new ArrayList<>();
        // A LinkedHashMap keeps the insertion order, and the timer must draw the fuses in that
        // same order.
        Map<Float, String> colours = new LinkedHashMap<>();
        // The limits are inclusive: 1.0 is still red and 3.0 is still amber.
        colours.put(0.5f, "#ffef5350 \"⏱ 0.5s\"");
        colours.put(1.0f, "#ffef5350 \"⏱ 1.0s\"");
        colours.put(1.5f, "#ffffb74d \"⏱ 1.5s\"");
        colours.put(3.0f, "#ffffb74d \"⏱ 3.0s\"");
        colours.put(3.5f, "#ffccd6e0 \"⏱ 3.5s\"");
        colours.forEach((seconds, line) -> {
            TNTTimer.TNTTimerData.setFuse(UUID.randomUUID(), seconds);
            expected.add(line);
        });
        assertEquals(expected, texts(timer));
        // Clearing the shared fuse data keeps these fuses out of other tests.
        TNTTimer.TNTTimerData.clear();
        mc.disconnect(null, false, false);
    }

    @Test
    void enabledModulesMatchNamesIgnoringCaseAndSpaces() {
        Map<String, Boolean> saved = new LinkedHashMap<>();
        saved.put("Reach", true);
        saved.put(" reach ", false);
        saved.put("ArmorHUD", false);
        saved.put("Gone", true);
        // An exact key is found first: "Reach" gives true, even though the later " reach " maps to
        // false in the index below.
        assertEquals(true, EnabledModules.lookup(saved, "Reach"));
        assertEquals(false, EnabledModules.lookup(saved, "armorhud"));
        // An absent name or a null map gives null, and shouldBeActive then uses its default, here
        // true for Fullbright.
        assertNull(EnabledModules.lookup(saved, "Fullbright"));
        assertNull(EnabledModules.lookup(null, "Reach"));
        assertTrue(EnabledModules.shouldBeActive(saved, "Fullbright", true));
        assertFalse(EnabledModules.shouldBeActive(saved, "ARMORHUD", true));
        // activated keeps the original keys whose value is true. unknown keeps the keys missing
        // from the known set after normalising, so only Gone remains.
        assertEquals(Set.of("Reach", "Gone"), EnabledModules.activated(saved));
        assertEquals(Set.of("Gone"), EnabledModules.unknown(saved, Set.of("reach", "armorhud")));
        assertTrue(EnabledModules.containsIgnoreCase(Set.of("ArmorHUD"), " armorhud "));
        // Names that differ only by case or spaces collapse into one entry; the later value wins.
        assertEquals(Map.of("reach", false, "armorhud", false, "gone", true), EnabledModules.index(saved));
    }
}
