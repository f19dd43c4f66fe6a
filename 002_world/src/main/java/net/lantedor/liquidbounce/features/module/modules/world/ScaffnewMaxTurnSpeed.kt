/*
 * Holds the upper turn speed in degrees, 0 to 180, and raises itself back to the minimum when set
 * below it.
 */
package net.lantedor.liquidbounce.features.module.modules.world

import net.lantedor.liquidbounce.value.FloatValue

class ScaffnewMaxTurnSpeed(private val scaffnew: Scaffnew) : FloatValue("MaxTurnSpeed", 120f, 0f, 180f, "°") {
    override fun onChanged(oldValue: Float, newValue: Float) {
        val v = scaffnew.minTurnSpeed.get()
        // Setting 10 while the minimum is 80 ends at 80.
        if (v > newValue) set(v)
    }
}
