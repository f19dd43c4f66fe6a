package net.lantedor.liquidbounce.features.module.modules.world

internal class ScaffnewDesyncDelayValue1(
    private val scaffnew: Scaffnew
): () -> Boolean {
    override operator fun invoke() = scaffnew.desyncValue.get() as Boolean
}
