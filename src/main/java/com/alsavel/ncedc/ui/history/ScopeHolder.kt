/*
 * Holds one module-wide IO coroutine scope and builds a single MapOrdersListWithActivityUseCase on
 * it at the first getInstance call.
 */
package com.alsavel.ncedc.ui.history

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.plus

/**
 * Because this is a SupervisorJob, a failed child coroutine leaves the scope and its sibling
 * coroutines running.
 */
private var job: CompletableJob = SupervisorJob()
private val scope = CoroutineScope(Dispatchers.IO) + job

private val lazyValue: Lazy<MapOrdersListWithActivityUseCase> = lazy {
    MapOrdersListWithActivityUseCase(scope)
}

fun getScope(): CoroutineScope = scope

fun getInstance(): MapOrdersListWithActivityUseCase {
    return lazyValue.value
}
