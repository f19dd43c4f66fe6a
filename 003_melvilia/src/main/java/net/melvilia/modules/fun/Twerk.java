/*
 * Flips a sneak flag every Speed ticks while enabled. isSneakOverrideActive exposes the flag and
 * is false whenever the module is disabled.
 */
package net.melvilia.modules.fun;

import net.melvilia.module.Category;
import net.melvilia.module.Module;
import net.melvilia.module.setting.IntSetting;

public class Twerk extends Module {
    private final IntSetting speed = integer("Speed", "Ticks between each toggle", 3, 1, 10);

    private int tickCounter = 0;
    private boolean sneakOverride = false;

    public Twerk() {
        super("Twerk", "Rapidly toggles sneaking for fun", Category.FUN);
    }

    @Override protected void onEnable() { tickCounter = 0; sneakOverride = false; }
    @Override protected void onDisable() { sneakOverride = false; }

    @Override
    public void onTick() {
        tickCounter++;
        // With Speed 3, the flag flips on ticks 3, 6, 9 and so on, giving three ticks sneaking and
        // three standing.
        if (tickCounter >= speed.get()) {
            tickCounter = 0;
            sneakOverride = !sneakOverride;
        }
    }

    public boolean isSneakOverrideActive() {
        return isEnabled() && sneakOverride;
    }
}
