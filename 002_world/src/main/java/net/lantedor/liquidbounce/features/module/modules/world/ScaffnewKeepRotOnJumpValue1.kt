package net.lantedor.liquidbounce.features.module.modules.world

internal class ScaffnewKeepRotOnJumpValue1(
    private val scaffnew: Scaffnew
): () -> Boolean {
    override operator fun invoke() =
        !scaffnew.rotationModeValue.get().equals("normal", true) && !scaffnew.rotationModeValue.get().equals("aac", true)
}
