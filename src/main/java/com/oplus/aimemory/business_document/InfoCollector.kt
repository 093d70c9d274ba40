/*
 * Receives each personal-info list emitted by a collected flow, puts it into the fragment's info
 * adapter and redraws the whole list.
 */
package com.oplus.aimemory.business_document

import kotlinx.coroutines.flow.FlowCollector

internal class InfoCollector(private val fragment: PersonalInfoFragment) : FlowCollector<List<PersonalInfo>> {
    override suspend fun emit(value: List<PersonalInfo>) {
        updateInfo(value)
    }

    private suspend fun updateInfo(list: List<PersonalInfo>) {
        PersonalInfoFragment.getInfoAdapter(fragment).setList(list)
        PersonalInfoFragment.getInfoAdapter(fragment).notifyDataSetChanged()
    }
}
