/*
 * Bundles the io, computation and main dispatchers so they can be injected together.
 */
package app.network

import kotlinx.coroutines.CoroutineDispatcher

data class AppCoroutineDispatchers(
        val io: CoroutineDispatcher,
        val computation: CoroutineDispatcher,
        val main: CoroutineDispatcher
)
