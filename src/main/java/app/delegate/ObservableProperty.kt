/*
 * Holds one value for Kotlin property delegation and lets subclasses veto or react to writes. A
 * write asks beforeChange first, stores the value only if it returns true, and then passes the old
 * and new values to afterChange.
 */
package app.delegate

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

abstract class ObservableProperty<V>(initialValue: V) : ReadWriteProperty<Any?, V> {
    private var value: V = initialValue

    override fun getValue(thisRef: Any?, property: KProperty<*>): V {
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, newValue: V) {
        val oldValue = value
        // A false result keeps the old value and skips afterChange.
        if (!beforeChange(property, oldValue, newValue)) {
            return
        }
        value = newValue
        afterChange(property, oldValue, newValue)
    }

    protected open fun beforeChange(
        property: KProperty<*>,
        oldValue: V,
        newValue: V
    ): Boolean {
        return true
    }

    protected open fun afterChange(
        property: KProperty<*>,
        oldValue: V,
        newValue: V
    ) {
    }
}
