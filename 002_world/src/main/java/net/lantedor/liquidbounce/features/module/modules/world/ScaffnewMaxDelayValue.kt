/*
 * Holds the upper placement delay in ms, shown only while placeable delay is on, and never lets it
 * fall below the minimum.
 */
package net.lantedor.liquidbounce.features.module.modules.world

import net.lantedor.liquidbounce.value.IntegerValue

class ScaffnewMaxDelayValue internal constructor(private val scaffnew: Scaffnew, supportedCheck: ScaffnewMaxDelaySupported) :
    IntegerValue("MaxDelay", 50, 0, 1000, "ms", supportedCheck) {
    override fun onChanged(oldValue: Int, newValue: Int) {
        val v = scaffnew.minDelayValue.get()
        // Setting 20 while the minimum is 50 re-sets 50, and that nested call sees 50 > 50 false
        // and stops.
        if (v > newValue) set(v)
    }
}
