/*
 * Consumer<Boolean> that discards every value it receives and does nothing.
 */
package com.telvobex.slide_rail.aas02.ui.fragment

import io.reactivex.rxjava3.functions.Consumer

internal object IgnoredBooleanConsumerA : Consumer<Boolean> {
    override fun accept(t: Boolean) = Unit
}
