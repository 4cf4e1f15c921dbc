/*
 * Orders elements by their Number value converted with toInt; a non-Number element throws
 * ClassCastException.
 */
package app.callscreen

import java.util.Comparator

/**
 * Comparator for comparing integers
 */
class IntComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues(
            (o1 as Number).toInt(),
            (o2 as Number).toInt()
        )
    }
}
