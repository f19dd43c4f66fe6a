package net.lantedor.liquidbounce.features.module.modules.world

/** Extra Click */
internal class ScaffnewExtraClickMaxCPSValue2(
    private val scaffnew: Scaffnew
): () -> Boolean {
    override operator fun invoke() = scaffnew.extraClicks.get() as Boolean
}
