package net.lantedor.liquidbounce.features.module.modules.world

internal class ScaffnewAirSafeSupported(
    private val scaffnew: Scaffnew
): () -> Boolean {
    override operator fun invoke() = scaffnew.safeWalkValue.get()
}
