/*
 * Checks three behaviours of the Scaffnew settings. Visibility predicates track the settings they
 * read. Paired min and max values correct each other. Value.set stores before calling onChanged,
 * so a hook can override what was stored.
 */
package net.lantedor.liquidbounce.features.module.modules.world

import net.lantedor.liquidbounce.value.IntegerValue
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ScaffnewTest {
    @Test
    fun `guarded values follow their predicates`() = with(Scaffnew()) {
        assertTrue(airSafe.isSupported())
        safeWalkValue.set(false)
        assertFalse(airSafe.isSupported())

        // expandLength is hidden under the default mode; EXPAND matches expand because the
        // comparison ignores case.
        assertFalse(expandLength.isSupported())
        modeValue.set("EXPAND")
        assertTrue(expandLength.isSupported())

        assertTrue(jumpDelay.isSupported() && !constantMotion.isSupported())
        towerModeValue.set("constantmotion")
        assertTrue(constantMotion.isSupported() && !jumpDelay.isSupported())
        // Turning tower off hides constantMotion even with its mode selected, so that predicate
        // also reads allowTower.
        allowTower.set(false)
        assertFalse(constantMotion.isSupported())

        // With the default rotation mode neither predicate holds; Spin satisfies both, and aac
        // hides keepRotOnJump again.
        assertFalse(keepRotOnJump.isSupported() || speenSpeed.isSupported())
        rotationModeValue.set("Spin")
        assertTrue(keepRotOnJump.isSupported() && speenSpeed.isSupported())
        rotationModeValue.set("aac")
        assertFalse(keepRotOnJump.isSupported())
    }

    @Test
    fun `min and max stay ordered`() = with(Scaffnew()) {
        // A maxDelay of 20 is below the default minimum of 50, so it is reset to 50; a minDelay of
        // 80 is then capped back to 50.
        maxDelayValue.set(20)
        assertEquals(50, maxDelayValue.get())
        minDelayValue.set(80)
        assertEquals(50, minDelayValue.get())
        extraClickMaxCPSValue.set(1)
        assertEquals(3, extraClickMaxCPSValue.get())
        extraClickMinCPSValue.set(5)
        assertEquals(listOf(3, 3), listOf(extraClickMinCPSValue.get(), extraClickMaxCPSValue.get()))
        // Turn speeds: 10 rises to the minimum of 80, 30 is kept since the maximum of 80 exceeds
        // it, and 170 falls back to 80.
        maxTurnSpeed.set(10f)
        assertEquals(80f, maxTurnSpeed.get())
        minTurnSpeed.set(30f)
        assertEquals(30f, minTurnSpeed.get())
        minTurnSpeed.set(170f)
        assertEquals(listOf(80f, 80f), listOf(minTurnSpeed.get(), maxTurnSpeed.get()))
    }

    @Test
    fun `set stores before onChanged`() {
        val calls = mutableListOf<Pair<Int, Int>>()
        val value = object : IntegerValue("X", 0, 0, 10, { true }) {
            override fun onChanged(oldValue: Int, newValue: Int) {
                calls += oldValue to newValue
                if (newValue > 5) set(5)
            }
        }
        // set(9) stores 9 and calls onChanged(0, 9), whose set(5) stores 5 and records (9, 5); 5 >
        // 5 is false, so the recursion ends.
        value.set(9)
        assertEquals(5, value.get())
        assertEquals(listOf(0 to 9, 9 to 5), calls)
    }
}
