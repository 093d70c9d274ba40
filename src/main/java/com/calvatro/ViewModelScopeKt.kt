package com.calvatro

import kotlinx.coroutines.CoroutineScope

private val lock = ScopeLock()

/**
 * [CoroutineScope] tied to this [BaseViewModel], created on first access and kept under [JOB_KEY].
 */
val BaseViewModel.viewModelScope: CoroutineScope
    get() = synchronized(lock) {
        // The lock makes check-and-create atomic, so concurrent first accesses share one scope.
        getCloseable<CloseableCoroutineScope>(JOB_KEY)
            ?: ViewModelScopes.createViewModelScope().also { addCloseable(JOB_KEY, it) }
    }

private const val JOB_KEY = "androidx.lifecycle.viewmodel.internal.ViewModelCoroutineScope.JOB_KEY"
