package net.lantedor.liquidbounce.features.module.modules.world

internal class ScaffnewEagleEdgeDistanceSupported(
    private val scaffnew: Scaffnew
): () -> Boolean {
    override operator fun invoke() = scaffnew.eagleValue.get()
}
