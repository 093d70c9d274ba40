/*
 * Shows PersonalInfo records as list rows with title, id, expiry date and issuer.
 * onCreateViewHolder inflates one row binding for each holder, and the holder's bind copies the
 * fields of the item at that position into the row's text views; type and photo are not shown.
 */
package com.oplus.aimemory.business_document

import android.view.LayoutInflater
import android.view.ViewGroup
import com.garberex.appcompat.recyclerview.COUIBaseAdapter
import com.garberex.appcompat.recyclerview.COUIBaseViewHolder
import com.oplus.aimemory.business_document.databinding.PersonalInfoItemBinding

class PersonalInfoAdapter:COUIBaseAdapter<PersonalInfo, PersonalInfoAdapter.PersonalInfoViewHolder>(){
    companion object {}


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PersonalInfoViewHolder {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        val binding = PersonalInfoItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PersonalInfoViewHolder(binding)
    }

    inner class PersonalInfoViewHolder(private val binding: PersonalInfoItemBinding) :
            COUIBaseViewHolder<PersonalInfo>(binding.root) {
        override fun bind(data:PersonalInfo?, position: Int) {
            binding.title.text = data?.title
            binding.id.text = data?.id
            binding.expiryDate.text = data?.expiryDate
            binding.issure.text = data?.issuer
        }
    }
}
