/*
 * Applies only while the placeable-delay switch is on, read at each call.
 */
package net.lantedor.liquidbounce.features.module.modules.world

internal class ScaffnewMaxDelaySupported(
    private val scaffnew: Scaffnew
): () -> Boolean {
    override operator fun invoke() = scaffnew.placeableDelay.get()
}
