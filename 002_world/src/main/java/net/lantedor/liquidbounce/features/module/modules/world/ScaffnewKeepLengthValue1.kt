package net.lantedor.liquidbounce.features.module.modules.world

/** Rotation */
internal class ScaffnewKeepLengthValue1(
    private val scaffnew: Scaffnew
): () -> Boolean {
    override operator fun invoke() = !(scaffnew.keepRotationValue.get() as Boolean)
}
