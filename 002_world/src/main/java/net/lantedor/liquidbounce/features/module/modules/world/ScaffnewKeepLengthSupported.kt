package net.lantedor.liquidbounce.features.module.modules.world

/** Rotation */
internal class ScaffnewKeepLengthSupported(
    private val scaffnew: Scaffnew
): () -> Boolean {
    override operator fun invoke() = !(scaffnew.keepRotationValue.get() as Boolean)
}
