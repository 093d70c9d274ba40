/*
 * PersonalInfoItem rows are matched by key and treated as unchanged while their value is equal, so
 * a change in any other field causes no rebind.
 */
package com.oplus.aimemory.business.detail.diff

import androidx.recyclerview.widget.DiffUtil
import com.oplus.aimemory.business.detail.model.PersonalInfoItem

class DetailSectionDiffCallback : DiffUtil.ItemCallback<PersonalInfoItem>() {

    override fun areItemsTheSame(oldItem: PersonalInfoItem, newItem: PersonalInfoItem): Boolean {
        return oldItem.key == newItem.key
    }

    override fun areContentsTheSame(oldItem: PersonalInfoItem, newItem: PersonalInfoItem): Boolean {
        return oldItem.value == newItem.value
    }
}
