/*
 * Applies only while placeSlowDownValue is true, read afresh at each call.
 */
package net.lantedor.liquidbounce.features.module.modules.world

internal class ScaffnewSpeedModifierSupported(
    private val scaffnew: Scaffnew
): () -> Boolean {
    override operator fun invoke() = scaffnew.placeSlowDownValue.get()
}
