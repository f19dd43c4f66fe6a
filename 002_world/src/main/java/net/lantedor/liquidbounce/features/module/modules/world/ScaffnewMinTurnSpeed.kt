/*
 * Holds the lower turn speed in degrees and caps itself at the current maximum.
 */
package net.lantedor.liquidbounce.features.module.modules.world

import net.lantedor.liquidbounce.value.FloatValue

class ScaffnewMinTurnSpeed(private val scaffnew: Scaffnew) : FloatValue("MinTurnSpeed", 80f, 0f, 180f, "°") {
    override fun onChanged(oldValue: Float, newValue: Float) {
        val v = scaffnew.maxTurnSpeed.get()
        // Setting 170 while the maximum is 80 ends at 80, while 30 stays because 80 is not below
        // it.
        if (v < newValue) set(v)
    }
}
