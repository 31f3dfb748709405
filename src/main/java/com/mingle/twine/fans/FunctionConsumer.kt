/*
 * Wraps a Kotlin function as an RxJava Consumer and forwards each accepted value to it.
 */
package com.mingle.twine.fans

import io.reactivex.functions.Consumer

class FunctionConsumer<T>(private val handler: (T) -> Unit) : Consumer<T> {
    override fun accept(value: T) {
        handler(value)
    }
}
