/*
 * Receives each label list from the fragment's data flow, puts it into the label adapter and
 * redraws it. That full-change notice also fires the fragment's label observer.
 */
package com.oplus.aimemory.business_document

import kotlinx.coroutines.flow.FlowCollector

internal class LabelCollector(private val fragment: PersonalInfoFragment) : FlowCollector<List<PersonalInfoLabel>> {
    override suspend fun emit(value: List<PersonalInfoLabel>) {
        updateLabels(value)
    }

    private suspend fun updateLabels(list: List<PersonalInfoLabel>) {
        PersonalInfoFragment.getLabelAdapter(fragment).setList(list)
        PersonalInfoFragment.getLabelAdapter(fragment).notifyDataSetChanged()
    }
}
