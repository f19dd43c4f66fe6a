/*
 * Applies only when tower is allowed and the tower mode is Jump, in any case.
 */
package net.lantedor.liquidbounce.features.module.modules.world

internal class ScaffnewJumpMotionSupported(
    private val scaffnew: Scaffnew
): () -> Boolean {
    override operator fun invoke() = scaffnew.allowTower.get() && scaffnew.towerModeValue.get().equals("Jump", true)
}
