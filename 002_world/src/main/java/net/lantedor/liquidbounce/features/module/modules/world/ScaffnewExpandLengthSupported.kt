package net.lantedor.liquidbounce.features.module.modules.world

internal class ScaffnewExpandLengthSupported(private val scaffnew: Scaffnew): (() -> Boolean) {
    override fun invoke(): Boolean {
        return scaffnew.modeValue.get().equals("expand", true)
    }
}
