/*
 * Applies only in the spin rotation mode, compared ignoring case, the same test as
 * ScaffnewSpeenSpeedSupported.
 */
package net.lantedor.liquidbounce.features.module.modules.world

internal class ScaffnewSpeenPitchSupported(
    private val scaffnew: Scaffnew
): () -> Boolean {
    override operator fun invoke() = scaffnew.rotationModeValue.get().equals("spin", true)
}
