package net.lantedor.liquidbounce.features.module.modules.world

internal class ScaffnewBlocksToEagleSupported(
    private val scaffnew: Scaffnew
): () -> Boolean {
    override operator fun invoke() = scaffnew.eagleValue.get()
}
