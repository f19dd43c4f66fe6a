package net.lantedor.liquidbounce.features.module.modules.world

internal class ScaffnewSpeedSlowDown1(
    private val scaffnew: Scaffnew
): () -> Boolean {
    override operator fun invoke() = scaffnew.noSpeedPotValue.get() as Boolean
}
