package net.lantedor.liquidbounce.features.module.modules.world

import net.lantedor.liquidbounce.value.IntegerValue

class ScaffnewExtraClickMinCPSValue internal constructor(private val scaffnew: Scaffnew, supportedCheck: ScaffnewExtraClickMinCPSSupported) :
    IntegerValue("ExtraClick-MinCPS", 3, 1, 50, supportedCheck) {
    override fun onChanged(oldValue: Int, newValue: Int) {
        val v = scaffnew.extraClickMaxCPSValue.get()
        if (v < newValue) set(v)
    }
}
