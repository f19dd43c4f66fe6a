package net.lantedor.liquidbounce.features.module.modules.world

internal class ScaffnewOmniDirectionalExpand1(private val scaffnew: Scaffnew): () -> Boolean {
    override operator fun invoke() = scaffnew.modeValue.get().equals("expand", true)
}
