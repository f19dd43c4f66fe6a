package net.lantedor.liquidbounce.features.module.modules.world

internal class ScaffnewEagleSilentValue1(
    private val scaffnew: Scaffnew
): () -> Boolean {
    override operator fun invoke() = scaffnew.eagleValue.get() as Boolean
}
