/*
 * Labels spots A to D with indices 0 to 3, plus NULL at -1.
 */
package com.telvobex.slide_rail.aas02.data

enum class SpotData constructor(val index: Int) {
    NULL(-1), A(0), B(1), C(2), D(3);
    /**
     * Steps back by ordinal, not index, and stops at the first value: B gives A, A gives NULL,
     * NULL stays NULL.
     */
    fun previous():SpotData {
        var previousIndex = ordinal
        if (previousIndex == 0) {
            previousIndex = 0
        }else {
            previousIndex -= 1
        }
        return values()[previousIndex]
    }
}
