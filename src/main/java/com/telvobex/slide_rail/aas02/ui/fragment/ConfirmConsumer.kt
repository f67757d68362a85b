/*
 * RxJava consumer that takes a Boolean and does nothing with it.
 */
package com.telvobex.slide_rail.aas02.ui.fragment

import io.reactivex.rxjava3.functions.Consumer

object ConfirmConsumer : Consumer<Boolean> {
    override fun accept(unused: Boolean) {

    }
}
