/*
 * While the crosshair is on a living entity, builds up to three optional text lines: health with
 * armor, active effect names, and villager level with profession. If at least one line is
 * produced, it draws them under the entity's name in a panel whose vertical position comes from
 * the left HUD dock. When every optional line is off or empty, nothing is drawn, so the name never
 * shows alone.
 */
package net.melvilia.modules.world;

import net.melvilia.gui.v2.HudDock;
import net.melvilia.gui.v2.RenderUtil;
import net.melvilia.gui.v2.Theme;
import net.melvilia.module.Category;
import net.melvilia.module.setting.BooleanSetting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.villager.Villager;

/**
 * Mob stats on hover: shows health, armor, effects and villager info when
 * looking at a living entity.
 */
public class MobStats extends net.melvilia.module.Module {

    private final BooleanSetting showHealth  = bool("Show Health", "Exact HP", true);
    private final BooleanSetting showEffects = bool("Show Active Effects", "Potion effects", true);
    private final BooleanSetting showVillager = bool("Show Villager Trade Info", "Profession & level", true);
    private final BooleanSetting showMount   = bool("Show Mount Inventories", "Chest slot count", true);

    public MobStats() {
        super("MobStats", "Inspect entity health, stats and inventories", Category.WORLD);
    }

    @Override
    public void onHudRender(GuiGraphicsExtractor ctx, float tickDelta) {
        if (mc.player == null) return;
        Entity target = mc.crosshairPickEntity;
        if (target == null || !(target instanceof LivingEntity living)) return;
        if (living.isRemoved()) return;

        // Counts only the optional lines; the name line is added separately when sizing the panel.
        int lines = 0;
        String name = target.getName().getString();
        String health = "";
        String effects = "";
        String villager = "";

        if (showHealth.get()) {
            health = String.format("♥ %.0f/%.0f  ⚑ %d",
                    living.getHealth(), living.getMaxHealth(), living.getArmorValue());
            lines++;
        }
        if (showEffects.get()) {
            StringBuilder sb = new StringBuilder();
            for (MobEffectInstance eff : living.getActiveEffects()) {
                // Appending stops once the text passes 40 characters, so the line can run somewhat
                // longer than that. Names are translation keys with the vanilla prefix cut off, so
                // effect.minecraft.speed becomes speed.
                if (sb.length() > 40) break;
                if (sb.length() > 0) sb.append(", ");
                sb.append(eff.getEffect().value().getDescriptionId().replace("effect.minecraft.", ""));
            }
            if (sb.length() > 0) {
                effects = "⚗ " + sb;
                lines++;
            }
        }
        if (showVillager.get() && target instanceof Villager v) {
            villager = "Villager — level " + v.getVillagerData().level() + " " + professionName(v);
            lines++;
        }
        if (lines == 0) return;

        int w = 230;
        // The name line and two optional lines give 8 + 33 + 8 = 49 pixels.
        int h = 8 + (lines + 1) * 11 + 8;
        int x = 10;
        int y = HudDock.takeLeft(h);
        RenderUtil.softShadow(ctx, x, y, w, h, 12, 5);
        RenderUtil.glassPanel(ctx, x, y, w, h, 12, Theme.alpha(0xB8141519, 160), 0x38FFFFFF);
        int ty = y + 8;
        RenderUtil.text(ctx, mc.font, "§b" + name, x + 8, ty, 0xFFF9F9FA); ty += 11;
        if (!health.isEmpty()) {
            // The text is green above 30% of max health; 6 of 20 is exactly 0.3 and shows red.
            int c = living.getHealth() / living.getMaxHealth() > 0.3f ? 0xFF26D07C : 0xFFEF5350;
            RenderUtil.text(ctx, mc.font, health, x + 8, ty, c); ty += 11;
        }
        if (!effects.isEmpty()) { RenderUtil.text(ctx, mc.font, effects, x + 8, ty, 0xFFCCD0D6); ty += 11; }
        if (!villager.isEmpty()) { RenderUtil.text(ctx, mc.font, villager, x + 8, ty, 0xFFF5B942); ty += 11; }
    }

    /**
     * Returns the profession's registry key path, or none when it has no key or the lookup throws.
     */
    private String professionName(Villager v) {
        try {
            return v.getVillagerData().profession().unwrapKey()
                    .map(k -> k.identifier().getPath()).orElse("none");
        } catch (Exception ignored) {}
        return "none";
    }
}
