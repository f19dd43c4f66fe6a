/*
 * Each tick, looks up the structure starts held by the player's chunk and takes the first one
 * whose bounding box contains the player's block. When that result differs from the last one
 * remembered, it posts any enabled chat, toast and sound notices, using the registry path turned
 * into a title. Leaving all structures clears the memory.
 */
package net.melvilia.modules.world;

import java.util.Map;

import net.melvilia.module.Category;
import net.melvilia.module.setting.BooleanSetting;
import net.minecraft.client.gui.components.toasts.SystemToast;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

/**
 * Announces the structure the player is standing in, using the structure
 * starts stored in the player's current chunk.
 */
public class StructureNotifier extends net.melvilia.module.Module {

    private final BooleanSetting toast = bool("Toast Notification", "Show toast", true);
    private final BooleanSetting chat  = bool("Chat Notification", "Show chat message", true);
    private final BooleanSetting audio = bool("Notification Audio", "Play a chime", true);

    /**
     * Registry path of the structure last announced, or null; re-entering the same structure after
     * leaving therefore notifies again.
     */
    private String current = null;

    public StructureNotifier() {
        super("StructureNotifier", "Notifies when you enter a generated structure", Category.WORLD);
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.level == null) return;
        String found = detect();
        // Moving straight from one structure into another also notifies, because the path changes
        // without passing through null.
        if (found != null && !found.equals(current)) {
            current = found;
            if (chat.get()) info("Inside " + title(found));
            if (toast.get()) SystemToast.add(mc.getToastManager(), SystemToast.SystemToastId.PERIODIC_NOTIFICATION,
                    Component.literal("Entered a structure"), Component.literal(title(found)));
            if (audio.get() && mc.player != null) {
                mc.player.playSound(SoundEvents.EXPERIENCE_ORB_PICKUP, 0.5f, 1f);
            }
        } else if (found == null) {
            current = null;
        }
    }

    private String detect() {
        try {
            BlockPos p = mc.player.blockPosition();
            // Shifting by 4 divides by 16 rounding down, so block x = -1 falls in chunk -1, not 0.
            LevelChunk chunk = mc.level.getChunk(p.getX() >> 4, p.getZ() >> 4);
            if (chunk == null) return null;
            Map<Structure, StructureStart> starts = chunk.getAllStarts();
            if (starts == null) return null;
            // Only starts stored in this chunk are checked; the first matching entry in map order
            // wins.
            for (Map.Entry<Structure, StructureStart> entry : starts.entrySet()) {
                StructureStart start = entry.getValue();
                if (start != null && start.isValid() && start.getBoundingBox() != null && start.getBoundingBox().isInside(p)) {
                    Identifier id = mc.level.registryAccess().lookupOrThrow(Registries.STRUCTURE).getKey(entry.getKey());
                    return id == null ? "structure" : id.getPath();
                }
            }
        } catch (Exception ignored) {}
        return null;
    }

    /**
     * Turns a path into a title, so ancient_city becomes Ancient City; empty pieces from doubled
     * underscores are skipped.
     */
    private String title(String id) {
        StringBuilder sb = new StringBuilder();
        for (String part : id.split("_")) {
            if (!part.isEmpty())
                sb.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1)).append(' ');
        }
        return sb.toString().trim();
    }
}
