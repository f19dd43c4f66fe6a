/*
 * Covers the base contracts of Module and the setting types. Lifecycle hooks fire only when the
 * enabled state changes, and listeners fire only on real changes, after clamping. DoubleSetting
 * snaps to a step counted from its minimum, and EnumSetting cycles through its constants.
 */
package net.melvilia.module;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import net.melvilia.module.setting.DoubleSetting;
import net.melvilia.module.setting.EnumSetting;
import net.melvilia.module.setting.IntSetting;
import org.junit.jupiter.api.Test;

class ModuleAndSettingsTest {
    @Test
    void enableAndDisableRunTheirHooksOnlyOnAChange() {
        List<String> hooks = new ArrayList<>();
        Module module = new Module("Counter", "", Category.FUN) {
            @Override protected void onEnable() { hooks.add("on"); }
            @Override protected void onDisable() { hooks.add("off"); }
        };
        module.disable();
        module.enable();
        module.enable();
        module.toggle();
        module.disable();
        // The first disable and the second enable change nothing, so only the first enable and the
        // toggle fire; the last disable finds it already off.
        assertEquals(List.of("on", "off"), hooks);
        assertFalse(module.isEnabled());
    }

    @Test
    void listenersRunOnRealChangesAndResetRestoresTheDefault() {
        IntSetting setting = new IntSetting("Delay", "", 5, 1, 10);
        List<Integer> seen = new ArrayList<>();
        setting.onChanged(seen::add);
        setting.set(7);
        setting.set(7);
        setting.set(99);
        setting.reset();
        // The repeated 7 is not reported, 99 reaches listeners clamped to the maximum 10, and
        // reset reports the default 5.
        assertEquals(List.of(7, 10, 5), seen);
        assertEquals(5, setting.get());
    }

    @Test
    void setSnappedAlignsToTheStepFromMin() {
        DoubleSetting setting = new DoubleSetting("Speed", "", 1.0, 0.5, 3.0, 0.25);
        setting.setSnapped(1.62);
        // 1.62 is 4.48 steps of 0.25 above 0.5, rounding to 4 and giving 1.5; 9 clamps to the
        // maximum 3.0.
        assertEquals(1.5, setting.get());
        setting.setSnapped(9);
        assertEquals(3.0, setting.get());
        setting = new DoubleSetting("Preview Scale", "", 1.0, 0.5, 1.5, 0.05);
        setting.setSnapped(0.83);
        // 0.83 is 6.6 steps of 0.05 above 0.5, rounding to 7; the exact comparison requires the
        // result to equal the literal 0.85.
        assertEquals(0.85, setting.get());
    }

    enum Mode { A, B, C }

    @Test
    void cycleWrapsToTheFirstConstant() {
        EnumSetting<Mode> setting = new EnumSetting<>("Mode", "", Mode.B);
        setting.cycle();
        // From B the next constant is C, and from the last constant cycling returns to A.
        assertEquals(Mode.C, setting.get());
        setting.cycle();
        assertEquals(Mode.A, setting.get());
    }
}
