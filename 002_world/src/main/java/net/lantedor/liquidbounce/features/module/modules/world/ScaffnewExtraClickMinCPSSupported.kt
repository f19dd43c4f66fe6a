package net.lantedor.liquidbounce.features.module.modules.world

internal class ScaffnewExtraClickMinCPSSupported(
    private val scaffnew: Scaffnew
): () -> Boolean {
    override operator fun invoke() = scaffnew.extraClicks.get()
}
