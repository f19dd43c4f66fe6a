/*
 * Holds first-person item offsets and scale, and hands back neutral values while disabled so
 * callers can apply them unconditionally.
 */
package net.melvilia.modules.render;

import net.melvilia.module.Category;
import net.melvilia.module.Module;
import net.melvilia.module.setting.DoubleSetting;

public class ViewmodelTweaks extends Module {

    private final DoubleSetting offsetX = decimal("Offset X", "Horizontal offset", 0.0d, -2.0d, 2.0d, 0.05d);
    private final DoubleSetting offsetY = decimal("Offset Y", "Vertical offset", -0.5d, -3.0d, 1.0d, 0.05d);
    private final DoubleSetting offsetZ = decimal("Offset Z", "Depth offset", 0.0d, -2.0d, 2.0d, 0.05d);
    private final DoubleSetting scale = decimal("Scale", "Viewmodel scale", 1.0d, 0.3d, 2.0d, 0.05d);

    /**
     * Set by the constructor, so the last instance built wins, and getInstance returns null until
     * one exists.
     */
    private static ViewmodelTweaks instance;

    public ViewmodelTweaks() {
        super("ViewmodelTweaks", "Adjusts first-person item position and scale", Category.RENDER);
        instance = this;
    }

    public static ViewmodelTweaks getInstance() {
        return instance;
    }

    /**
     * Disabled returns 0 offsets and scale 1.0, which leave the viewmodel unchanged.
     */
    public double getOffsetX() {
        return isEnabled() ? offsetX.get() : 0.0d;
    }

    public double getOffsetY() {
        return isEnabled() ? offsetY.get() : 0.0d;
    }

    public double getOffsetZ() {
        return isEnabled() ? offsetZ.get() : 0.0d;
    }

    public double getScale() {
        return isEnabled() ? scale.get() : 1.0d;
    }
}
