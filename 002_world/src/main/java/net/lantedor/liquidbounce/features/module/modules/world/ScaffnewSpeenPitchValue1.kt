package net.lantedor.liquidbounce.features.module.modules.world

internal class ScaffnewSpeenPitchValue1(
    private val scaffnew: Scaffnew
): () -> Boolean {
    override operator fun invoke() = scaffnew.rotationModeValue.get().equals("spin", true)
}
