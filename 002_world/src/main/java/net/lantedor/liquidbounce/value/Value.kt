/*
 * Each setting keeps one value and a visibility predicate that is evaluated whenever isSupported
 * is asked. Subclasses can react to changes through onChanged. The typed subclasses only add
 * range, unit and choice metadata.
 */
package net.lantedor.liquidbounce.value

/** A named setting; [set] stores first, then calls [onChanged], which may [set] again. */
open class Value<T>(val name: String, private var value: T, private val supported: () -> Boolean = { true }) {
    fun get() = value
    fun isSupported() = supported()

    fun set(newValue: T) {
        // The old value is captured before the overwrite so the hook gets both. Because the new
        // value is stored before the hook, a set made inside onChanged replaces it and re-enters
        // the hook with the corrected value.
        val oldValue = value
        value = newValue
        onChanged(oldValue, newValue)
    }

    open fun onChanged(oldValue: T, newValue: T) {}
}

class BoolValue(name: String, value: Boolean, isSupported: () -> Boolean = { true }) :
    Value<Boolean>(name, value, isSupported)

class ListValue(name: String, val values: Array<String>, value: String, isSupported: () -> Boolean = { true }) :
    Value<String>(name, value, isSupported)

open class IntegerValue(
    name: String, value: Int, val minimum: Int, val maximum: Int, val suffix: String, isSupported: () -> Boolean,
) : Value<Int>(name, value, isSupported) {
    // For callers without a unit: the suffix is an empty string.
    constructor(name: String, value: Int, minimum: Int, maximum: Int, isSupported: () -> Boolean) :
        this(name, value, minimum, maximum, "", isSupported)
}

open class FloatValue(
    name: String, value: Float, val minimum: Float, val maximum: Float, val suffix: String,
    isSupported: () -> Boolean = { true },
) : Value<Float>(name, value, isSupported)
