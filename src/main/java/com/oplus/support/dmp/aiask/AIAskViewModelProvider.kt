/*
 * Each call asks a ViewModelProvider backed by the container for AIAskViewModel, so repeated calls
 * return the instance already held in that store.
 */
package com.oplus.support.dmp.aiask

import androidx.lifecycle.ViewModelProvider
import com.oplus.support.dmp.aiask.viewmodel.AIAskViewModel

internal class AIAskViewModelProvider(
    private val container: AIAskContainer
) : () -> AIAskViewModel {

    override fun invoke(): AIAskViewModel {
        val provider = ViewModelProvider(container)
        return provider[AIAskViewModel::class.java]
    }
}
