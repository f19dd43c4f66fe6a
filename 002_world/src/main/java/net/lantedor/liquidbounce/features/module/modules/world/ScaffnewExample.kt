package net.lantedor.liquidbounce.features.module.modules.world

/** Changes a few Scaffnew settings and prints the affected values. */
fun main() = with(Scaffnew()) {
    modeValue.set("Expand")
    maxDelayValue.set(20) // below MinDelay (50): raised to 50
    allowTower.set(false)
    listOf(
        modeValue, expandLength, omniDirectionalExpand, placeableDelay, minDelayValue, maxDelayValue,
        allowTower, towerModeValue, jumpMotion, jumpDelay, constantMotion, constantMotionJumpGround,
    ).forEach { println("${it.name} = ${it.get()} (${if (it.isSupported()) "" else "not "}supported)") }
}
