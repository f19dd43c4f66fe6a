package net.lantedor.liquidbounce.features.module.modules.world

internal class ScaffnewMaxDelayValue2(
    private val scaffnew: Scaffnew
): () -> Boolean {
    override operator fun invoke() = scaffnew.placeableDelay.get() as Boolean
}
