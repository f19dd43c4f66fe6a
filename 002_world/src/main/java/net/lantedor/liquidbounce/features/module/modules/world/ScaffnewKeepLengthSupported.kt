/*
 * Applies only while keep-rotation is off, read afresh at each call.
 */
package net.lantedor.liquidbounce.features.module.modules.world

internal class ScaffnewKeepLengthSupported(
    private val scaffnew: Scaffnew
): () -> Boolean {
    override operator fun invoke() = !scaffnew.keepRotationValue.get()
}
