/*
 * Supplies a CoroutineExceptionHandler that swallows uncaught exceptions, for use in a coroutine
 * context.
 */
package app.callscreen

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Error handler implementations for coroutines
 */
object CoroutineErrorHandlers {
    val ignoringExceptionHandler: CoroutineExceptionHandler = object : CoroutineExceptionHandler,
        AbstractCoroutineContextElement(CoroutineExceptionHandler) {
        // Doing nothing here keeps a failing coroutine from reaching the default
        // uncaught-exception handling.
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // Intentionally empty - ignores all exceptions
        }
    }
}
