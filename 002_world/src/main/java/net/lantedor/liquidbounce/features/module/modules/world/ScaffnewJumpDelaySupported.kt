package net.lantedor.liquidbounce.features.module.modules.world

internal class ScaffnewJumpDelaySupported(
    private val scaffnew: Scaffnew
): () -> Boolean {
    override operator fun invoke() =
        scaffnew.allowTower.get() as Boolean && (scaffnew.towerModeValue.get() as String).equals("Jump", true)
}
