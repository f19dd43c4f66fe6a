package net.lantedor.liquidbounce.features.module.modules.world

internal class ScaffnewDesyncDelaySupported(
    private val scaffnew: Scaffnew
): () -> Boolean {
    override operator fun invoke() = scaffnew.desyncValue.get()
}
