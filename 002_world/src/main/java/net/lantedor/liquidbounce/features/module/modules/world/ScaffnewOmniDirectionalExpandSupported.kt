/*
 * Applies only when the scaffold mode is expand, compared ignoring case, so EXPAND also counts.
 */
package net.lantedor.liquidbounce.features.module.modules.world

internal class ScaffnewOmniDirectionalExpandSupported(private val scaffnew: Scaffnew): () -> Boolean {
    override operator fun invoke() = scaffnew.modeValue.get().equals("expand", true)
}
