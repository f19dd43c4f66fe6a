package net.lantedor.liquidbounce.features.module.modules.world

internal class ScaffnewCustomMoveSpeedSupported(
    private val scaffnew: Scaffnew
): () -> Boolean {
    override operator fun invoke() = scaffnew.customSpeedValue.get()
}
