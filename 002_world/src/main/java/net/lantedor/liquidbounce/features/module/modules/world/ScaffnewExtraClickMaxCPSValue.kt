package net.lantedor.liquidbounce.features.module.modules.world

import net.lantedor.liquidbounce.value.IntegerValue

class ScaffnewExtraClickMaxCPSValue internal constructor(private val scaffnew: Scaffnew, supportedCheck: ScaffnewExtraClickMaxCPSSupported) :
    IntegerValue("ExtraClick-MaxCPS", 7, 1, 50, supportedCheck) {
    override fun onChanged(oldValue: Int, newValue: Int) {
        val v = scaffnew.extraClickMinCPSValue.get()
        if (v > newValue) set(v)
    }
}
