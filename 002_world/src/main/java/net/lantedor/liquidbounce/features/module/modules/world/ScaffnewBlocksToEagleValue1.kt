package net.lantedor.liquidbounce.features.module.modules.world

internal class ScaffnewBlocksToEagleValue1(
    private val scaffnew: Scaffnew
): () -> Boolean {
    override operator fun invoke() = scaffnew.eagleValue.get() as Boolean
}
