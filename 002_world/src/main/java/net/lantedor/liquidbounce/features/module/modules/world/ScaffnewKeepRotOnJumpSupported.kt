/*
 * Applies for every rotation mode except normal and aac, both compared ignoring case, so Spin
 * qualifies.
 */
package net.lantedor.liquidbounce.features.module.modules.world

internal class ScaffnewKeepRotOnJumpSupported(
    private val scaffnew: Scaffnew
): () -> Boolean {
    override operator fun invoke() =
        !scaffnew.rotationModeValue.get().equals("normal", true) && !scaffnew.rotationModeValue.get().equals("aac", true)
}
