/*
 * A decimal setting with bounds and a step. set clamps the value and rounds it to the step's
 * decimal places, and setSnapped first aligns the value to the step grid counted from min.
 */
package net.melvilia.module.setting;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class DoubleSetting extends Setting<Double> {
    private final double min;
    private final double max;
    /**
     * A step of zero or less turns off both the rounding in set and the snapping.
     */
    private final double step;

    public DoubleSetting(String name, String description, double defaultValue, double min, double max, double step) {
        super(name, description, defaultValue);
        this.min = min;
        this.max = max;
        this.step = step;
    }

    public double getMin() { return min; }

    public double getMax() { return max; }

    public double getStep() { return step; }

    /** Values outside min..max are clamped, then kept to the step's decimals, so 0.85 is not stored as 0.8500000000000001. */
    @Override
    public void set(Double value) {
        double v = Math.max(min, Math.min(max, value));
        // The scale is the step's digits after the point: a step of 0.05 gives 2 places, so
        // 0.8500000000000001 rounds to 0.85, while a step of 1.0 keeps one place.
        super.set(step > 0 ? BigDecimal.valueOf(v).setScale(BigDecimal.valueOf(step).scale(), RoundingMode.HALF_UP).doubleValue() : v);
    }

    /** Aligns the value to the nearest step counted from min, e.g. 1.3 with step 0.5 from 0 is 1.5. */
    public void setSnapped(double value) {
        set(step > 0 ? min + Math.round((value - min) / step) * step : value);
    }
}
