/*
 * Shows a HUD countdown for every primed TNT entity in view. onTick scans rendered entities and
 * writes each fuse in seconds into the static TNTTimerData map keyed by UUID. It plays one chime
 * per entity when a second or less remains, then prunes both the map and the warned set to the
 * entities still present. onHudRender draws from a copy of that map. Enabling, disabling, or
 * losing the level or player clears all state.
 */
package net.melvilia.modules.misc;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.melvilia.gui.v2.RenderUtil;
import net.melvilia.module.Category;
import net.melvilia.module.setting.BooleanSetting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.PrimedTnt;

public final class TNTTimer extends net.melvilia.module.Module {
    private final BooleanSetting sound = bool("Sound at 1s", "Play a sound when one second remains", true);
    private final Set<UUID> warned = new HashSet<>();
    public TNTTimer() { super("TNTTimer", "Shows countdown for active TNT fuse duration", Category.MISC); }
    @Override protected void onEnable() { warned.clear(); TNTTimerData.clear(); }
    @Override protected void onDisable() { warned.clear(); TNTTimerData.clear(); }
    @Override public void onTick() {
        if (mc.level == null || mc.player == null) { warned.clear(); TNTTimerData.clear(); return; }
        Set<UUID> active = new HashSet<>();
        for (Entity entity : mc.level.entitiesForRendering()) {
            if (!(entity instanceof PrimedTnt tnt) || tnt.isRemoved()) continue;
            int fuse = tnt.getFuse();
            if (fuse <= 0) continue;
            UUID id = tnt.getUUID();
            active.add(id);
            // Fuse is counted in ticks; dividing by 20 gives seconds, so 30 ticks shows 1.5s.
            TNTTimerData.setFuse(id, fuse / 20f);
            // warned.add returns false once the UUID is recorded, so each TNT chimes only once.
            if (sound.get() && fuse <= 20 && warned.add(id))
                mc.player.playSound(SoundEvents.NOTE_BLOCK_PLING.value(), 1f, 2f);
        }
        TNTTimerData.retain(active);
        warned.retainAll(active);
    }

    @Override public void onHudRender(GuiGraphicsExtractor graphics, float tickDelta) {
        Map<UUID, Float> fuses = TNTTimerData.snapshot();
        if (graphics == null || fuses.isEmpty()) return;
        // Lines stack upward from the bottom: 3 fuses on a 240-high screen start at y=170 and draw
        // at 170, 180 and 190.
        int x = 8, y = graphics.guiHeight() - 40 - fuses.size() * 10;
        for (float seconds : fuses.values()) {
            String line = String.format("⏱ %.1fs", Math.max(0f, seconds));
            int color = seconds <= 1f ? 0xFFEF5350 : seconds <= 3f ? 0xFFFFB74D : 0xFFCCD6E0;
            RenderUtil.drawString(graphics, mc.font, line, x, y, color); y += 10;
        }
    }

    public static final class TNTTimerData {
        /**
         * Insertion order is kept, and putting an existing key again does not move it, so rows
         * stay in first-seen order.
         */
        private static final Map<UUID, Float> FUSES = new LinkedHashMap<>();
        private TNTTimerData() {}
        public static void setFuse(UUID id, float seconds) { FUSES.put(id, seconds); }
        public static Float getFuse(UUID id) { return FUSES.get(id); }
        public static void retain(Set<UUID> active) { FUSES.keySet().retainAll(active); }
        public static Map<UUID, Float> snapshot() { return new LinkedHashMap<>(FUSES); }
        public static void clear() { FUSES.clear(); }
    }
}
