/*
 * Applies only while noSpeedPotValue is true, read afresh at each call.
 */
package net.lantedor.liquidbounce.features.module.modules.world

internal class ScaffnewSpeedSlowDownSupported(
    private val scaffnew: Scaffnew
): () -> Boolean {
    override operator fun invoke() = scaffnew.noSpeedPotValue.get()
}
