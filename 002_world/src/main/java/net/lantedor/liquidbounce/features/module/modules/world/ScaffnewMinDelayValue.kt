/*
 * Holds the lower placement delay in ms, shown under the same switch, and caps itself at the
 * current maximum.
 */
package net.lantedor.liquidbounce.features.module.modules.world

import net.lantedor.liquidbounce.value.IntegerValue

class ScaffnewMinDelayValue internal constructor(private val scaffnew: Scaffnew, supportedCheck: ScaffnewMinDelaySupported) :
    IntegerValue("MinDelay", 50, 0, 1000, "ms", supportedCheck) {
    override fun onChanged(oldValue: Int, newValue: Int) {
        val v = scaffnew.maxDelayValue.get()
        // Setting 80 while the maximum is 50 stores 80, then set(50) pulls it back; the nested
        // call finds 50 < 50 false.
        if (v < newValue) set(v)
    }
}
